/*
 * Shows one slide with the connection state and location details: a status icon, a flag, a country
 * label and an address label. The presenter is injected in onCreate, bound and refreshed in
 * onResume and unbound in onPause, so it reaches this view only while the fragment is resumed. The
 * view bindings are released in onDestroyView. Each setter checks that the fragment is attached
 * before touching the views.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class ConnectionInformationFragment extends Fragment
        implements ConnectionInformationContract.View {

    @BindView(R.id.location_icon)
    ImageView mLocationIcon;
    @BindView(R.id.location_flag)
    ImageView mLocationFlag;
    @BindView(R.id.location_value)
    TextView mLocationValue;
    @BindView(R.id.ip_value)
    TextView mIpValue;

    private Unbinder mUnbinder;

    @Inject
    ConnectionInformationContract.Presenter mPresenter;

    public static ConnectionInformationFragment newInstance() {
        Bundle args = new Bundle();
        ConnectionInformationFragment fragment = new ConnectionInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be a CgApp. The fragment is injected first; the presenter's
        // cast then requires the module to supply a ConnectionInformationPresenter.
        final ConnectionInformationContract.SubComponent subComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newConnectionInformationSubComponent();
        subComponent.inject(ConnectionInformationFragment.this);
        subComponent.inject(((ConnectionInformationPresenter) mPresenter));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_connection, container, false);
        // Assigns the four view fields before any setter can run from onResume.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // update is called explicitly after binding, so the views are refreshed each time the
        // fragment returns to the foreground.
        mPresenter.bindView(this);
        mPresenter.update();
    }

    @Override
    public void onPause() {
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setConnected() {
        final Context context = getContext();
        // Skips the update once the fragment is detached, when getContext returns null.
        if (isAdded() && context != null) {
            mLocationIcon.setImageResource(R.drawable.ic_location_protected);
            // ContextCompat turns the color resource into a color value, and setColoring applies
            // it to both text labels.
            setColoring(ContextCompat.getColor(context, R.color.cg_yellow));
        }
    }

    @Override
    public void setDisconnected() {
        final Context context = getContext();
        if (isAdded() && context != null) {
            // Uses the same coloring path as setConnected, with the unprotected icon and a muted
            // color.
            mLocationIcon.setImageResource(R.drawable.ic_location_unprotected);
            setColoring(ContextCompat.getColor(context, R.color.text_color_unimportant));
        }
    }

    @Override
    public void setLocation(String ip, int resource, String country) {
        final Context context = getContext();
        if (isAdded() && context != null) {
            // The three values are applied as given, with no check for null text.
            mIpValue.setText(ip);
            mLocationFlag.setImageResource(resource);
            mLocationValue.setText(country);
        }
    }

    /**
     * The parameter is a color value that has already been resolved, as returned by
     * ContextCompat.getColor, and not a resource id.
     */
    private void setColoring(int resource) {
        final Context context = getContext();
        if (isAdded() && context != null) {
            mLocationValue.setTextColor(resource);
            mIpValue.setTextColor(resource);
        }
    }
}
