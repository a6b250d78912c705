package de.quavera.dravelio.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import de.quavera.dravelio.view.launch.LaunchActivity;
import de.quavera.openvpn.notifications.NotificationData;

/**
 * Helper class for creating custom notifications.
 */
public class NotificationHelper {

    private StringHelper mStringHelper;

    private ColorHelper mColorHelper;

    private ImageHelper mImageHelper;

    private Context mContext;

    /**
     * Basic constructor.
     *
     * @param stringHelper  used to access string resources easily.
     * @param colorHelper   used to access color resources easily.
     * @param imageHelper   {@link ImageHelper} used for image drawing.
     * @param context       present application context.
     */
    public NotificationHelper(StringHelper stringHelper, ColorHelper colorHelper, ImageHelper imageHelper, Context context) {
        this.mStringHelper = stringHelper;
        this.mColorHelper = colorHelper;
        this.mImageHelper = imageHelper;
        this.mContext = context;
    }

    /** Method for creating {@link Notification}.
     *
     * @param smallIconRes  small icon resource for notification
     * @param bigIconRes    big icon resource for notification
     * @param titleString   title string
     * @param contentString notification content string
     * @param colorRes      color resource for large icon background and notification color
     * @return              created notification object
     */
    public Notification getNotification(@DrawableRes int smallIconRes, @DrawableRes int bigIconRes, @StringRes int titleString, @StringRes int contentString, @ColorRes int colorRes) {
        // Builds a notification whose title and text are used both collapsed and in the big text
        // style.
        // From Android 8 a notification needs a channel; creating an existing one again changes nothing.
        String channelId = "foregroundChannel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, "Foreground Channel", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, channelId);
        String contentTitle = mStringHelper.getString(titleString);
        String content = mStringHelper.getString(contentString);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(contentTitle)
                .bigText(content);
        mBuilder.setSmallIcon(smallIconRes);
        // getBackgroundedBitmap returns null when the resource does not decode, and the large icon
        // is then null.
        mBuilder.setLargeIcon(mImageHelper.getBackgroundedBitmap(bigIconRes, colorRes));
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(content);
        mBuilder.setStyle(bigText);
        mBuilder.setColor(mColorHelper.getColor(colorRes));
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
        // same request code, so every notification built here opens the launch screen through the
        // newest intent.
        mBuilder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, LaunchActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));
        // Tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);

        return mBuilder.build();
    }


    /** Method used for creating a notification data builder instance.
     *
     * @return  created instance of notification data builder.
     */
    public NotificationData.Builder createNewDataBuilder() {
        return new NotificationData.Builder(mContext);
    }

}
