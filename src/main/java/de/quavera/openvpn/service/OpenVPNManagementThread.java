/*
 * Connects to an OpenVPN management socket in the app's data directory, reads its text output line
 * by line, and turns recognised notifications into calls on a private service listener, plus byte
 * counts for the status listeners. startup opens the socket with retries, wraps its output stream
 * in a ManagementInterface and hands that to the listener. The overrides stayInReadLoop, readLine
 * and handleLine drive the base read loop. NEED-OK requests are parsed by type and either
 * forwarded with the interface so the listener can answer them, or refused with
 * sendNeedOKAnswer(type, false) when parsing fails. Every use of the interface is guarded by one
 * lock, and stopInputOutputLoop clears it so later requests are dropped.
 */
package de.quavera.openvpn.service;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.data.IPv6;
import de.quavera.openvpn.enums.OpenVPNStatusCode;
import de.quavera.openvpn.enums.Topology;
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.PrivateOpenVPNListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The Class OpenVPNManagementThread handles the OpenVPN management interface.
 *
 */
public final class OpenVPNManagementThread extends OpenVPNInOutHandlerThread {
    /**
     * Log tag used where no datasource name is used, as in the byte count and IPv6 parse errors.
     */
    public final static String TAG = OpenVPNManagementThread.class.getSimpleName();

    // application context, used to locate the management socket
    private final Context context;

    // management interface management stuff
    private final ReentrantLock lockManagement;
    /**
     * Kept separately from the base class so handleByteCountLine can report traffic totals
     * directly.
     */
    private final AllOpenVPNStatusListeners statusListeners;

    /**
     * Charset used to decode each chunk read from the socket before it is appended to
     * pendingInput.
     */
    private final Charset UTF8;

    /**
     * Receives every parsed management event; all forwarding helpers return early when it is null.
     */
    private final PrivateOpenVPNListener privateListener;

    // runloop params
    private ManagementInterface managementInterface;
    /**
     * Input side of managementSocket, read in blocking chunks by readLine.
     */
    private InputStream manangementInput;
    /**
     * Last line returned by readLine. It becomes null once the stream is exhausted, and
     * stayInReadLoop treats that null as the end of input.
     */
    private String lastLine;
    /**
     * Bytes decoded but not yet split into lines. Null means end of stream was reached and nothing
     * more will be read.
     */
    private String pendingInput;
    /**
     * Read buffer of 2048 bytes, allocated in startup; readLine reads at most this many bytes per
     * call to read.
     */
    private byte[] buffer;
    /**
     * Socket to the management endpoint. It is also queried after each read for file descriptors
     * sent as ancillary data.
     */
    private LocalSocket managementSocket;
    /**
     * Descriptor received as ancillary data. It waits here until a PROTECTFD request takes it, and
     * a newer descriptor replaces one not yet taken.
     */
    private FileDescriptor fdToProtect;

    /**
     * Instantiates a new management thread.
     *
     * @param context           the context
     * @param group             the whole openvpn group with all other threads
     * @param handler           the uncaught exception handler
     * @param privateListener   service listener
     * @param statusListeners   user status listeners
     */
    public OpenVPNManagementThread(
            Context context,
            OpenVPNExecutionGroup group,
            Thread.UncaughtExceptionHandler handler,
            final PrivateOpenVPNListener privateListener,
            final AllOpenVPNStatusListeners statusListeners) {
        // The base class gets the same listeners; this class also keeps its own references for the
        // event helpers below.
        super(group, handler, privateListener, statusListeners);

        // The application context avoids holding on to a shorter-lived context and is only used to
        // find the data directory.
        this.context = context.getApplicationContext();
        UTF8 = Charset.forName("UTF-8");

        // A single lock serialises startup, every handler that touches managementInterface, and
        // stopInputOutputLoop.
        lockManagement = new ReentrantLock();

        this.statusListeners = statusListeners;

        this.privateListener = privateListener;
    }


