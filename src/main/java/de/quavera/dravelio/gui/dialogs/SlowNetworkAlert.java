/*
 * Warning shown before connecting over mobile data, with a don't-show-again checkbox and OK and
 * Cancel buttons. create sets the dialog up through DialogBuilder, and onCreate starts with the
 * checkbox unchecked. Whichever button is clicked, the inverted checkbox state is saved as whether
 * to show the hint again, and then the dialog finishes.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.PersistentDataManager;

/**
 * {@link DraveLioDialogTemplate} implementation to show a warning on
 * connecting over mobile data.
 * 
 */
public class SlowNetworkAlert extends DraveLioDialogTemplate {

    private final int positiveButtonTextRes = R.string.ok;
    private final int negativeButtonTextRes = R.string.cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkBox.setChecked(false);
    }

    @Override
    public void create(Context context, Object... args) {
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(R.string.dont_show_again, true);
        builder.setPositiveButton(positiveButtonTextRes, true);
        builder.setNegativeButton(negativeButtonTextRes, false);
        builder.setTitle(R.string.mobile_network_alert_title);
        builder.setContentText(R.string.mobile_network_alert_text);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons end up here, so Cancel stores the checkbox choice too; a checked box stores
        // false, meaning the hint is not shown again.
        PersistentDataManager.setShowHintForConnectViaMobileData(
                SlowNetworkAlert.this, !checkBox.isChecked());
        finish();
    }
}
