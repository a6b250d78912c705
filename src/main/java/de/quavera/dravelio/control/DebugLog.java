/*
 * Gathers debug entries in four static in-memory lists (JavaScript, OpenVPN, system and library),
 * renders them below a system-info header into one text report, and writes that report to external
 * storage. Entries arrive through the type-specific add overloads, each passing through censorLog.
 * writeToFile(Context) requests storage permissions through an Activity and then calls
 * writeToFile(Context, boolean), which replaces any old file and records the outcome as a new
 * SystemLog. Both write paths return without writing when debug logging is disabled in the
 * settings. The getters return the shared lists themselves, and clear empties all four.
 */
package de.quavera.dravelio.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import de.quavera.dravelio.R;
import de.quavera.dravelio.gui.BaseActivity;
import de.quavera.dravelio.model.JsonLog;
import de.quavera.dravelio.model.LibraryLog;
import de.quavera.dravelio.model.LogEntry;
import de.quavera.dravelio.model.OpenVpnLog;
import de.quavera.dravelio.model.SystemLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to collect, save and manage debug log entries: JavaScript, OpenVPN,
 * system and library logs.
 *
 * This class is **never instanced**, it's only used as a global storage container.
 */

public abstract class DebugLog {

    private static final String TAG = DebugLog.class.getSimpleName();
    @SuppressLint("SdCardPath")
    public static final String PATH = Build.VERSION.SDK_INT < 19 ? "/sdcard/DraveLio/" : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    public static final String FILENAME = "DraveLio_DebugLog.txt";
    /**
     * Prefix for manual saves, so writeToFile(context, true) writes "manual_DraveLio_DebugLog.txt"
     * beside the automatic file instead of replacing it.
     */
    public static final String MANUAL = "manual_";
    /**
     * Used both for the title indent and for the extra length of the hashtag lines in each section
     * header.
     */
    public static final int INDENT_SPACES = 4;
    public static final int ALL = 0;
    public static final int NONE = 0;

    /**
     * These levels match getLevelColor: 1 info, 2 warning, 3 error, while 0 maps to the debug
     * colour.
     */
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    public static final int TAG_ONLY = 1;
    public static final int TAG_AND_DETAIL = 2;
    public static final int TAG_AND_TIMESTAMP = 3;

    public static final int TIME_DAY_YEAR = 0;
    public static final int TIME_DAY = 1;
    public static final int TIME = 2;

