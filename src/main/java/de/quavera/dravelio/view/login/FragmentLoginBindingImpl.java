/*
 * Concrete login binding that wires the four buttons to LoginViewModel click methods. The
 * constructor maps views by id, builds four OnClickListener instances that each carry a numeric
 * source id, and calls invalidateAll, so the first executeBindings sees dirty bit 0x2 and attaches
 * the listeners. Clicks arrive at _internalCallbackOnClick, which reads mViewModel at click time,
 * so a view model set after the listeners are attached is still used. setViewModel only marks bit
 * 0x1 and requests a rebind, since no view reads view-model data.
 */
package de.quavera.dravelio.view.login;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.quavera.dravelio.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 (the root) and slots 1 to 4 (the four buttons) are not listed here; mapBindings finds
     * those views by their layout tags, which the constructor clears afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_content, 5);
        sViewsWithIds.put(R.id.screen_icon, 6);
        sViewsWithIds.put(R.id.tv_screen_title, 7);
        sViewsWithIds.put(R.id.textInputLayout, 8);
        sViewsWithIds.put(R.id.login_username_input, 9);
        sViewsWithIds.put(R.id.textInputLayout2, 10);
        sViewsWithIds.put(R.id.login_password_input, 11);
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
    }

    private final RelativeLayout rootLayout;

    // the dirty-flag is used to check if one of the data-bindings has changed
    private long mDirtyFlags = -1L;

    private final View.OnClickListener buttonSignUpCallback;
    private final View.OnClickListener buttonForgotPasswordCallback;
    private final View.OnClickListener alternativeLabelCallback;
    private final View.OnClickListener buttonLoginCallback;

    public FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Traverse the root view for all specified IDs, i.e. with sViewsWithIds
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * bindings holds 14 views: slot 0 the root, 1 login, 2 forgot password, 3 alternative label, 4
     * sign up, and 5 to 13 the ids listed in sViewsWithIds.
     */
    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MaterialButton) bindings[3] /* alternativeLabel */,
                (AppBarLayout) bindings[12],
                (MaterialButton) bindings[2] /* buttonForgotPassword */,
                (MaterialButton) bindings[1] /* buttonLogin */,
                (MaterialButton) bindings[4] /* buttonSignUp */,
                (AppCompatEditText) bindings[11] /* loginPasswordInput */,
                (AppCompatEditText) bindings[9] /* loginUsernameInput */,
                (AppCompatImageView) bindings[6],
                (ConstraintLayout) bindings[5],
                (TextInputLayout) bindings[8] /* textInputLayout */,
                (TextInputLayout) bindings[10] /* textInputLayout2 */,
                (Toolbar) bindings[13] /* toolbar */,
                (AppCompatTextView) bindings[7]);
        this.alternativeLabel.setTag(null);
        this.buttonForgotPassword.setTag(null);
        this.buttonLogin.setTag(null);
        this.buttonSignUp.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Each listener reports its id to _internalCallbackOnClick(...)
        buttonSignUpCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 4);
        buttonForgotPasswordCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // Alternative label also triggers sign-up
        alternativeLabelCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        buttonLoginCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the listener bit 0x2 is set and any pending 0x1 from
            // setViewModel is dropped; since 0x1 triggers no work, nothing is lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 2 maps to setViewModel, the same id it passes to notifyPropertyChanged; any other id
        // returns false so the caller knows nothing was set.
        if (2 == variableId)
            setViewModel((LoginViewModel) variable);
        else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setViewModel(LoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs in bit 0x1 and keeps a pending 0x2; executeBindings checks only 0x2, so this bit
            // only makes hasPendingBindings report true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Executes pending data bindings as quickly as possible.
     * Once bindings have been executed, UI elements are correctly updated.
     */
    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a setViewModel call during this
            // pass sets a fresh bit and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction mDirtyFlags is 0x2, so the first pass attaches the
        // listeners; after only setViewModel it is 0x1, 0x1 & 0x2 is 0 and nothing is rebound.
        if ((dirtyFlags & 0x2L) != 0) {
            // Attach the generated click callbacks
            this.alternativeLabel.setOnClickListener(this.alternativeLabelCallback);
            this.buttonForgotPassword.setOnClickListener(this.buttonForgotPasswordCallback);
            this.buttonLogin.setOnClickListener(this.buttonLoginCallback);
            this.buttonSignUp.setOnClickListener(this.buttonSignUpCallback);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Redirects each of the four listeners to the corresponding method in mViewModel
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                LoginViewModel viewModel = this.mViewModel;
                // A null view model makes the click a no-op; the check uses a local copy, so the
                // field cannot change between the check and the call.
                if ((viewModel == null ? false : true))
                    viewModel.sendLoginClick(false, false);
                break;
            }
            case 2: {
                LoginViewModel viewModel = this.mViewModel;
                if ((viewModel == null ? false : true))
                    viewModel.sendForgotPasswordClick();
                break;
            }
            case 3: {
                LoginViewModel viewModel = this.mViewModel;
                if ((viewModel == null ? false : true))
                    viewModel.sendSignUpClick();
                break;
            }
            // Shares its action with case 3, so changing what sign-up does means editing both
            // branches.
            case 4: {
                LoginViewModel viewModel = this.mViewModel;
                if ((viewModel == null ? false : true))
                    viewModel.sendSignUpClick();
                break;
            }
        }
    }

}
