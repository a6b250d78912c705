/*
 * Abstract data-binding holder for the fragment_outdated layout. It exposes each view that has an
 * id as a final field and holds the OutdatedFragment variable that subclasses bind into the views.
 * The static inflate and bind methods pass the layout id to ViewDataBinding, which builds the
 * concrete binding for that layout and returns it cast to this type. Subclasses supply the views
 * through the protected constructor and implement setParent.
 */
package de.quavera.dravelio.view.outdated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class FragmentOutdatedBinding extends ViewDataBinding {

	/**
	 * Subclasses read this when the Play Store button is clicked. It stays null until setParent
	 * runs, and getParent returns it as is.
	 */
	@Bindable
	protected OutdatedFragment mParent;

	@NonNull
	public final AppCompatButton buttonPlayStore;

	@NonNull
	public final View clBackground;

	@NonNull
	public final ImageView imageView;

	/**
	 * Nullable because one layout variant has no middle layout: FragmentOutdatedBindingLandImpl
	 * passes null here, so callers must check it before use.
	 */
	@Nullable
	public final ConstraintLayout middleLayout;

	@NonNull
	public final ImageView screenIcon;

	@NonNull
	public final TextView tvUpdateRequiredDescription;

	/**
	 * _localFieldCount is the number of observable fields the subclass tracks; both subclasses in
	 * this package pass 0.
	 */
	protected FragmentOutdatedBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton buttonPlayStore, View clBackground, ImageView imageView, ConstraintLayout middleLayout, ImageView screenIcon, TextView tvUpdateRequiredDescription) {
		super(_bindingComponent, _root, _localFieldCount);
		this.buttonPlayStore = buttonPlayStore;
		this.clBackground = clBackground;
		this.imageView = imageView;
		this.middleLayout = middleLayout;
		this.screenIcon = screenIcon;
		this.tvUpdateRequiredDescription = tvUpdateRequiredDescription;
	}

	public @Nullable OutdatedFragment getParent() {
		return mParent;
	}

	public abstract void setParent(@Nullable OutdatedFragment parent);

	/**
	 * Delegates to the four-argument overload with the component registered through
	 * DataBindingUtil.
	 */
	public static @NonNull FragmentOutdatedBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static @NonNull FragmentOutdatedBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object _bindingComponent) {
		return (FragmentOutdatedBinding) inflateInternal(inflater, R.layout.fragment_outdated,
				root, attachToRoot, _bindingComponent);
	}

	/**
	 * Inflates with a null root and attachToRoot false, so the returned root view is detached and
	 * the caller must add it to a parent.
	 */
	public static @NonNull FragmentOutdatedBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static @NonNull FragmentOutdatedBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object _bindingComponent) {
		return (FragmentOutdatedBinding)inflateInternal(inflater, R.layout.fragment_outdated, null, false, _bindingComponent);
	}

	/**
	 * The view must have been inflated from fragment_outdated, because the layout id is what
	 * ViewDataBinding uses to pick the binding class.
	 */
	public static FragmentOutdatedBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentOutdatedBinding bind(@NonNull View view,
			@Nullable Object _bindingComponent) {
		return (FragmentOutdatedBinding)bind(_bindingComponent, view, R.layout.fragment_outdated);
	}
}
