package de.quavera.dravelio.view.connection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;

/**
 * Shows the connection screen ({@link ConnectionFragment}) of the profile it is started with.
 */
public class ConnectionActivity extends AppCompatActivity {
    private static final String EXTRA_CG_PROFILE = "profile";

    public static Intent getStartIntent(Context context, CgProfile profile) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        intent.putExtra(EXTRA_CG_PROFILE, profile);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            CgProfile profile = (CgProfile) getIntent().getSerializableExtra(EXTRA_CG_PROFILE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ConnectionFragment.newInstance(profile))
                    .commit();
        }
    }
}
