/*
 * Shows the screen that appears once the trial has ended: a title, a benefits text, and two
 * buttons whose clicks go to a presenter that decides what to show and when to close. onCreate
 * builds a subcomponent from the application component and injects both this fragment and its
 * presenter. Views are bound in onCreateView and released in onDestroyView. The presenter is bound
 * in onResume, unbound in onStop, and bound again in onActivityResult. Closing sets RESULT_OK on
 * the host activity and finishes it.
 */
package de.quavera.dravelio.view.expired;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import javax.inject.Inject;

public class ExpiredFragment extends Fragment implements ExpiredScreen.View {

    @Inject
    ExpiredScreen.Presenter mPresenter;

    @BindView(R.id.expired_title)
    TextView mTitle;
    @BindView(R.id.expired_benefits)
    TextView mBenefits;

    public static ExpiredFragment newInstance() {
        Bundle args = new Bundle();

        ExpiredFragment fragment = new ExpiredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;

    public ExpiredFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application object to be a CgApp, and getContext() must be
        // non-null, which holds once the fragment is attached.
        CgApp app = (CgApp) getContext().getApplicationContext();
        ExpiredScreen.ExpiredSubComponent component = app.getAppComponent().newExpiredSubComponent();
        component.inject(this);
        // The presenter comes from ExpiredModule through a plain constructor, so its repository
        // and tracker fields are filled only by this second inject call. The cast holds because
        // that module returns an ExpiredPresenter.
        component.inject((ExpiredPresenter) mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_expired, container, false);

        // Binding fills mTitle and mBenefits and wires both buttons, so it must run before
        // mBenefits is used on the next lines.
        unbinder = ButterKnife.bind(this, view);

        String text = getString(R.string.premium_benefits);
        // The benefits string resource holds HTML markup, which Html.fromHtml turns into styled
        // text.
        mBenefits.setText(Html.fromHtml(text));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound views and click listeners. A second unbind without a new bind
        // throws.
        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because binding happens only between onResume and onStop, presenter callbacks outside
        // that window are dropped by its null checks.
        mPresenter.bindView(this);
        mPresenter.update();
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();

        super.onStop();
    }

    @OnClick(R.id.expired_purchase)
    public void purchase() {
        mPresenter.purchaseClicked();
    }

    @OnClick(R.id.expired_continue)
    public void continueTrial() {
        mPresenter.continueTrialClicked();
    }

    @Override
    public void showUpgradeScreen() {
        // Each view callback returns early when the fragment is detached, because starting the
        // upgrade screen or setting text then would fail.
        if (!isAdded()) {
            return;
        }

        UpgradeScreenInvoker.showUpgradeScreen(this, ConversionSource.TRIAL_EXPIRED, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1111 is handled here. onActivityResult runs before onResume while the
        // presenter is still unbound from onStop, so the view is bound first or closeWithOK would
        // be dropped.
        if (requestCode == 1111) {
            mPresenter.bindView(this);

            if (resultCode == Activity.RESULT_OK) {
                mPresenter.onUpgradeResultOK();
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                mPresenter.onUpgradeCancelled();
            }
        }
    }

    @Override
    public void displayNewlyExpiredTitle() {
        if (!isAdded()) {
            return;
        }

        mTitle.setText(R.string.expired_newly_title);
    }

    @Override
    public void displayAlreadyExpiredTitle() {
        if (!isAdded()) {
            return;
        }

        mTitle.setText(R.string.expired_title);
    }

    @Override
    public void closeWithOK() {
        // getActivity() is checked separately because setResult and finish both need the host
        // activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
