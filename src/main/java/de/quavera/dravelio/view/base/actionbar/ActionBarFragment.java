/*
 * Gives each fragment that extends it an action bar tied to its view. After the activity is
 * created, the fragment turns on its options menu and binds the presenter, and it unbinds the
 * presenter when the view is destroyed. The presenter calls back showTitleText and navigateBack. A
 * home press is passed on to the presenter rather than handled here.
 */
package de.quavera.dravelio.view.base.actionbar;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A fragment that owns its activity's action bar while shown: the title comes from the action bar
 * presenter's title provider, and the home button goes back.
 */
public class ActionBarFragment extends Fragment implements ActionBarScreen.View {

    protected final ActionBarPresenter mActionBarPresenter = new ActionBarPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment is not asked about option item selections, so the home item
        // would never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        mActionBarPresenter.bindView(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the bind in onActivityCreated, so the presenter is bound only while a view
        // exists.
        mActionBarPresenter.unbindView();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mActionBarPresenter.onBackClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void navigateBack() {
        // getActivity() is null once the fragment is detached, and then the call does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showTitleText(String text) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(text);
                // The up arrow is enabled along with every title, so any screen that shows a title
                // also offers the home item as a way back.
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
