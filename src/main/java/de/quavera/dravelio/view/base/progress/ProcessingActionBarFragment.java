/*
 * Action-bar fragment that owns one indeterminate progress dialog the user cannot cancel, created
 * once the activity exists and dismissed when the fragment is destroyed.
 */
package de.quavera.dravelio.view.base.progress;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.actionbar.ActionBarFragment;

public class ProcessingActionBarFragment extends ActionBarFragment implements AbstractProgressingView {

    private ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs the dialog is null, so any show or hide call before it is ignored.
        progressDialog = new ProgressDialog(getActivity(), R.style.AlertDialog);
        progressDialog.setIndeterminate(true);
        // Neither back press nor outside taps close it, so only hideBlockingProgress or onDestroy
        // removes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showBlockingProgress() {
        if(isAdded()) {
            // Uses the loading string as the title; isAdded is checked first because getString
            // needs an attached fragment.
            showBlockingProgress(getString(R.string.loading));
        }
    }

    @Override
    public void showBlockingProgress(String text) {
        if(isAdded() && progressDialog != null) {
            progressDialog.setTitle(text);
            progressDialog.show();
        }
    }

    @Override
    public void hideBlockingProgress() {
        if(isAdded() && progressDialog != null) {
            // hide keeps the dialog object, so a later show reuses it; dismiss happens only in
            // onDestroy.
            progressDialog.hide();
        }
    }

}
