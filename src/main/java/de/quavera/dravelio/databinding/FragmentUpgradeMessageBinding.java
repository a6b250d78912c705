/*
 * Declares the base binding for the upgrade message layout. It holds two buttons, their container
 * and the message text, plus a protected MessageFragment that handles the clicks. Subclasses pass
 * the views in constructor order and set the fragment through setFragment.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.view.upgrade.MessageFragment;

public abstract class FragmentUpgradeMessageBinding extends ViewDataBinding {
    public final com.google.android.material.button.MaterialButton messageButtonNegative;
    public final com.google.android.material.button.MaterialButton messageButtonPositive;
    public final android.widget.LinearLayout messageContainer;
    public final androidx.appcompat.widget.AppCompatTextView messageText;
    /**
     * Null until setFragment runs. The handlers in FragmentUpgradeMessageBindingImpl skip the call
     * while it is null.
     */
    protected MessageFragment mFragment;
    protected FragmentUpgradeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton messageButtonNegative
        , com.google.android.material.button.MaterialButton messageButtonPositive
        , android.widget.LinearLayout messageContainer
        , androidx.appcompat.widget.AppCompatTextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageButtonNegative = messageButtonNegative;
        this.messageButtonPositive = messageButtonPositive;
        this.messageContainer = messageContainer;
        this.messageText = messageText;
    }
    public abstract void setFragment(MessageFragment fragment);
}
