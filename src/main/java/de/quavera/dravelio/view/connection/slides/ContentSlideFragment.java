/*
 * Fragment that shows one content item on a view-pager slide: a country flag and name, the
 * content's name and icon, and an action button. In onCreate it builds a slides subcomponent from
 * the profile stored in its arguments, injects itself, then injects the presenter it just
 * received, so the presenter's store is filled before onResume asks it for content. The presenter
 * answers through showContent and, when the button is clicked, through openLink, which starts an
 * ACTION_VIEW intent for the URL.
 */
package de.quavera.dravelio.view.connection.slides;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiContentCountryGroup;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.CenterCropBitmapImageViewTarget;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class ContentSlideFragment extends SlideFragment implements ConnectionContentSlide.View {

    @Inject
    ConnectionContentSlide.Presenter mPresenter;

    @Inject
    CgProfile mProfile;

    @Inject
    CountryHelper mCountryHelper;

    private ImageView countryFlag;
    private TextView countryName;
    private TextView contentName;
    private ImageView contentIcon;
    private ViewGroup actionButton;

    /**
     * Puts the position and profile into the arguments bundle; onCreate reads the profile back
     * from there, and injection only runs when arguments are present.
     */
    public static ContentSlideFragment newInstance(int position, CgProfile profile) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("profile", profile);

        ContentSlideFragment fragment = new ContentSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");

            SlidesModule module = new SlidesModule(profile);
            SlidesSubComponent component = ((CgApp) getContext().getApplicationContext())
                    .getAppComponent()
                    .newSlidesSubComponent(module);

            component.inject(this);
            // Injecting the fragment only assigns mPresenter; this second call fills the
            // presenter's own mContentStore field. The cast throws ClassCastException if the bound
            // presenter is of another type.
            component.inject((ContentSlidePresenter) mPresenter);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The base class may return null; in that case the lookups are skipped and the view fields
        // stay null.
        if (view != null) {
            contentName = (TextView) view.findViewById(R.id.unblock_content_name);
            countryFlag = (ImageView) view.findViewById(R.id.unblock_content_country_flag);
            countryName = (TextView) view.findViewById(R.id.unblock_content_country_name);
            contentIcon = (ImageView) view.findViewById(R.id.unblock_content_logo);
            actionButton = (ViewGroup) view.findViewById(R.id.unblock_content_action_button_container);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh content on each resume, so a selection made while the slide was away is
        // shown when it comes back.
        mPresenter.updateContent();
    }

    @Override
    public void showContent(final CgApiContentCountryGroup content) {
        // Returns early once the fragment is detached, because the loads and views below need its
        // context.
        if (!isAdded())
            return;

        CountryHelper.CountryStub stub = mCountryHelper.getCountryStub(content.getCountryCode());

        // The flag comes from the country stub's image resource, which is set as the placeholder
        // of this request.
        Glide
                .with(this)
                .load("")
                .asBitmap()
                .placeholder(stub.getImageRes())
                .into(new CenterCropBitmapImageViewTarget(countryFlag));

        String iconUrl = content.getIconUrl();

        // Without an icon URL the icon view keeps what it already shows; otherwise a default
        // drawable is shown until the remote icon loads.
        if (iconUrl != null) {
            Glide
                    .with(getContext())
                    .load(iconUrl)
                    .asBitmap()
                    .placeholder(R.drawable.ic_default)
                    .into(new CenterCropBitmapImageViewTarget(contentIcon));
        }

        contentName.setText(content.getContentName());
        countryName.setText(stub.name);

        // The listener is replaced on each call and captures this content, so a click always opens
        // the item shown last.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onOpenUserAction(content);
            }
        });
    }

    @Override
    public void openLink(@NonNull String url) {
        // If no app can handle the URL, the ActivityNotFoundException is caught and nothing
        // happens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connection_unblock_content_slide_v2;
    }
}
