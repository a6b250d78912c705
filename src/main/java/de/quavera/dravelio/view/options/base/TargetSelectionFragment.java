/*
 * A list screen base that shows categorised content from a presenter in a single-column
 * RecyclerView, through a SectionedListAdapter that each subclass supplies. The presenter is
 * fetched in onCreate and also acts as the search bar presenter. It is bound in onResume and
 * unbound in onPause, and drives the screen through showContentList, showProgress, hideProgress
 * and showLoadingListFailedError. A ViewSwitcher flips between the list and an error text, and
 * pull-to-refresh asks the presenter to reload.
 */
package de.quavera.dravelio.view.options.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.searchbar.SearchBarComponent;
import de.quavera.dravelio.view.base.searchbar.SearchBarView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;

import java.util.List;

public abstract class TargetSelectionFragment<CONTENT,CATEGORY extends SectionedListAdapter.Category> extends SearchBarView implements TargetSelectionScreen.View {

    /**
     * Child indices inside the ViewSwitcher from the layout: the list is child 0 and the error
     * text is child 1.
     */
    private static final int SWITCHER_LIST_POSITION = 0;
    private static final int SWITCHER_ERROR_POSITION = 1;

    protected TargetSelectionScreen.Presenter<CONTENT> mSelectionPresenter;
    private SectionedListAdapter<CONTENT, CATEGORY> mAdapter;

    private SwipeRefreshLayout refreshLayout;
    private ViewSwitcher viewSwitcher;
    private TextView errorText;

    /**
     * Declaration order LAST, POPULAR, DEFAULT is the order the adapter's TreeMap sorts sections
     * in; DEFAULT falls to the default branch below.
     */
    public enum CategoryImpl implements SectionedListAdapter.Category {
        LAST,POPULAR,DEFAULT;

        @Override
        public int getCategoryHeaderRes() {
            switch (this) {
                case LAST:
                    return R.string.select_separator_last_used;
                case POPULAR:
                    return R.string.select_unblock_content_separator_most_popular;
                default:
                    return R.string.select_all_websites_category_title;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is fetched before super.onCreate so getSearchBarPresenter already returns
        // it if the superclass asks for it there.
        mSelectionPresenter = getSelectionPresenter();
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    protected SearchBarComponent.Presenter getSearchBarPresenter() {
        return mSelectionPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_content_selection, container, false);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A grid with span 1 lays out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));

        mAdapter = getAdapter();
        recyclerView.setAdapter(mAdapter);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.unblock_base);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing only asks the presenter to load; the spinner is turned off when the
                // presenter calls hideProgress.
                mSelectionPresenter.loadContent();
            }
        });

        viewSwitcher = (ViewSwitcher) v.findViewById(R.id.view_switcher);
        errorText = (TextView) v.findViewById(R.id.error_text);

        new ActionBarView().init(this).setTitleProvider(new ActionBarComponent.TitleProvider() {
            @Override
            public String getTitle() {
                return getString(R.string.select_unblock_content_choose_website);
            }
        });
        return v;
    }

    protected abstract SectionedListAdapter<CONTENT, CATEGORY> getAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Binding each time the fragment resumes, and unbinding in onPause, limits presenter
        // callbacks to the time the fragment is visible.
        mSelectionPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        mSelectionPresenter.unbindView();
        super.onPause();
    }

    @Override
    public void showContentList(List content) {
        // Each display method checks isAdded, so calls made after the fragment is detached are
        // ignored.
        if (isAdded()) {
            // A null or empty result shows the error panel instead of an empty list, so the
            // adapter keeps whatever rows it had before.
            if (content != null && !content.isEmpty()) {
                viewSwitcher.setDisplayedChild(SWITCHER_LIST_POSITION);
                mAdapter.replaceData(content);
            } else {
                showEmptyListError();
            }
        }
    }

    protected abstract TargetSelectionScreen.Presenter<CONTENT> getSelectionPresenter();

    @Override
    public void showLoadingListFailedError() {
        if (isAdded()) {
            viewSwitcher.setDisplayedChild(SWITCHER_ERROR_POSITION);
            errorText.setText(R.string.base_could_not_load_collection);
        }
    }

    private void showEmptyListError() {
        if (isAdded()) {
            viewSwitcher.setDisplayedChild(SWITCHER_ERROR_POSITION);
            errorText.setText(R.string.no_items_for_this_collection);
        }
    }

    @Override
    public void showProgress() {
        if (isAdded()) {
            // The list child is shown first so the refresh spinner, which sits on the list side,
            // is visible.
            viewSwitcher.setDisplayedChild(SWITCHER_LIST_POSITION);
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if (isAdded()) {
            viewSwitcher.setDisplayedChild(SWITCHER_LIST_POSITION);
            refreshLayout.setRefreshing(false);
        }
    }

}