    /*
     *
     * InOutputLoop override
     *
     * */

    @Override
    public void startup() {
        // The exit code is set to NOT_INITIALIZED first, so every early return below leaves that
        // code in place.
        super.startup();

        setExitCode(OpenVPNStatusCode.EXIT_MANAGEMENT_NOT_INITIALIZED, true, false);

        // The whole setup runs under the lock, so no handler can see a half-configured interface.
        lockManagement.lock();
        try {
            // The interface exists before the socket connects, but handlers still wait on the lock
            // until setup finishes.
            managementInterface = new ManagementInterface();
            int i;
            // This makes up to 20 connection attempts with a short pause after each failure. The loop exits
            // early only when connect succeeds. If every attempt fails, i ends at 20, and the
            // check below relies on that.
            for (i = 0; i < 20; i++) {
                try {
                    // A fresh LocalSocket is created for each attempt rather than reusing one that
                    // failed to connect.
                    managementSocket = new LocalSocket();
                    // The endpoint is the file "management" in the app's data directory, resolved
                    // to a canonical path and used in the FILESYSTEM namespace.
                    File f = new File(context.getApplicationInfo().dataDir);
                    File sub = new File(f, "management");
                    managementSocket.connect(new LocalSocketAddress(sub.getCanonicalPath(), LocalSocketAddress.Namespace.FILESYSTEM));
                    break;
                } catch (Exception e1) {
                    Log.i(getDatasourceName(),
                            String.format("Unable to connect to managementSocket interface. Retried %d.", i));
                    try {
                        // Each pause is 300 ms, so twenty failed attempts wait about six seconds
                        // in total.
                        Thread.sleep(300);
                    } catch (InterruptedException ie) {
                        // This restores the interrupt flag without leaving the loop. Later sleeps
                        // then throw at once, so the remaining attempts run without a pause.
                        Thread.currentThread().interrupt();
                    }
                }
            }

            // no need to continue since we will never establish a connection
            if (i == 20) {
                // Returning inside try still releases the lock in finally, but it skips
                // onOpenVPNGroupReady, which is only reached after a complete setup.
                Log.i(getDatasourceName(),
                        "Management socket not available. Finally failed");
                return;
            }

            // valid output stream
            OutputStream outputStream = null;
            try {
                // The output stream must be obtained before the interface is configured, because
                // answers to OpenVPN are written through it.
                outputStream = managementSocket.getOutputStream();
            } catch (Exception e) {
                Log.i(getDatasourceName(),
                        "Unable to aquire output stream.");
                return;
            }

            // get the full management interface setup
            managementInterface.setSocket(managementSocket);
            managementInterface.setOutputstream(outputStream);

            try {
                // Without an input stream readLine could not work, so startup stops here without
                // announcing the interface.
                manangementInput = managementSocket.getInputStream();
            } catch (Exception e) {
                Log.i(getDatasourceName(),
                        "Unable to aquire input stream.");
                return;
            }
            // The line state is reset so the read loop starts from an empty buffer with no pending
            // descriptor.
            buffer = new byte[2048];
            lastLine = "";
            pendingInput = "";

            fdToProtect = null;
            // This is cleared after a successful setup, so the NOT_INITIALIZED code set earlier no
            // longer counts as final.
            setIsExitCodeFinal(false);

            // The listener gets the interface while the lock is still held, before the group is
            // reported ready.
            privateListener.onOpenVPNManagementInterfaceSetup(managementInterface);
        } finally {
            lockManagement.unlock();
        }
        // This is called outside the lock, and only on the success path.
        privateListener.onOpenVPNGroupReady();
    }

    /**
     * The loop runs until an exit is forced, or until the input is exhausted (lastLine null) and
     * the exit code is final.
     */
    @Override
    protected boolean stayInReadLoop() {
        // For example, after end of stream lastLine is null, but the loop keeps running until some
        // path marks the exit code final.
        return !isExitForced() && (!(lastLine == null && isExitCodeFinal()));
    }

