/*
 * Action bar view tied to one host fragment. init() builds a subcomponent from the fragment's
 * application, injects this view and its presenter, and registers fragment lifecycle callbacks.
 * Through those callbacks the view binds the presenter and installs the activity's toolbar on
 * resume. It unbinds on stop and unregisters itself on destroy. Title changes and back navigation
 * then come from the presenter.
 */
package de.quavera.dravelio.view.components.actionbar;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class ActionBarView implements ActionBarComponent.View{
    @Inject Fragment mStub;
    @Inject ActionBarComponent.Presenter mPresenter;

    /**
     * Registered non-recursively on the fragment's manager; each handler compares the fragment
     * with mStub because the manager reports events for every fragment it holds.
     */
    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            if( f == mStub ) {
                ActionBarView.this.onResume();
            }
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if( f == mStub ) {
                ActionBarView.this.onStop();
            }
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if( f == mStub ) {
                ActionBarView.this.onDestroy();
            }
            super.onFragmentDestroyed(fm, f);
        }
    };

    @Override
    public ActionBarComponent.Presenter init(Fragment frag) {
        // The fragment must be attached, and its application must be a CgApp, since getActivity()
        // is dereferenced and cast here.
        ActionBarComponent.SubComponent sc = ((CgApp) frag.getActivity().getApplication()).getAppComponent().newActionBarSubComponent(new ActionBarComponent.Module(frag));
        sc.inject(this);
        // The cast holds only while the module's presenter() returns an ActionBarPresenter.
        sc.inject((ActionBarPresenter) mPresenter);
        // Registration reads mStub, so it has to come after injection.
        hookLifecycleCallbacks();

        return mPresenter;
    }

    private void hookLifecycleCallbacks() {
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unhookLifecycleCallbacks() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    @Override
    public void onResume() {
        mPresenter.bindView(this);
        // Expects the activity layout to contain a Toolbar with the id toolbar; the cast and the
        // listener call below depend on it.
        Toolbar toolbar = (Toolbar) mStub.getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) mStub.getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((AppCompatActivity) mStub.getActivity()).getSupportActionBar();
        if( ab != null ) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayUseLogoEnabled(false);
        }
        // Clicks on the navigation icon go to the presenter, which picks the interceptor or the
        // default back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackClicked();
            }
        });
        // Second refresh: the one inside bindView ran before this toolbar became the support
        // action bar, so the title is pushed again now.
        mPresenter.update();
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
    }

    private void onDestroy() {
        unhookLifecycleCallbacks();
    }

    @Override
    public void showTitleText(String title) {
        // Skips the call once the fragment is detached, because getActivity() would no longer give
        // a usable activity.
        if( mStub.isAdded()) {
            ActionBar ab = ((AppCompatActivity) mStub.getActivity()).getSupportActionBar();
            if( ab != null ) {
                ab.setTitle(title);
            }
        }
    }

    @Override
    public void navigateBack() {
        if( mStub.isAdded() ) {
            // The launching activity receives a cancelled result before this one finishes.
            mStub.getActivity().setResult(Activity.RESULT_CANCELED);
            mStub.getActivity().finish();
        }
    }
}
