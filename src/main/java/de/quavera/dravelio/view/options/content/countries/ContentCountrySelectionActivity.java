package de.quavera.dravelio.view.options.content.countries;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiContentGroup;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.actionbar.ActionBarActivity;

/**
 * Hosts a single ContentCountrySelectionFragment built from the intent extras.
 */
public class ContentCountrySelectionActivity extends ActionBarActivity {

    private static final String PROFILE_IDENTIFIER = "profile";
    private static final String CONTENT_IDENTIFIER = "content";

    public static Intent getStartIntent(Context context, CgProfile profile, CgApiContentGroup content) {
        Intent intent = new Intent(context, ContentCountrySelectionActivity.class);
        intent.putExtra(PROFILE_IDENTIFIER, profile);
        intent.putExtra(CONTENT_IDENTIFIER, content);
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
                    .replace(R.id.fragment_container, ContentCountrySelectionFragment.newInstance(profile, getIntent().<CgApiContentGroup>getParcelableExtra(CONTENT_IDENTIFIER)))
                    .commit();
        }
    }
}
