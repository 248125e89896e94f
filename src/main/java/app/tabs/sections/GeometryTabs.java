/*
 * Builds the list of geometry tools, pairing each title and icon with the activity class to open.
 */
package app.tabs.sections;

import app.model.ItemSpec;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.geometry.Circle;
import com.alnezo.fastentools.tabs.geometry.Graphics;
import com.alnezo.fastentools.tabs.geometry.Lines;
import com.alnezo.fastentools.tabs.geometry.Polygon;
import com.alnezo.fastentools.tabs.geometry.Rectangle;
import com.alnezo.fastentools.tabs.geometry.Triangle;

import java.util.ArrayList;

public class GeometryTabs extends BaseTabFragment {
    @Override
    public void populateTabs() {
        category = TabCategory.GEOMETRY;
        // A capacity of 6 matches the six entries added below.
        tabItems = new ArrayList<>(6);
        tabItems.add(new ItemSpec(getString(R.string.circle_title), R.drawable.b14, Circle.class));
        tabItems.add(new ItemSpec(getString(R.string.polygon_title), R.drawable.b17, Polygon.class));
        tabItems.add(new ItemSpec(getString(R.string.rectangle), R.drawable.b50, Rectangle.class));
        tabItems.add(new ItemSpec(getString(R.string.triangle), R.drawable.b51, Triangle.class));
        // getResources().getString returns the same string the shorter getString calls around it
        // would.
        tabItems.add(new ItemSpec(getResources().getString(R.string.graphs), R.drawable.graphics, Graphics.class));
        tabItems.add(new ItemSpec(getString(R.string.lines), R.drawable.b1, Lines.class));

    }

}
