/*
 * Turns NotificationData into Android notifications for a foreground VPN service. The five status
 * methods fill any missing icon, image, title or text from the app's own resources. They keep the
 * service in the foreground with a notification the user cannot dismiss, except in the
 * disconnected state, which leaves the foreground and posts a dismissable notification under the
 * same id. Custom notifications instead need every part supplied and are posted under an id the
 * caller chooses. Every notification is built by createNotification, which sets up the channel on
 * newer Android versions and links taps to the app's launch activity.
 */
package de.quavera.openvpn.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import de.quavera.openvpn.R;

public class OpenVPNNotificationManager {

    private static final String TAG = OpenVPNNotificationManager.class.getSimpleName();

    public static final int CONNECTION_NOTIFICATION_ID = 1;

    private final NotificationManager notificationManager;
    private final String packagename;
    private final Resources resources;
    private final Intent startIntent;
    private final Service service;
    private final Bitmap defaultBitmap;

    /**
     * Requires a live Service. The launch intent is null when the package has no launcher
     * activity, and the default bitmap is decoded once and shared by all status notifications.
     */
    public OpenVPNNotificationManager(Service service) {
        this.service = service;
        this.packagename = service.getPackageName();
        this.resources = service.getResources();
        this.startIntent = service.getPackageManager().getLaunchIntentForPackage(packagename);
        this.notificationManager = (NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE);
        this.defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.openvpn_image);
    }

    /**
     * Title and text appear both as collapsed content and in an expanded BigTextStyle, so long
     * messages are not cut off. The color is applied only when set, and the tap action only when a
     * launch intent exists.
     */
    private Notification createNotification(int iconResID, Integer color, Bitmap bitmap, CharSequence title, CharSequence text) {
        // From Android 8 a notification needs a channel; creating an existing one again changes nothing.
        String channelId = "foregroundChannel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Foreground Channel", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(text));
        builder.setSmallIcon(iconResID);
		builder.setLargeIcon(bitmap);
		if(color != null)
		    builder.setColor(color);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 before creating
		// this one.
		if(startIntent != null)
		    builder.setContentIntent(PendingIntent.getActivity(service, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        return builder.build();
    }

    private Bitmap createIconBitmap(int colorRes, int bitmapRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap original = BitmapFactory.decodeResource(service.getResources(), bitmapRes, options);
        final int height = options.outHeight;
        final int width = options.outWidth;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorRes);
        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        final float scaledSize = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, scaledSize, paint);
        Paint p = new Paint();
        p.setAntiAlias(false);
        p.setFilterBitmap(false);
        Bitmap scaled = Bitmap.createScaledBitmap(original, (int)(scaledSize), (int)(scaledSize), true);
        canvas.drawBitmap(scaled, (width-scaledSize)/2.0f, (height-scaledSize)/2.0f, paint);
        return circleBitmap;
    }

    /**
     * Used for custom notifications: if the icon, image, title or text is missing, it logs an
     * error and shows nothing, so DEFAULT_NOTIFICATION is never shown this way.
     */
    private void showNotification(int id, boolean showForeground, NotificationData notificationData) {
        int smallIconResID = notificationData.smallIconResId;
        Bitmap bitmap = notificationData.image;
        if(smallIconResID == 0 || bitmap == null || notificationData.title == null || notificationData.text == null) {
            Log.e(TAG, "unable to show notification: some data is missing");
            return;
        }
        CharSequence title = notificationData.title;
        CharSequence text = notificationData.text;
        Notification notification = createNotification(smallIconResID, notificationData.color, bitmap, title, text);
        // showCustomNotification passes false, so custom notifications reach the else branch and
        // are posted under the given id.
        if(showForeground) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.startForeground(CONNECTION_NOTIFICATION_ID, notification);
		} else {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// stopForeground(false) removes the service's foreground state but keeps its current
			// notification on screen.
			service.stopForeground(false);
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Takes each of the four parts from the data if set, otherwise from the default arguments. For
     * example, DEFAULT_NOTIFICATION shown as connected gets openvpn_icon, the decoded default
     * image, the default title and the connected default text, with no color.
     */
    private void showNotification(boolean showForeground, NotificationData notificationData,int defaultSmallIconResId, Bitmap defaultBitmap, int defaultTitleResID, int defaultTextResID) {
        int smallIconResID = notificationData.smallIconResId != 0 ? notificationData.smallIconResId : defaultSmallIconResId;
        Bitmap bitmap = notificationData.image != null ? notificationData.image : defaultBitmap;
        CharSequence title = notificationData.title == null ? resources.getString(defaultTitleResID) : notificationData.title;
        CharSequence text = notificationData.text == null ? resources.getString(defaultTextResID) : notificationData.text;
        Notification notification = createNotification(smallIconResID, notificationData.color, bitmap, title, text);
        // startForeground with the fixed id replaces the previous status notification in place,
        // and the two flags stop the user from clearing it while connecting or connected.
        if(showForeground) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.startForeground(CONNECTION_NOTIFICATION_ID, notification);
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            service.stopForeground(false);
            notificationManager.notify(CONNECTION_NOTIFICATION_ID, notification);
        }
    }

    public void showConnectingNotification(NotificationData notificationData) {
        showNotification(true, notificationData, R.drawable.openvpn_icon, defaultBitmap, R.string.openvpn_notification_default_title, R.string.openvpn_notification_connecting_default_text);
    }
    public void showReconnectingNotification(NotificationData notificationData) {
        showNotification(true, notificationData, R.drawable.openvpn_icon, defaultBitmap, R.string.openvpn_notification_default_title, R.string.openvpn_notification_reconnecting_default_text);
    }
    public void showDisconnectingNotification(NotificationData notificationData) {
        showNotification(true, notificationData, R.drawable.openvpn_icon, defaultBitmap, R.string.openvpn_notification_default_title, R.string.openvpn_notification_disconnecting_default_text);
    }
    public void showDisconnectedNotification(NotificationData notificationData) {
        showNotification(false, notificationData, R.drawable.openvpn_icon, defaultBitmap, R.string.openvpn_notification_default_title, R.string.openvpn_notification_disconnected_default_text);
    }
    public void showConnectedNotification(NotificationData notificationData) {
        showNotification(true, notificationData, R.drawable.openvpn_icon, defaultBitmap, R.string.openvpn_notification_default_title, R.string.openvpn_notification_connected_default_text);
    }

    public void showCustomNotification(int id, NotificationData notificationData) {
        showNotification(id, false, notificationData);
    }

    /**
     * Removes only the status notification slot; it does not take the service out of the
     * foreground.
     */
    public void cancelNotification() {
        notificationManager.cancel(CONNECTION_NOTIFICATION_ID);
    }
    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }
}
