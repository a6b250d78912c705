/*
 * Shows the service-unreachable alert dialog for a host fragment and ties its presenter to that
 * fragment's lifecycle. init builds the subcomponent from the application, injects this view and
 * the presenter, and registers a lifecycle hook on the fragment's manager. From then on, the
 * fragment resuming binds the presenter and stopping unbinds it. Destruction dismisses any open
 * dialog, reports it as canceled and removes the hook. The dialog's OK button and its cancel path
 * report back to the presenter, which clears its showing flag and informs its listeners.
 */
package de.quavera.dravelio.view.components.unreachable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class ServiceUnreachableView implements ServiceUnreachableComponent.View {

    @Inject
    ServiceUnreachableComponent.Presenter mUnreachablePresenter;

    @Inject
    Fragment mStub;
    private AlertDialog mServiceUnreachableMessage;

    /**
     * Registered non-recursively, so it hears about fragments managed directly by the same
     * FragmentManager. The identity checks pick the host fragment out from among them.
     */
    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            if (f == mStub)
                onResume();
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if (f == mStub)
                onStop();
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f == mStub)
                onDestroy();
            super.onFragmentDestroyed(fm, f);
        }
    };

    private void hookLifecycleCallbacks() {
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unhookLifecycleCallbacks() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    @Override
    public void onResume() {
        mUnreachablePresenter.bindView(this);
    }

    @Override
    public void onStop() {
        mUnreachablePresenter.unbindView();
    }

    private void onDestroy() {
        // dismiss does not fire the dialog's cancel listener, so the presenter is told explicitly,
        // letting it clear its flag and notify listeners.
        if (mServiceUnreachableMessage != null && mServiceUnreachableMessage.isShowing()) {
            mServiceUnreachableMessage.dismiss();
            mUnreachablePresenter.onServiceUnreachableCanceled();
        }
        unhookLifecycleCallbacks();
    }

    @Override
    public ServiceUnreachableComponent.Presenter init(Fragment frag) {
        final ServiceUnreachableComponent.SubComponent cmp = ((CgApp) frag.getActivity().getApplication()).getAppComponent().newServiceUnreachableSubComponent(
                new ServiceUnreachableComponent.Module(frag)
        );
        cmp.inject(this);
        // The cast requires the module's presenter to be a ServiceUnreachablePresenter. Injecting
        // it supplies the repository it writes to, which the view's own injection does not fill.
        cmp.inject((ServiceUnreachablePresenter) mUnreachablePresenter);
        hookLifecycleCallbacks();
        return mUnreachablePresenter;
    }

    @Override
    public void displayServiceUnreachableMessage() {
        // A fragment that is not added has no usable context, so the request is dropped and no
        // dialog is built.
        if (mStub.isAdded()) {
            // A dialog already on screen is kept, so repeated calls do not stack dialogs. A closed
            // one is replaced by a new instance.
            if (mServiceUnreachableMessage == null || !mServiceUnreachableMessage.isShowing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog);
                alertDialogBuilder.setTitle(R.string.base_service_unreachable_title);
                alertDialogBuilder.setMessage(R.string.base_service_unreachable_message);
                alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUnreachablePresenter.onServiceUnreachableConfirmed();
                    }
                });
                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mUnreachablePresenter.onServiceUnreachableCanceled();
                    }
                });
                mServiceUnreachableMessage = alertDialogBuilder.create();
                FirebaseCrash.logcat (5, mStub.getClass().getSimpleName(), "Showing 'Service unreachable'");
                mServiceUnreachableMessage.show();
            }
        }
    }

    @Override
    public void hideServiceUnreachableMessage() {
        if (mServiceUnreachableMessage != null && mServiceUnreachableMessage.isShowing()) {
            mServiceUnreachableMessage.dismiss();
        }
    }
}
