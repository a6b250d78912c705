/*
 * Shows the information kinds as swipeable slides in a ViewPager, one child fragment per kind.
 * onCreate injects the presenter and builds the adapter, and onCreateView binds the pager and
 * attaches that adapter. onResume binds this fragment to the presenter, which at once pushes the
 * full list through showInformationList into the adapter. The presenter is unbound in onStop, and
 * the view bindings are released in onDestroy.
 */
package de.quavera.dravelio.view.main.home.status.information;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.view.main.home.status.AppStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InformationStatusFragment extends Fragment implements InformationStatusContract.View {

    @BindView(R.id.information_pager)
    ViewPager mInformationPager;

    private Unbinder mUnbinder;

    private InformationAdapter mAdapter;

    @Inject
    InformationStatusContract.Presenter mPresenter;

    private final AppStatus mStatus = AppStatus.Information;

    public static InformationStatusFragment newInstance() {
        Bundle args = new Bundle();
        InformationStatusFragment fragment = new InformationStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be a CgApp, or the cast throws. The fragment is injected
        // first so that mPresenter is set; that same presenter is then injected through a cast
        // that requires the module to supply an InformationStatusPresenter.
        final InformationStatusContract.SubComponent subComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newInformationStatusComponent();
        subComponent.inject(this);
        subComponent.inject(((InformationStatusPresenter) mPresenter));

        // The adapter uses the child fragment manager, so the slide fragments belong to this
        // fragment and not to the activity.
        mAdapter = new InformationAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_information_pager, container, false);
        // Must run before setUp, which reads the pager field that this binding assigns.
        mUnbinder = ButterKnife.bind(InformationStatusFragment.this, view);
        setUp();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding makes the presenter call update, so the list is pushed into the adapter again on
        // every resume.
        mPresenter.bindView(InformationStatusFragment.this);
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    private void setUp() {
        mInformationPager.setAdapter(mAdapter);
    }

    @Override
    public void showInformationList(List<AppInformation> informationList) {
        // Pushes are ignored while the fragment is not attached to an activity.
        if (isAdded()) {
            mAdapter.setList(informationList);
        }
    }

    @Override
    public void selectInformation(AppInformation information) {
        if (isAdded()) {
            // indexOf gives -1 when the kind is not in the current list.
            final int position = mAdapter.getInformationPosition(information);
            mInformationPager.setCurrentItem(position);
        }
    }

    private class InformationAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts empty, so getCount is 0 until the presenter supplies the list.
         */
        public List<AppInformation> mList = new ArrayList<>(0);
        public ArrayList<WeakReference<Fragment>> mSlides = new ArrayList<>(0);

        public InformationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // setList may store null, and a null list counts as no slides.
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // super.instantiateItem calls this when it needs a new fragment for a position, and
            // the provider builds one for that position's kind.
            return AppInformationSlidesProvider.provideSlide(mList.get(position));
        }

        public int getInformationPosition(AppInformation information) {
            return mList.indexOf(information);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records each slide under a weak reference, so keeping it here does not stop the
            // fragment from being collected once the pager drops it.
            Fragment fragment = ((Fragment) super.instantiateItem(container, position));
            if (mSlides == null) {
                mSlides = new ArrayList<>();
            }
            final WeakReference<Fragment> weakReference = new WeakReference<>(fragment);
            // A position at or past the end is appended, and an earlier one is replaced. For
            // example, with two slides recorded, position 1 overwrites index 1 and position 2 is
            // appended as index 2.
            if (position >= mSlides.size()) {
                mSlides.add(weakReference);
            } else {
                mSlides.set(position, weakReference);
            }
            return fragment;
        }

        public void setList(List<AppInformation> list) {
            mList = list;
            // notifyDataSetChanged makes the pager read getCount again for the new list.
            notifyDataSetChanged();
        }
    }
}
