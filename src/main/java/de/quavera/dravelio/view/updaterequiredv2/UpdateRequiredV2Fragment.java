/*
 * Shows the update-required screen and sends the user to the app's store listing. onCreate pulls a
 * subcomponent from the application's component and injects both this fragment and its presenter.
 * The presenter is bound in onResume and unbound in onPause, so a button click only reaches
 * openPlayStore while the fragment is resumed. openPlayStore first tries the Play Store app with a
 * market: link, then the default browser with the https listing, and finally any app that can open
 * that link.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import java.util.List;

import javax.inject.Inject;

public class UpdateRequiredV2Fragment extends Fragment implements UpdateRequiredV2Screen.View {

	private static final String TAG = "UpdateRequiredV2Fragment";
	@Inject
	UpdateRequiredV2Screen.Presenter mPresenter;

	public static Fragment newInstance() {
		return new UpdateRequiredV2Fragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// The application object must be a CgApp, or this cast throws; getContext() is non-null
		// here because onCreate runs after the fragment is attached.
		UpdateRequiredV2Screen.SubComponent subcomponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newUpdateRequiredV2SubComponent();
		// Injecting the fragment first fills mPresenter, which the next line needs.
		subcomponent.inject(this);
		// The cast requires the module to supply an UpdateRequiredV2Presenter; any other Presenter
		// type would throw ClassCastException here.
		subcomponent.inject((UpdateRequiredV2Presenter) mPresenter);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_update_required, container, false);
		// Connects the play-store button's click to onClickOpenPlayStore through
		// UpdateRequiredV2Fragment_ViewBinding.
		ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		mPresenter.bindView(this);
	}

	@Override
	public void onPause() {
		// Unbinding before super.onPause means a click that arrives while pausing finds no view
		// and is ignored by the presenter.
		mPresenter.unbindView();
		super.onPause();
	}

	@OnClick(R.id.button_play_store)
	void onClickOpenPlayStore(){
		mPresenter.onClickOpenPlayStore();
	}

	@SuppressLint("PackageManagerGetSignatures")
	@Override
	public void openPlayStore() {
		final Activity activity = getActivity();
		// The presenter may call back after the fragment has left its activity; without this check
		// the package manager lookup and startActivity would fail.
		if (activity == null || !isAdded()) return;

		Uri attributed = new Uri.Builder().scheme("https")
				.authority("play.google.com")
				.path("/store/apps/details")
				.appendQueryParameter("id", "de.quavera.dravelio")
				.build();
		final Intent browserIntent = new Intent().setAction(Intent.ACTION_VIEW)
				.setData(attributed)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Uri uri = new Uri.Builder().scheme("market")
				.authority("details")
				.appendQueryParameter("id", "de.quavera.dravelio")
				.build();
		final Intent marketIntent = new Intent().setAction(Intent.ACTION_VIEW)
				.setData(uri)
				.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final PackageManager packageManager = activity.getPackageManager();
		// From API 23 (M), MATCH_ALL asks the package manager not to filter the results, so the
		// loop below sees every handler of the market: link.
		int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
		final List<ResolveInfo> marketActivities = packageManager.queryIntentActivities(marketIntent, flag);
		ComponentName playStoreComponent = null;
		// Takes the first handler in the com.android.vending package and pins its component, which
		// opens that app directly and skips the chooser.
		for (ResolveInfo activityInfo : marketActivities) {
			if ("com.android.vending".equals(activityInfo.activityInfo.packageName)) {
				playStoreComponent = new ComponentName("com.android.vending", activityInfo.activityInfo.name);
				break;
			}
		}
		if (playStoreComponent != null) {
			// Open the Play Store app directly
			marketIntent.setComponent(playStoreComponent);
			startActivity(marketIntent);
		} else {
			// Prefer the default browser
			final Intent intent = new Intent()
					.setAction(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_APP_BROWSER);
			// MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT, so
			// it yields the browser the system would launch for this intent.
			final ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info != null) {
				browserIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
				startActivity(browserIntent);
				// The return prevents falling through and starting the browser intent a second
				// time.
				return;
			}
			// With no browser resolved, the implicit https intent lets the system pick any
			// handler; when none exists the exception is swallowed and the screen stays as it is.
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				// No app on the device can open the web link.
			}
		}
	}
}
