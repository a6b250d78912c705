/*
 * Tracks two sessions with no active network, then reads back what the tracker queued. The queue
 * lives in the IR_queue shared preferences, where queuesize counts the entries and the keys "1",
 * "2" and so on hold the queued URLs. Each URL carries the event data, AES/CBC-encrypted with a
 * key that EncryptionHelper.md5 makes from the token, together with its IV. The helper undoes the
 * encoding and encryption to check the event names.
 */
package com.ralvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import net.iharder.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static final String TOKEN = "token";

    @Test
    public void sessionsTrackedOfflineAreQueuedEncryptedAsInstallThenOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tracker can only queue, so both events stay readable in
        // preferences.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The account and token passed here are the ones decryptQueued expects in the URL prefix
        // and in the key.
        EventTracker tracker = new EventTracker(context, "app", "ACCOUNT", TOKEN, false, false);
        tracker.trackSession();
        tracker.trackSession();

        SharedPreferences queue = context.getSharedPreferences("IR_queue", Context.MODE_PRIVATE);
        assertEquals(2, queue.getInt("queuesize", 0));
        String first = decryptQueued(queue.getString("1", null));
        String second = decryptQueued(queue.getString("2", null));
        assertTrue(first, first.contains("Event=INSTALL"));
        assertTrue(first, first.contains("ActionTrackerId=app"));
        assertTrue(second, second.contains("Event=OPEN"));
    }

    /** The event data of a queued url, decrypted with the key the token gives. */
    private static String decryptQueued(String url) throws Exception {
        // Text after enc= and before &iv= is the ciphertext, and the IV follows; a URL without
        // &iv= leaves no parts[1].
        String prefix = "https://appevents.ralvotix.com/2010-09-01/Advertisers/ACCOUNT/MobileEvents?enc=";
        assertTrue(url, url.startsWith(prefix));
        String[] parts = url.substring(prefix.length()).split("&iv=");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Each part is URL-decoded first and then Base64-decoded.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptionHelper.md5(TOKEN), "AES"),
                new IvParameterSpec(Base64.decode(URLDecoder.decode(parts[1], "UTF-8"))));
        // doFinal strips the PKCS5 padding, and a wrong key or IV usually fails here with a
        // padding error.
        byte[] plain = cipher.doFinal(Base64.decode(URLDecoder.decode(parts[0], "UTF-8")));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
