/*
 * Binding for the fragment_outdated variant without a middle layout; it otherwise behaves like
 * FragmentOutdatedBindingImpl. The constructor maps the views, passes null for middleLayout, and
 * calls invalidateAll so the first executeBindings pass attaches mCallback20 to the Play Store
 * button. Clicks are forwarded to whatever OutdatedFragment is in mParent at that moment. The same
 * lock-guarded dirty flags apply: 0x1 for a new parent and 0x2 for a full refresh, with only 0x2
 * acted on.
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

public class FragmentOutdatedBindingLandImpl extends FragmentOutdatedBinding implements OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// There is no middle_layout entry here, so image_view moves to slot 5; slots 0 and 1 (root
		// and button) are found by tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.clBackground, 2);
		sViewsWithIds.put(R.id.screen_icon, 3);
		sViewsWithIds.put(R.id.tv_update_required_description, 4);
		sViewsWithIds.put(R.id.image_view, 5);
	}

	private long mDirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout mboundView0;
	@Nullable
	private final View.OnClickListener mCallback20;

	public FragmentOutdatedBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 6 is the bindings array size, slots 0 to 5, one fewer than the other variant.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}
	private FragmentOutdatedBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatButton) bindings[1]
				, (View) bindings[2]
				, (ImageView) bindings[5]
				, (ConstraintLayout) null
				, (ImageView) bindings[3]
				, (TextView) bindings[4]
		);
		this.buttonPlayStore.setTag(null);
		this.mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		// listeners
		mCallback20 = new OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Setting exactly 0x2 makes the next executeBindings reattach the button listener.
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
		// Only id 1, the parent, is accepted; any other id returns false with nothing stored.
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
			// Marks the parent dirty, but executeBindings reacts only to 0x2, so the views are not
			// touched.
			mDirtyFlags |= 0x1L;
		}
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
			// Flags are taken and reset atomically so updates made during binding are kept for the
			// next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		OutdatedFragment parent = mParent;
		if ((dirtyFlags & 0x2L) != 0) {
			this.buttonPlayStore.setOnClickListener(mCallback20);
		}
	}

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
