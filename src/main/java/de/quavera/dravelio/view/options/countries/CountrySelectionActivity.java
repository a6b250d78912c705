package de.quavera.dravelio.view.options.countries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.actionbar.ActionBarActivity;

/**
 * Hosts a single CountrySelectionFragment built from the intent extras.
 */
public class CountrySelectionActivity extends ActionBarActivity {

    private static final String PROFILE_IDENTIFIER = "profile";

    public static Intent getStartIntent(Context context, CgProfile profile) {
        Intent intent = new Intent(context, CountrySelectionActivity.class);
        intent.putExtra(PROFILE_IDENTIFIER, profile);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            CgProfile profile = (CgProfile) getIntent().getSerializableExtra(PROFILE_IDENTIFIER);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, CountrySelectionFragment.newInstance(profile))
                    .commit();
        }
    }
}
