/*
 * Pager adapter over a fixed list of fragments, built in one of two kinds. Kind 0 takes its titles
 * as a String array and counts pages by the fragment list. Kind 1 takes its titles as an ArrayList
 * and counts pages by that title list.
 */
package app.listing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final int kind ;
    public final ArrayList fragments;
    /**
     * Holds either a String array or an ArrayList, so every read casts it according to the kind.
     */
    public final Object titles;

    public TabPagerAdapter(FragmentManager fm, String[] tabTitles, ArrayList fragments) {
        super(fm);
        kind =0;
        this.titles = tabTitles;
        this.fragments = fragments;
    }
    public TabPagerAdapter(FragmentManager fm, ArrayList fragments,  ArrayList tabTitles) {
        super(fm);
        kind =1;
        this.fragments = fragments;
        this.titles = tabTitles;
    }

    @Override
    public final Fragment getItem(int i) {
        switch (kind){
            case 0:
                return (Fragment)this.fragments.get(i);
            default:
                return (Fragment)this.fragments.get(i);
        }
    }

    @Override
    public final int getCount() {
        switch (kind){
            case 0:
                return this.fragments.size();
            default:
                // Here the title list sets the page count, so the fragment list needs at least as
                // many entries for getItem to reach every page.
                return ((ArrayList)this.titles).size();
        }
    }
    @Override
    public final CharSequence getPageTitle(int i) {
        switch (kind){
            case 0:
               String [] tabTitles = (String[])this.titles;
                if (tabTitles != null) {
                    return tabTitles[i];
                }
                return null;
            default:
                ArrayList<CharSequence> strings = (ArrayList<CharSequence>) titles;
                if (strings != null) {
                    return strings.get(i);
                }
                return null;
        }
    }
}
