package de.quavera.dravelio.view.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import de.quavera.dravelio.view.main.host.TabHostFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {

    private List<WeakReference<Fragment>> slides;

    private List<TabStub> mList = new ArrayList<>();

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * A null or empty list resets the pages, and the same list instance is ignored. A list of
     * equal size is also ignored when every position holds the same element as before, so only
     * a list that differs at some index refreshes the pager.
     */
    public void setList(List<TabStub> list) {
        if (list == null || list.isEmpty())
            mList = new ArrayList<>();
        else {
            if (mList == list)
                return;
            if (mList != null && !mList.isEmpty() && mList.size() == list.size()) {
                boolean same = true;
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i) != mList.get(i)) {
                        same = false;
                        break;
                    }
                if (same)
                    return;
            }
            mList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return TabHostFragment.newInstance(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps a weak reference to each page fragment by position, so the adapter does not hold
        // pages the FragmentManager has released.
        Fragment slide = (Fragment) super.instantiateItem(container, position);
        if (slides == null)
            slides = new LinkedList<>();
        WeakReference wk = new WeakReference<>(slide);
        // Appends when the position is past the end. This only keeps positions aligned when pages
        // are created in increasing order.
        if (position >= slides.size())
            slides.add(wk);
        else
            slides.set(position, wk);
        return slide;
    }

    public int getPageTitleIcon(int position) {
        return mList.get(position).getIconRes();
    }
}
