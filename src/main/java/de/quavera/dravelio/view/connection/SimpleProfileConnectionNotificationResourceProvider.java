/*
 * Supplies the texts, colour and icons for the VPN connection notification, reading strings and
 * colours from the given Context's resources. Only the big icon depends on the profile. It is
 * rendered anew on each call by painting a circle in the profile's base colour and centring a
 * scaled wifi drawable on it. A failure while rendering yields null rather than an exception.
 */
package de.quavera.dravelio.view.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;

public class SimpleProfileConnectionNotificationResourceProvider implements VpnConnection.NotificationResourceProvider {

    private final Context mContext;
    /**
     * Read only for its base colour resource, which fills the circle behind the big icon.
     */
    private final CgProfile mProfile;

    public SimpleProfileConnectionNotificationResourceProvider(Context c, CgProfile profile) {
        mContext = c;
        mProfile = profile;
    }

    @Override
    public int getNotificationColor() {
        return ContextCompat.getColor(mContext, R.color.wifi_base);
    }

    @Override
    public String getNotificationsTitle() {
        return mContext.getString(R.string.app_name);
    }

    @Override
    public String getNotificationPreparingText() {
        return mContext.getString(R.string.connected_screen_preparing_connection);
    }

    @Override
    public String getNotificationConnectedText() {
        return mContext.getString(R.string.notification_vpn_protected);
    }

    @Override
    public String getNotificationDisconnectedText() {
        return mContext.getString(R.string.notification_vpn_disconnected);
    }

    @Override
    public Bitmap getNotificationBigIcon() {
        return getImageWithBackground(mContext, mProfile.getBaseColorRes(), R.drawable.ic_wifi);
    }

    /**
     * The output bitmap has the decoded drawable's size. The radius is half the shorter side,
     * using integer division before the float conversion. The drawable is scaled to radius by
     * radius and offset by half of (size minus radius). For a 96 by 96 image the radius is 48 and
     * the circle is centred at 48,48. The icon is then 48 by 48 and drawn at 24,24, so it sits in
     * the middle of the circle.
     */
    Bitmap getImageWithBackground(Context c, int backgroundColorResId, int drawableResId) {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap source = BitmapFactory.decodeResource(c.getResources(), drawableResId, options);
            if (source == null)
                return null;

            // With inJustDecodeBounds left false, the options hold the size of the bitmap just
            // decoded, density scaling included.
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(c, backgroundColorResId));

            Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            float radius = Math.min(outWidth, outHeight) / 2;
            canvas.drawCircle(outWidth / 2, outHeight / 2,
                    radius, paint);

            Paint bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(false);
            bitmapPaint.setFilterBitmap(false);
            canvas.drawBitmap(Bitmap.createScaledBitmap(source, (int) radius, (int) radius, true), (outWidth - radius) / 2, (outHeight - radius) / 2, paint);

            return output;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getNotificationSmallIcon() {
        return R.drawable.ghostie_icon;
    }
}
