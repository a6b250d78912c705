/*
 * Supplies colors, texts and icons for the VPN status notification from the Android resources of
 * the given Context. The text getters each resolve one string resource per call, and the big icon
 * is drawn on request by getImageWithBackground as a filled circle in the notification color with
 * the icon scaled into its center.
 */
package de.quavera.dravelio.view.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;

import de.quavera.dravelio.R;

public class SimpleConnectionNotificationResourceProvider implements VpnConnection.NotificationResourceProvider {

    /**
     * Every getter resolves its resource through this context at call time.
     */
    private final Context mContext;

    public SimpleConnectionNotificationResourceProvider(Context context) {
        mContext = context;
    }

    @Override
    public int getNotificationColor() {
        return ContextCompat.getColor(mContext, R.color.cg_yellow);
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
        return getImageWithBackground(mContext, R.color.cg_yellow, R.drawable.ic_default_ghostie);
    }

    /**
     * Returns null when the drawable cannot be decoded or any step throws, so callers must handle
     * a missing big icon.
     */
    Bitmap getImageWithBackground(Context context, int colorResId, int icon){
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), icon, options);
            if (src == null){
                return null;
            }
            int bitmapHeight = options.outHeight;
            int bitmapWidth = options.outWidth;
            Paint backgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int color = ContextCompat.getColor(context, colorResId);
            backgroundColorPaint.setColor(color);
            Bitmap backgroundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundBitmap);
            // Radius is half the shorter side; for example, a 96x64 source gives radius 32, a
            // circle centered at (48,32), and the icon scaled to 32x32 placed at (32,16).
            int radius = Math.min(bitmapWidth, bitmapHeight) / 2;
            canvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, radius, backgroundColorPaint);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(false);
            iconPaint.setFilterBitmap(false);
            // Scaling the icon to radius by radius keeps a square icon inside the circle, since
            // its corners lie about 0.71 radius from the center.
            Bitmap scaledSrc = Bitmap.createScaledBitmap(src, radius,radius, true);
            canvas.drawBitmap(scaledSrc, (bitmapWidth - radius) / (float) 2, (bitmapHeight - radius) / (float) 2, backgroundColorPaint);
            return backgroundBitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getNotificationSmallIcon() {
        return R.drawable.ghostie_icon;
    }

}
