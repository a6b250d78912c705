/*
 * Collects debug log entries in four static in-memory lists, one each for JavaScript, OpenVPN,
 * system and library entries, and renders them into one text report behind a system info header.
 * Each add overload passes its entry through censorLog and appends it to the matching list.
 * writeToFile builds the report through convertToString and logListToString and writes it to a
 * fixed file on external storage. Once activateInstantLog has stored a context, each system entry
 * added also starts a background task that rewrites the whole file. The lists are shared static
 * state that the getters hand out directly.
 */
package de.quavera.dravelio.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Locale;

public abstract class DebugLog {

    /**
     * The getters return these same list objects, so a caller that modifies them changes what the
     * report contains. clear empties all four.
     */
    private static ArrayList<LogEntry> jsonLogs = new ArrayList<>();
    private static ArrayList<LogEntry> openVpnLog = new ArrayList<>();
    private static ArrayList<LogEntry> systemLogs = new ArrayList<>();
    private static ArrayList<LogEntry> libraryLogs = new ArrayList<>();

    private static final String TAG = DebugLog.class.getSimpleName();

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);

    /**
     * Levels rise with severity from 0 to 3. NONE and ALL share the value 0, which getLevelColor
     * maps to the debug color.
     */
    public static final int NONE = 0;
    public static final int ERROR = 3;
    public static final int WARNING = 2;
    public static final int INFO = 1;
    public static final int ALL = 0;

    public static final int TIME_DAY_YEAR = 0;
    public static final int TIME_DAY = 1;
    public static final int TIME = 2;

    public static final int TAG_ONLY = 1;
    public static final int TAG_AND_DETAIL = 2;
    public static final int TAG_AND_TIMESTAMP = 3;

    public static final int INDENT_SPACES = 4;

    @SuppressLint("SdCardPath")
    public static final String PATH = "/sdcard/DevData/";
    /**
     * writeToFile combines this name with PATH to get the single report file that every write
     * replaces.
     */
    public static final String FILENAME = "CyerGhost_DebugLog.txt";

    /**
     * Non-null only between activateInstantLog and deactivateInstantLog. add(SystemLog) checks it
     * before starting a write, and the background task reads it again when it writes.
     */
    private static Context instantLogContext = null;

    /**
     * Together with the abstract modifier, this keeps the class from being instantiated, so all
     * members are used statically.
     */
    private DebugLog() {
        // private Constructor to prevent instantiation
    }

    /**
     * Renders the report first, then opens the file with a non-appending FileWriter, which
     * truncates any earlier content. Each call therefore replaces the file with the full current
     * log. Returns false only when writing throws an IOException.
     */
    public static boolean writeToFile(Context context) {

        boolean success = false;

        String content = convertToString(context);
        File file = new File(PATH, FILENAME);

        File directory = new File(PATH);
        // Parent directories are created only when the file itself is missing; an existing file
        // implies its directory already exists.
        if (!file.exists()) {
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        else {

            boolean deleted = false;
            int counter = 0;
            while (deleted) {
                counter++;
                deleted = file.delete();
                if (deleted)
                    file = new File(PATH, FILENAME);
                Log.d(TAG + ".writeToFile", "Delete try count: " + counter);
            }
        }

        try {
            FileWriter writer = new FileWriter(file);
            writer.write(content);
            writer.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Sections appear in the order system info, OpenVPN, system, library, then JavaScript, even
     * though the JavaScript section is rendered first.
     */
    public static String convertToString(Context context) {
        String web = logListToString(jsonLogs, context);
        String vpn = logListToString(openVpnLog, context);
        String app = logListToString(systemLogs, context);
        String lib = logListToString(libraryLogs, context);

        final StringBuilder content = new StringBuilder();
        content.append(getSystemInfo(context));
        if (vpn != null)
            content.append(vpn);
        if (app != null)
            content.append(app);
        if (lib != null)
            content.append(lib);
        if (web != null)
            content.append(web);

        return content.toString();
    }

    private static String getSystemInfo(Context context) {

        final String deviceName = "Device name: " + Build.MANUFACTURER + " " + Build.MODEL + "\n";
        final String apiLevel = "Android API level: " + Build.VERSION.SDK_INT + "\n";
        final String appVersion = "DraveLio Version: " + PersistentDataManager.getAppVersionName(context) + "\n";
        final String createdAt = "Debug log created at " + DebugLog.dateFormat.format(Calendar.getInstance().getTime()) + "\n";
        // This line has no trailing newline; each section from logListToString begins with two
        // line breaks, which separate it from the header.
        final String cpuArchitecture = "CPU Architecture: " + System.getProperty("os.arch");

        return "\tSYSTEM INFO\n"
                + deviceName
                + apiLevel
                + appVersion
                + createdAt
                + cpuArchitecture;
    }

    /**
     * Builds a bar of '#' as wide as the title plus four spaces of indentation on each side. For
     * the four-character title "null", that is 4 + 2*4 = 12 marks.
     */
    private static String hashtagsOf(String string) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < (string.length() + (INDENT_SPACES * 2)); i++) {
            builder.append("#");
        }
        return builder.toString();
    }

    private static String logListToString(ArrayList<LogEntry> list, Context context) {

        // Determine which kind of log this list holds
        final String listType;
        // The title comes from the class of the first entry alone, so each list is expected to
        // hold one kind of entry. An empty list gets the literal title "null" and still renders a
        // header with nothing below it.
        if (list.isEmpty())
            listType = "null";
        else if (list.get(0) instanceof OpenVpnLog)
            listType = context.getResources().getString(R.string.open_vpn_log);
        else if (list.get(0) instanceof SystemLog)
            listType = context.getResources().getString(R.string.system_log);
        else if (list.get(0) instanceof LibraryLog)
            listType = context.getResources().getString(R.string.library_log);
        else
            listType = context.getResources().getString(R.string.javascript_log);

        final StringBuilder out = new StringBuilder();
        out.append("\n\n");

        // Print list type name
        final String hashtags = hashtagsOf(listType);
        // The header is a bar, then the title indented by four spaces, then a second bar. The bars
        // extend four characters past the title on the right.
        out.append(hashtags).append("\n");
        for (int i = 0; i < INDENT_SPACES; i++)
            out.append(" ");
        out.append(listType).append("\n");
        out.append(hashtags).append("\n\n");

        // If another thread changes the list during iteration, or an entry is null or its toString
        // throws a NullPointerException, the error is logged and the text built so far is still
        // returned.
        try {
            for (LogEntry entry : list)
                out.append(entry.toString() + "\n");
        }
        catch (ConcurrentModificationException cme) {
            Log.w(TAG, "ConcurrentModificationException: " + cme.getMessage());
        }
        catch (NullPointerException npe) {
            Log.e(TAG, "NullPointerException: " + npe.getMessage());
        }

        return out.toString();
    }

    public static ArrayList<LogEntry> getJsonLogs() {
        return jsonLogs;
    }

    public static ArrayList<LogEntry> getOpenVpnLog() {
        return openVpnLog;
    }

    public static ArrayList<LogEntry> getSystemLogs() {
        return systemLogs;
    }

    public static ArrayList<LogEntry> getLibraryLogs() { return libraryLogs; }

    public static void add(JsonLog jl) {
        jsonLogs.add(censorLog(jl));
    }

    /**
     * Only system entries trigger the instant write, and each call starts its own background task
     * that rewrites the complete file.
     */
    public static void add(SystemLog sl) {
        systemLogs.add(censorLog(sl));

        // Save log instantly to file if requested
        if (instantLogContext != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    boolean success = false;
                    int tryCounter = 0;
                    // A failed write ends the task; a ConcurrentModificationException
                    // from a list changing during rendering just starts another attempt.
                    while(!success) {
                        try {
                            success = writeToFile(instantLogContext);
                            if (!success)
                                break;
                        }
                        catch (ConcurrentModificationException cme) {
                            tryCounter++;
                        }
                    }
                    return null;
                }
            }.execute();

        }
    }

    public static void add(OpenVpnLog ovl) {
        openVpnLog.add(censorLog(ovl));
    }

    public static void add(LibraryLog ll) {
        libraryLogs.add(censorLog(ll));
    }

    /**
     * Every add overload stores whatever this returns; it hands back the same entry unchanged.
     */
    private static LogEntry censorLog(LogEntry entry) {
        return entry;
    }

    /**
     * Returns a color resource id, not a color value. 0 maps to debug, 1 to info, 2 to warning and
     * 3 to error; any other number, such as 4 or -1, maps to verbose.
     */
    public static int getLevelColor(int level) {
        int color;

        switch (level) {
            case NONE:
                color = R.color.debug;
                break;
            case INFO:
                color = R.color.info;
                break;
            case WARNING:
                color = R.color.warning;
                break;
            case ERROR:
                color = R.color.error;
                break;
            default:
                color = R.color.verbose;
                break;
        }

        return color;
    }

    public static void clear() {
        jsonLogs.clear();
        openVpnLog.clear();
        systemLogs.clear();
        libraryLogs.clear();
    }

    /**
     * Stores the context that every later instant write from add(SystemLog) uses, until
     * deactivateInstantLog clears it.
     */
    public static void activateInstantLog(Context context) {
        instantLogContext = context;
    }

    public static void deactivateInstantLog() {
        instantLogContext = null;
    }

}