    /**
     * resultLine is an out parameter: element 0 receives the line. It returns true only when a
     * line was produced, and each produced line is also passed to onOpenVPNManagementOutputLine.
     */
    @Override
    protected boolean readLine(String[] resultLine) {
        // check if we have no more data
        if (pendingInput == null) {
            // Once pendingInput is null the stream is finished. The expression always yields false
            // and leaves lastLine null, which lets stayInReadLoop end.
            return lastLine != null && (lastLine = null) != null;
        }

        // read until a complete line is buffered
        while (!pendingInput.contains("\n")) {
            // Reads continue until pendingInput holds a newline. A single read may deliver several
            // lines, and later calls use them without reading again.
            int readBytes = 0;
            try {
                // assuming blocking read
                readBytes = manangementInput.read(buffer);
                // At end of stream, leftover text without a trailing newline is still returned as
                // a final line; an empty remainder ends input at once.
                if (readBytes == -1) {
                    // end of stream
                    if (pendingInput.isEmpty()) {
                        // all data read is returned
                        pendingInput = null;
                        // A null lastLine together with a final exit code makes stayInReadLoop
                        // return false.
                        lastLine = null;
                        return false;
                    }

                    // return the last line
                    resultLine[0] = lastLine = pendingInput;
                    // Setting this to null makes the next call take the early end-of-input branch.
                    pendingInput = null;
                    onOpenVPNManagementOutputLine(resultLine[0]);
                    return true;
                }
            } catch (Exception e) {
                lastLine = null;
                return false;
            }

            // pick up a file descriptor passed along with the data
            try {
                // This is checked after every read, before the chunk is decoded. Only the first
                // descriptor in the array is kept.
                FileDescriptor[] fdescArr = managementSocket.getAncillaryFileDescriptors();
                if (fdescArr != null && fdescArr.length > 0) {
                    fdToProtect = fdescArr[0];
                }
            } catch (Exception e) {
                Log.i(getDatasourceName(),
                        String.format("Unable to aquire ancillary file descriptor. %s: %s", e.getClass().getSimpleName(), e.getMessage()));
            }

            // Read failures and zero-byte reads end this call without a line. A read failure also
            // clears lastLine, which stayInReadLoop reads as end of input.
            if (readBytes <= 0) {
                return false;
            }

            // Only the readBytes valid bytes are decoded, not the whole 2048-byte buffer.
            String tmpStr = new String(buffer, 0, readBytes, UTF8);
            pendingInput += tmpStr;
        }

        // The split takes one line, with or without a CR. For example, "a\r\nb\n" gives "a" and
        // leaves "b\n" pending.
        String[] tmpA = pendingInput.split("\\r?\\n", 2);
        // The returned line is also stored in lastLine so stayInReadLoop sees that input is still
        // flowing.
        resultLine[0] = lastLine = tmpA[0];
        if (tmpA.length == 1) {
            pendingInput = "";
        } else {
            pendingInput = tmpA[1];
        }

        // Each complete line goes to the output hook before handleLine sees it.
        onOpenVPNManagementOutputLine(resultLine[0]);
        return true;
    }

