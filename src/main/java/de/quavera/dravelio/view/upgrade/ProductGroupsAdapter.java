/*
 * Pages a list of product groups as fragments in a tab pager, titling each page with the group's
 * localized display name. setList replaces the backing list and triggers a refresh.
 * instantiateItem records each created page by its position in a list of weak references, and
 * notifyDataSetChanged walks that list to ask the presenter of every still-living product group
 * page to update. Because only weak references are kept, pages the fragment manager drops can be
 * collected and are then skipped.
 */
package de.quavera.dravelio.view.upgrade;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import dravelio.cgapi.CgApiProductGroup;

import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.view.upgrade.product_groups.ProductGroupPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom pager adapter for the upgrade fragment product tab pager.
 *
 */

public class ProductGroupsAdapter extends FragmentStatePagerAdapter {
    private List<CgApiProductGroup> mProductGroups = new ArrayList<>(0);
    private ProductHelper mProductHelper;
    /**
     * Weak references to created pages, indexed by pager position; null until the first page is
     * instantiated, with null entries at positions never created.
     */
    private List<WeakReference<Fragment>> slides;

    public ProductGroupsAdapter(FragmentManager fm, ProductHelper productHelper) {
        super(fm);
        mProductHelper = productHelper;
    }

    public void setList(List<CgApiProductGroup> productGroups) {
        mProductGroups = productGroups;
        notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter saves no pager state, so nothing is restored from a
        // saved bundle.
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the default title when the list is null or the position lies past its end.
        if (mProductGroups != null && position < mProductGroups.size()) {
            return extractNameFromGroup(mProductGroups.get(position));
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (slides != null) {
            for (int i = 0; i < slides.size(); i++) {
                WeakReference<Fragment> slide = slides.get(i);
                // Only pages that implement the product group page view are updated; cleared
                // references and other fragments are skipped.
                if (slide != null && slide.get() != null &&  slide.get() instanceof ProductGroupPage.View) {
                    ((ProductGroupPage.Presenter) ((ProductGroupPage.View) slide.get()).getPresenter()).update();
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment result = (Fragment) super.instantiateItem(container, position);
        if (slides == null) slides = new ArrayList<>();
        WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(result);
        // A position beyond the current size is padded with empty entries, so that each page is
        // stored at its own index.
        while (position >= slides.size()) slides.add(null);
        slides.set(position, fragmentWeakReference);
        return result;
    }

    @Override
    public int getCount() {
        return mProductGroups == null ? 0 : mProductGroups.size();
    }

    int getPosition(CgApiProductGroup productGroup) {
        return mProductGroups.indexOf(productGroup);
    }

    CgApiProductGroup getProductGroup(int position) {
        return mProductGroups.get(position);
    }

    private String extractNameFromGroup(CgApiProductGroup productGroup) {
        String localizationString = mProductHelper.getLocalizationString(productGroup.getDisplayName());
        // Uses the group's internal name when the helper has no localization for the display name.
        if (localizationString == null) localizationString = productGroup.getInternalName();
        return localizationString;
    }

    public Fragment getSlide(int i) {
        return slides.size() > i && slides.get(i) != null ? slides.get(i).get() : null;
    }
}
