/*
 * Abstract binding that holds typed references to the connection switch's views. A subclass
 * locates the views in the inflated tree and passes them up. ViewDataBinding keeps the root, the
 * binding component and the count of observed fields.
 */
package de.quavera.dravelio.view.components.connection_switch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Base binding for the connection switch layout: holds its track, shimmer and thumb views.
 */
public abstract class LayoutConnectionSwitchBinding extends ViewDataBinding {
  /**
   * All five views are final and assigned once in the constructor, so callers can use them without
   * null checks.
   */
  @NonNull
  public final FrameLayout flTrack;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final ImageView swThumb;

  @NonNull
  public final ImageView swTrackBackground;

  @NonNull
  public final ImageView swTrackForeground;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the shown subclass
   * passes 0.
   */
  protected LayoutConnectionSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flTrack, ShimmerFrameLayout shimmerLayout,
      ImageView swThumb, ImageView swTrackBackground, ImageView swTrackForeground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flTrack = flTrack;
    this.shimmerLayout = shimmerLayout;
    this.swThumb = swThumb;
    this.swTrackBackground = swTrackBackground;
    this.swTrackForeground = swTrackForeground;
  }
}
