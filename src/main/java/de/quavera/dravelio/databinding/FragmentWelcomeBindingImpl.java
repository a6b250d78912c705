/*
 * Connects the welcome screen layout's views to fields and routes its three button clicks to a
 * WelcomeViewModel. The constructor collects the views through mapBindings, passes them to the
 * superclass, builds one click listener per button tagged with a source id, and calls
 * invalidateAll so the next rebind attaches those listeners. setViewModel only stores the model
 * and raises a flag. Each click reads the current model when it happens, so a later model change
 * needs no rebind.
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

public class FragmentWelcomeBindingImpl extends FragmentWelcomeBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots in the bindings array; this table fills slots 4 to 10, while
     * slot 0 holds the root RelativeLayout and slots 1 to 3 hold the three buttons.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.metaContentHeight, 5);
        sViewsWithIds.put(R.id.dummy, 6);
        sViewsWithIds.put(R.id.screen_icon, 7);
        sViewsWithIds.put(R.id.tv_screen_title, 8);
        sViewsWithIds.put(R.id.tv_screen_subtitle, 9);
        sViewsWithIds.put(R.id.image_view, 10);
    }
    // views
    private final RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback0;

    public FragmentWelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; a swapped slot would
        // fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (View) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (View) bindings[5]
            , (AppCompatImageView) bindings[7]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[8]
            );
        this.btnReturn.setTag(null);
        this.btnStartTrial.setTag(null);
        this.btnUpgrade.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 2);
        // Each source id pairs with a case in _internalCallbackOnClick: 1 calls onClickUpgrade, 2
        // onClickStartTrial and 3 onClickLogout.
        mCallback2 = new OnClickListener(this, 3);
        mCallback0 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind; the assignment replaces any pending 0x1, which has
                // no effect on the result because executeBindings tests only 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model; any other id returns false so callers know this layout
        // lacks it.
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
            // Bit 0x1 is never tested by executeBindings, so no view changes; clicks read
            // mViewModel directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a flag raised during the rebind
            // survives for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after invalidateAll: flags of 0x3 enter this block, while
        // 0x1 from a lone setViewModel skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnReturn.setOnClickListener(mCallback2);
            this.btnStartTrial.setOnClickListener(mCallback1);
            this.btnUpgrade.setOnClickListener(mCallback0);
        }
    }

    // sourceId tells which of the generated click listeners fired
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        WelcomeViewModel viewModel = mViewModel;

        switch(sourceId) {
            case 3: {
                // A null model, as before setViewModel runs, turns every click into a no-op.
                if (viewModel != null) {
                    viewModel.onClickLogout();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.onClickUpgrade();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onClickStartTrial();
                }
                break;
            }
        }
    }
    // dirty flag; all bits set until the first rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
