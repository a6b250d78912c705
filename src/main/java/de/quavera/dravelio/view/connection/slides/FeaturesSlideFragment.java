/*
 * Shows the active settings as one styled text on a slide. onCreate builds a slides sub-component
 * from the profile in the arguments, then injects this fragment and then its presenter.
 * onCreateView finds the text views and sets the title. The presenter passes the options to
 * showOptions, which joins one HTML snippet per option and renders the result with Html.fromHtml.
 */
package de.quavera.dravelio.view.connection.slides;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.CgProfile.CgOption;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class FeaturesSlideFragment extends SlideFragment implements ConnectionFeaturesActiveSlide.View {

    @Inject
    ConnectionFeaturesActiveSlide.Presenter mPresenter;
    @Inject
    CgProfile mProfile;
    private TextView featuresText;

    public static FeaturesSlideFragment newInstance(int position, CgProfile profile) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("profile", profile);
        FeaturesSlideFragment fragment = new FeaturesSlideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");
            // This fragment is injected first so mPresenter exists before the presenter itself is
            // injected. The cast needs a FeaturesSlidePresenter binding.
            SlidesSubComponent slideComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newSlidesSubComponent(new SlidesModule(profile));
            slideComponent.inject(this);
            slideComponent.inject((FeaturesSlidePresenter) mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // There is no null check here, so the base class must return an inflated view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        featuresText = view.findViewById(R.id.active_features_value_text);
        TextView activeSettingsTitle = view.findViewById(R.id.active_features_name_text);
        activeSettingsTitle.setText(R.string.connected_screen_active_settings_prefix_text);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connected_active_features_slide;
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showOptions(CgOption[] options) {
        StringBuilder stringBuilder = new StringBuilder();
        // featuresText must already be set, so this works only after onCreateView. An empty array
        // produces an empty string, which clears the text.
        for (CgOption option : options) {
            stringBuilder.append(getStyledFeatureString(option));
        }
        featuresText.setText(Html.fromHtml(stringBuilder.toString()));
    }

    private String getStyledFeatureString(CgOption option) {
        // Masking with 0xffffff drops the alpha byte, so %06x writes a six-digit RGB hex as the
        // colour of the check mark entity.
        String checkmark = String.format("<font color=\"#%06x\">&#10003;</font>", 0xffffff & ContextCompat.getColor(getContext(), mProfile.getLinesColorRes()));
        int titleRes = option.getTitleRes();
        // Spaces become non-breaking spaces and hyphens become non-breaking hyphens, so a title
        // never wraps inside itself. Lines can break only at the two plain spaces after each
        // title.
        String formattedTitle = String.format("<font color=\"#FFFFFF\">&nbsp;%s  </font>", getResources().getString(titleRes).replace(" ", "&nbsp;").replace("-", "&#x2011;"));
        return String.format("%s%s", checkmark, formattedTitle);
    }
}
