/*
 * Draws new ARGB_8888 bitmaps from existing images and resources. It can clip a bitmap to rounded
 * corners, or centre a shrunken resource image on a filled coloured circle. The stored Context
 * supplies resources, colours and drawables, and the methods share no other state.
 */
package de.quavera.dravelio.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Class for image related tasks.
 */
public class ImageHelper {

    private final Context mContext;


    /**
     * Default constructor for {@link ImageHelper} class.
     *
     * @param context current application context.
     */
    public ImageHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Method used to give round corners to bitmap.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // The output matches the source size and starts fully transparent, so areas outside the
        // rounded shape stay see-through.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Fills the canvas with transparency so that only the rounded rectangle carries alpha
        // before the image is composited.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN, source pixels are kept only where the rounded rectangle was painted, so the
        // rectangle's alpha masks the corners of the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * Method used to get round bitmap from resource if provided.
     *
     * @param drawableRes base image resource used for bitmap
     * @param colorRes    background color
     * @return bitmap with round background
     */
    public Bitmap getBackgroundedBitmap(int drawableRes, int colorRes) {

        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        // Returns null when the resource cannot be decoded. outWidth and outHeight in the options
        // then give the size of the decoded bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableRes, dimensions);
        if (bitmap == null)
            return null;

        int h = dimensions.outHeight;
        int w = dimensions.outWidth;

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ContextCompat.getColor(mContext, colorRes));

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // Integer division happens before the float conversion. For a 200x100 image the radius is
        // 50 and the circle is centred at (100, 50). For 101x101 the radius is 50, not 50.5.
        float radius = Math.min(w, h) / 2;

        // background
        canvas.drawCircle(w / 2, h / 2, radius, backgroundPaint);

        // image
        final Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);

        int imageSize = (int) radius;
        // The image is scaled to a square whose side equals the radius, which is half of the
        // shorter edge, and then centred. For 200x100 a 50x50 image is drawn at (75, 25).
        canvas.drawBitmap(
                Bitmap.createScaledBitmap(
                        bitmap,
                        imageSize,
                        imageSize,
                        true),
                (w - imageSize) / 2f,
                (h - imageSize) / 2f,
                backgroundPaint);

        return output;
    }

    public Drawable getDrawable(@DrawableRes int resource) {
        // Context.getDrawable exists only from API 21, so older devices use the Resources method
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mContext.getDrawable(resource);
        } else {
            return mContext.getResources().getDrawable(resource);
        }
    }

}
