/*
 * Declares the view fields and the view-model slot for a binding of the fix-location layout. Its
 * constructor receives 25 views in a fixed order from a subclass. It keeps 15 of them as public
 * final fields for code to use by name and does not store the rest. mViewModel is assigned by the
 * subclass's setViewModel, which also schedules a rebind.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.view.fixlocation.FixLocationViewModel;

public abstract class FragmentFixLocationBinding extends ViewDataBinding {
    /**
     * In FragmentFixLocationBindingImpl, btnSettingsLocationPermission, btnSettingsLocationService
     * and materialButton get click listeners; the other fields are plain layout views.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton btnSettingsLocationPermission;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnSettingsLocationService;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout content;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSettingsLocationPermission;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSettingsLocationService;
    @NonNull
    public final com.google.android.material.button.MaterialButton materialButton;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final FrameLayout toolbarContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvScreenDescription;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvScreenTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvToolbarTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValueLocationPermission;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValueLocationService;
    /**
     * Holds the model that click handling reads at tap time. It may be null, and in that case
     * FragmentFixLocationBindingImpl ignores taps.
     */
    protected FixLocationViewModel mViewModel;
    /**
     * The parameter order must match the subclass's casts position by position: swapping two views
     * of the same type would compile yet put the wrong view in a field. clButtonOne, clButtonTwo,
     * the helper and meta views, homeGhostie, the two title texts and vDivider are taken but not
     * stored.
     */
    protected FragmentFixLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton btnSettingsLocationPermission
        , com.google.android.material.button.MaterialButton btnSettingsLocationService
        , androidx.constraintlayout.widget.ConstraintLayout clButtonOne
        , androidx.constraintlayout.widget.ConstraintLayout clButtonTwo
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.constraintlayout.widget.ConstraintLayout container2
        , androidx.constraintlayout.widget.ConstraintLayout content
        , android.view.View helperHeight
        , android.view.View helperWidth
        , androidx.appcompat.widget.AppCompatImageView homeGhostie
        , androidx.appcompat.widget.AppCompatImageView ivSettingsLocationPermission
        , androidx.appcompat.widget.AppCompatImageView ivSettingsLocationService
        , com.google.android.material.button.MaterialButton materialButton
        , android.view.View metaContentHeight
        , android.view.View metaContentWidth
        , androidx.appcompat.widget.Toolbar toolbar
        , FrameLayout toolbarContainer
        , androidx.appcompat.widget.AppCompatTextView tvScreenDescription
        , androidx.appcompat.widget.AppCompatTextView tvScreenTitle
        , androidx.appcompat.widget.AppCompatTextView tvTitleLocationPermission
        , androidx.appcompat.widget.AppCompatTextView tvTitleLocationService
        , androidx.appcompat.widget.AppCompatTextView tvToolbarTitle
        , androidx.appcompat.widget.AppCompatTextView tvValueLocationPermission
        , androidx.appcompat.widget.AppCompatTextView tvValueLocationService
        , android.view.View vDivider
        ) {
        // _localFieldCount goes to ViewDataBinding, and the subclass passes 0, matching its
        // onFieldChange, which always returns false.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSettingsLocationPermission = btnSettingsLocationPermission;
        this.btnSettingsLocationService = btnSettingsLocationService;
        this.container = container;
        this.container2 = container2;
        this.content = content;
        this.ivSettingsLocationPermission = ivSettingsLocationPermission;
        this.ivSettingsLocationService = ivSettingsLocationService;
        this.materialButton = materialButton;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.tvScreenDescription = tvScreenDescription;
        this.tvScreenTitle = tvScreenTitle;
        this.tvToolbarTitle = tvToolbarTitle;
        this.tvValueLocationPermission = tvValueLocationPermission;
        this.tvValueLocationService = tvValueLocationService;
    }
    /**
     * FragmentFixLocationBindingImpl stores the model and schedules a rebind. Passing null keeps
     * the binding usable, but its buttons then do nothing.
     */
    public abstract void setViewModel(@Nullable FixLocationViewModel viewModel);
}
