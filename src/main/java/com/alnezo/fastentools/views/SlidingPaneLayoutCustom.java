package com.alnezo.fastentools.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The calculator's sliding functions pane: the functions panel (the second, sliding child) opens
 * over the calculator keys, by a swipe from the edge; closing slides it away again. Its
 * PanelSlideListener and SimplePanelSlideListener are the library's.
 */
public class SlidingPaneLayoutCustom extends SlidingPaneLayout {

    public SlidingPaneLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts with the calculator keys in front. */
    public void preparePane() {
        closePane();
    }

    /** Slides the functions panel away, back to the calculator keys. */
    public void collapsePane() {
        closePane();
    }
}
