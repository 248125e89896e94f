/*
 * Base for the menu tabs, each showing a list of tool entries in a RecyclerView with staggered row
 * animations. A subclass fills category and tabItems in populateTabs, which onCreateView calls
 * before building the adapter and storing the list in the shared categories map. The static flags
 * are shared by every tab. introShown makes only the first created tab play the start animation;
 * later ones play the reverse transition. onPause and onStop arm runStartAnim so the next onResume
 * plays the start animation again, and animStep counts resumes until it resets at 5.
 */
package app.tabs.sections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.RecyclerItemTouchListener;
import app.adapters.MenuListAdapter;
import app.model.ItemSpec;

import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class BaseTabFragment extends Fragment {

    /**
     * Filled by onCreateView of each tab, keyed by the category its populateTabs set.
     */
    public static final Map<TabCategory, List<ItemSpec>> categories = new EnumMap<>(TabCategory.class);
    public static boolean introShown;
    public static int animStep;
    public static boolean runStartAnim;
    public static boolean animLocked;

    public TabCategory category;
    public View rootView;
    public RecyclerView recycler;
    public List<ItemSpec> tabItems;
    /**
     * True from view creation until the attach callback has run its animation, so onResume does
     * not start a second, overlapping transition.
     */
    public boolean animating;

    /**
     * Items come out in a fixed category order. Every category must already be in the map: a
     * missing one makes get return null, and addAll then throws a NullPointerException.
     */
    public static List<ItemSpec> getAllItems() {
        final List<ItemSpec> allItems = new ArrayList<>();
        allItems.addAll(categories.get(TabCategory.ALGEBRA));
        allItems.addAll(categories.get(TabCategory.GEOMETRY));
        allItems.addAll(categories.get(TabCategory.CONVERTER));
        allItems.addAll(categories.get(TabCategory.TEXT));
        allItems.addAll(categories.get(TabCategory.MISC));
        return allItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with animStep at 4, the start animation runs and the step becomes 5. The check
        // below then resets the step to 0 and clears runStartAnim, so later resumes play the plain
        // transition.
        if (BaseTabFragment.runStartAnim && !animLocked && (animStep <= 5)) {
            runStartAnimation();
            ++animStep;
        } else if (!animating && (animStep <= 5)) {
            runTransitionAnimation(R.anim.transition_to_main, 1);
            ++animStep;
        }
        if (animStep >= 5) {
            animStep = 0;
            runStartAnim = false;
            animLocked = false;
        }
    }

    /**
     * Returns the index of the last row whose top is above the screen, or 0 if the first row's top
     * is on screen. Example: rows 0 and 1 at negative y and row 2 at y=30 end the loop with a
     * count of 3, which returns 1. The partly hidden row is therefore animated too. With no
     * children, getChildAt(0) is null and the call throws, which both animation methods catch.
     */
    public final int getFirstVisibleIndex() {
        int firstVisibleChild = 0;
        final int[] pos = new int[2];
        recycler.getChildAt(0).getLocationOnScreen(pos);
        while (firstVisibleChild < recycler.getChildCount() && pos[1] < 0) {
            recycler.getChildAt(firstVisibleChild).getLocationOnScreen(pos);
            ++firstVisibleChild;
        }

        return (firstVisibleChild > 1) ? (firstVisibleChild - 2) : firstVisibleChild;
    }

    public final void runStartAnimation() {
        try {
            final int startChildIndex = getFirstVisibleIndex();
            int childViewDelay = 40;
            for (int i = startChildIndex; i < recycler.getChildCount(); i++) {
                final View childView = recycler.getChildAt(i);
                // Hidden at once so the row does not show before its delayed animation makes it
                // visible again.
                childView.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(() -> {
                    Context context = rootView.getContext();
                    int animDuration = rootView.getResources().getInteger(R.integer.anim_duration_start);
                    YAnimationListener animListener = new YAnimationListener(BaseTabFragment.this, childView);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.start_anim);
                    anim.setDuration(animDuration);
                    anim.setAnimationListener(animListener);
                    childView.startAnimation(anim);
                    childView.setVisibility(View.VISIBLE);
                }, (i - startChildIndex) * childViewDelay);
            }
        } catch (Exception e) {
            System.out.println("Start runStartAnim error " + e);
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_fragment, container, false);
        recycler = rootView.findViewById(R.id.rv);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        recycler.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), this.recycler, new ItemClickHandler(BaseTabFragment.this)));
        //create a callback after recyclerView is rendered to start end/start animations after navigation between fragments
        final Runnable animCallBack;
        // introShown is static, so only the first tab view created in the process plays the start
        // animation.
        if (introShown) {
            animating = true;
            animCallBack = () -> {
                // Direction -1 is passed to XAnimationListener for the reverse transition;
                // onResume passes 1 for the forward one.
                runTransitionAnimation(R.anim.transition_to_main_reverse, -1);
                animating = false;
            };
        } else {
            animating = true;
            animCallBack = () -> {
                BaseTabFragment.this.runStartAnimation();
                animating = false;
            };
            introShown = true;
        }
        // The callback is not run here but handed to RunOnAttachListener, registered on child
        // attach, so the animation waits until rows exist.
        recycler.addOnChildAttachStateChangeListener(new RunOnAttachListener(BaseTabFragment.this, animCallBack));
        // Must run before the adapter is built and the map is updated, because it sets both
        // tabItems and category.
        populateTabs();
        RecyclerView.Adapter adapter = new MenuListAdapter(tabItems);
        recycler.setAdapter(adapter);
        categories.put(category, tabItems);
        // turn on the options menu and refresh it when the fragment is shown
        setHasOptionsMenu(true);
        return rootView;
    }

    public abstract void populateTabs();

    @Override
    public void onPause() {
        super.onPause();
        // Arms the start animation and restarts the step count for the next onResume.
        BaseTabFragment.runStartAnim = true;
        BaseTabFragment.animStep = 0;
    }

    /**
     * Does the same as onPause, so either lifecycle step leaves the next resume ready to play the
     * start animation.
     */
    @Override
    public void onStop() {
        super.onStop();
        BaseTabFragment.runStartAnim = true;
        BaseTabFragment.animStep = 0;
    }

    /**
     * Works like runStartAnimation but takes the animation resource and direction as parameters
     * and uses the transition duration.
     */
    public final void runTransitionAnimation(int resId, int transitionDirection) {
        try {
            final int firstVisibleChild = getFirstVisibleIndex();
            int rowDelay = 40;
            for (int i = firstVisibleChild; i < recycler.getChildCount(); i++) {
                final View childView = recycler.getChildAt(i);
                childView.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(() -> {
                    Context context = rootView.getContext();
                    int animDuration = rootView.getResources().getInteger(R.integer.anim_duration_transition);
                    XAnimationListener animListener = new XAnimationListener(BaseTabFragment.this, childView, transitionDirection);
                    Animation anim = AnimationUtils.loadAnimation(context, resId);
                    anim.setDuration(animDuration);
                    anim.setAnimationListener(animListener);
                    childView.startAnimation(anim);
                    childView.setVisibility(View.VISIBLE);
                }, (i - firstVisibleChild) * rowDelay);
            }
        } catch (Exception e) {
            System.out.println("Start runStartAnim error " + e);
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalStateException when the fragment has no host.
     */
    public void openTool(Class activity) {
        startActivity(new Intent(requireContext(), activity));
    }
}
