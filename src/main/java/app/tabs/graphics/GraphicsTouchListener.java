/*
 * Single shared touch listener that hands every touch to Graphics.detectTap.
 */
package app.tabs.graphics;

import android.view.MotionEvent;
import android.view.View;

import com.alnezo.fastentools.tabs.geometry.Graphics;

public final class GraphicsTouchListener implements View.OnTouchListener {
    public static final GraphicsTouchListener INSTANCE = new GraphicsTouchListener();

    private GraphicsTouchListener() {

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Graphics.detectTap(view, event);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
