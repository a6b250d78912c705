/*
 * Static helpers shared across the app: a varargs utility, a null-default utility, a check that
 * turns a linker API response into an https link, and a no-network alert dialog. It also has
 * whole-file text read and write with a chosen charset, a minimum-size file check, and storage of
 * objects as Gson JSON strings in SharedPreferences. Each method works on its own, and the log tag
 * is the only shared state.
 */
package de.quavera.dravelio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class CgHelper {
    private static final String TAG = CgHelper.class.getSimpleName();

    private CgHelper() {
    }

    /**
     * Returns the varargs array itself, so toArray(a, b) yields a two-element array of the
     * inferred type.
     */
    public static final <T> T[] toArray(T ... v)
    {
        return v;
    }

    /**
     * Returns the index of the first element equal to value, for example 1 for value "b" in ("a",
     * "b"). A null or empty array yields -1.
     */
    public static final int contains(final String value, final String ... array)
    {
        if (null != array && array.length != 0) {
            int i = 0;
            for (final String element : array) {
                if (value.equals(element))return i;
                i++;
            }
            return i;
        }
        return -1;
    }

    public static final <T> T _default(final T v, final T _default)
    {
        if (null == v)return _default;
        return v;
    }

    public static String validateLinkerResponse(CgApiResponse apiResponse, Object response) {
        String link = null;
        if ((apiResponse == CgApiResponse.OK || apiResponse == CgApiResponse.CACHED) && response instanceof String) {
            link = (String) response;
            if (link.startsWith("http://")) {
                link = link.replaceFirst("http://", "https://");
            } else if (!link.startsWith("https://")) {
                FirebaseCrash.logcat(Log.ERROR, "DraveLio", "Tried to fetch link for terms of service -> not a valid link");
                link = null;
            }
        }
        return link;
    }

    public static void noConnectionErrorDialog(Context context) {
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.dialog_no_network_title)
                .setMessage(R.string.dialog_no_network_message)
                .setNeutralButton(R.string.ok, null)
                .show();
    }
    /**
     * The overloads of readFile and writeFile that take no charset use UTF-8.
     */
    public static String readFile(final File file) throws IOException {
        return readFile(file, Charset.forName("UTF-8"));
    }

    public static String readFile(final File file, final Charset charset) throws IOException {
        // A missing file throws from the FileInputStream constructor before the try block, so
        // there is nothing to close in that case.
        InputStreamReader r = new InputStreamReader(new FileInputStream(file), charset);
        try {
            StringBuilder builder = new StringBuilder("");
            // Reads one char at a time, without buffering, until the end of the stream; an empty
            // file yields an empty string.
            for (int c = r.read(); c != -1; c = r.read()) {
                builder.append((char)c);
            }
            return builder.toString();
        } finally {
            try {
                r.close();
            } catch (final Exception ignore) {}
        }
    }

    public static void writeFile(final File file, final String value) throws IOException {
        writeFile(file, value, Charset.forName("UTF-8"));
    }

    public static void writeFile(final File file, final String value, final Charset charset) throws IOException {
        OutputStreamWriter w = null;
        try {
            // Passing false to FileOutputStream truncates any existing content, so the file ends
            // up holding exactly the new value.
            w = new OutputStreamWriter(new FileOutputStream(file, false), charset);
            w.write(value);
            // Calling flush inside the try lets write errors surface as IOException, while errors
            // from close in finally are swallowed.
            w.flush();
        } finally {
            if (null != w) {
                try {
                    w.close();
                } catch (final Exception ignore) {}
            }
        }
    }

    // true if the file exists and, for minSize > 0, holds at least minSize bytes; false on read errors
    public static boolean exists(final File file, final int minSize) {
        boolean result = file.exists();
        if (result && minSize > 0) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                int count = 0;
                // Stops reading once minSize bytes are counted, so large files are not read in
                // full. With minSize 4 and a 3-byte file, count ends at 3 and the result is false.
                while (count < minSize && in.read() != -1) {
                    ++count;
                }
                result = (count >= minSize);
            }
            catch (Exception e) {
                Log.e(TAG, String.format("exists(...): %s exception during read operation", e.getClass().getSimpleName()));
                result = false;
            }
            finally {
                if (null != in) {
                    try {
                        in.close();
                    }
                    catch (Exception e) {}
                }
            }
        }
        return result;
    }

    public static void saveObjectToSharedPreference(Context context, String preferenceFileName, String serializedObjectKey, Object object){
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        final Gson gson = new Gson();
        String serializedObject = gson.toJson(object);
        sharedPreferencesEditor.putString(serializedObjectKey, serializedObject);
        // apply writes the preference asynchronously, while deleteSavedObjectFromPreference uses
        // the synchronous commit.
        sharedPreferencesEditor.apply();
    }

    public static  <GenericClass> GenericClass getSavedObjectFromPreference(Context context, String preferenceFileName, String preferenceKey, Class<GenericClass> classType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        GenericClass savedObject = null;
        // Returns null when the key is absent. Otherwise Gson parses the stored JSON into
        // classType, and malformed JSON makes Gson throw.
        if (sharedPreferences.contains(preferenceKey)) {
            final Gson gson = new Gson();
            savedObject = gson.fromJson(sharedPreferences.getString(preferenceKey, ""), classType);
        }
        return savedObject;
    }

    public static void deleteSavedObjectFromPreference(Context context, String preferenceFileName, String preferenceKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(preferenceKey)) {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.remove(preferenceKey);
            sharedPreferencesEditor.commit();
        }
    }
}
