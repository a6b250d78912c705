package de.quavera.dravelio.view.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that shows the loaded bitmap scaled to fill the image view, cropped at the centre.
 */
public class CenterCropBitmapImageViewTarget extends BitmapImageViewTarget {

    public CenterCropBitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Set before the bitmap is handed on, so the first frame already shows cropped instead of
        // with the view's own scale type.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.setResource(resource);
    }
}
