package de.quavera.dravelio.view.components.connection_switch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Base binding for the connection switch layout; the view arguments are accepted but not stored
 * here.
 */
public abstract class LayoutConnectionSwitchBinding extends ViewDataBinding {
  protected LayoutConnectionSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flTrack, ShimmerFrameLayout shimmerLayout,
      ImageView swThumb, ImageView swTrackBackground, ImageView swTrackForeground) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
