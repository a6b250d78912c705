/*
 * Concrete binding for the connection-check layout. The constructor maps 14 views into an array,
 * hands them to the superclass and builds one click callback. A dirty-flag word records pending
 * work: bit 0x1 is set when setParent changes the fragment, and 0x2 marks a full invalidation.
 * executeBindings takes the flags under the lock and, on a full invalidation, attaches the
 * callback to buttonStartCheck. Clicks then pass through _internalCallbackOnClick to
 * onClickStartConnectionCheck on the fragment held at click time, so a parent set later needs no
 * new listener.
 */
package de.quavera.dravelio.view.connectioncheck;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

/**
 * Acts as the Listener for the OnClickListener callback created with source id 1 in the
 * constructor.
 */
public class FragmentConnectionCheckBindingImpl extends FragmentConnectionCheckBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to their slots in the bindings array. Slots 0 and 1 (the root and
        // the start button) are not listed here; they are the views whose tags are cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clBackground, 2);
        sViewsWithIds.put(R.id.screen_icon, 3);
        sViewsWithIds.put(R.id.tv_screen_title, 4);
        sViewsWithIds.put(R.id.item_network, 5);
        sViewsWithIds.put(R.id.icon_network, 6);
        sViewsWithIds.put(R.id.text_network, 7);
        sViewsWithIds.put(R.id.item_internet, 8);
        sViewsWithIds.put(R.id.icon_internet, 9);
        sViewsWithIds.put(R.id.text_internet, 10);
        sViewsWithIds.put(R.id.item_api, 11);
        sViewsWithIds.put(R.id.icon_api, 12);
        sViewsWithIds.put(R.id.text_api, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    public FragmentConnectionCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size, covering indexes 0 to 13, where 13 is the highest slot, text_api.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentConnectionCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false. Each index must match its slot in sViewsWithIds; for example,
        // bindings[12] is icon_api and bindings[1] is the button.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The tags used to locate these views are cleared once the views are mapped.
        this.buttonStartCheck.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback32 = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback32 is assigned, because the rebind it schedules attaches that
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so 0x2 alone marks a full rebind and replaces the
                // initial all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to zero; the initial all-ones
            // value also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the parent, is accepted. Any other id is ignored and reported as not
        // set, and a value that is not a ConnectionCheckFragment throws ClassCastException.
        if (1 == variableId) {
            setParent((de.quavera.dravelio.view.connectioncheck.ConnectionCheckFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParent(@Nullable de.quavera.dravelio.view.connectioncheck.ConnectionCheckFragment Parent) {
        this.mParent = Parent;
        synchronized(this) {
            // Sets only bit 0x1. executeBindings does no view work for that bit alone, because the
            // click handler reads mParent at the moment of the click.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock keeps any flags set while bindings run for
            // the next pass, instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.quavera.dravelio.view.connectioncheck.ConnectionCheckFragment parent = mParent;

        // Only a full invalidation attaches the listener, so this happens after construction or
        // invalidateAll and not on every parent change.
        if ((dirtyFlags & 0x2L) != 0) {
            // api callbacks
            this.buttonStartCheck.setOnClickListener(mCallback32);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // parent
        de.quavera.dravelio.view.connectioncheck.ConnectionCheckFragment parent = mParent;
        // parent != null
        boolean parentJavaLangObjectNull = false;

        // With a null parent the click does nothing. sourceId is not checked, since this binding
        // creates only callback 1.
        parentJavaLangObjectNull = (parent) != (null);
        if (parentJavaLangObjectNull) {
            parent.onClickStartConnectionCheck();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): parent
        flag 1 (0x2L): null
    flag mapping end*/
}
