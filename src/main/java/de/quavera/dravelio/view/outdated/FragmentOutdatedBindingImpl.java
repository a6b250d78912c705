/*
 * Concrete binding for the fragment_outdated layout that has a middle layout; it wires the Play
 * Store button's click to the bound OutdatedFragment. The constructor maps the view tree into an
 * array, stores the views, and calls invalidateAll, so the first executeBindings pass sets the
 * click listener. mDirtyFlags, guarded by this object's lock, records what must be rebound: 0x1
 * marks a new parent and 0x2 a full refresh. Clicks reach _internalCallbackOnClick through
 * mCallback16, which reads mParent at click time, so replacing the parent needs no new listener.
 */
package de.quavera.dravelio.view.outdated;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;
import de.quavera.dravelio.generated.callback.OnClickListener;

public class FragmentOutdatedBindingImpl extends FragmentOutdatedBinding implements OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Maps view ids to slots in the bindings array. Slot 0 (root) and slot 1 (button) are
		// absent because mapBindings locates them by their binding tags.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.clBackground, 2);
		sViewsWithIds.put(R.id.screen_icon, 3);
		sViewsWithIds.put(R.id.tv_update_required_description, 4);
		sViewsWithIds.put(R.id.middle_layout, 5);
		sViewsWithIds.put(R.id.image_view, 6);
	}

	/**
	 * Starts with all bits set, so hasPendingBindings is true even before invalidateAll replaces
	 * the value with 0x2.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout mboundView0;
	@Nullable
	private final View.OnClickListener mCallback16;

	public FragmentOutdatedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 7 is the bindings array size: slots 2 to 6 from sViewsWithIds plus the root and the
		// button.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private FragmentOutdatedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatButton) bindings[1]
				, (View) bindings[2]
				, (ImageView) bindings[6]
				, (ConstraintLayout) bindings[5]
				, (ImageView) bindings[3]
				, (TextView) bindings[4]
		);
		// Clears the tags that mapBindings used to find the button and the root, leaving those
		// tags free for other use.
		this.buttonPlayStore.setTag(null);
		this.mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		// listeners
		mCallback16 = new OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Replaces any pending bits with 0x2 alone; executeBindings acts on that bit and
			// reattaches the click listener.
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
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Variable id 1 is the parent; for any other id nothing is stored and false is returned.
		if (1 == variableId) {
			setParent((OutdatedFragment) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setParent(@Nullable OutdatedFragment Parent) {
		this.mParent = Parent;
		synchronized(this) {
			// executeBindings tests only 0x2, so this bit changes no view. The click handler picks
			// up the new parent directly from mParent.
			mDirtyFlags |= 0x1L;
		}
		// Notifies observers registered for property id 1, the parent, before the rebind is
		// scheduled.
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
			// Flags are copied and cleared under the lock, so a change made while binding runs
			// marks the binding dirty again instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		OutdatedFragment parent = mParent;
		if ((dirtyFlags & 0x2L) != 0) {
			this.buttonPlayStore.setOnClickListener(mCallback16);
		}
	}

	/**
	 * mParent is copied to a local once, so a concurrent setParent cannot clear it between the
	 * null check and the call. With no parent set, a click does nothing.
	 */
	@Override
	public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
		// localize variables for thread safety
		OutdatedFragment parent = mParent;
		// parent != null
		boolean parentJavaLangObjectNull = false;

		parentJavaLangObjectNull = (parent) != (null);
		if (parentJavaLangObjectNull) {
			parent.onClickOpenPlayStore();
		}
	}
}
