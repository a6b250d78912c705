/*
 * Pages fragments that are carried as the tags of action bar tabs, keeping the pager's page list
 * and the action bar's tabs in step. setActionBar must be called before addTab or removeTab, since
 * both forward the change to it.
 */
package de.quavera.dravelio.control.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

/**
 * Source for the action bar tabs of a pager.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order: the tab at index i carries as its tag the fragment for page i.
     */
    private ArrayList<ActionBar.Tab> tabs = new ArrayList<>();
    private ActionBar actionBar;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        ActionBar.Tab t = tabs.get(index);
        return (Fragment)t.getTag();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public void addTab(ActionBar.Tab tab){
        // A tab already in the list is ignored, so it is never added twice to either the pager or
        // the action bar.
        if(!tabs.contains(tab)){
            tabs.add(tab);
            actionBar.addTab(tab);
        }
    }

    public void removeTab(ActionBar.Tab tab){
        if(tabs.contains(tab)){
            tabs.remove(tab);
            actionBar.removeTab(tab);
        }
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

}
