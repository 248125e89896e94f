/*
 * Robolectric tests for the geometry screens (Circle, Rectangle, Polygon, Triangle, Lines) and for
 * CalcUtils.trimBitmap. Each test opens a screen, picks a mode on its first spinner, types values
 * into input fields and reads the output fields straight back. Some tests click CB_ShowFraction to
 * switch the outputs to exact forms such as 4π or √(34). The expected numbers are worked examples
 * of the formulas: a check can be redone by hand from the values typed.
 */
package com.alnezo.fastentools.tabs.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnezo.fastentools.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.calc.util.CalcUtils;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    /** Opens the screen and picks the spinner1 mode. */
    private static Activity open(Class<? extends Activity> screen, int mode) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any field is filled.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(mode);
        // The spinner's selection callback is delivered through the main looper, so idling here
        // makes the new mode take effect before text is typed.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Outputs are read right after setText with no idling in between, so these tests expect each
     * screen to recompute synchronously from the text change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no error is set, which is what sideRules checks after the input is
     * corrected.
     */
    private static CharSequence error(Activity activity) {
        return ((TextInputLayout) activity.findViewById(R.id.input_lay)).getError();
    }

    @Test
    public void circleFromRadiusAndAngle() {
        Activity circle = open(Circle.class, 0);
        type(circle, R.id.S, "2");
        type(circle, R.id.N, "90");
        // Radius 2 gives π·2² = 4π ≈ 12.566, which is also the value shown exactly as 4π once
        // fractions are on.
        assertEquals("12.566370614359172", text(circle, R.id.skr));
        // 2.828427… equals 2·2·sin 45°, twice the radius times the sine of half the 90° angle.
        assertEquals("2.828427124746", text(circle, R.id.out1));
        // Radius times the angle in radians: 2·π/2 = π.
        assertEquals("3.14159265359", text(circle, R.id.out4));
        // π − 2, which is r²/2·(θ − sin θ) = 2·(π/2 − 1) for r = 2 and θ = π/2.
        assertEquals("1.14159265359", text(circle, R.id.out5));
        circle.findViewById(R.id.CB_ShowFraction).performClick();
        assertEquals("4π", text(circle, R.id.skr));
        assertEquals("4π", text(circle, R.id.lkr));
    }

    @Test
    public void rectangleFromSidesAndFromPerimeterWithDiagonal() {
        Activity rectangle = open(Rectangle.class, 0);
        type(rectangle, R.id.in1, "3");
        type(rectangle, R.id.in2, "4");
        // Sides 3 and 4 give 2·(3+4) = 14, √(9+16) = 5 and 3·4 = 12.
        assertEquals("14", text(rectangle, R.id.out3));
        assertEquals("5", text(rectangle, R.id.out4));
        assertEquals("12", text(rectangle, R.id.out9));
        // The side changes before the fraction box is clicked, so the exact form uses sides 3 and
        // 5: √(9+25) = √(34).
        type(rectangle, R.id.in2, "5");
        rectangle.findViewById(R.id.CB_ShowFraction).performClick();
        assertEquals("√(34)", text(rectangle, R.id.out4));

        // Mode 3 works backwards from 14 and 5: a+b = 7 and a²+b² = 25 give sides 3 and 4.
        rectangle = open(Rectangle.class, 3);
        type(rectangle, R.id.in1, "14");
        type(rectangle, R.id.in2, "5");
        assertEquals("3", text(rectangle, R.id.out1));
        assertEquals("4", text(rectangle, R.id.out2));

        // area 5 and side 1.5: each side text is squared as a whole
        rectangle = open(Rectangle.class, 1);
        rectangle.findViewById(R.id.CB_ShowFraction).performClick();
        type(rectangle, R.id.in1, "5");
        type(rectangle, R.id.in2, "1.5");
        // The other side is area over side, 5/1.5. The typed text "1.5" is kept as written inside
        // the brackets.
        assertEquals("√((1.5)²+(5/1.5)²)", text(rectangle, R.id.out4));
    }

    @Test
    public void polygonFromSideAndCountAndFromInteriorAngle() {
        Activity polygon = open(Polygon.class, 0);
        type(polygon, R.id.S, "10");
        type(polygon, R.id.ET_Second, "6");
        // A hexagon of side 10 has area 3√3/2·100 ≈ 259.808 and an inner radius of 10·√3/2 ≈
        // 8.660, and its outer radius equals its side.
        assertEquals("259.807621135332", text(polygon, R.id.e2));
        assertEquals("8.660254037844", text(polygon, R.id.e3));
        assertEquals("10", text(polygon, R.id.e4));

        // mode 2: S is the interior angle and ET_Second the side
        polygon = open(Polygon.class, 2);
        type(polygon, R.id.S, "120");
        type(polygon, R.id.ET_Second, "10");
        // 360/(180 − 120) = 6 sides. The area in e2 then matches the mode 0 result, and 360/6 = 60
        // goes to e5.
        assertEquals("6", text(polygon, R.id.TV_SideCount));
        assertEquals("259.807621135332", text(polygon, R.id.e2));
        assertEquals("60", text(polygon, R.id.e5));
        // Clearing an input clears the results rather than keeping the old ones.
        type(polygon, R.id.S, "");
        assertEquals("", text(polygon, R.id.e2));
    }

    @Test
    public void triangleFromThreeSides() {
        Activity triangle = open(Triangle.class, 0);
        type(triangle, R.id.in1, "5");
        type(triangle, R.id.in2, "6");
        type(triangle, R.id.in3, "7");
        // Heron's formula with s = 9 gives √(9·4·3·2) = √216 ≈ 14.697. The three angles follow
        // from the law of cosines, for example cos = 60/84 for the angle opposite 5.
        assertEquals("14.696938456699", text(triangle, R.id.out4));
        assertEquals("57.121650435623", text(triangle, R.id.out6));
        assertEquals("78.463040967185", text(triangle, R.id.out7));
        assertEquals("44.415308597193", text(triangle, R.id.out8));
        triangle.findViewById(R.id.CB_ShowFraction).performClick();
        assertEquals("√(216)", text(triangle, R.id.out4));
        // 1 + 1 < 5 breaks the triangle inequality, so the error is shown and the area is left
        // empty.
        type(triangle, R.id.in1, "1");
        type(triangle, R.id.in2, "1");
        type(triangle, R.id.in3, "5");
        assertEquals(triangle.getString(R.string.triangle_not_exists), error(triangle));
        assertEquals("", text(triangle, R.id.out4));
    }

    @Test
    public void triangleFromTwoAnglesAndSideAsFractions() {
        Activity triangle = open(Triangle.class, 1);
        triangle.findViewById(R.id.CB_ShowFraction).performClick();
        type(triangle, R.id.in1, "30");
        type(triangle, R.id.in2, "90");
        type(triangle, R.id.in3, "6");
        // The third angle is 180 − 30 − 90 = 60°, which the exact form writes as 1/3*π.
        assertEquals("6/sin(1/3*π)", text(triangle, R.id.out1));
        assertEquals("3", text(triangle, R.id.out9));
    }

    @Test
    public void linesIntersectOrGiveTheirDistance() {
        Activity lines = Robolectric.buildActivity(Lines.class).setup().get();
        // Fields left empty count as 0, so A(0,0) and B(1,1) lie on y = x, and C(0,2) and D(2,0)
        // lie on y = −x + 2. The two lines cross at right angles at (1,1).
        type(lines, R.id.bx, "1");
        type(lines, R.id.by, "1");
        type(lines, R.id.cy, "2");
        type(lines, R.id.dx, "2");
        assertEquals("90°", text(lines, R.id.angle));
        assertEquals("x=1, \ny=1", text(lines, R.id.intersection));

        // the second line as y = x + 2 through the slope form, then back to its two points
        lines.findViewById(R.id.r52).performClick();
        type(lines, R.id.e12, "1");
        type(lines, R.id.e22, "2");
        assertEquals("0°", text(lines, R.id.angle));
        // y = x and y = x + 2 are parallel, and the gap between them is 2/√2 ≈ 1.414.
        assertEquals("1.414213562373", text(lines, R.id.distance));
        lines.findViewById(R.id.r12).performClick();
        // Back on the two-point form, D becomes (2,0) again, so the second line is once more
        // perpendicular to y = x.
        type(lines, R.id.dy, "0");
        assertEquals("90°", text(lines, R.id.angle));
    }

    @Test
    public void linesParallelEitherWayOrCrossingAHorizontalOne() {
        // the first line y = 0 through A(0,0) and B(1,0)
        Activity lines = Robolectric.buildActivity(Lines.class).setup().get();
        type(lines, R.id.bx, "1");
        type(lines, R.id.cy, "2");
        type(lines, R.id.dx, "2");
        // y = −x + 2 meets y = 0 where x = 2.
        assertEquals("x=2, \ny=0", text(lines, R.id.intersection));

        // y = 2 through C(1,2) and D(0,2), its normal pointing the other way
        type(lines, R.id.cx, "1");
        type(lines, R.id.dx, "0");
        type(lines, R.id.dy, "2");
        assertEquals("2", text(lines, R.id.distance));

        // y = 2 as 0x + 2y - 4 = 0
        lines.findViewById(R.id.r22).performClick();
        type(lines, R.id.e22, "2");
        type(lines, R.id.e32, "-4");
        assertEquals("2", text(lines, R.id.distance));

        // A = B gives no line: nothing stays shown
        type(lines, R.id.bx, "0");
        // Both the angle and the distance are cleared, not just left at their last values.
        assertEquals("", text(lines, R.id.angle));
        assertEquals("", text(lines, R.id.distance));
    }

    @Test
    public void angleRules() {
        Activity rectangle = open(Rectangle.class, 4);
        type(rectangle, R.id.in2, "10");
        type(rectangle, R.id.in1, "60");
        // With 10 in in2 and 60 in in1, the expected 8.660 equals 10·sin 60°.
        assertEquals("8.660254037844", text(rectangle, R.id.out1));
        type(rectangle, R.id.in1, "200");
        // An angle above 180 is written back into the field as 180, and the error is set as well.
        assertEquals("180", text(rectangle, R.id.in1));
        assertEquals(rectangle.getString(R.string.rectangle_not_exists), error(rectangle));
        // a square's diagonals meet at 90° and make 45° with each side, as mode 4 reads them
        rectangle = open(Rectangle.class, 0);
        type(rectangle, R.id.in1, "2");
        type(rectangle, R.id.in2, "2");
        assertEquals("90", text(rectangle, R.id.out5));
        assertEquals("45", text(rectangle, R.id.out7));

        Activity triangle = open(Triangle.class, 1);
        type(triangle, R.id.in1, "100");
        type(triangle, R.id.in2, "80");
        type(triangle, R.id.in3, "3");
        // 100° + 80° already make 180°, which leaves nothing for a third angle.
        assertEquals(triangle.getString(R.string.triangle_not_exists), error(triangle));
        // 150° at B opposite the shorter side 3 leaves no triangle
        triangle = open(Triangle.class, 2);
        ((Spinner) triangle.findViewById(R.id.spinner3)).setSelection(1);
        ShadowLooper.idleMainLooper();
        type(triangle, R.id.in1, "5");
        type(triangle, R.id.in2, "3");
        type(triangle, R.id.in3, "150");
        assertEquals(triangle.getString(R.string.triangle_not_exists), error(triangle));

        Activity polygon = open(Polygon.class, 2);
        type(polygon, R.id.ET_Second, "1");
        type(polygon, R.id.S, "100");
        // 360/(180 − 100) = 4.5 is not a whole number of sides.
        assertEquals(polygon.getString(R.string.kolvo_storon_ne), error(polygon));
        type(polygon, R.id.S, "179.99");
        assertEquals(polygon.getString(R.string.kolvo_storon_ne), error(polygon));

        Activity circle = open(Circle.class, 0);
        type(circle, R.id.S, "1");
        type(circle, R.id.N, "400");
        // The angle is capped at 360, so the arc for radius 1 is 1·2π ≈ 6.283.
        assertEquals("360", text(circle, R.id.N));
        assertEquals("6.28318530718", text(circle, R.id.out4));
    }

    @Test
    public void sideRules() {
        // In mode 2, 6 is rejected against 5, while 3 gives the other side √(25 − 9) = 4.
        Activity rectangle = open(Rectangle.class, 2);
        type(rectangle, R.id.in1, "5");
        type(rectangle, R.id.in2, "6");
        assertEquals(rectangle.getString(R.string.rectangle_not_exists), error(rectangle));
        type(rectangle, R.id.in2, "3");
        assertNull(error(rectangle));
        assertEquals("4", text(rectangle, R.id.out2));

        Activity polygon = open(Polygon.class, 0);
        type(polygon, R.id.S, "1");
        type(polygon, R.id.ET_Second, "2");
        // Two sides cannot make a polygon, whatever the side length.
        assertEquals(polygon.getString(R.string.kolvo_storon_ne), error(polygon));
    }

    @Test
    public void trimBitmapKeepsTheOuterPixels() {
        // Red pixels at (2,3) and (5,7) bound the kept box: width 5−2+1 = 4 and height 7−3+1 = 5,
        // and (5,7) lands at (3,4).
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(5, 7, Color.RED);
        Bitmap trimmed = CalcUtils.trimBitmap(bitmap);
        assertEquals(4, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(3, 4));
    }
}
