/*
 * Plain-fragment version of the same blocking progress: it owns one indeterminate dialog the user
 * cannot cancel, built in onActivityCreated and dismissed in onDestroy.
 */
package de.quavera.dravelio.view.base.progress;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.quavera.dravelio.R;

public class ProcessingFragment extends Fragment implements AbstractProgressingView {

    private ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null until this runs, so earlier show or hide requests are silently skipped.
        progressDialog = new ProgressDialog(getActivity(), R.style.AlertDialog);
        progressDialog.setIndeterminate(true);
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
            // Uses the loading string as the title; getString requires an attached fragment, hence
            // the isAdded check.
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
            // Hides without dismissing, so the next call can show the same dialog again.
            progressDialog.hide();
        }
    }

}
