package de.quavera.dravelio.view.options.servers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.actionbar.ActionBarActivity;

/**
 * Hosts a single ServerSelectionFragment built from the intent extras.
 */
public class ServerSelectionActivity extends ActionBarActivity {

    private static final String PROFILE_IDENTIFIER = "profile";
    private static final String COUNTRY_IDENTIFIER = "country";

    public static Intent getStartIntent(Context context, CgApiCountry country, CgProfile profile) {
        Intent intent = new Intent(context, ServerSelectionActivity.class);
        intent.putExtra(COUNTRY_IDENTIFIER, country);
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
                    .replace(R.id.fragment_container, ServerSelectionFragment.newInstance(getIntent().<CgApiCountry>getParcelableExtra(COUNTRY_IDENTIFIER), profile))
                    .commit();
        }
    }
}
