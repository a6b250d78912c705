/*
 * Shows one premium benefit as a pager slide. newInstance packs the benefit into the arguments,
 * and onCreate builds a subcomponent from it that injects both this fragment and its presenter.
 * onCreateView then finds the image and text views, which the presenter fills through showBenefit.
 * The adapter reaches the presenter through getPresenter.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.PremiumBenefit;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class BenefitFragment extends SlideFragment implements BenefitsScreen.View {

    @Inject
    BenefitsScreen.Presenter mPresenter;

    private ImageView mImage;
    private TextView mText;

    /**
     * The benefit must be Serializable to go into the Bundle, and the "benefits" key is the one
     * onCreate reads back.
     */
    public static BenefitFragment newInstance(int index, PremiumBenefit benefit) {
        Bundle args = new Bundle();
        args.putSerializable("position", index);
        args.putSerializable("benefits", benefit);
        BenefitFragment fragment = new BenefitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments, getArguments() returns
        // null and this line throws.
        PremiumBenefit benefit = (PremiumBenefit) getArguments().getSerializable("benefits");
        BenefitsScreen.SubComponent subcomponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newBenefitsComponent(new BenefitsScreen.Module(benefit));
        // Order matters: injecting this fragment first sets mPresenter, which the next line casts
        // and then injects with the benefit.
        subcomponent.inject(this);
        subcomponent.inject((BenefitPresenter) mPresenter);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            mImage = (ImageView) v.findViewById(R.id.benefit_image);
            mText = (TextView) v.findViewById(R.id.benefit_text);
        }
        return v;
    }

    @Override
    public void showBenefit(PremiumBenefit benefit) {
        // Skips the call while the fragment is not attached to its activity.
        if (isAdded()) {
            // The image is the same placeholder for every benefit; only the text depends on the
            // benefit.
            mImage.setImageResource(R.drawable.placeholder_benefit);
            mText.setText(benefit.getDisplayTitleResourceId());
        }
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_benefit;
    }
}
