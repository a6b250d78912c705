/*
 * Exposes the views of a product choice button and holds the ChoosePlanFragment that handles its
 * clicks. The constructor receives nine views but keeps six as fields; the fragment is supplied
 * later through setFragment.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.upgrade.ChoosePlanFragment;

public abstract class LayoutProductButtonNewBinding extends ViewDataBinding {
  public final MaterialButton btnPlan;

  public final ConstraintLayout clContainer;

  public final AppCompatImageView imgCheckBox;

  public final AppCompatTextView txtName;

  public final AppCompatTextView txtPrice;

  public final AppCompatTextView txtUpper;

  /**
   * Stays null until setFragment runs; the click handler reads it at tap time and does nothing
   * while it is null.
   */
  protected ChoosePlanFragment mFragment;

  protected LayoutProductButtonNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnPlan, ConstraintLayout clContainer, AppCompatImageView imgCheckBox,
      View lowerDummy, AppCompatTextView txtLower, AppCompatTextView txtName,
      AppCompatTextView txtPrice, AppCompatTextView txtUpper, View upperDummy) {
    // The base class is told how many observed fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlan = btnPlan;
    this.clContainer = clContainer;
    this.imgCheckBox = imgCheckBox;
    this.txtName = txtName;
    this.txtPrice = txtPrice;
    this.txtUpper = txtUpper;
  }

  /**
   * Implementations store the fragment and request a rebind.
   */
  public abstract void setFragment(ChoosePlanFragment fragment);
}
