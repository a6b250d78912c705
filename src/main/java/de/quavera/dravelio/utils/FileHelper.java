package de.quavera.dravelio.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * A helper class for all File operations.
 */
public class FileHelper {

    /**
     * Used only to look up the application's data directory.
     */
    private final Context mContext;

    public FileHelper(final Context context) {
        mContext = context;
    }

    /**
     * Read a stored file from a given path.
     *
     * @param file a File object pointing to a file.
     * @return a string as file contents.
     * @throws IOException
     */
    public String readFile(final File file) throws IOException {
        return readFile(file, Charset.forName("UTF-8"));
    }

    /**
     * Read a stored file from a given path and charset.
     *
     * @param file    a File object pointing to a file.
     * @param charset a Charset to use for parsing.
     * @return a string as file contents.
     * @throws IOException
     */
    public String readFile(final File file, final Charset charset) throws IOException {
        // Reads one char at a time through the decoder, so the result holds decoded characters,
        // not raw bytes.
        final InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
        try {
            final StringBuilder sb = new StringBuilder("");
            int c = 0;
            while ((c = reader.read()) != -1)
                sb.append((char) c);
            return sb.toString();
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes a String to a specific File object and overwrites existing file.
     *
     * @param file a File object pointing to a writable location. If not existing, the file will be created.
     * @param data a String containing the data to write.
     * @throws IOException
     */
    public void writeFile(final File file, final String data) throws IOException {
        writeFile(file, data, Charset.forName("UTF-8"));
    }

    /**
     * Writes a String to a specific File object with a given Charset and overwrites existing file.
     *
     * @param file    a File object pointing to a writable location. If not existing, the file will be created.
     * @param data    a String containing the data to write.
     * @param charset a Charset to use for encoding the file's contents.
     * @throws IOException
     */
    public void writeFile(final File file, final String data, final Charset charset) throws IOException {
        OutputStreamWriter writer = null;
        try {
            // Append mode is off, so existing content is truncated before writing. The file is
            // created if it is missing.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), charset);
            writer.write(data);
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Checks if a specified file exists and has a minimum length in bytes.
     *
     * @param file         a File object pointing to a readable location.
     * @param minimumBytes a minimum size of the file in bytes.
     * @return true if the file exists and is as large as minimumBytes, false otherwise.
     * @throws IOException
     */
    public boolean exists(final File file, final int minimumBytes) throws IOException {
        boolean ok = file.exists();
        // When minimumBytes is zero or negative, only existence is checked and the file is never
        // opened.
        if (ok && minimumBytes > 0) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int i = 0;
                // Reads at most minimumBytes bytes. It stops at end of file, so large files cost
                // only minimumBytes reads.
                for (i = 0; i < minimumBytes; ++i)
                    if (fileInputStream.read() == -1)
                        break;
                // i reaches minimumBytes only if no read hit end of file. For example, a 3-byte
                // file with minimumBytes 5 breaks at i = 3 and returns false.
                ok = i >= minimumBytes;
            } finally {
                if (null != fileInputStream) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Returns the application's data directory.
     *
     * @return a File object pointing to the root data directory.
     */
    public File getAppDataDirectory() {
        // Derived from ApplicationInfo.dataDir on each call, with no caching.
        return new File(mContext.getApplicationInfo().dataDir);
    }
}
