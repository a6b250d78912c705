/*
 * Abstract binding for the login screen layout. The constructor receives every id-bearing view but
 * keeps only seven as public fields: the four buttons, the two text inputs and the toolbar, while
 * the app bar, screen icon, scroll content, title and input layouts are accepted and dropped. The
 * bound LoginViewModel lives in the protected mViewModel, where the subclass reads it when a click
 * arrives.
 */
package de.quavera.dravelio.view.login;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentLoginBinding extends ViewDataBinding {

    public final MaterialButton alternativeLabel;
    public final MaterialButton buttonForgotPassword;
    public final MaterialButton buttonLogin;
    public final MaterialButton buttonSignUp;
    public final AppCompatEditText loginPasswordInput;
    public final AppCompatEditText loginUsernameInput;
    public final Toolbar toolbar;

    /**
     * Null until setViewModel runs; the subclass's click handlers check for null and then do
     * nothing.
     */
    protected LoginViewModel mViewModel;

    // Assigns the views with ids to their fields in this binding class
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   MaterialButton alternativeLabel, AppBarLayout appBar, MaterialButton buttonForgotPassword,
                                   MaterialButton buttonLogin, MaterialButton buttonSignUp,
                                   AppCompatEditText loginPasswordInput, AppCompatEditText loginUsernameInput,
                                   AppCompatImageView screenIcon, ConstraintLayout scrollContent,
                                   TextInputLayout textInputLayout, TextInputLayout textInputLayout2,
                                   Toolbar toolbar, AppCompatTextView tvScreenTitle) {
        // The subclass passes 0 for _localFieldCount because it tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.alternativeLabel = alternativeLabel;
        this.buttonForgotPassword = buttonForgotPassword;
        this.buttonLogin = buttonLogin;
        this.buttonSignUp = buttonSignUp;
        this.loginPasswordInput = loginPasswordInput;
        this.loginUsernameInput = loginUsernameInput;
        this.toolbar = toolbar;
    }

    // Implemented in FragmentLoginBindingImpl
    public abstract void setViewModel(LoginViewModel viewModel);
}
