/*
 * Sends text commands to the OpenVPN process's management channel: auth credentials, needok
 * replies, tun-action answers, signals and the tun file descriptor. Every write goes through one
 * output stream under one reentrant lock. That lock also spans the descriptor hand-off, so an
 * attached descriptor travels with exactly one message. setOutputstream and setSocket must be
 * called before sends can succeed. stopOpenVPN sends SIGINT, closes the socket and clears both
 * fields, so later writes are only logged and tun requests are cancelled.
 */
package de.quavera.openvpn.service;

import android.net.LocalSocket;
import android.util.Log;

import de.quavera.openvpn.enums.ManagementCommand;
import de.quavera.openvpn.enums.TunAction;

import java.io.FileDescriptor;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class ManagementInterface {

    private final Charset UTF8;
    private final ReentrantLock managementLock;
    /**
     * Reflective handle to FileDescriptor's hidden setter, used to wrap a raw int descriptor. It
     * stays null if the lookup fails.
     */
    private final Method setInt_;

    private OutputStream manangementOutput;
    private LocalSocket socket;

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////// INITIALISATION
    /////////////////////////////////////////////////////////////////////////////////////////

    public ManagementInterface() {
        // Set UTF-8 char set
        UTF8 = Charset.forName("UTF-8");
        // Initialise lock
        managementLock = new ReentrantLock();
        // Initialise local var's
        Method __setInt = null;
        // Try to set method
        try {
            __setInt = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
            __setInt.setAccessible(true);
        }
        // Catch exception
        catch (Exception e) {
            Log.i(ManagementInterface.class.getSimpleName(), "ERROR unable to set FileDescriptor");
        }
        // Pass on created var
        setInt_ = __setInt;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////// setup communication to process
    /////////////////////////////////////////////////////////////////////////////////////////

    private void lockedSendToManagment(final String msg) {
        managementLock.lock();
        try {
            sendToManagmentWithoutLock(msg);
        } finally {
            managementLock.unlock();
        }
    }

    private void sendToManagmentWithoutLock(final String msg) {
        // With no stream set, for example after stopOpenVPN, the message is dropped and only
        // logged.
        if (manangementOutput != null) {
            try {
                manangementOutput.write(msg.getBytes(UTF8));
                manangementOutput.flush();
            } catch (Exception e) {
                // the message itself is not logged, since it may carry credentials.
                Log.i(ManagementInterface.class.getSimpleName(),
                        String.format("%s in sendToManagement: %s",
                                e.getClass().getSimpleName(), e.getMessage())
                );
            }
        } else {
            Log.i(ManagementInterface.class.getSimpleName(), "Error: tried to send data to managment without a a valid connection");
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////// client / server / authentication
    /////////////////////////////////////////////////////////////////////////////////////////

    public boolean sendFileDescriptor(final int tunfd) {
        // The lock is held across attaching the descriptor, writing and detaching, so no other
        // thread's message picks up the descriptor. The nested lockedSendToManagment re-enters the
        // same lock.
        managementLock.lock();
        try {
            boolean ok = socket != null;

            if (ok) {
                final FileDescriptor[] tunfds = {new FileDescriptor()};
                try {
                    // If setInt_ is null, invoke throws NullPointerException, which lands here.
                    // The process then gets a cancel reply rather than an invalid descriptor.
                    setInt_.invoke(tunfds[0], tunfd);
                } catch (Exception e) {
                    ok = false;
                }
                if (ok) {
                    socket.setFileDescriptorsForSend(tunfds);
                    lockedSendToManagment("needok 'OPENTUN' ok\n");
                    // Cleared right after the write so later messages carry no descriptor.
                    socket.setFileDescriptorsForSend(null);
                } else {
                    lockedSendToManagment("needok 'OPENTUN' cancel\n");
                }
            } else {
                lockedSendToManagment("needok 'OPENTUN' cancel\n");
            }
            // Returns false when there is no socket or the descriptor couldn't be built; in both
            // cases a cancel was sent.
            return ok;
        } finally {
            managementLock.unlock();
        }
    }

    public void sendUsernamePassword(final String username, final String password) {
        // Both values are escaped so quotes or backslashes stay inside their quoted argument.
        // Example: password a"b is sent as "a\"b". Null arguments throw inside escapeJava.
        final String outgoinMsg = String.format(
                "username 'Auth' \"%s\"\npassword 'Auth' \"%s\"\n",
                escapeJava(username),
                escapeJava(password)
        );
        lockedSendToManagment(outgoinMsg);
    }

    public void sendNeedOKAnswer(final String needString, final boolean ok) {
        // needString is inserted unescaped between single quotes. Example: "OPENTUN" with ok=true
        // gives needok 'OPENTUN' ok plus a newline.
        String command = ok ? "needok '%s' ok\n" : "needok '%s' cancel\n";

        final String outgoinMsg = String.format(command, needString);
        lockedSendToManagment(outgoinMsg);
    }

    public void sendNeedOKTunAction(final TunAction tunAction) {
        // Sends the enum constant's name, not a custom string.
        final String outgoinMsg = String.format("needok 'PERSIST_TUN_ACTION' %s\n", tunAction.name());
        lockedSendToManagment(outgoinMsg);
    }

    public void sendManagementCommand(final ManagementCommand managementCommand) {
        final String outgoinMsg = managementCommand.command;
        lockedSendToManagment(outgoinMsg);
    }

    public void setOutputstream(final OutputStream closeableOutputstream) {
        managementLock.lock();
        try {
            this.manangementOutput = closeableOutputstream;
        } finally {
            managementLock.unlock();
        }
    }

    public void setSocket(LocalSocket localSocket) {
        this.socket = localSocket;
    }

    public void stopOpenVPN() {
        managementLock.lock();
        try {
            final ManagementCommand managementCommand = ManagementCommand.signal_SIGINT;
            // Already holding the lock, so the unlocked variant writes SIGINT before the socket is
            // closed.
            sendToManagmentWithoutLock(managementCommand.command);
            try {
                // If socket is null the NullPointerException is caught and logged; the finally
                // block still clears both fields.
                socket.close();
            } catch (Exception e) {
                Log.i(ManagementInterface.class.getSimpleName(), "error while closing management socket");
            } finally {
                this.manangementOutput = null;
                this.socket = null;
            }
        } finally {
            managementLock.unlock();
        }

    }

    private static String escapeJava(String str) {
        final int length = str.length();
        final StringBuilder r = new StringBuilder();
        final int firstindex = 0;

        for (int intex = firstindex; intex < length; intex++) {
            final char ch = str.charAt(intex);

            switch (ch) {
                case 0x08:
                    r.append('\\').append('b');
                    // continue skips the code-point handling below, so each named character is
                    // written once.
                    continue;

                case 0x09:
                    r.append('\\').append('t');
                    continue;

                case 0x0A:
                    r.append('\\').append('n');
                    continue;

                case 0x0C:
                    r.append('\\').append('f');
                    continue;

                case 0x0D:
                    r.append('\\').append('r');
                    continue;

                case '\"':
                    r.append('\\').append('\"');
                    continue;

                case '\\':
                    r.append('\\').append('\\');
                    continue;
            }

            final int point = Character.codePointAt(str, intex);

            if (0x20 <= point) {
                r.append(ch);
            } else {
                if (point > 0xFFFF) {
                    Log.i(ManagementInterface.class.getSimpleName(), "WARNING: probably incorrect unicode escaping");
                    r.append('\\').append('u');
                } else if (point > 0xFFF) {
                    r.append('\\').append('u');
                } else if (point > 0xFF) {
                    r.append('\\').append('u').append('0');
                } else if (point > 0xF) {
                    r.append('\\').append('u').append('0').append('0');
                } else {
                    r.append('\\').append('u').append('0').append('0').append('0');
                }
                r.append(hex(point));

                // skip additional index if two chars was used
                intex += Character.charCount(point) - 1;
            }
        }

        return r.toString();
    }

    private static String hex(int decValue) {
        // Locale.ENGLISH keeps the uppercase hex digits unchanged whatever the device's default
        // locale is.
        return Integer.toHexString(decValue).toUpperCase(Locale.ENGLISH);
    }
}