    /**
     * Dispatches one line to the first matching prefix. Matching uses indexOf, so a prefix
     * anywhere in the line counts, and unmatched lines are ignored.
     */
    @Override
    protected void handleLine(String line) {
    	// Once the exit code is final, all further output is ignored, including NEED-OK requests.
    	if (line == null || isExitCodeFinal()) {
    		return;
    	}

    	// management interface banner
    	if (line.indexOf(">INFO:OpenVPN Management Interface") != -1) {
            // When the banner arrives, the exit code moves from NOT_INITIALIZED to
            // MANAGEMENT_UNEXPECTED.
            setExitCode(OpenVPNStatusCode.EXIT_MANAGEMENT_UNEXPECTED);
    	} else
        // openvpn waits for the hold to be released
        if (line.indexOf(">HOLD:Waiting for hold release") != -1) {
            // The listener decides how to release the hold, using the interface passed to it.
            OnWaitForHoldRelease();
        } else
        // handle user needs to do something
        if (line.indexOf(">NEED-OK:Need '") != -1) {
            // All NEED-OK types pass through one parser; see handleNeedOkLine.
            handleNeedOkLine(line);
        } else
        if (line.indexOf(">BYTECOUNT:") != -1) {
            // Byte counts go only to the status listeners, not to the private listener.
            handleByteCountLine(line);
        } else
        if (line.indexOf(">PASSWORD:Need 'Auth' username/password") != -1) {
            // Only the 'Auth' username/password request is recognised; other password prompts are
            // ignored.
            OnOpenVPNNeedAuth("Auth");
        }
    }


