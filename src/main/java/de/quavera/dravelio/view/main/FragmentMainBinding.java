/*
 * Abstract data binding for the main screen's layout, holding typed references to seven of its
 * views and two binding variables, the MainFragment and the HomeViewModel. A subclass receives all
 * the views through the constructor and implements the two setters. Those setters decide which of
 * the fragment's or view model's click handlers run when the buttons are tapped.
 */
package de.quavera.dravelio.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.components.connection_button.Cg8Button;

/**
 * Callers depend on this type rather than on the implementation, so this constructor's parameter
 * order is the contract the subclass must follow.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  public final MaterialButton buttonCrmArticle;

  public final Cg8Button connectionButton;

  public final LinearLayout conversionWindow;

  public final MaterialButton mainScreenUpgradeButton;

  public final Toolbar toolbar;

  public final AppCompatTextView trialTimeLeft;

  public final MaterialButton wifiWindow;

  /**
   * Written only by subclass setters. A click handler reads this at tap time, so a null here means
   * taps on the bound button do nothing.
   */
  protected MainFragment mFragment;

  /**
   * Same rule as mFragment, but for the three buttons whose clicks go to the view model.
   */
  protected HomeViewModel mViewModel;

  /**
   * Fourteen views arrive here, but only seven are kept in fields. The app bar, both fragment
   * containers, the debug list, the guideline, the title text and the top-left corner are accepted
   * and not stored.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton buttonCrmArticle, Cg8Button connectionButton,
      FrameLayout controlFragmentContainer, LinearLayout conversionWindow,
      RecyclerView debugInfoList, Guideline glMiddle, MaterialButton mainScreenUpgradeButton,
      FrameLayout statusFragmentContainer, AppCompatTextView titleText, Toolbar toolbar,
      LinearLayout topLeftCorner, AppCompatTextView trialTimeLeft, MaterialButton wifiWindow) {
    // The third argument is the number of observable local fields the binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCrmArticle = buttonCrmArticle;
    this.connectionButton = connectionButton;
    this.conversionWindow = conversionWindow;
    this.mainScreenUpgradeButton = mainScreenUpgradeButton;
    this.toolbar = toolbar;
    this.trialTimeLeft = trialTimeLeft;
    this.wifiWindow = wifiWindow;
  }

  /**
   * The implementation stores the fragment, marks it dirty and schedules a rebind.
   */
  public abstract void setFragment(MainFragment fragment);

  public abstract void setViewModel(HomeViewModel viewModel);
}
