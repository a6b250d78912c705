/*
 * Checks that a composed logger passes each call on to both of its loggers, and that each inner
 * logger applies its own level switches. The file logger writes to cglog.txt in the files folder,
 * possibly after the call has returned. So the test polls that file for each expected line before
 * it checks what Robolectric recorded from Logcat.
 */
package com.dravelio.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComposedLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachCallReachesLogcatAndTheFileAtItsOwnLevel() throws Exception {
        Logger logger = new ComposedLogger(Arrays.<Logger>asList(
                new LogcatImpl(false, true, true, true, true),
                new FileLogger(true, true, true, true, true, context)));

        logger.getError().log("Tag", "boom");
        waitForLine("E/Tag: boom");
        // With a throwable, the file line carries the text, a space and the throwable's message.
        logger.getDebug().log("Tag", "failed", new IllegalStateException("oops"));
        waitForLine("D/Tag: failed oops");

        // Logcat gets the error; its debug channel is off, while the file logger writes every level.
        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("Tag");
        // Exactly one entry means the debug call did not reach Logcat at all.
        assertEquals(1, logcat.size());
        assertEquals(Log.ERROR, logcat.get(0).type);
        assertEquals("boom", logcat.get(0).msg);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s in all, and re-reads the whole file as UTF-8 each
     * time. A missing file counts as empty text, and the final assert prints whatever was read if
     * the line never appears.
     */
    private void waitForLine(String expected) throws Exception {
        File file = new File(context.getFilesDir(), "cglog.txt");
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains(expected));
    }
}
