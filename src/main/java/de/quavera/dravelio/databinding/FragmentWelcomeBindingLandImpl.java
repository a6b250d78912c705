/*
 * Connects an alternative welcome layout's views to fields and routes its three button clicks to a
 * WelcomeViewModel, using the same flag and listener scheme as the other welcome binding. Its id
 * table and slot order differ, so the listener objects and source ids land on different buttons,
 * yet each button still reaches the same view-model method. The constructor must call
 * invalidateAll so the first rebind attaches the listeners; setViewModel alone only stores the
 * model.
 */
package de.quavera.dravelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.R;
import de.quavera.dravelio.generated.callback.OnClickListener;
import de.quavera.dravelio.view.welcome.WelcomeViewModel;

public class FragmentWelcomeBindingLandImpl extends FragmentWelcomeBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 10 come from this table, with image_view at 7 and the icon and two texts at 8 to
     * 10; slot 0 is the root and slots 1 to 3 the buttons.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.metaContentHeight, 5);
        sViewsWithIds.put(R.id.dummy, 6);
        sViewsWithIds.put(R.id.image_view, 7);
        sViewsWithIds.put(R.id.screen_icon, 8);
        sViewsWithIds.put(R.id.tv_screen_title, 9);
        sViewsWithIds.put(R.id.tv_screen_subtitle, 10);
    }
    // views
    private final RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public FragmentWelcomeBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, so the button slots here are 2, 1, 3 and must
        // not be sorted.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[1]
            , (MaterialButton) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (View) bindings[6]
            , (AppCompatImageView) bindings[7]
            , (View) bindings[5]
            , (AppCompatImageView) bindings[8]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[9]
            );
        this.btnReturn.setTag(null);
        this.btnStartTrial.setTag(null);
        this.btnUpgrade.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 2);
        // Source id 2 leads to onClickLogout, 1 to onClickStartTrial and 3 to onClickUpgrade,
        // matching the cases in _internalCallbackOnClick.
        mCallback2 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the bit executeBindings checks before attaching listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit being set means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 2, the view model, is accepted; other ids return false and leave the binding
        // untouched.
        if (2 == variableId) {
            setViewModel((WelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(WelcomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that variable 2 changed; requestRebind
        // then schedules executeBindings, which finds only bit 0x1 and changes no view.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, field changes never trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Trace: btnReturn gets mCallback1 with id 2, so a tap reaches case 2 and onClickLogout.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnReturn.setOnClickListener(mCallback1);
            this.btnStartTrial.setOnClickListener(mCallback3);
            this.btnUpgrade.setOnClickListener(mCallback2);
        }
    }

    // sourceId tells which of the generated click listeners fired
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        WelcomeViewModel viewModel = mViewModel;

        // With no model set yet, every case does nothing.
        switch(sourceId) {
            case 3: {
                if (viewModel != null) {
                    viewModel.onClickUpgrade();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.onClickStartTrial();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onClickLogout();
                }
                break;
            }
        }
    }
    // dirty flag; all bits set until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
