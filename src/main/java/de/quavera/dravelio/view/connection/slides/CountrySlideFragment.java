/*
 * Fragment for a view-pager slide that shows the currently connected country as a flag and name.
 * onCreate builds a slides subcomponent from the profile in its arguments and injects both itself
 * and its presenter. The presenter then pushes the country through showCountry, which styles the
 * name with the profile's line colour.
 */
package de.quavera.dravelio.view.connection.slides;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dravelio.cgapi.CgApiCountry;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class CountrySlideFragment extends SlideFragment implements ConnectionCountrySlide.View {

    @Inject
    ConnectionCountrySlide.Presenter mPresenter;

    @Inject
    CgProfile mProfile;

    @Inject
    CountryHelper mCountryHelper;

    private ImageView countryFlag;
    private TextView countryName;

    public static CountrySlideFragment newInstance(int position, CgProfile profile) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("profile", profile);

        CountrySlideFragment fragment = new CountrySlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The profile saved by newInstance seeds the subcomponent; with no arguments nothing is
        // injected.
        if (getArguments() != null) {
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");

            SlidesModule module = new SlidesModule(profile);
            SlidesSubComponent component = ((CgApp) getContext().getApplicationContext())
                    .getAppComponent()
                    .newSlidesSubComponent(module);

            component.inject(this);
            // This second injection fills the presenter's country store; the cast requires the
            // bound presenter to be a CountrySlidePresenter.
            component.inject((CountrySlidePresenter) mPresenter);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Sets this slide's title from the connected-country string resource.
        TextView title = (TextView) view.findViewById(R.id.country_name_text);
        title.setText(R.string.connected_screen_connected_country);

        countryFlag = (ImageView) view.findViewById(R.id.country_flag);
        countryName = (TextView) view.findViewById(R.id.country_value_text);

        return view;
    }

    @Override
    public void showCountry(CgApiCountry country) {
        // Returns early when detached, because getContext() is needed for the colour lookup.
        if (!isAdded())
            return;

        // Colour, full opacity and a 26sp size are applied again on each call, even when the
        // country is null.
        countryName.setTextColor(ContextCompat.getColor(getContext(), mProfile.getLinesColorRes()));
        countryName.setAlpha(1);
        countryName.setTextSize(26);

        // A null country keeps the previous name and flag; only the styling changes.
        if (country != null) {
            CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(country.getCountryCode());
            countryName.setText(stub.name);
            countryFlag.setImageResource(stub.getImageRes());
        }
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connected_country_slide;
    }
}