    // Timestamp format used in the system info header
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);


    /**
     * Plain ArrayLists shared by all callers; logListToString tolerates a list changing while it
     * is being rendered.
     */
    private static List<LogEntry> jsonLogs = new ArrayList<>();
    private static List<LogEntry> openVpnLog = new ArrayList<>();
    private static List<LogEntry> systemLogs = new ArrayList<>();
    private static List<LogEntry> libraryLogs = new ArrayList<>();

    private static Context instantLogContext = null;
    private DebugLog(){

    }

    /**
     * Precondition: the context must be an Activity, because it is cast for the permission request
     * below; the deferred save always writes the non-manual file.
     */
    public static void writeToFile(Context context){
        if(!PersistentDataManager.isDebugLoggingEnabled(context))
            return;
        final Context finalContext = context;
        Runnable performsave = new Runnable() {
            @Override
            public void run() {
                writeToFile(finalContext,false);
            }
        };
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE exists as a permission only from API 16, so it is requested only
        // there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // requests the storage permissions if missing, then writes the log file
        BaseActivity.runOnPermissionGranted((Activity)context,
                permissions.toArray(new String[permissions.size()]),
                performsave,10);
    }

    /**
     * Returns true only when the file was written and closed without an IOException; returns false
     * when logging is disabled.
     */
    public static boolean writeToFile(Context context, boolean manual){
        boolean saver = false;
        if(PersistentDataManager.isDebugLoggingEnabled(context)) {
            // The report is built before the file is touched, so it lacks the SystemLog recorded
            // at the end of this call.
            String content = DebugLog.convertToString(context);

            File f = new File(PATH, (manual ? MANUAL : "") + FILENAME);
            File temp = new File(PATH);
            // Deletion is retried at most 20 times; e.g. a first successful delete ends the loop
            // with count 1, and after 20 failures the loop exits and the FileWriter below still
            // writes to the same path.
            if (f.exists()) {
                // try up to 20 times to delete the old log file
                boolean success = false;
                int count = 0;
                while (!success) {
                    count++;
                    success = f.delete();
                    if (success) {
                        f = new File(PATH, (manual ? MANUAL : "") + FILENAME);
                    }
                    Log.d(TAG + ".writeToFile", "Delete try count: " + count);
                    if (count == 20) {
                        Log.d(TAG + "writeToFile", "");
                        break;
                    }
                }
            } else {
                if (!temp.exists()) {
                    // Creates any missing parent folders when no old file exists; when a file
                    // exists the folder is already there.
                    temp.mkdirs();
                }
            }
            try {
                Log.d(TAG, f.getPath());
                // FileWriter without the append flag creates the file or truncates existing
                // content.
                FileWriter fw = new FileWriter(f);
                fw.write(content);
                fw.close();
                saver = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Records the result as an info-level entry with detail "true" or "false"; it appears
            // in the next report, not this one.
            SystemLog newLog = new SystemLog();
            newLog.setLogLevel(1);
            newLog.setTag("DebugLog.writeLogFile");
            newLog.setDetail(saver + "");
            DebugLog.add(newLog);
        }
        return saver;
    }

    /**
     *
     * @return a string containing all the relevant infromation.
     *
     */
    public static String convertToString(Context context){
        String webLog = DebugLog.logListToString(jsonLogs, context);
        String openVpnLog = DebugLog.logListToString(DebugLog.openVpnLog, context);
        String appLog = DebugLog.logListToString(DebugLog.systemLogs, context);
        String libLog = DebugLog.logListToString(DebugLog.libraryLogs, context);
        StringBuilder content = new StringBuilder();
        // Sections are appended in a fixed order: header, OpenVPN, system, library, then
        // JavaScript, independent of the order they were rendered above.
        content.append(getSystemInfo(context));
        if (openVpnLog != null)
            content.append(openVpnLog);
        if (appLog != null)
            content.append(appLog);
        if (libLog != null)
            content.append(libLog);
        if (webLog != null)
            content.append(webLog);
        return content.toString();
    }

    /**
     * Builds a header framed by hash lines with device, API level, app version, creation time, CPU
     * architecture, VPN state and the app settings; it ends without a newline, which each
     * section's leading blank lines supply.
     */
    private static String getSystemInfo(Context context){
        StringBuilder content = new StringBuilder();
        content.append("######## SYSTEM INFO #########\n");
        content.append("\"Device name\":").append("\"").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\"").append("\n");
        content.append("\"Android API level\":").append("\"").append(Build.VERSION.SDK_INT).append("\"").append("\n");
        content.append("\"DraveLio Version\":").append("\"").append(PersistentDataManager.getAppVersionName(context)).append("\"").append("\n");
        content.append("\"Debug log created at\":").append("\"").append(DebugLog.dateFormat.format(Calendar.getInstance().getTime())).append("\"").append("\n");
        content.append("\"CPU Architecture\":").append("\"").append(System.getProperty("os.arch")).append("\"").append("\n");
        content.append("VPN Internals:\n");
        content.append("\t\"VpnInfo.ConnectionState\":\"").append(VpnInfo.getVpnState()).append("\"\n");
        content.append("\t\"lastKnownCgVpnStatus\":\"").append(VpnInfo.getLastKnownCgVpnStatus()).append("\"\n");
        content.append(PersistentDataManager.getAppSettingsString(context)).append("\n");
        content.append("##############################");
        return content.toString();
    }


