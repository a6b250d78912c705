/*
 * Routes options-menu selections to the fragment currently in the container before the activity's
 * own handling.
 */
package de.quavera.dravelio.view.base.actionbar;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;

import de.quavera.dravelio.R;

public class ActionBarActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // If the fragment consumes the item, super is never called; a missing fragment or a false
        // return falls through to super.
        return (currentFragment != null && currentFragment.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
