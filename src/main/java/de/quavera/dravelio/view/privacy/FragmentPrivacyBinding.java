/*
 * Abstract data-binding holder for the fragment_privacy layout, exposing ten views as final public
 * fields. The layout declares no variables: there is no setter or bound field, so callers reach
 * the views only through these fields. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which creates the concrete binding and returns it cast to this type.
 */
package de.quavera.dravelio.view.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class FragmentPrivacyBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatButton buttonAgree;

	@NonNull
	public final LinearLayout buttonBar;

	@NonNull
	public final FrameLayout buttonBarBackground;

	@NonNull
	public final AppCompatButton buttonOptOut;

	@NonNull
	public final View clBackground;

	@NonNull
	public final ImageView screenIcon;

	@NonNull
	public final LinearLayout scrollContent;

	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final TextView tvPrivacyContent;

	@NonNull
	public final TextView tvScreenTitle;

	/**
	 * Subclasses pass 0 for _localFieldCount because nothing in the layout is observed. Each view
	 * argument is stored unchanged.
	 */
	protected FragmentPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton buttonAgree, LinearLayout buttonBar, FrameLayout buttonBarBackground, AppCompatButton buttonOptOut, View clBackground, ImageView screenIcon, LinearLayout scrollContent, ScrollView scrollView, TextView tvPrivacyContent, TextView tvScreenTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.buttonAgree = buttonAgree;
		this.buttonBar = buttonBar;
		this.buttonBarBackground = buttonBarBackground;
		this.buttonOptOut = buttonOptOut;
		this.clBackground = clBackground;
		this.screenIcon = screenIcon;
		this.scrollContent = scrollContent;
		this.scrollView = scrollView;
		this.tvPrivacyContent = tvPrivacyContent;
		this.tvScreenTitle = tvScreenTitle;
	}

	/**
	 * Uses the default component registered through DataBindingUtil and lets the caller choose the
	 * parent and whether to attach.
	 */
	public static @NonNull FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static @NonNull FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot,
			@Nullable Object _bindingComponent) {
		return (FragmentPrivacyBinding) inflateInternal(inflater, R.layout.fragment_privacy,
				root, attachToRoot, _bindingComponent);
	}

	/**
	 * Inflates with a null root and attachToRoot false, so the caller must attach the returned
	 * root view itself.
	 */
	public static @NonNull FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static @NonNull FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object _bindingComponent) {
		return (FragmentPrivacyBinding)inflateInternal(inflater, R.layout.fragment_privacy, null, false, _bindingComponent);
	}

	/**
	 * The view must come from fragment_privacy, since that layout id selects the binding class.
	 */
	public static FragmentPrivacyBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentPrivacyBinding bind(@NonNull View view,
			@Nullable Object _bindingComponent) {
		return (FragmentPrivacyBinding)bind(_bindingComponent, view, R.layout.fragment_privacy);
	}
}
