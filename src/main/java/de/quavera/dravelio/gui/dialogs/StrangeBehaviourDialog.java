/*
 * Error dialog whose message is built from the string arguments passed to create and carried to
 * the dialog activity as an extra. create joins the arguments line by line and skips any argument
 * that is not a String. onCreate reads the joined text back into the content view, and both
 * buttons simply finish the dialog.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;

import java.util.Arrays;

/**
 * {@link DraveLioDialogTemplate} implementation shows simple error messages.
 * 
 */
public class StrangeBehaviourDialog extends DraveLioDialogTemplate {

    private final int positiveButtonTextRes = R.string.ok;
    private final int negativeButtonTextRes = R.string.move_on;
    private static final String CONTENT_TEXT = "contentText";
    private static final String TAG = StrangeBehaviourDialog.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentText.setText(getIntent().getExtras().getString(CONTENT_TEXT));
    }

    @Override
    public void create(Context context, Object... args) {
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(0, false);
        builder.setTitle(R.string.strange_behaviour);
        String text = "";
        for (int i = 0; i < args.length; i++)
            try {
                // Every string after the first is preceded by a newline, and the extra is
                // rewritten each time so it holds the text joined so far; arguments "a", 5, "b"
                // give "a\nb" plus one logged error.
                String s = (String) args[i];
                text += (i == 0 ? "" : "\n") + s;
                builder.putExtra(CONTENT_TEXT, text);
            } catch (ClassCastException cce) {
                Log.e(TAG, "Error parsing parameters at args[" + i + "]: "
                        + cce.getMessage() + "\nargs: " + Arrays.toString(args));
                cce.printStackTrace();
            }
        builder.setPositiveButton(positiveButtonTextRes, true);
        builder.setNegativeButton(negativeButtonTextRes, false);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by the text resource id stored in their tag under text_res_id;
        // any other id is ignored.
        int tag = (Integer) v.getTag(R.string.text_res_id);
        switch (tag) {
        case R.string.move_on:
        case R.string.ok:
            finish();
            break;

        default:
            break;
        }
    }

}
