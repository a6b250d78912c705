/*
 * Wires the button_play_store view to the fragment's onClickOpenPlayStore and keeps both
 * references so unbind can release them. Binding happens in the constructor; unbind clears the
 * listener and may only be called once.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class UpdateRequiredV2Fragment_ViewBinding implements Unbinder {
	private UpdateRequiredV2Fragment target;

	private View view2131296357;

	@UiThread
	public UpdateRequiredV2Fragment_ViewBinding(final UpdateRequiredV2Fragment target, View source) {
		this.target = target;

		View view;
		// Throws if the inflated layout lacks button_play_store; the string names the bound method
		// for that error message.
		view = Utils.findRequiredView(source, R.id.button_play_store, "method 'onClickOpenPlayStore'");
		view2131296357 = view;
		// The debouncing listener ignores a click that follows another one too closely, so a
		// double tap does not open the store twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickOpenPlayStore();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// target doubles as the bound flag: a second unbind finds it null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		view2131296357.setOnClickListener(null);
		view2131296357 = null;
	}
}
