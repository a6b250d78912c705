/*
 * Shows one feature statistic as a slide, with a name line and a value line that starts out as a
 * fetching placeholder. newInstance packs the position, feature and profile into the arguments.
 * onCreate reads them back, builds a slides sub-component around the profile, injects this
 * fragment and then the presenter, and gives the feature to the presenter. The presenter later
 * sends text through showStatisticName and showStatisticValue, which change the views only while
 * the fragment is added.
 */
package de.quavera.dravelio.view.connection.slides;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class FeatureStatisticSlideFragment extends SlideFragment implements ConnectionFeaturesStatisticsSlide.View {
    /**
     * Argument key for the feature. The other keys, "position" and "profile", are written as plain
     * literals and must match the ones read in onCreate.
     */
    public static final String FEATURE_IDENTIFIER = "feature";

    private TextView featureNameTextView;
    private TextView featureValueTextView;

    /**
     * Feature read from the arguments in onCreate. It supplies the first name text and is passed
     * on to the presenter.
     */
    private CgApiFeature.Feature mFeature;

    @Inject
    ConnectionFeaturesStatisticsSlide.Presenter mPresenter;
    @Inject
    FeatureStatisticSlidePresenter.ResourceProvider mProvider;
    @Inject
    CgProfile mProfile;

    /**
     * Feature and profile are stored with putSerializable, so both must be Serializable. Create
     * the fragment this way, because onCreate injects only when arguments exist and every later
     * call needs the injected fields.
     */
    public static FeatureStatisticSlideFragment newInstance(int position, CgApiFeature.Feature feature, CgProfile profile) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable(FEATURE_IDENTIFIER, feature);
        bundle.putSerializable("profile", profile);
        FeatureStatisticSlideFragment fragment = new FeatureStatisticSlideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFeature = (CgApiFeature.Feature) getArguments().getSerializable(FEATURE_IDENTIFIER);
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");
            // This fragment is injected before the presenter because mPresenter is set only by the
            // first inject call. The cast needs the bound presenter to be a
            // FeatureStatisticSlidePresenter, or it throws ClassCastException.
            SlidesSubComponent slideComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newSlidesSubComponent(new SlidesModule(profile));
            slideComponent.inject(this);
            slideComponent.inject((FeatureStatisticSlidePresenter) mPresenter);
            ((FeatureStatisticSlidePresenter) mPresenter).setFeature(mFeature);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayout(). The null check skips view setup
        // when no view comes back.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            featureValueTextView = view.findViewById(R.id.feature_statistics_value_text);
            // Placeholder text, shown until the presenter delivers a value through
            // showStatisticValue.
            featureValueTextView.setText(R.string.connected_screen_fetching);
            featureNameTextView = view.findViewById(R.id.feature_name_text);
            featureNameTextView.setText(mProvider.getFeatureText(mFeature));
        }
        return view;
    }

    @Override
    public void showStatisticName(String featureName) {
        // Presenter calls can arrive while the fragment is not attached, so the view changes only
        // while isAdded() is true. A null name leaves the current text as it is.
        if (isAdded()) {
            if (featureName != null) {
                featureNameTextView.setText(featureName);
            }
        }
    }

    @Override
    public void showStatisticValue(String valueText) {
        if (isAdded()) {
            if (valueText != null) {
                featureValueTextView.setText(valueText);
                // When a real value arrives, the placeholder look is replaced: full opacity, size
                // 26, and the profile's line colour resolved through ContextCompat.
                featureValueTextView.setAlpha(1.F);
                featureValueTextView.setTextSize(26);
                featureValueTextView.setTextColor(ContextCompat.getColor(getContext(), mProfile.getLinesColorRes()));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connected_feature_statistics_slide;
    }

    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        return mPresenter;
    }

}
