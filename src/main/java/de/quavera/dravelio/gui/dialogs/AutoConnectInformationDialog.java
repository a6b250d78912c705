/*
 * Information dialog about the auto-connect feature, with only an OK button. create sets the
 * dialog up through a DialogBuilder for this class and shows it. When the dialog's activity is
 * created, onCreate replaces the content text with the formatted feature info, and any click
 * finishes the dialog.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.quavera.dravelio.R;

/**
 * {@link DraveLioDialogTemplate} implementation that shows information on the auto-connect feature.
 * 
 */
public class AutoConnectInformationDialog extends DraveLioDialogTemplate {

    private final int positiveButtonTextRes = R.string.ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The info string is a format string; its placeholders receive the protect-me, trust and
        // trusted labels, in that order.
        contentText.setText(String.format(getResources().getString(
                R.string.auto_connect_feature_info), getResources().getString(
                R.string.protect_me),
                getResources().getString(R.string.trust), getResources()
                        .getString(R.string.trusted)));
    }

    @Override
    public void create(Context context, Object... args) {
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(0, false);
        builder.setPositiveButton(positiveButtonTextRes, true);
        builder.setNegativeButton(0, false);
        builder.setTitle(R.string.app_name);
        builder.setContentText(R.string.auto_connect_feature_info);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