    /**
     * Forwards the hold to the listener under the lock. Nothing happens if there is no listener or
     * the interface was already cleared by a stop.
     */
    private void OnWaitForHoldRelease() {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onWaitForHoldRelease(managementInterface);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Returns the index just after the 19-character marker. If the marker is missing, indexOf
     * gives -1 and the result is 18, so callers must only use it on lines that contain the marker.
     */
    private int getConfMsgEndPos(String str) {
        return str.indexOf("' confirmation MSG:") + "' confirmation MSG:".length();
    }

    /**
     * Extracts the type between the quotes and routes to a per-type parser. Lines without both
     * markers are ignored and get no answer at all.
     */
    private void handleNeedOkLine(String str) {
        // format: >NEED-OK:Need '<TYPE>' confirmation MSG:<message>
        int beginPos = str.indexOf(">NEED-OK:Need '");
        int endPos = str.indexOf("' confirmation MSG:");
        if (beginPos != -1 && endPos != -1) {
            beginPos += ">NEED-OK:Need '".length();

            String type = str.substring(beginPos, endPos);
            // The type match is exact and case-sensitive, so any unlisted type falls through to
            // the refusal in default.
            switch (type) {
                case "ROUTE": {
                    handleNeedOKAddRoute(type, str);
                    break;
                }
                case "IFCONFIG": {
                    handleNeedOKIfConfig(type, str);
                    break;
                }
                case "ROUTE6": {
                    handleNeedOKAddRouteIPv6(type, str);
                    break;
                }
                case "IFCONFIG6": {
                    handleNeedOKIfConfigIPv6(type, str);
                    break;
                }
                case "DNSSERVER": {
                    handleNeedOKDNSServer(type, str);
                    break;
                }
                case "DNSDOMAIN": {
                    handleNeedOKDNSDomainSearch(type, str);
                    break;
                }
                case "PERSIST_TUN_ACTION": {
                    handleNeedOKPersistTun(type, str);
                    break;
                }
                case "OPENTUN": {
                    handleNeedOKOpenTun(type, str);
                    break;
                }
                case "PROTECTFD": {
                    handleNeedOKProtectFD(type, str);
                    break;
                }
                // Unknown types are refused explicitly, so OpenVPN gets an answer instead of
                // waiting on the request.
                default:
                    lockManagement.lock();
                    try {
                        privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> unsupported type");
                        if (managementInterface == null) {
                            privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                        } else {
                            managementInterface.sendNeedOKAnswer(type, false);
                        }
                    } finally {
                        lockManagement.unlock();
                    }
                    break;
            }
        }
    }

    /**
     * Parses ">BYTECOUNT:down,up". For example, ">BYTECOUNT:1024,2048" reports down 1024 and up
     * 2048.
     */
    private void handleByteCountLine(String str) {
        if (statusListeners == null) {
            return;
        }
        try {
            // A missing comma or a non-numeric value throws inside the try and is only logged, so
            // no count is reported.
            int beginPos = str.indexOf(">BYTECOUNT:");
            beginPos += ">BYTECOUNT:".length();
            String cutStr = str.substring(beginPos); // => down,up
            String[] splitPos = cutStr.split(",");

            long downCount = Long.parseLong(splitPos[0].trim());
            long upCount = Long.parseLong(splitPos[1].trim());

            statusListeners.onOpenVPNByteCount(downCount, upCount);
        } catch (Exception e) {
            // The line is logged with the base TAG, not the datasource name used elsewhere.
            Log.e(TAG, String.format("handleByteCountLine(line): Exception while parsing: %s", str));
        }
    }

    /**
     * Hands over the descriptor captured by readLine. It may be null if no ancillary descriptor
     * arrived before the request.
     */
    private void handleNeedOKProtectFD(String type, String str) {
        FileDescriptor fd = fdToProtect;
        // The field is cleared so that one received descriptor is handed to at most one PROTECTFD
        // request.
        fdToProtect = null;
        OnOpenVPNNeedOKProtectFd(type, fd);
    }

    /**
     * Expects four space-separated fields after the marker: address, gateway, a decimal integer
     * and a topology name.
     */
    private void handleNeedOKIfConfig(String type, String str) {
        IPv4 address = null, gateway = null;
        int netmask = -1;
        Topology topology = null;
        boolean error = false;
        try {
            String tmp = str.substring(getConfMsgEndPos(str));
            // The limit of 4 leaves everything after the third space in splits[3], so the topology
            // name receives the whole rest of the line.
            String[] splits = tmp.split(" ", 4);
            address = IPv4.parseIPv4(splits[0]);
            gateway = IPv4.parseIPv4(splits[1]);
            // The third field must be a base-10 integer. A bad value, a bad address or fewer than
            // four fields all end in the error branch.
            netmask = Integer.parseInt(splits[2], 10);
            topology = Topology.byName(splits[3]);
        } catch (Exception e) {
            privateListener.onHandleLogOutput("Exception occured during parsing stage in IFCONFIG handling");
            error = true;
        }

        // On success the listener gets the parsed values and the interface to answer with; on
        // failure the request is refused here.
        if (!error) {
            OnOpenVPNNeedOKSetIfconfig(type, address, gateway, netmask, topology);
        } else {
            lockManagement.lock();
            try {
                if (managementInterface == null) {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                } else {
                    managementInterface.sendNeedOKAnswer(type, false);
                }
            } finally {
                lockManagement.unlock();
            }
        }
    }

    /**
     * Expects "address/prefix", for example "fd00::2/64", giving prefix 64.
     */
    private void handleNeedOKIfConfigIPv6(String type, String str) {
        IPv6 address = null;
        int prefix = -1;
        boolean error = false;
        try {
            String tmp = str.substring(getConfMsgEndPos(str));
            // A message with no slash or with more than one slash does not give exactly two parts
            // and is refused.
            String[] splits = tmp.split("/");
            // Only ParseException is caught here, unlike the IPv4 handlers, which catch every
            // exception.
            if (splits.length == 2) {
                address = IPv6.parseIPv6(splits[0]);
                prefix = Integer.parseInt(splits[1]);
            } else {
                error = true;
            }

        } catch (ParseException e) {
            error = true;
            Log.e(TAG, String.format("unable to parse IPv6 address: %s", str));
        }

        // Both values are valid only when error is false; prefix stays -1 otherwise.
        if (!error) {
            OnOpenVPNNeedOKSetIfconfig6(type, address, prefix);
        } else {
            lockManagement.lock();
            try {
                if (managementInterface == null) {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                } else {
                    managementInterface.sendNeedOKAnswer(type, false);
                }
            } finally {
                lockManagement.unlock();
            }
        }
    }

    /**
     * Parses "address mask gateway [x] [description]": the first three fields are IPv4 values, the
     * fourth is skipped and the fifth is kept as the description.
     */
    private void handleNeedOKAddRoute(String type, String str) {
        IPv4 address = null, mask = null, gateway = null;
        String desc = null;
        boolean error = false;
        try {
            String tmp = str.substring(getConfMsgEndPos(str));
            // The limit of 5 keeps any spaces inside the description in splits[4]. Fewer than
            // three fields throw and lead to a refusal.
            String[] splits = tmp.split(" ", 5);
            address = IPv4.parseIPv4(splits[0]);
            mask = IPv4.parseIPv4(splits[1]);
            gateway = IPv4.parseIPv4(splits[2]);
            // The description stays null unless all five fields are present.
            if (splits.length == 5)
                desc = splits[4]; // optional split
        } catch (Exception e) {
            privateListener.onHandleLogOutput("Exception occured during parsing stage in ROUTE handling");
            error = true;
        }

        if (!error) {
            OnOpenVPNNeedOKAddRouteIPv4(type, address, mask, gateway, desc);
        } else {
            lockManagement.lock();
            try {
                if (managementInterface == null) {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                } else {
                    managementInterface.sendNeedOKAnswer(type, false);
                }
            } finally {
                lockManagement.unlock();
            }
        }
    }

    /**
     * The whole remainder after the marker, once trimmed, must be exactly one IPv4 address.
     */
    private void handleNeedOKDNSServer(String type, String str) {
        IPv4 dnsAddr = null;
        boolean error = false;
        try {
            String tmp = str.substring(getConfMsgEndPos(str));
            // The trim allows spaces before the address or at the end of the line.
            tmp = tmp.trim();
            dnsAddr = IPv4.parseIPv4(tmp);
        } catch (Exception e) {
            privateListener.onHandleLogOutput("Exception occured during parsing stage in DNSServer handling");
            error = true;
        }

        if (!error) {
            OnOpenVPNNeedOKAddDNS(type, dnsAddr);
        } else {
            lockManagement.lock();
            try {
                if (managementInterface == null) {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                } else {
                    managementInterface.sendNeedOKAnswer(type, false);
                }
            } finally {
                lockManagement.unlock();
            }
        }
    }

    /**
     * The message text is not read; the listener always receives a null domain.
     */
    private void handleNeedOKDNSDomainSearch(String type, String str) {
    	OnOpenVPNNeedOKAddDNSSearchDomain(type, null);
    }
    
    /**
     * Forwards the request without reading its message.
     */
    private void handleNeedOKPersistTun(String type, String str) {
        OnOpenVPNNeedOKPersistTunnel(type);
    }

    /**
     * Forwards the request without reading its message; answering is left to the listener.
     */
    private void handleNeedOKOpenTun(String type, String str) {
        OnOpenVPNNeedOKOpenTunnel(type);
    }

    /**
     * Logs and forwards a credential request under the lock. It is skipped when the interface has
     * been cleared by stopInputOutputLoop.
     */
    private void OnOpenVPNNeedAuth(String type) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle need '%s'", type));
            privateListener.onOpenVPNManagementNeedAuth(managementInterface, type);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * The forwarding helpers below all follow the same order: check the listener, lock, check that
     * the interface still exists, log, then call the listener while still holding the lock.
     */
    private void OnOpenVPNNeedOKSetIfconfig(String type, IPv4 address, IPv4 gateway, int netmask, Topology topology) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKSetIfconfig(managementInterface, type, address,
                    gateway, netmask, topology);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards a parsed IPv4 route. The description may be null.
     */
    private void OnOpenVPNNeedOKAddRouteIPv4(String type, IPv4 address, IPv4 mask, IPv4 gateway, String desc) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKAddRoute(managementInterface, type, address, mask, gateway, desc);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards a parsed IPv6 route. The prefix is only sent after it parsed successfully.
     */
    private void OnOpenVPNNeedOKAddRouteIPv6(String type, IPv6 address, int prefix) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKAddRoute6(managementInterface, type, address, prefix);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards one parsed DNS server address.
     */
    private void OnOpenVPNNeedOKAddDNS(String type, IPv4 dns) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKAddDNS(managementInterface, type, dns);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards a search domain request. Its only caller always passes a null domain.
     */
    private void OnOpenVPNNeedOKAddDNSSearchDomain(String type, String domain) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKAddDNSSearchDomain(managementInterface, type, domain);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards the parsed IPv6 address and prefix for the tunnel interface.
     */
    private void OnOpenVPNNeedOKSetIfconfig6(String type, IPv6 address, int prefix) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKSetIfconfig6(managementInterface, type, address, prefix);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Unlike the other parsers, this returns without any answer to OpenVPN when there is no
     * listener.
     */
    private void handleNeedOKAddRouteIPv6(String type, String str) {
        // Parses "address/prefix" followed by optional fields, for example "fd00::/64 fd00::1",
        // which splits into "fd00::", "64" and "fd00::1".
        if (privateListener == null) {
            return;
        }
        // Splitting on a space or a slash separates the prefix from the address; only the first
        // two parts are used.
        String[] splits = str.substring(getConfMsgEndPos(str)).split("[ /]");
        IPv6 address = null;
        int prefix = -1;
        boolean error = false;
        // Fewer than two parts means there is no prefix, and the request is refused.
        if (splits.length >= 2) {
            try {
                address = IPv6.parseIPv6(splits[0]);
                prefix = Integer.parseInt(splits[1]);
            } catch (ParseException e) {
                error = true;
            }
        } else {
            error = true;
        }

        if (!error) {
            OnOpenVPNNeedOKAddRouteIPv6(type, address, prefix);
        } else {
            lockManagement.lock();
            try {
                if (managementInterface == null) {
                    privateListener.onHandleLogOutput("handleNeedOkLine(): Error -> no management interface setup");
                } else {
                    managementInterface.sendNeedOKAnswer(type, false);
                }
            } finally {
                lockManagement.unlock();
            }
        }
    }

    /**
     * Forwards the descriptor, possibly null, so the listener can act on it and answer.
     */
    private void OnOpenVPNNeedOKProtectFd(String type, FileDescriptor fd) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKProtectFd(managementInterface, type, fd);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards the persist-tunnel request; the listener must answer it through the interface.
     */
    private void OnOpenVPNNeedOKPersistTunnel(String type) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKPersistTunnel(managementInterface, type);
        } finally {
            lockManagement.unlock();
        }
    }

    /**
     * Forwards the open-tunnel request. It only reaches the listener while the interface still
     * exists.
     */
    private void OnOpenVPNNeedOKOpenTunnel(String type) {
        if (privateListener == null) {
            return;
        }
        lockManagement.lock();
        try {
            if (managementInterface == null) {
                return;
            }
            privateListener.onHandleLogOutput(String.format("handle management need ok '%s'", type));
            privateListener.onOpenVPNManagementNeedOKOpenTunnel(managementInterface, type);
        } finally {
            lockManagement.unlock();
        }
    }
    
    /**
     * Stops under the same lock as the handlers, so no handler is using the interface while it is
     * passed on and cleared.
     */
    @Override
    public void stopInputOutputLoop(OpenVPNStatusCode code) {
        lockManagement.lock();
        try {
            // The exit code is recorded before the null checks, so it is set even when no
            // interface was ever created.
            setExitCode(code, true, false);

            // When startup failed before creating the interface, or after a previous stop, only
            // the exit code changes.
            if (managementInterface == null || privateListener == null) {
                return;
            }
            privateListener.onHandleLogOutput("handle user wants to stop vpn connection");
            privateListener.onUserStopVPNConnection(managementInterface);
            // Clearing the interface makes every later forwarding helper return early and every
            // refusal path log instead of sending.
            managementInterface = null;
        } finally {
            lockManagement.unlock();
        }
    }
}
