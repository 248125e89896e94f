package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.tabs.sections.AlgebraTabs;
import app.tabs.sections.ConverterTabs;
import app.tabs.sections.GeometryTabs;
import app.tabs.sections.MiscTab;
import app.tabs.sections.TextTab;

/**
 * Pages of the main menu, in tab order. Every page's fragment is resumed, not only the current
 * one, because the tabs' row animations run on resume.
 */
public class TabContentAdapter extends FragmentPagerAdapter {
    public final int pageCount;

    @SuppressWarnings("deprecation")
    public TabContentAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AlgebraTabs();
            case 1:
                return new GeometryTabs();
            case 2:
                return new ConverterTabs();
            case 3:
                return new TextTab();
            default:
                return new MiscTab();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
