/*
 * Shows a tab strip tied to a pager, where each page is a TargetTabFragment built from one
 * TabValueItem. onCreate gets the presenter and color helper from the application's dependency
 * graph. onCreateView binds the views, connects the adapter to the pager and tab strip, and asks
 * the presenter for its tabs, which come back through setTabValues. The nested adapter holds the
 * tab list and one holder per custom tab view, keyed by position, and recolors tabs as the
 * selection changes. The presenter is bound in onCreateView and onResume and unbound in onPause,
 * onStop and onDestroyView.
 */
package de.quavera.dravelio.view.targetselection;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.Lists;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.view.base.viewpager.NonSwipePager;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment;

import java.util.List;

import javax.inject.Inject;

public class TargetSelectionFragment extends Fragment implements TargetSelectionScreen.View {
    private static final String TAG = TargetSelectionFragment.class.getSimpleName();

    private Unbinder mUnbinder;

    public static Fragment newInstance() {
        return new TargetSelectionFragment();
    }

    @Inject
    ColorHelper mColorHelper;

    @Inject
    TargetSelectionScreen.Presenter mPresenter;

    @BindView(R.id.navigation_tabs)
    TabLayout mTabLayout;

    @BindView(R.id.content_frame)
    NonSwipePager mViewPager;

    private TabViewPagerAdapter mTabViewPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() must be non-null here and its application must be a CgApp, or the cast
        // fails.
        TargetSelectionScreen.SubComponent component = ((CgApp) getActivity().getApplication())
                .getAppComponent()
                .newTargetSelectionSubComponent();
        component.inject(this);
        // The presenter gets its own members injected as well; the cast works because the module's
        // provider method returns a TargetSelectionPresenter.
        component.inject((TargetSelectionPresenter) mPresenter);
        // The adapter is built once per fragment with the child fragment manager and outlives its
        // views; onCreateView and onDestroyView attach it to and detach it from each new view.
        mTabViewPagerAdapter = new TabViewPagerAdapter(getChildFragmentManager());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_selection_v2, container, false);
        // Binding has to happen before the adapter call below, which reads the bound tab layout
        // and pager.
        mUnbinder = ButterKnife.bind(this, view);
        mTabViewPagerAdapter.onCreateView(mColorHelper, mTabLayout, mViewPager);
        // The view is bound before onScreenInit because the presenter only pushes tabs while it
        // holds a view.
        mPresenter.bindView(this);
        mPresenter.onScreenInit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The adapter detaches before the unbinder clears the bound fields, because the adapter
        // still uses the tab layout to remove its listener.
        mTabViewPagerAdapter.onDestroyView();
        mPresenter.unbindView();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void setTabValues(List<TargetSelectionScreen.TabValueItem> values) {
        mTabViewPagerAdapter.setTabs(values);
    }

    /**
     * Serves one page fragment per tab value and styles the custom tab views as tabs are selected
     * and unselected.
     */
    public static class TabViewPagerAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
        /**
         * Starts empty, so getCount returns zero and no pages or tabs exist until setTabs runs.
         */
        private List<TargetSelectionScreen.TabValueItem> mDataList = Lists.newArrayList();
        /**
         * Holders are cached by tab position and created only in setupViewHolder.
         */
        private SparseArray<TabViewHolder> mTabViewHolderList = new SparseArray<>();
        private TabLayout mTabLayout;
        private ViewPager mViewPager;
        private ColorHelper mColorHelper;

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The page is built from the tab value at the same index, so the position must be
            // below getCount.
            return TargetTabFragment.newInstance(mDataList.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Every tab gets its custom view set up here, not only the selected one; holders exist
            // only after this loop has run once.
            final int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                setupViewHolder(i);
            }

            // The selected tab gets yellow text and tint; when no holder exists for it,
            // setTabHighlightColor returns without coloring.
            setTabHighlightColor(tab, R.color.yellow_base, R.color.yellow_base);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The tab that loses selection goes back to the muted text color and a light gray icon
            // tint.
            setTabHighlightColor(tab, R.color.text_color_unimportant, R.color.gray_light);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        public void setTabHighlightColor(TabLayout.Tab tab, @ColorRes int textColorRes, @ColorRes int tintColorRes) {
            final int position = tab.getPosition();
            TabViewHolder tabViewHolder = mTabViewHolderList.get(position);
            // A tab whose holder was never created keeps its current colors.
            if (tabViewHolder == null) {
                return;
            }

            tabViewHolder.mTabText.setTextColor(mColorHelper.getColor(textColorRes));
            // image tinting is only available from API 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabViewHolder.mTabImage.setImageTintList(mColorHelper.getColorStateList(tintColorRes));
            }
        }

        public void onCreateView(ColorHelper colorHelper, TabLayout tabLayout, ViewPager viewPager) {
            mColorHelper = colorHelper;
            mTabLayout = tabLayout;
            mViewPager = viewPager;

            // The adapter is set before setupWithViewPager so the tab strip can build tabs from
            // getCount; passing true keeps the tabs in sync when setTabs later notifies a change.
            mViewPager.setAdapter(this);
            mTabLayout.setupWithViewPager(mViewPager, true);
            mTabLayout.addOnTabSelectedListener(this);
            mViewPager.addOnPageChangeListener(this);
        }

        public void onDestroyView() {
            mTabLayout.removeOnTabSelectedListener(this);
            // Holders point into the old view's tabs, so they are dropped here; a new view
            // rebuilds them on its next tab selection.
            mTabViewHolderList.clear();
            mTabLayout = null;
            mViewPager = null;
        }

        public void setTabs(List<TargetSelectionScreen.TabValueItem> items) {
            // Keeps the caller's list reference, then notifies so the pager and tab strip
            // repopulate.
            mDataList = items;
            notifyDataSetChanged();
        }

        private void setupViewHolder(final int position) {
            // getTabAt returns null for a position outside the current tab count.
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab == null) {
                return;
            }

            TabViewHolder viewHolder;
            // A tab with no custom view gets one inflated from view_main_tab, and its holder is
            // cached by position; later calls reuse the cached holder.
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.view_main_tab);
                View customView = tab.getCustomView();
                viewHolder = new TabViewHolder(customView);
                mTabViewHolderList.put(position, viewHolder);
            }
            else {
                viewHolder = mTabViewHolderList.get(position);
            }

            // The holder can be null when the tab already has a custom view but the cache was
            // cleared, and the tab is then left as it is.
            if (viewHolder != null) {
                // Text and icon come from the data item at the tab's index; for example, position
                // 1 gets the second item's name and icon.
                TargetSelectionScreen.TabValueItem tabValueItem = mDataList.get(position);
                viewHolder.mTabText.setText(tabValueItem.getName());
                viewHolder.mTabImage.setImageResource(tabValueItem.getIconRes());
            }
        }
    }

    /**
     * Holds the icon and label views of one custom tab view, bound from the inflated view in the
     * constructor.
     */
    public static class TabViewHolder {
        @BindView(R.id.tab_image)
        ImageView mTabImage;
        @BindView(R.id.tab_text)
        TextView mTabText;

        public TabViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
