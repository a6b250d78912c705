/*
 * Reads a whole file into a String and writes a String over a file, both in a charset the caller
 * chooses. IOException passes through to the caller.
 */
package de.quavera.dravelio.helper

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class FileHelper {

    @Throws(IOException::class)
    fun readFile(file: File, charset: Charset): String {
        val result = StringBuilder("")
        InputStreamReader(FileInputStream(file), charset)
                .use { `is` -> while (true) {
                    // Reads one character per call until the reader returns -1 at end of stream.
                    // use closes the stream even when a read throws.
                    val read = `is`.read()
                    if (read == -1) break
                    result.append(read.toChar())
                } }
        return result.toString()
    }

    @Throws(IOException::class)
    fun writeFile(file: File, value: String, charset: Charset) {
        OutputStreamWriter(
                FileOutputStream(
                        file, false), charset)
                .use { os ->
            os.write(value)
            os.flush()
        }
    }
}
