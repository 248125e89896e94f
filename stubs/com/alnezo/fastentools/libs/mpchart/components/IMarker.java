// Stand-in for the chart library's marker interface (the library is not served): what the chart draws at the highlighted point.
package com.alnezo.fastentools.libs.mpchart.components;

import android.graphics.Canvas;

import com.alnezo.fastentools.libs.mpchart.data.Entry;

public interface IMarker {
    /** Called when a tap highlights an entry. */
    void refreshContent(Entry e);

    /** Draws the marker for the highlighted entry at pixel (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
