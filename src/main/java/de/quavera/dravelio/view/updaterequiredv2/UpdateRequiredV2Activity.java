/*
 * Shows the update-required screen by hosting a single UpdateRequiredV2Fragment in the
 * fragment_container view of its layout. onCreate reuses a fragment the fragment manager already
 * holds, creates a new one otherwise, and places it only on a fresh start. Tests can reach the
 * shared Espresso idling resource through the activity.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.test.espresso.IdlingResource;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import de.quavera.dravelio.R;
import de.quavera.dravelio.testing.EspressoIdlingResource;

public class UpdateRequiredV2Activity extends AppCompatActivity {

	/**
	 * Explicit intent aimed at this activity; the caller decides how to start it.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, UpdateRequiredV2Activity.class);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up the UI fragment
		setContentView(R.layout.activity_update_required);
		UpdateRequiredV2Fragment fragment = (UpdateRequiredV2Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		if (fragment == null) {
			// Create the fragment
			fragment = (UpdateRequiredV2Fragment) UpdateRequiredV2Fragment.newInstance();
		}

		// After recreation the fragment manager has already restored the fragment into the
		// container, so placing it again would swap in a second instance.
		if (savedInstanceState == null) {
			// add fragment to view
			initFragment(fragment);
		}
	}

	private void initFragment(Fragment fragment) {
		// This fragment activity hosts only one fragment at a time
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	/**
	 * Returns the process-wide idling resource so Espresso waits while background work is counted
	 * as busy.
	 */
	@VisibleForTesting
	public IdlingResource getCountingIdlingResource() {
		return EspressoIdlingResource.getIdlingResource();
	}

}
