/*
 * Blocking progress dialog tied to one host fragment. init() injects the fragment through a
 * subcomponent and registers lifecycle callbacks. The dialog is built when the fragment's activity
 * is created. On destroy it is dismissed and the callbacks are removed. In between,
 * showBlockingProgress and hideBlockingProgress reuse the same dialog and change only its message.
 */
package de.quavera.dravelio.view.components.progress;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class ProgressView implements ProgressComponent.View {
    @Inject Fragment mStub;
    /**
     * Stays null until the activity-created callback runs; until then, the show and hide methods
     * do nothing.
     */
    private ProgressDialog progressDialog;

    /**
     * Events for other fragments in the same manager are ignored by comparing with mStub.
     */
    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
            if( f == mStub)  {
                ProgressView.this.onActivityCreated();
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if( f == mStub ) {
                ProgressView.this.onDestroy();
            }
            super.onFragmentDestroyed(fm, f);
        }
    };

    @Override
    public void init(Fragment frag) {
        // Needs an attached fragment whose application is a CgApp; if init runs after the
        // fragment's activity-created event, the dialog is never built.
        ProgressComponent.SubComponent sc = ((CgApp) frag.getActivity().getApplication()).getAppComponent().newProgressSubComponent(new ProgressComponent.Module(frag));
        sc.inject(this);
        hookLifecycleCallback();
    }

    private void hookLifecycleCallback() {
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unHookLifecycleCallbacks() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    private void onActivityCreated() {
        // Indeterminate and not cancelable by the back key or by touching outside, so the user
        // cannot dismiss it; only this class hides or dismisses it.
        progressDialog = new ProgressDialog(mStub.getActivity(), R.style.AlertDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onDestroy() {
        if( progressDialog != null ) {
            // Dismissing on destroy keeps a dialog that is still showing from outliving its
            // activity window.
            progressDialog.dismiss();
        }
        unHookLifecycleCallbacks();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void showBlockingProgress() {
        // Falls back to the loading string resource as the message.
        showBlockingProgress(mStub.getString(R.string.loading));
    }

    @Override
    public void showBlockingProgress(String message) {
        if( mStub.isAdded() ) {
            if( progressDialog != null ) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }
    }

    @Override
    public void hideBlockingProgress() {
        if( mStub.isAdded() ) {
            if( progressDialog != null ) {
                // hide() keeps the dialog instance, so a later show reuses it with a new message.
                progressDialog.hide();
            }
        }
    }
}
