/*
 * Information dialog about Instant LOG: create builds it through DialogBuilder with a title,
 * content text and an OK button, without a checkbox or negative button, and any click closes it by
 * finishing the activity.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.quavera.dravelio.R;

/**
 * {@link DraveLioDialogTemplate} implementation that shows information on Instant LOG.
 * 
 */
public class InstantLogInformationDialog extends DraveLioDialogTemplate {
	
	private final int positiveButtonTextRes = R.string.ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public void create(Context context, Object... args) {
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(0, false);
        builder.setPositiveButton(positiveButtonTextRes, true);
        builder.setNegativeButton(0,false);
        builder.setTitle(R.string.app_name);
		builder.setContentText(R.string.instant_log_feature_info);
		builder.show();
	}

	@Override
	public void onClick(View v) {
        finish();
	}
}
