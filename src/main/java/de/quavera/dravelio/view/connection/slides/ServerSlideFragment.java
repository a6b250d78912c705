/*
 * Shows the current server's name and IP address on a slide. newInstance stores the position and
 * profile in the arguments. onCreate builds a slides sub-component around that profile and injects
 * this fragment and then the presenter. Each onResume asks the presenter to refresh, and the
 * presenter answers through showServer, which fills and restyles both text views while the
 * fragment is added.
 */
package de.quavera.dravelio.view.connection.slides;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import javax.inject.Inject;

public class ServerSlideFragment extends SlideFragment implements ConnectionServerSlide.View {
    @Inject
    ConnectionServerSlide.Presenter mPresenter;
    @Inject
    CgProfile mProfile;

    private TextView serverNameView;
    private TextView serverIpView;

    public static ServerSlideFragment newInstance(int position, CgProfile profile) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("profile", profile);
        ServerSlideFragment selectionFragment = new ServerSlideFragment();
        selectionFragment.setArguments(args);
        return selectionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");
            // The fragment is injected before the presenter so that mPresenter is set when the
            // second call casts it. A binding other than ServerSlidePresenter would throw
            // ClassCastException.
            SlidesSubComponent slideComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newSlidesSubComponent(new SlidesModule(profile));
            slideComponent.inject(this);
            slideComponent.inject((ServerSlidePresenter) mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without an inflated view the text view fields stay null, and showServer needs them.
        if (view != null) {
            serverIpView = view.findViewById(R.id.current_server_ip_text);
            serverNameView = view.findViewById(R.id.current_server_name_text);
            TextView serverTitle = view.findViewById(R.id.current_server_title_text);
            // Only the title is set here; the name and IP wait for showServer.
            serverTitle.setText(R.string.connected_screen_current_server_ip);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is requested on every resume, not just once, so the server is read again
        // each time the fragment comes back.
        mPresenter.updateServer();
    }

    @Override
    public void showServer(CgApiServer_Full server) {
        // Updates are skipped once the fragment is detached. The name gets the secondary text
        // colour at size 16, and the IP gets size 26 in the profile's line colour, both at full
        // opacity.
        if (isAdded()) {
            serverNameView.setText(server.getName());
            serverNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary_light));
            serverNameView.setAlpha(1.F);
            serverNameView.setTextSize(16);

            serverIpView.setText(server.getIp());
            int color = ContextCompat.getColor(getContext(), mProfile.getLinesColorRes());
            serverIpView.setTextColor(color);
            serverIpView.setAlpha(1.F);
            serverIpView.setTextSize(26);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connected_current_server_slide;
    }

    @NonNull
    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        // Hands the injected presenter to the base class. It is non-null only after onCreate has
        // run the injection.
        return mPresenter;
    }
}