// /------------------------------------------------------------------------------------------/ //
//                                        UTILITY METHODS                                        //
// /------------------------------------------------------------------------------------------/ //

    /** Returns a line of hashtags with the length of the parameter string plus two indents */
    private static String hashtagsOf(String string){
        // Line length is the title length plus two indents; e.g. the empty-list title "null" (4
        // characters) gives 4 + 8 = 12 hashtags.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < string.length() + INDENT_SPACES * 2; i++)
            s.append("#");
        return s.toString();
    }

    /**
     * Formats a log list as text, headed by the name of its log type.
     *
     * @param list The list with log entries.
     * @return The header followed by one line per entry.
     */
    private static String logListToString(List<LogEntry> list, Context context){
        String which;
        // An empty list gets the title "null"; otherwise the class of the first entry picks the
        // title, and any entry type other than OpenVPN, system or library falls to the JavaScript
        // title.
        if(list.isEmpty()){
            which = "null";
        }else if(list.get(0)instanceof OpenVpnLog){
            which = context.getResources().getString(R.string.open_vpn_log);
        }else if(list.get(0)instanceof SystemLog){
            which = context.getResources().getString(R.string.system_log);
        }else if(list.get(0)instanceof LibraryLog){
            which = context.getResources().getString(R.string.library_log);
        }else{
            which = context.getResources().getString(R.string.javascript_log);
        }
        StringBuilder out = new StringBuilder();
        out.append("\n\n");
        String hashtags = DebugLog.hashtagsOf(which);
        out.append(hashtags);out.append("\n");
        for(int i = 0 ; i < DebugLog.INDENT_SPACES; i++){
            out.append(" ");
        }
        out.append(which);
        out.append("\n");
        out.append(hashtags);out.append("\n\n");
            // If the list is changed during iteration, or an entry is null, the exception is only
            // logged and the section keeps the lines appended before it.
            try{
            for(LogEntry entry :list){
                out.append(entry.toString() + "\n");
            }
        }catch(ConcurrentModificationException cme){
                Log.w(TAG,"ConcurrentModificationException: " + cme.getMessage());
            } catch (NullPointerException npe){
                Log.e(TAG,"NullPointerException: " + npe.getMessage());
            }
        return out.toString();
    }

// /------------------------------------------------------------------------------------------/ //

    public static List<LogEntry> getJsonLogs(){
        // Each getter returns the live list rather than a copy, so changes made by callers show up
        // in the next report and are also erased by clear().
        return jsonLogs;
    }

    public static List<LogEntry> getOpenVpnLog(){
        return openVpnLog;
    }

    public static List<LogEntry> getSystemLogs() {
        return systemLogs;
    }

    public static List<LogEntry> getLibraryLogs() {
        return libraryLogs;
    }

// /------------------------------------------------------------------------------------------/ //
//                                 CENSORING LOG ENTRY TEXT STRINGS                              //
// /------------------------------------------------------------------------------------------/ //

    public static void add(JsonLog webLogEntry){
        // Every entry passes through censorLog before it is stored, so any filtering added there
        // covers all four lists.
        jsonLogs.add(censorLog(webLogEntry));
    }

    public static void add(SystemLog systemLog){
        systemLogs.add(censorLog(systemLog));
    }

    public static void add(OpenVpnLog openVpnLog){
        DebugLog.openVpnLog.add(censorLog(openVpnLog));
    }

    public static void add(LibraryLog libraryLog){
        libraryLogs.add(censorLog(libraryLog));
    }

    /**
     * Called by the add() methods for every entry; currently returns the entry unchanged.
     */
    private static LogEntry censorLog(LogEntry entry){
        return entry;
    }

// /------------------------------------------------------------------------------------------/ //

    public static int getLevelColor(int logLevel) {
        // Maps a log level to a colour resource id; values outside 0 to 3, e.g. -1 or 4, get the
        // verbose colour.
        int colorID;
        switch(logLevel){
            case 0 :
                colorID = R.color.debug;
                break;
            case 1 :
                colorID = R.color.info;
                break;
            case 2 :
                colorID = R.color.warning;
                break;
            case 3 :
                colorID = R.color.error;
                break;
            default:
                colorID = R.color.verbose;
                break;
        }
        return colorID;
    }


// -------------------------------------------- CLEAR --------------------------------------------

    public static void clear() {
        // Only the in-memory lists are emptied; a log file already written stays on disk.
        jsonLogs.clear();
        openVpnLog.clear();
        systemLogs.clear();
        libraryLogs.clear();
    }

// -------------------------------------- EXCEPTION HANDLER --------------------------------------

    /**
     * Logs the stack trace of a java.lang.Throwable and writes the debug log file.
     *
     * @param t The Throwable data, as received by the 'catch(Throwable t)' Clause.
     */
    public static void addException(Throwable t, Context context){
        // Renders the full stack trace into a String by printing it through a PrintWriter onto a
        // StringWriter.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        String msg = sw.toString();
        Log.e("StackTrace", msg);
        // The trace goes only through Log.e and is not added to any list, so the written report
        // does not contain it; the context must be an Activity, as writeToFile(Context) casts it.
        DebugLog.writeToFile(context);
    }

}
