/*
 * Binds the connection-checker layout to a ConnectionCheckerViewModel. The constructor fills a
 * 43-slot array of views through mapBindings, hands most of them to the base class and creates
 * four click callbacks numbered 1 to 4. executeBindings attaches those callbacks to the four
 * buttons only when dirty bit 0x2 is set, and invalidateAll sets that bit; setViewModel sets only
 * bit 0x1. Clicks return through _internalCallbackOnClick, which reads mViewModel at click time,
 * so a model set after the first bind still gets clicks without re-attaching listeners. The
 * methods here read and write mDirtyFlags only while holding the instance lock.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;

/**
 * Implementing OnClickListener.Listener lets this one instance be the target of all four callback
 * objects, which pass their numeric id back so a single method can route the click.
 */
public class FragmentConnectionCheckerBindingImpl extends FragmentConnectionCheckerBinding implements de.quavera.dravelio.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Layout ids map to slots 5 to 42 of the bindings array. Slots 0 to 4 (the root and the
        // four buttons) are not listed here, so mapBindings locates them by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.upper_layout, 5);
        sViewsWithIds.put(R.id.ivIcon, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.txtDescription, 8);
        sViewsWithIds.put(R.id.middle_layout, 9);
        sViewsWithIds.put(R.id.item_network, 10);
        sViewsWithIds.put(R.id.icon_network, 11);
        sViewsWithIds.put(R.id.text_network, 12);
        sViewsWithIds.put(R.id.item_internet, 13);
        sViewsWithIds.put(R.id.icon_internet, 14);
        sViewsWithIds.put(R.id.text_internet, 15);
        sViewsWithIds.put(R.id.item_api, 16);
        sViewsWithIds.put(R.id.icon_api, 17);
        sViewsWithIds.put(R.id.text_api, 18);
        sViewsWithIds.put(R.id.item_fallback_recommendation, 19);
        sViewsWithIds.put(R.id.icon_fallback_recommendation, 20);
        sViewsWithIds.put(R.id.text_fallback_recommmendation, 21);
        sViewsWithIds.put(R.id.item_openvpn_udp, 22);
        sViewsWithIds.put(R.id.icon_openvpn_udp, 23);
        sViewsWithIds.put(R.id.text_openvpn_udp, 24);
        sViewsWithIds.put(R.id.item_wireguard, 25);
        sViewsWithIds.put(R.id.icon_wireguard, 26);
        sViewsWithIds.put(R.id.text_wireguard, 27);
        sViewsWithIds.put(R.id.item_openvpn_tcp, 28);
        sViewsWithIds.put(R.id.icon_openvpn_tcp, 29);
        sViewsWithIds.put(R.id.text_openvpn_tcp, 30);
        sViewsWithIds.put(R.id.item_protocol_recommendation, 31);
        sViewsWithIds.put(R.id.icon_protocol_recommendation, 32);
        sViewsWithIds.put(R.id.text_protocol_recommendation, 33);
        sViewsWithIds.put(R.id.item_mtu_check, 34);
        sViewsWithIds.put(R.id.icon_mtu_check, 35);
        sViewsWithIds.put(R.id.text_mtu_check, 36);
        sViewsWithIds.put(R.id.item_mtu_recommendation, 37);
        sViewsWithIds.put(R.id.icon_mtu_recommendation, 38);
        sViewsWithIds.put(R.id.text_mtu_recommendation, 39);
        sViewsWithIds.put(R.id.toolbar_container, 40);
        sViewsWithIds.put(R.id.toolbar, 41);
        sViewsWithIds.put(R.id.tvToolbarTitle, 42);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener loginCallback;
    @Nullable
    private final android.view.View.OnClickListener applyChangeCallback;
    @Nullable
    private final android.view.View.OnClickListener contactSupportCallback;
    @Nullable
    private final android.view.View.OnClickListener startCheckCallback;

    public FragmentConnectionCheckerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 is the array length, one slot for each index from 0 to 42 used by the private
        // constructor; an index at or above it would never be filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private FragmentConnectionCheckerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false. Each cast must match the view type in the layout, or construction fails
        // with ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.Toolbar) bindings[41]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            );
        // These tags were what mapBindings used to find the buttons; once the views are held in
        // fields, the tags are reset to null.
        this.btnApplyChange.setTag(null);
        this.btnContactSupport.setTag(null);
        this.btnLogin.setTag(null);
        this.btnStartCheck.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that code holding only the view can get the
        // binding back.
        setRootTag(root);
        // listeners
        this.loginCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 3);
        this.applyChangeCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 1);
        this.contactSupportCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 4);
        this.startCheckCallback = new de.quavera.dravelio.generated.callback.OnClickListener(this, 2);
        // This comes after the four final callback fields are assigned, so the bind pass that sets
        // bit 0x2 finds real listeners and not nulls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which replaces the all-ones starting value with
                // just the listener bit. The view-model bit needs no view work, so it can be
                // dropped here.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. For example, flags of 0x1 after setViewModel return
            // true until the next executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the view-model variable, the same id passed to notifyPropertyChanged. An object
        // of another type throws ClassCastException. Any other id returns false and changes
        // nothing.
        if (2 == variableId) {
            setViewModel((de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel ViewModel) {
        // The field is written first, so a click arriving right after this already sees the new
        // model. Null is accepted, and it turns every click into a no-op.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners on this binding that variable 2 changed.
        notifyPropertyChanged(2);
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
            // The flags are copied and cleared under the lock, so a bit set by another thread
            // while the views are being updated survives for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the listener bit causes view work. With flags of 0x1 (only the model changed), 0x1
        // & 0x2 is 0, so nothing is re-attached; clicks still reach the new model because the
        // callbacks read mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnApplyChange.setOnClickListener(applyChangeCallback);
            this.btnContactSupport.setOnClickListener(contactSupportCallback);
            this.btnLogin.setOnClickListener(loginCallback);
            this.btnStartCheck.setOnClickListener(startCheckCallback);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each callback in the constructor. An id outside 1 to 4
        // matches no case, and the click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel viewModel = mViewModel;
                // With no view model set, the click is ignored and no exception is thrown.
                if (viewModel != null) {
                    viewModel.onClickApplySuggestedChange();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickStartCheck();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickShowLogin();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickContactSupport();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
