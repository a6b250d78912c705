/*
 * Hosts the conversion screen: the start intent carries the conversion information as a Parcelable
 * and the profile as a Serializable, and onCreate places a ConversionFragment built from them into
 * the content container. The idling resource accessor lets Espresso tests wait for background
 * work.
 */
package de.quavera.dravelio.view.conversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.test.espresso.IdlingResource;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.testing.EspressoIdlingResource;
import de.quavera.dravelio.view.base.actionbar.ActionBarActivity;

public class ConversionActivity extends ActionBarActivity {

	public static final String EXTRA_CG_CONVERSION_INFORMATION = "cgConversionInformation";
	private static final String PROFILE_IDENTIFIER = "profile";

	/**
	 * The extra keys match those ConversionFragment reads, so the intent extras can serve as the
	 * fragment's arguments.
	 */
	public static Intent getStartIntent(Context context, ConversionInformation conversionInformation, CgProfile profile) {
		Intent intent = new Intent(context, ConversionActivity.class);
		intent.putExtra(EXTRA_CG_CONVERSION_INFORMATION, conversionInformation);
		intent.putExtra(PROFILE_IDENTIFIER, profile);
		return intent;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversion);

		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding another would duplicate it.
		if (savedInstanceState == null) {
			ConversionInformation mConversionInformation = getIntent().getParcelableExtra(EXTRA_CG_CONVERSION_INFORMATION);
			CgProfile mProfile = (CgProfile) getIntent().getSerializableExtra(PROFILE_IDENTIFIER);
			initFragment(ConversionFragment.newInstance(mConversionInformation, mProfile));
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation behaves like the back button.
		onBackPressed();
		return true;
	}

	private void initFragment(Fragment fragment) {
		// This replaces the bundle built by newInstance with the intent extras; because both use
		// "cgConversionInformation" and "profile", the fragment still finds its values.
		fragment.setArguments(getIntent().getExtras());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_container, fragment);
		transaction.commit();
	}

	@VisibleForTesting
	public IdlingResource getCountingIdlingResource() {
		return EspressoIdlingResource.getIdlingResource();
	}
}
