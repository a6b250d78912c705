/*
 * Shows a checkbox with a status label. A click on the fragment's root view toggles the checkbox
 * and passes the new state to the presenter, which may ask the fragment to finish the activity and
 * open the launch screen. onCreate injects the fragment and then the presenter from one
 * subcomponent, and onCreateView binds the views. The presenter is bound in onResume and unbound
 * in onStop, and the view bindings are released in onDestroyView.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.helper.Snacker;
import de.quavera.dravelio.view.launch.LaunchActivity;

import javax.inject.Inject;

public class SmartLocationControlFragment extends Fragment implements SmartLocationControlContract.View {
    @Inject SmartLocationControlContract.Presenter mPresenter;
    @Inject ColorHelper mColorHelper;
    @Inject Snacker mSnacker;

    private Unbinder mUnbinder;

    @BindView(R.id.selection_button) AppCompatCheckBox mSelectionButton;
    @BindView(R.id.selection_text) TextView mSelectionValue;

    /**
     * The arguments bundle is empty, and no code here reads arguments back.
     */
    public static SmartLocationControlFragment newInstance() {
        Bundle args = new Bundle();
        SmartLocationControlFragment fragment = new SmartLocationControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subcomponent comes from the application component; this cast fails unless the
        // application implements DraveLioApplication.
        SmartLocationControlContract.SubComponent sub = ((ApplicationContract.DraveLioApplication)getContext().getApplicationContext()).getAppComponent().newConnectionControlSubcomponent();
        // The fragment is injected first because the next line casts the mPresenter field this
        // call fills. That cast holds only while the module returns a
        // SmartLocationControlPresenter.
        sub.inject(this);
        sub.inject((SmartLocationControlPresenter)mPresenter);
    }

    @Override @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_control_smart_location, container, false);
            mUnbinder = ButterKnife.bind(this, view);
            // Because the listener reacts to every change, including the programmatic toggle in
            // onClick, the label always matches the checkbox.
            mSelectionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A checked box shows yellow_base, and an unchecked box shows
                    // text_color_unimportant.
                    mSelectionValue.setTextColor(mColorHelper.getColor(isChecked ? R.color.yellow_base : R.color.text_color_unimportant));
                    mSelectionValue.setText(isChecked ? "Smart location enabled" : "Enable smart location");
                }
            });
            return view;
        } catch (Exception ex) {
            // Any exception while inflating or binding falls back to the base Fragment's view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @OnClick public void onClick() {
        // Toggling first means isChecked below already reports the new state.
        mSelectionButton.toggle();
        // getView() is null before onCreateView and after the view is destroyed, so in those cases
        // no snack is shown.
        if (getView() != null)
            mSnacker.anchor(getView()).snack("Logging out...");
        // The presenter gets the state after the toggle, not the state before the click.
        mPresenter.onToggled(mSelectionButton.isChecked());
    }

    @Override public void onResume() {
        super.onResume();
        // Presenter callbacks that arrive after onStop find no bound view and are dropped.
        mPresenter.bindView(this);
    }

    @Override public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @Override public void onDestroyView() {
        // This releases the bindings made in onCreateView, including the root click listener and
        // both view fields.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override public void closeShowLaunch() {
        // Checking that the fragment is still attached and has an activity prevents the call from
        // failing after the fragment leaves its activity.
        if (isAdded() && getActivity() != null) {
            // The current activity is finished and the launch activity is started from it, so the
            // launch screen replaces this one.
            getActivity().finish();
            getActivity().startActivity(LaunchActivity.getStartIntent(getActivity()));
        }
    }

}
