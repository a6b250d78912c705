/*
 * Appends timestamped log lines to cglog.txt in the app's files directory. Each severity channel
 * is a FileImpl that formats a line with its prefix and tag, then runs the write as a Completable
 * on the RxJava single scheduler. The isWriting flag, shared by all channels, guards each write
 * and is cleared in doFinally. Before appending, the file is recreated if it is missing, is not a
 * regular file, or has more lines than countLines allows.
 */
package com.dravelio.logging

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Scanner
import java.util.concurrent.atomic.AtomicBoolean

class FileLogger(
    enableDebug: Boolean,
    enableInfo: Boolean,
    enableWarn: Boolean,
    enableError: Boolean,
    enableWtf: Boolean,
    val context: Context
) : Logger {

    private val composite = CompositeDisposable()
    /**
     * Shared by all five channels, so a write from one channel also blocks writes from the others.
     */
    private val isWriting = AtomicBoolean(false)
    private val hasLoggedClientInfo = AtomicBoolean(false)

    companion object {
        internal val TAG: String = FileLogger::class.java.simpleName
    }

    override fun logClientInfo(tag: String, clientInfo: String) {
        // The first caller flips the flag and logs at info level, and any later call is ignored
        // for the life of this instance.
        if (hasLoggedClientInfo.compareAndSet(false, true)) {
            info.log(tag, clientInfo)
        }
    }

    private val debugImpl = FileImpl("D")

    private val infoImpl = FileImpl("I")

    private val warnImpl = FileImpl("W")

    private val errorImpl = FileImpl("E")

    private val wtfImpl = FileImpl("WTF")

    override fun getDebug(): Logger.Channel {
        return debugImpl
    }

    override fun getInfo(): Logger.Channel {
        return infoImpl
    }

    override fun getWarn(): Logger.Channel {
        return warnImpl
    }

    override fun getError(): Logger.Channel {
        return errorImpl
    }

    override fun getWtf(): Logger.Channel {
        return wtfImpl
    }

    inner class FileImpl(private val prefix: String) : Logger.Channel {

        override fun log(tag: String, msg: String) {
            // Produces lines such as "<timestamp> D/MyTag: message", where the prefix is the level
            // letter given to the constructor.
            val currentTime = "${getCurrentTime()} $prefix/$tag: $msg"
            log(currentTime)
        }

        override fun log(tag: String, t: Throwable) {
            // Only the throwable's message is kept, not its stack trace, and a null message
            // appears as the text null.
            val currentTime = "${getCurrentTime()} $prefix/$tag: ${t.message}"
            log(currentTime)
        }

        override fun log(tag: String, msg: String, t: Throwable) {
            val currentTime = "${getCurrentTime()} $prefix/$tag: $msg ${t.message}"
            log(currentTime)
        }

        @SuppressLint("SimpleDateFormat")
        private fun getCurrentTime(): String {
            // A new formatter is built on each call, using the default locale and time zone.
            return SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z").format(Date())
        }

        private fun log(message: String) {
            // Writes run on a single background thread; a write is skipped while another one is in progress.
            val disposable =
                Completable.fromAction {
                    if (isWriting.compareAndSet(false, true)) {

                        // Recreate the logfile if it is missing or has grown beyond 10000 lines.
                        val file = File(context.filesDir,"cglog.txt")
                        // Because || short-circuits, countLines runs only when the file exists as
                        // a regular file. A file with 10001 lines is emptied and this message
                        // becomes its first line, while one with exactly 10000 lines is kept and
                        // grows to 10001.
                        if (!file.exists() || !file.isFile || countLines() > 10000) {
                            try {
                                // Deleting before creating is what empties an oversized file; if
                                // this fails, the error is logged and the append below is still
                                // attempted.
                                file.delete()
                                file.createNewFile()
                            } catch (t: Throwable) {
                                Log.e(TAG, "File $file could not be created")
                                t.printStackTrace()
                            }
                        }

                        // Append the message to the logfile.
                        try {
                            with(PrintWriter(FileOutputStream(file, true))) {
                                println(message)
                                flush()
                                close()
                            }
                        } catch (t: Throwable) {
                            Log.e(TAG, "Could not write to file $file")
                            t.printStackTrace()
                        }
                    }
                }
                    .doFinally {
                        // Runs on completion, on error (including an exception thrown by
                        // countLines) and on disposal, so a failed write does not leave later
                        // writes blocked.
                        isWriting.set(false)
                    }
                    .subscribeOn(Schedulers.single())
                    .subscribe({
                        // Nothing to do on completion
                    }, {
                        // Swallow this
                    })
            composite.add(disposable)
        }
    }

    @Throws(IOException::class)
    internal fun countLines(): Long {
        val result: Long
        // Files.lines needs API 26 (O), so older devices count lines with a Scanner instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = Files.lines(File(context.filesDir,"cglog.txt").toPath()).use { it.count() }
        } else {
            val scanner = Scanner(File(context.filesDir,"cglog.txt"))
            // generateSequence stops at the first null, giving one element per line until
            // hasNextLine returns false.
            result = generateSequence {
                if (scanner.hasNextLine()) {
                    scanner.nextLine()
                } else {
                    null
                }
            }.count().toLong()
            scanner.close()
        }
        return result
    }
}
