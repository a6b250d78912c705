/*
 * Carries the content of one status notification (small icon, accent color, large image, title and
 * text) from a Builder to the notification manager, and across process boundaries as a Parcelable.
 * Unset parts stay zero or null. build returns the shared DEFAULT_NOTIFICATION when icon, image,
 * title and text are all unset, and createFromParcel does the same when the mask and the icon id
 * are both zero. The fields are package-private so OpenVPNNotificationManager can read them
 * directly and fill gaps with its own defaults.
 */
package de.quavera.openvpn.notifications;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import android.util.Log;

public class NotificationData implements Parcelable {

    /**
     * Type codes for kinds of notification; this class itself never reads them.
     */
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_CUSTOM = -1;
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_CONNECTING = 0;
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_RECONNECTING = 1;
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_CONNECTED = 2;
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_DISCONNECTING = 3;
    public static final int NOTIFICATION_TYPE_CONNECTION_STATUS_DISCONNECTED = 4;

    private static final String TAG = NotificationData.class.getSimpleName();

    /**
     * Every part is unset. The manager's strict showNotification rejects it, while the status
     * methods replace every part with defaults.
     */
    public static final NotificationData DEFAULT_NOTIFICATION = new NotificationData(0, null, null, null, null);

    /**
     * Zero means no icon; build, createFromParcel and the manager all test for zero.
     */
    int smallIconResId;
    /**
     * Boxed so that null can mean no color, which no real color value can be confused with.
     */
    Integer color;
    Bitmap image;
    String title;
    String text;

    public static class Builder {
        private Integer color = null;
        private int smallIconResId;
        private Bitmap image = null;
        private String title = null;
        private String text = null;
        private final Context context;
        private final Resources resources;
        /**
         * Resources are fetched once here, so the int-based setters resolve against this context.
         */
        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }
        public Builder setSmallIcon(int resId) {
            smallIconResId = resId;
            return this;
        }
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }
        /**
         * decodeResource returns null when the resource cannot be decoded, which leaves image
         * null.
         */
        public Builder setImage(int drawableResId) {
            setImage(BitmapFactory.decodeResource(resources, drawableResId));
            return this;
        }
        /**
         * Draws the drawable at half the shorter side, centred on a filled circle of that radius
         * in the given color, on a canvas the full size of the drawable. Example: a 100x80
         * drawable gives a radius-40 circle centred at (50,40) and a 40x40 copy drawn at (30,20).
         * A failed decode returns without change, and any exception is logged with the image left
         * as it was.
         */
        public Builder setImage(int colorResId, int drawableResId) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap original = BitmapFactory.decodeResource(resources, drawableResId, options);
                if(original == null)
                    return this;
                final int height = options.outHeight;
                final int width = options.outWidth;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(ContextCompat.getColor(context, colorResId));
                Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circleBitmap);
                final float scaledSize = Math.min(width, height) / 2;
                canvas.drawCircle(width / 2, height / 2, scaledSize, paint);
                Paint p = new Paint();
                p.setAntiAlias(false);
                p.setFilterBitmap(false);
                Bitmap scaled = Bitmap.createScaledBitmap(original, (int)(scaledSize), (int)(scaledSize), true);
                canvas.drawBitmap(scaled, (width-scaledSize)/2.0f, (height-scaledSize)/2.0f, paint);
                setImage(circleBitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getSimpleName());
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return this;
        }
        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }
        public Builder setTitle(int titleResId) {
            setTitle(resources.getString(titleResId));
            return this;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setText(int textResId) {
            setText(resources.getString(textResId));
            return this;
        }
        public Builder setText(String text) {
            this.text = text;
            return this;
        }
        /**
         * Missing parts are logged at info level, not rejected. If icon, image, title and text are
         * all unset, the shared default is returned and any color that was set is dropped.
         */
        public NotificationData build() {
            if(smallIconResId == 0)
                Log.i(TAG, "small icon for notification not set");
            if(color == null)
                Log.i(TAG, "color for notification not set");
            if(image == null)
                Log.i(TAG, "bitmap for notification not set");
            if(title == null)
                Log.i(TAG, "notification title not set");
            if(text == null)
                Log.i(TAG, "text for notification not set");
            if(smallIconResId == 0 && image == null && title == null && text == null)
                return DEFAULT_NOTIFICATION;
            return new NotificationData(smallIconResId, color, image, title, text);
        }
    }

    private NotificationData(int smallIconResId, Integer color, Bitmap image, String title, String text) {
        this.smallIconResId = smallIconResId;
        this.image = image;
        this.color = color;
        this.title = title;
        this.text = text;
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {

        @Override
        public NotificationData createFromParcel(Parcel source) {
            // The read order must match writeToParcel: the mask, the icon id, then each present
            // field in the order color, image, title, text.
            int flags = source.readInt();
            int smallIconResId = source.readInt();
            // All four field bits are tested, so a parcel holding any field is read in full.
            boolean checkIfDefault = (flags & 15) == 0 & smallIconResId == 0;
            if(checkIfDefault)
                return DEFAULT_NOTIFICATION;
            Integer color = null;
            if((flags & 1) != 0) {
                color = source.readInt();
            }
            Bitmap image = null;
            if((flags & 2) != 0) {
                image = source.readParcelable(Bitmap.class.getClassLoader());
            }
            String title = null;
            if((flags & 4) != 0) {
                title = source.readString();
            }
            String text = null;
            if((flags & 8) != 0) {
                text = source.readString();
            }
            return new NotificationData(smallIconResId, color, image, title, text);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final boolean checkImage = image != null;
        final boolean checkTitle = title != null;
        final boolean checkText = text != null;
        final boolean checkColor = color != null;
        // Bit 1 marks color, 2 image, 4 title and 8 text. For example, a title and text alone give
        // 12, and createFromParcel then reads two strings after the icon id.
        dest.writeInt((checkImage ? 2 : 0) | (checkColor ? 1 : 0) | (checkTitle ? 4 : 0) | (checkText ? 8 : 0));
        dest.writeInt(smallIconResId);
        if(checkColor)
            dest.writeInt(color);
        if(checkImage)
            dest.writeParcelable(image, flags);
        if(checkTitle)
            dest.writeString(title);
        if(checkText)
            dest.writeString(text);
    }
}
