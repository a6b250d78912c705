/*
 * Feeds a pager with one BenefitFragment per benefit and keeps weak references to the fragments it
 * has instantiated, indexed by position. When the data set changes, it walks those references and
 * asks each live slide's presenter to update, so slides already on screen redraw.
 */
package de.quavera.dravelio.view.upgrade.benefits;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import de.quavera.dravelio.model.PremiumBenefit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BenefitsAdapter extends FragmentStatePagerAdapter {

    private List<PremiumBenefit> mBenefits = new ArrayList<>(0);
    /**
     * Weak references let the pager discard fragments without this list keeping them alive;
     * entries may be null gaps or cleared references.
     */
    private List<WeakReference<Fragment>> slides;

    public BenefitsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<PremiumBenefit> benefits) {
        // The list is kept by reference, not copied; a null list gives a count of zero.
        mBenefits = benefits;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (slides != null) {
            for (int i = 0; i < slides.size(); i++) {
                WeakReference<Fragment> reference = slides.get(i);
                // Skips padding entries, fragments already collected and fragments that are not
                // benefit slides.
                if (reference != null && reference.get() != null && reference.get() instanceof BenefitsScreen.View) {

                    Fragment fragment = reference.get();
                    BenefitsScreen.Presenter presenter = (BenefitsScreen.Presenter) ((BenefitsScreen.View)fragment).getPresenter();
                    // the presenter is only injected once the fragment has been created
                    if (presenter != null) {
                        presenter.update();
                    }
                }
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment; a position outside the list throws from List.get.
        return BenefitFragment.newInstance(position, mBenefits.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it already holds instead of calling getItem, so the
        // reference is recorded either way.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

        if (slides == null) {
            slides = new LinkedList<>();
        }

        WeakReference<Fragment> fragmentReference = new WeakReference<>(createdFragment);
        // A position past the end is appended after any gap is padded with empty entries, so it
        // lands at its own index. For example, with two slides, position 4 goes to index 4; lower
        // positions replace their entry.
        if (position >= slides.size()) {
            while (slides.size() < position) {
                slides.add(null);
            }
            slides.add(fragmentReference);

        } else {
            slides.set(position, fragmentReference);

        }

        return createdFragment;
    }

    @Override
    public int getCount() {
        return mBenefits == null ? 0 : mBenefits.size();
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState gets null from this adapter.
        return null;
    }

}
