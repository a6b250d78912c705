/*
 * Builds alert dialogs in one style. showNoInternet gets a builder from createBuilder, takes its
 * title from the injected StringHelper, formats the no-network text with the whitelabel name as
 * its message, and shows the dialog.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.quavera.dravelio.R;

public class DialogHelper {

    private StringHelper mStringHelper;

    DialogHelper(StringHelper stringHelper) {
        mStringHelper = stringHelper;
    }

    public AlertDialog showNoInternet(@NonNull Context context){
        // show() displays the dialog and returns it, so the caller can dismiss it later;
        // setCancelable(true) lets the user cancel it.
        return createBuilder(context)
                .setTitle(mStringHelper.getString(R.string.message_title_no_network))
                .setMessage(String.format(context.getString(R.string.message_text_no_network), context.getString(R.string.whitelabel_name)))
                .setCancelable(true)
                .show();
    }

    public AlertDialog.Builder createBuilder(@NonNull Context context){
        // The AlertDialogV7 style is fixed here, so every dialog built through this method shares
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogV7);
        return builder;
    }
}
