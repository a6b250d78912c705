/*
 * Starts the upgrade screen from a fragment and passes along the conversion source and profile.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConversionSource;

public abstract class UpgradeScreenInvoker
{
    public static void showUpgradeScreen(Fragment fragment, ConversionSource source, CgProfile profile)
    {
        Intent startUpgradeIntent = UpgradeActivity.getStartIntent(fragment.getContext(), source, profile);
        // The result of the upgrade activity comes back to this fragment under request code 1111.
        fragment.startActivityForResult(startUpgradeIntent, 1111);
    }
}
