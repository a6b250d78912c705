/*
 * Declares the base binding for the welcome layout. It holds its return, start-trial and upgrade
 * buttons, the content container, an image and two title texts, plus a protected WelcomeViewModel.
 * Subclasses pass the views in constructor order and set the model through the abstract
 * setViewModel.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.view.welcome.WelcomeViewModel;

public abstract class FragmentWelcomeBinding extends ViewDataBinding {
    public final com.google.android.material.button.MaterialButton btnReturn;
    public final com.google.android.material.button.MaterialButton btnStartTrial;
    public final com.google.android.material.button.MaterialButton btnUpgrade;
    public final androidx.constraintlayout.widget.ConstraintLayout content;
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    public final androidx.appcompat.widget.AppCompatTextView tvScreenSubtitle;
    public final androidx.appcompat.widget.AppCompatTextView tvScreenTitle;
    /**
     * Starts as null because the constructor does not set it. It stays null until setViewModel
     * runs, so code reading it must allow for that.
     */
    protected WelcomeViewModel mViewModel;
    protected FragmentWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton btnReturn
        , com.google.android.material.button.MaterialButton btnStartTrial
        , com.google.android.material.button.MaterialButton btnUpgrade
        , androidx.constraintlayout.widget.ConstraintLayout content
        , android.view.View imageSpace
        , androidx.appcompat.widget.AppCompatImageView imageView
        , android.view.View lineSpace
        , androidx.appcompat.widget.AppCompatImageView noLogs
        , androidx.appcompat.widget.AppCompatTextView tvScreenSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvScreenTitle
    ) {
        // The superclass receives the binding component, root and local field count before the
        // view references are stored in the final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReturn = btnReturn;
        this.btnStartTrial = btnStartTrial;
        this.btnUpgrade = btnUpgrade;
        this.content = content;
        this.imageView = imageView;
        this.tvScreenSubtitle = tvScreenSubtitle;
        this.tvScreenTitle = tvScreenTitle;
    }
    public abstract void setViewModel(WelcomeViewModel viewModel);
}
