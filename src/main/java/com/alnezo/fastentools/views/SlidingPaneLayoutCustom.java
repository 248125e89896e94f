package com.alnezo.fastentools.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The calculator's sliding functions pane: the calculator keys (the sliding child) lie over the
 * functions panel; opening slides them aside. Its PanelSlideListener and SimplePanelSlideListener
 * are the library's.
 */
public class SlidingPaneLayoutCustom extends SlidingPaneLayout {

    public SlidingPaneLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts with the calculator keys in front. */
    public void preparePane() {
        closePane();
    }

    /** Slides the calculator keys back over the functions panel. */
    public void collapsePane() {
        closePane();
    }
}
