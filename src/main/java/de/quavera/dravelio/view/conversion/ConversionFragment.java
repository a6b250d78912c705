/*
 * Shows a conversion screen with a title, a description, an image and an upgrade button. The
 * conversion information and profile arrive as fragment arguments, and onCreate builds a
 * ConversionTracker and ConversionPresenter from them. The presenter is bound in onResume and
 * unbound in onPause, and binding fills the texts and image. An upgrade click goes through the
 * presenter, which calls back into showUpgradeScreen to launch UpgradeActivity and close this
 * screen.
 */
package de.quavera.dravelio.view.conversion;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.quavera.dravelio.R;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.model.ConversionInformation;
import de.quavera.dravelio.view.base.actionbar.ActionBarFragment;
import de.quavera.dravelio.view.base.actionbar.ActionBarPresenter;
import de.quavera.dravelio.view.upgrade.UpgradeActivity;

public class ConversionFragment extends ActionBarFragment implements ConversionScreen.View {

    public static final String EXTRA_CG_CONVERSION_INFORMATION = "cgConversionInformation";
    private static final String PROFILE_IDENTIFIER = "profile";

    /**
     * Packs the information as a Parcelable and the profile as a Serializable under the same keys
     * that ConversionActivity uses.
     */
    public static ConversionFragment newInstance(ConversionInformation conversionInformation, CgProfile profile) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CG_CONVERSION_INFORMATION, conversionInformation);
        args.putSerializable(PROFILE_IDENTIFIER, profile);
        ConversionFragment fragment = new ConversionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ConversionPresenter mPresenter;

    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mDescriptionTextView;
    private AppCompatImageView mImage;

    private ConversionInformation mConversionInformation;
    private CgProfile mProfile;

    // #####################################
    // Fragment
    // #####################################

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before onCreate; either newInstance or the hosting activity
        // provides it.
        mConversionInformation = getArguments().getParcelable(EXTRA_CG_CONVERSION_INFORMATION);
        mProfile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);
        // A new tracker and presenter are created on every fragment creation, including after
        // recreation.
        ConversionTracker mConversionTracker = new ConversionTracker(getContext(), mProfile);
        mPresenter = new ConversionPresenter(mConversionInformation, mConversionTracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversion, container, false);
        // The upgrade button is tinted, labelled and wired here rather than in the layout.
        final AppCompatButton mUpgradeButton = (AppCompatButton) root.findViewById(R.id.include);
        mUpgradeButton.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(),
                R.color.upgrade_color));
        mUpgradeButton.setText(R.string.upgrade);
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through the presenter, which both tracks the click and asks this view
                // to open the upgrade screen.
                mPresenter.onUpgradeClicked();
            }
        });
        mTitleTextView = (AppCompatTextView) root.findViewById(R.id.conversion_title_text);
        mDescriptionTextView = (AppCompatTextView) root.findViewById(R.id.conversion_description_text);
        mImage = (AppCompatImageView) root.findViewById(R.id.conversion_image);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The title provider is set before the base class's onActivityCreated runs, so it is in
        // place for that call.
        mActionBarPresenter.setTitleProvider(new ActionBarPresenter.TitleProvider() {
            @Override
            public String getTitle() {
                return getString(R.string.app_name);
            }
        });
        super.onActivityCreated(savedInstanceState);
        // Records a conversion-window display each time the activity is created, which includes
        // recreation after configuration changes.
        mPresenter.onConversionWindowCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding triggers the presenter's update, so the title, image and description are filled
        // on every resume.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        // Unbinding before super.onPause stops presenter calls from reaching a paused fragment.
        mPresenter.unbindView();
        super.onPause();
    }

    // #####################################
    // ConversionScreen.View
    // #####################################

    @Override
    public void close() {
        // isAdded guards against a null activity once the fragment is detached.
        if (isAdded()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (isAdded()) {
            Intent intent = UpgradeActivity.getStartIntent(getContext(), mConversionInformation);
            // Request code 1 is passed with the upgrade intent; this fragment closes right after
            // launching it.
            startActivityForResult(intent, 1);
            // Closing goes through the activity's back handling, so the conversion screen leaves
            // right after the upgrade screen starts.
            close();
        }
    }

    @Override
    public void showTitle(String conversionTitle) {
        mTitleTextView.setText(conversionTitle);
    }

    @Override
    public void showDescription(String conversionDescription) {
        mDescriptionTextView.setText(conversionDescription);
    }

    @Override
    public void showImage(int conversionImageRes) {
        mImage.setImageResource(conversionImageRes);
    }
}
