/*
 * Concrete binding for fragment_privacy, the only subclass of FragmentPrivacyBinding shown here.
 * It maps the layout's views into an 11-slot array, hands ten of them to the parent constructor,
 * and keeps the root as a RelativeLayout. No variables or listeners exist, so the dirty-flag cycle
 * only sets and clears one bit and executeBindings updates no view.
 */
package de.quavera.dravelio.view.privacy;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public class FragmentPrivacyBindingImpl extends FragmentPrivacyBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// All ten views are found by id in slots 1 to 10; slot 0 is the root, located by its tag.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.clBackground, 1);
		sViewsWithIds.put(R.id.scrollView, 2);
		sViewsWithIds.put(R.id.scroll_content, 3);
		sViewsWithIds.put(R.id.screen_icon, 4);
		sViewsWithIds.put(R.id.tv_screen_title, 5);
		sViewsWithIds.put(R.id.tv_privacy_content, 6);
		sViewsWithIds.put(R.id.button_bar_background, 7);
		sViewsWithIds.put(R.id.button_bar, 8);
		sViewsWithIds.put(R.id.button_opt_out, 9);
		sViewsWithIds.put(R.id.button_agree, 10);
	}

	/**
	 * All bits set at construction, so hasPendingBindings reports true until the first
	 * executeBindings clears them.
	 */
	private long mDirtyFlags = -1L;
	@NonNull
	private final RelativeLayout mboundView0;

	public FragmentPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 11 slots: the root plus the ten ids above.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
	}
	private FragmentPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatButton) bindings[10]
				, (LinearLayout) bindings[8]
				, (FrameLayout) bindings[7]
				, (AppCompatButton) bindings[9]
				, (View) bindings[1]
				, (ImageView) bindings[4]
				, (LinearLayout) bindings[3]
				, (ScrollView) bindings[2]
				, (TextView) bindings[6]
				, (TextView) bindings[5]
		);
		// The cast requires the layout's root to be a RelativeLayout; any other root type throws
		// ClassCastException here.
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// The single flag bit marks a refresh; executeBindings consumes it without touching
			// any view.
			mDirtyFlags = 0x1L;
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
		// Returns true for any variable id and stores nothing.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The flags are cleared under the lock, which ends the pending state; there are no
		// bindings to apply.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}
}
