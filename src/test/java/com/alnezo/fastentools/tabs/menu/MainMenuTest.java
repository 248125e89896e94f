/*
 * Robolectric tests for the main menu and the screens reached from it: tab paging with
 * wrap-around, opening tools from the lists, search, options, the multiplication table and double
 * back to exit. Most tests build MainMenu through setup() and drive it with clicks, touch events
 * or direct listener calls. Started activities are read back through the shadow's next started
 * intent, and dialogs through ShadowDialog.
 */
package com.alnezo.fastentools.tabs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.calc.util.SettingsManager;
import app.listeners.TabPageChangeListener;
import app.model.ItemSpec;
import app.tabs.sections.BaseTabFragment;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.rip.MultiplicationTable;
import com.alnezo.fastentools.tabs.Options;
import com.alnezo.fastentools.tabs.algebra.FractionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static MainMenu open() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /** The list of the pager page at this position. */
    private static RecyclerView list(MainMenu menu, int page) {
        ViewPager pager = menu.viewPager;
        // instantiateItem hands back the fragment for that page, whose recycler holds that tab's
        // entries.
        return ((BaseTabFragment) pager.getAdapter().instantiateItem(pager, page)).recycler;
    }

    @Test
    public void tabsSwitchPagesAndWrapAtTheEnds() {
        MainMenu menu = open();
        assertEquals(0, menu.viewPager.getCurrentItem());
        assertEquals("Fractions", BaseTabFragment.getAllItems().get(0).title);
        TabLayout tabs = menu.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        assertEquals(3, menu.viewPager.getCurrentItem());

        // A drag that comes to rest at an end, without settling, wraps to the other end; the
        // settling after the jump does not wrap back.
        menu.viewPager.setCurrentItem(0, false);
        // The listener is driven through its callbacks with no real scrolling. Any change to the
        // pager's current item comes from the listener itself.
        ViewPager.OnPageChangeListener wrap = new TabPageChangeListener(menu.viewPager, new TabLayout(menu));
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        // Wrapping from page 0 lands on 4, the last page.
        assertEquals(4, menu.viewPager.getCurrentItem());
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(4, menu.viewPager.getCurrentItem());

        TabLayout fiveTabs = new TabLayout(menu);
        for (int i = 0; i < 5; i++) {
            fiveTabs.addTab(fiveTabs.newTab());
        }
        wrap = new TabPageChangeListener(menu.viewPager, fiveTabs);
        // The listener is told the page is 4, so a drag resting there wraps forward to 0.
        wrap.onPageSelected(4);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(0, menu.viewPager.getCurrentItem());

        // A tapped tab is already selected when its page comes; a drag resting there still wraps.
        menu.viewPager.setCurrentItem(4, false);
        wrap = new TabPageChangeListener(menu.viewPager, fiveTabs);
        wrap.onPageSelected(4);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        wrap.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(0, menu.viewPager.getCurrentItem());
    }

    @Test
    public void tappingAnEntryOpensItsToolAndEveryEntryOpens() {
        MainMenu menu = open();
        RecyclerView algebra = list(menu, 0);
        View row = algebra.getChildAt(0);
        // A down and an up at the row's centre 50 ms apart make a tap. Idling lets the posted
        // click run.
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        algebra.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        algebra.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(FractionActivity.class.getName(), started.getComponent().getClassName());

        List<ItemSpec> all = BaseTabFragment.getAllItems();
        // All 53 entries must build through setup(). The title labels any failure.
        assertEquals(53, all.size());
        for (ItemSpec item : all) {
            assertNotNull(item.title, Robolectric.buildActivity(item.targetClass).setup().get());
        }
    }

    @Test
    public void searchFiltersByTitleAndClearingShowsEverything() {
        open();
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        Menu menu = new MenuBuilder(search);
        // The options menu is inflated by hand into a MenuBuilder so that its SearchView can be
        // reached.
        search.onCreateOptionsMenu(menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setQuery("matr", false);
        List<String> titles = new ArrayList<>();
        for (ItemSpec item : search.adapter.items) {
            titles.add(item.title);
        }
        // The lowercase query "matr" matches titles starting with "Matrix", so the match ignores
        // case.
        assertEquals(List.of("Matrix", "Matrix operations"), titles);

        searchView.setQuery("zzz", false);
        assertEquals(0, search.adapter.getItemCount());
        // With nothing matching, the not-found text is shown.
        assertEquals(View.VISIBLE, search.notFoundText.getVisibility());

        searchView.setQuery("", false);
        assertEquals(53, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.recyclerView.getVisibility());
    }

    @Test
    public void optionsChangeSettingsAndReturnToTheSameTab() {
        MainMenu menu = open();
        menu.viewPager.setCurrentItem(2);
        // Menu item id 0 opens Options and finishes the menu, and the current tab goes along in
        // the intent.
        menu.onOptionsItemSelected(new RoboMenuItem(0));
        Intent toOptions = shadowOf(menu).getNextStartedActivity();
        assertTrue(menu.isFinishing());

        // Options is built from the intent the menu started, so the tab extra reaches it.
        Options options = Robolectric.buildActivity(Options.class, toOptions).setup().get();
        options.findViewById(R.id.theme_color).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        colors.findViewById(R.id.rd1).performClick();
        colors.findViewById(R.id.ok).performClick();
        options.findViewById(R.id.hints).performClick();
        // The dark switch is the last step: the theme itself changes only when its reveal ends.
        options.darkSwitch.performClick();
        SettingsManager settings = new SettingsManager(options);
        // rd1 in the colour dialog is the colour named "Red".
        assertEquals("Red", settings.getColorName());
        assertFalse(settings.isHintsEnabled());
        assertTrue(settings.isDarkMode());
        assertFalse("the switch waits for its timer", options.darkSwitch.isEnabled());

        options.onBackPressed();
        Intent back = shadowOf(options).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), back.getComponent().getClassName());
        // Back from Options restarts MainMenu on the tab it was left on.
        assertEquals(2, back.getIntExtra("tab", 0));
    }

    @Test
    public void multiplicationTableMarksCountsOverTheLimit() {
        MultiplicationTable activity = Robolectric.buildActivity(MultiplicationTable.class).setup().get();
        activity.rowsInput.getEditText().setText("3");
        activity.columnsInput.getEditText().setText("4");
        assertEquals(2, activity.table.getChildCount());
        // Counts whose product, or which themselves, are beyond the int range.
        activity.rowsInput.getEditText().setText("50000");
        activity.columnsInput.getEditText().setText("50000");
        assertEquals("Error", String.valueOf(activity.rowsInput.getError()));
        activity.columnsInput.getEditText().setText("99999999999");
        assertEquals("Error", String.valueOf(activity.columnsInput.getError()));
        // After both errors the table still has its 3 by 4 children count.
        assertEquals(2, activity.table.getChildCount());
    }

    @Test
    public void multiplicationTableTakesTouchesAfterItsObserverIsReplaced() {
        // Only create() runs, so the window is not showing yet when the first touches arrive.
        ActivityController<MultiplicationTable> controller = Robolectric.buildActivity(MultiplicationTable.class).create();
        MultiplicationTable activity = controller.get();
        long now = SystemClock.uptimeMillis();
        // Touches before the window shows store observers that showing it replaces.
        activity.tableVerticalScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.tableHorizontalScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.start().resume().visible();
        activity.tableVerticalScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.tableHorizontalScroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.tableVerticalScroll.getViewTreeObserver().isAlive());
    }

    @Test
    public void backTwiceLeaves() {
        // The time is static and outlives a single test, so it is reset to keep an earlier press
        // from counting as the first of two.
        MainMenu.lastBackPressTime = 0;
        MainMenu menu = open();
        // The first press alone does not leave.
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
