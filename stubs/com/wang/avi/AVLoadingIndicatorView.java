// Stand-in for the AVLoadingIndicatorView library's loading indicator (not served): a spinning progress bar that fades in and out.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        animate().alpha(1f);
    }

    public void smoothToHide() {
        animate().alpha(0f).withEndAction(() -> setVisibility(GONE));
    }
}
