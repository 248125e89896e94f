/*
 * Keeps a TabLayout in step with a ViewPager and makes the pages wrap around. The scroll-state
 * callback records the last two states. These decide how onPageScrolled and onPageSelected move
 * the tabs. They also detect a drag that ended at the first or last page, which triggers an
 * animated jump to the other end.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import app.adapters.TabContentAdapter;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final ViewPager viewPager;
    /**
     * Held weakly so the listener does not keep the tab bar alive; once the tab bar is collected,
     * tab updates are skipped.
     */
    public final WeakReference<TabLayout> tabLayout;

    /**
     * Static, so it is shared by all instances and reset by each new listener's constructor.
     */
    public static boolean isWrapping;
    public int currentPosition;
    public int previousState;
    public int scrollState;

    public TabPageChangeListener(ViewPager viewPager, TabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = new WeakReference<>(tabLayout);
        isWrapping = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // previousState must take the old value before scrollState is overwritten at the end,
        // because this check and the other callbacks compare the two.
        previousState = scrollState;

        // Only an idle that follows a drag counts, so the SETTLING-to-IDLE end of the animated
        // jump does not start another jump. The pager's adapter must be a TabContentAdapter for
        // the page-count cast.
        if (state == ViewPager.SCROLL_STATE_IDLE &&
                !(previousState == ViewPager.SCROLL_STATE_SETTLING)) {
            System.out.println(scrollState);
            // At either end of the pages, jump to the opposite end
            int count = ((TabContentAdapter) viewPager.getAdapter()).pageCount - 1;
            // With pageCount 5, count is 4. A drag on page 0 that ends DRAGGING to IDLE animates
            // to page 4 and sets isWrapping. The next idle after a drag clears the flag instead of
            // jumping.
            if (currentPosition == 0 && !isWrapping) {
                isWrapping = true;
                viewPager.setCurrentItem(count, true);
            } else if (currentPosition == count && !isWrapping) {
                isWrapping = true;
                viewPager.setCurrentItem(0, true);
            } else {
                isWrapping = false;
            }
        }
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TabLayout tabLayout = this.tabLayout.get();
        if (tabLayout != null) {
            // The text follows the scroll unless the pager is settling without a drag, and the
            // indicator follows unless settling began straight from idle, as after setCurrentItem.
            boolean updateText = scrollState != ViewPager.SCROLL_STATE_SETTLING ||
                    previousState == ViewPager.SCROLL_STATE_DRAGGING;
            boolean updateIndicator = scrollState != ViewPager.SCROLL_STATE_SETTLING ||
                    previousState != ViewPager.SCROLL_STATE_IDLE;

            tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
        }
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = this.tabLayout.get();
        // Updated for every page, a tapped tab's too; the wrap logic reads it.
        currentPosition = position;
        // The position check skips pages that have no matching tab.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                && position < tabLayout.getTabCount()) {
            // Select the tab, only updating the indicator if we're not being dragged by the user
            // through a scroll
            boolean updateIndicator = scrollState == ViewPager.SCROLL_STATE_IDLE
                    || (scrollState == ViewPager.SCROLL_STATE_SETTLING &&
                    previousState == ViewPager.SCROLL_STATE_IDLE);
            tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);

            System.out.println("--OnSelected ");
        }
    }
}
