/*
 * Runs a rectangle calculator screen: two numbers typed into in1 and in2 are read according to the
 * spinner mode in selectedIndex and turned into both sides, area, perimeter, diagonal, three
 * angles and half the diagonal, and a scaled preview of the rectangle is drawn. initViews builds
 * the views, paints and listeners; choosing a spinner entry stores the mode, redraws a placeholder
 * and calls calculate, and edits of in1 also call calculate. calculate fills what the mode gives
 * directly, derives every other quantity from sides a and b, checks the results and passes the
 * longer and shorter side to drawShape. drawShape applies the mode's hints, in2 label and hidden
 * rows as well as the figure, so it depends on the spinner listener having made those rows visible
 * first.
 */
package com.alnezo.fastentools.tabs.geometry;

import static app.calc.util.CalcUtils.clearTexts;
import static app.calc.util.CalcUtils.divisionAsFraction;
import static app.calc.util.CalcUtils.dpToPx;
import static app.calc.util.CalcUtils.isWhole;
import static app.calc.util.CalcUtils.resetViews;
import static app.calc.util.CalcUtils.roundToPlaces;
import static app.calc.util.CalcUtils.setTextColors;
import static app.calc.util.CalcUtils.toNumber;
import static app.calc.util.CalcUtils.trimBitmap;
import static app.calc.util.CalcUtils.withAlpha;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.SoftKeyboardHelper;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public class Rectangle extends CalculatorBaseActivity {
    /**
     * Spinner position that decides what in1 and in2 mean: 0 two sides, 1 area and side a, 2
     * diagonal and side a, 3 perimeter and diagonal, 4 angle between the diagonals and diagonal, 5
     * an angle and diagonal. Any other value falls to the default branch in calculate.
     */
    public int selectedIndex;
    public EditText in1, in2;
    public TextInputLayout Lay;
    public TextView id2;
    /**
     * Result views, filled in calculate as out1 side a, out2 side b, out3 perimeter, out4
     * diagonal, out5 to out7 the three angles, out8 half the diagonal and out9 area. Each bl view
     * is hidden in drawShape together with the out view of the same number, for the quantities the
     * mode takes as input.
     */
    public TextView out1, out2, out3, out4, out5, out6, out7, out8, out9, bl1, bl2, bl3, bl4, bl5, bl7, bl9;
    public CheckBox fractionCheckBox;
    /**
     * Error text loaded in initViews and shown on Lay whenever the inputs cannot form a rectangle.
     */
    public String message;
    public Bitmap bitmap;
    public Canvas canvas;
    public ImageView imageView;
    /**
     * Both set to 100dp in pixels in initViews; drawShape scales both axes by bitmapWidth alone.
     */
    public int bitmapWidth, bitmapHeight;
    public Paint mainPaint;
    public Paint linePaint;
    public Paint thinPaint;
    public Paint arcPaint;
    public Paint fillPaint;
    /**
     * Start as the bitmap centre in initViews; mode 4 in drawShape moves them to the drawn
     * rectangle's centre for the angle arc.
     */
    public float centerX, centerY;

    /**
     * Runs the same calculation that text edits and spinner selections trigger.
     */
    public void ClkB1(View v) {
        calculate();
    }

    /**
     * Redraws the preview for a rectangle with longer side l and shorter side w on a new bitmap.
     * Besides the figure it sets hints, the label of in2 and the hidden rows for the current mode.
     * Mode 1 fills the area, modes 2, 3 and 5 draw one diagonal, mode 4 draws both with the angle
     * between them, and the outline is drawn last before the trimmed bitmap is shown.
     */
    public final void drawShape(float l, float w) {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Near-square shapes get the thicker strokes: the placeholder 3 by 2 has ratio 1.5 and
        // gets 1.8dp lines, while a 10 by 1 rectangle has ratio 10 and gets 1dp lines.
        if (Math.max(l, w) / Math.min(l, w) < 6) {
            linePaint.setStrokeWidth(dpToPx(1.8));
            thinPaint.setStrokeWidth(dpToPx(0.9));
            arcPaint.setStrokeWidth(dpToPx(1.35f * 0.9));

            mainPaint.setStrokeWidth(dpToPx(1.8));
        } else {
            linePaint.setStrokeWidth(dpToPx(1));
            thinPaint.setStrokeWidth(dpToPx(0.5));
            arcPaint.setStrokeWidth(dpToPx(0.68));

            mainPaint.setStrokeWidth(dpToPx(1));
        }
        // The longer side maps to the full bitmap width and the other scales with it; both use
        // bitmapWidth, so a 3 by 2 call gives bX equal to the width and bY two thirds of it. Since
        // calculate passes the longer side first, bY does not exceed bX for its calls.
        float bX = (l / Math.max(l, w)) * bitmapWidth;
        float bY = (w / Math.max(l, w)) * bitmapWidth;
        switch (selectedIndex) {
            // Mode 0 takes both sides, so the side a and side b rows are hidden.
            case 0:
                in1.setHint("2..");
                in2.setHint("3..");
                bl1.setVisibility(View.GONE);
                out1.setVisibility(View.GONE);
                bl2.setVisibility(View.GONE);
                out2.setVisibility(View.GONE);
                id2.setText(getString(R.string.side_b));

                break;
            // Mode 1 takes area and side a: their rows are hidden and the inner box from 1% to 98%
            // is filled with the translucent accent to mark the area.
            case 1:
                bl1.setVisibility(View.GONE);
                out1.setVisibility(View.GONE);
                in1.setHint("2..");
                in2.setHint("3..");
                bl9.setVisibility(View.GONE);
                out9.setVisibility(View.GONE);
                id2.setText(getString(R.string.side_a));
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.moveTo(0.01f * bX, 0.98f * bY);
                path.lineTo(0.01f * bX, 0.98f * bY);
                path.lineTo(0.98f * bX, 0.98f * bY);
                path.lineTo(0.98f * bX, 0.02f * bY);
                path.lineTo(0.01f * bX, 0.02f * bY);
                path.lineTo(0.01f * bX, 0.98f * bY);
                path.close();
                canvas.drawPath(path, fillPaint);
                break;
            // Mode 2 takes diagonal and side a and draws the diagonal from bottom left to top
            // right.
            case 2:
                in1.setHint("2..");
                in2.setHint("3..");
                CalcUtils.setVisibilities(View.GONE, new View[]{bl1, out1, bl4, out4});
                id2.setText(getString(R.string.side_a));
                canvas.drawLine(0.005f * (bX + bY), 0.98f * bY, 0.98f * bX, 0.02f * bY, linePaint);

                break;
            // Mode 3 takes perimeter and diagonal; its diagonal is drawn after the switch with
            // linePaint.
            case 3:
                in1.setHint("10..");
                in2.setHint("4..");
                CalcUtils.setVisibilities(View.GONE, new View[]{bl3, out3, bl4, out4});
                id2.setText(getString(R.string.diagonal));
                break;
            // Mode 4 takes the angle between the diagonals and a diagonal.
            case 4:
                in1.setHint("30..");
                in2.setHint("5..");
                CalcUtils.setVisibilities(View.GONE, new View[]{bl5, out5, bl4, out4});
                id2.setText(getString(R.string.diagonal));
                // The drawn angle is twice the angle whose tangent is bY/bX; for a 3 by 2 preview
                // atan(2/3) is about 33.7°, giving about 67.4°. The pie arc starts at minus half
                // of it and sweeps the whole, so it sits symmetric about the horizontal line
                // through the centre and opens towards the right side, with radius 13.5% of bX.
                double angleRadians4 = Math.atan(bY / bX) * 2;
                float angleDegrees4 = (float) Math.toDegrees(angleRadians4);
                float radius4 = bX * 0.135f;
                RectF rectF4 = new RectF();
                centerX = (0.98f * bX + 0.005f * (bX + bY)) / 2f;
                centerY = bY / 2f;
                rectF4.set(centerX - radius4, centerY - radius4, centerX + radius4, centerY + radius4);
                canvas.drawArc(rectF4, -(0 + angleDegrees4 - angleDegrees4 / 2), angleDegrees4, true, arcPaint);

                canvas.drawLine((0.01f * bX + 0.01f * bY) / 2, 0.98f * bY, 0.98f * bX, 0.02f * bY, mainPaint);
                canvas.drawLine((0.01f * bX + 0.01f * bY) / 2, 0.02f * bY, 0.98f * bX, 0.98f * bY, mainPaint);

                break;
            // Mode 5 takes an angle and a diagonal; the arc at the bottom left corner sweeps
            // upward from the bottom side by atan(bY/bX), reaching the drawn diagonal.
            case 5:
                bl7.setVisibility(View.GONE);
                out7.setVisibility(View.GONE);
                bl4.setVisibility(View.GONE);
                out4.setVisibility(View.GONE);
                id2.setText(getString(R.string.diagonal));

                float ang = (float) Math.toDegrees(Math.atan(bY / bX));
                float radius5 = bX * 0.135f;
                RectF rectF5 = new RectF();
                rectF5.set(0 - radius5, 0.98f * bY - radius5, (0.01f * bX + 0.01f * bY) / 2 + radius5, 0.98f * bY + radius5);
                canvas.drawArc(rectF5, 0, -ang, false, arcPaint);

                canvas.drawLine((0.01f * bX + 0.01f * bY) / 2, 0.98f * bY, 0.98f * bX, 0.02f * bY, mainPaint);


                break;
        }

        calcUtils.clearHints(new TextView[]{in1, in2});
        // Only mode 3 gets its diagonal here, and the outline below then uses linePaint instead of
        // the accent mainPaint.
        if (selectedIndex == 3)
            canvas.drawLine((0.01f * bX + 0.01f * bY) / 2, 0.98f * bY, 0.98f * bX, 0.02f * bY, linePaint);


        Paint paint = selectedIndex == 3 ? linePaint : mainPaint;

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(0.01f * bX, 0.98f * bY);
        path.lineTo(0.01f * bX, 0.98f * bY);
        path.lineTo(0.98f * bX, 0.98f * bY);
        path.lineTo(0.98f * bX, 0.02f * bY);
        path.lineTo(0.01f * bX, 0.02f * bY);
        path.lineTo(0.01f * bX, 0.98f * bY);
        path.close();
        canvas.drawPath(path, paint);

        // If trimming or showing the bitmap throws, the shape is redrawn as 1000 by 1, which takes
        // the thin-stroke branch.
        try {
            imageView.setImageBitmap(trimBitmap(bitmap));
        } catch (Exception e) {
            drawShape(1000, 1);
        }
    }

    /**
     * Clears the results, parses both inputs, fills what the mode gives directly, then derives the
     * rest from sides a and b. Each derived quantity keeps an exact text form when
     * fractionCheckBox is checked and a plain number otherwise. A NaN result shows message and
     * clears the results; a side that is not positive does the same and also draws the 3 by 2
     * placeholder.
     */
    @Override
    public void calculate() {
        clearTexts(out1, out2, out3, out4, out5, out6, out7, out8, out9);
        Lay.setErrorEnabled(false);
        // value4 is the area, value5 the angle between the diagonals, value6 the perimeter, value7
        // the other angle between them, value8 the angle between a diagonal and a side and value9
        // the diagonal; the String names hold the matching display texts.
        double a, b, value, value2, value4, value5, value6, value7, value8, value9;
        String aText, bText, area, diagonal, perimeter, height, angle1, angle2, angle3;

        try {
            // Empty or non-numeric input throws here, and calculate returns with the results
            // already cleared.
            value = Double.parseDouble(in1.getText().toString());
            value2 = Double.parseDouble(in2.getText().toString());
            // -1 marks a value that still has to be derived from the two sides
            a = b = value4 = value5 = value6 = value7 = value8 = value9 = -1;
            aText = bText = area = diagonal = perimeter = height = angle1 = angle2 = angle3 = "";


            switch (selectedIndex) {
                case 0:
                    a = value;
                    b = value2;
                    aText = String.valueOf(toNumber(a));
                    bText = String.valueOf(toNumber(b));

                    break;
                case 1:
                    // Mode 1: side b is area over side a, so area 12 and side 3 give b 4.
                    area = String.valueOf(toNumber(value));
                    aText = String.valueOf(toNumber(value2));
                    bText = divisionAsFraction(value, value2);
                    b = value / value2;
                    a = value2;
                    value4 = value;
                    break;
                case 2:
                    diagonal = String.valueOf(toNumber(value));
                    aText = String.valueOf(toNumber(value2));
                    // Mode 2 uses Pythagoras, b = √(d² − a²): diagonal 5 and side 3 give v1 16 and
                    // b 4, while diagonal 3 and side 2 give v1 5 and the text √5. A side longer
                    // than the diagonal makes b NaN, which the later check rejects.
                    double v1 = value * value - value2 * value2;
                    b = Math.sqrt(v1);
                    bText = isWhole(b) ? String.valueOf(toNumber(b)) : "√" + toNumber(v1);
                    a = value2;
                    value9 = value;

                    break;
                case 3:
                    perimeter = String.valueOf(toNumber(value));
                    diagonal = String.valueOf(toNumber(value2));
                    // From a + b = P/2 and a² + b² = d² follows (a − b)² = (8d² − P²)/4, so the
                    // sides are (P ∓ √(8d² − P²))/4 with a the shorter. Perimeter 14 and diagonal
                    // 5 give v2 = 200 − 196 = 4, a 3 and b 4; a negative v2 makes both NaN.
                    double v2 = 8 * value2 * value2 - value * value;
                    a = (value - Math.sqrt(v2)) / 4;
                    // The text falls back from a whole number, to a whole numerator over 4, to the
                    // full radical form; b below does the same.
                    if (isWhole(a)) {
                        aText = String.valueOf(toNumber(a));
                    } else if (isWhole(value - Math.sqrt(v2))) {
                        aText = toNumber(value - Math.sqrt(v2)) + "/4";
                    } else {
                        aText = "(" + toNumber(value) + "-" + "√(" + toNumber(v2) + "))/4";

                    }
                    b = (value + Math.sqrt(v2)) / 4;
                    if (isWhole(b)) {
                        bText = String.valueOf(toNumber(b));
                    } else if (isWhole(value + Math.sqrt(v2))) {
                        bText = toNumber(value + Math.sqrt(v2)) + "/4";
                    } else {
                        bText = "(" + toNumber(value) + "+" + "√(" + toNumber(v2) + "))/4";
                    }
                    value6 = value;
                    value9 = value2;

                    break;
                case 4:
                    // Angles of 180 or more show the error at once.
                    if (value >= 180) {
                        Lay.setErrorEnabled(true);
                        Lay.setError(message);
                        clearTexts(out1, out2, out3, out4, out5, out6, out7, out8, out9);
                        return;
                    }
                    value5 = value;
                    value9 = value2;
                    angle1 = String.valueOf(toNumber(value5));
                    diagonal = String.valueOf(toNumber(value2));
                    // Half the angle in radians, value·π/360: each side is the diagonal times the
                    // cosine or sine of that half angle. Angle 90 with diagonal 10 gives a = b ≈
                    // 7.07, not whole, so both keep their cos and sin texts.
                    double angleRadians = value5 * Math.PI / 360.0;
                    a = Math.cos(angleRadians) * value2;
                    if (isWhole(a))
                        aText = String.valueOf(toNumber(a));
                    else
                        aText = toNumber(value2) + " * cos(" + (divisionAsFraction(value, 360)) + "*π)";
                    b = Math.sin(angleRadians) * value2;
                    if (isWhole(b))
                        bText = String.valueOf(toNumber(b));
                    else
                        bText = toNumber(value2) + " * sin(" + divisionAsFraction(value, 360) + "*π)";

                    break;
                case 5:
                    // Mode 5 rejects angles of 90 or more.
                    if (value >= 90) {
                        Lay.setErrorEnabled(true);
                        Lay.setError(message);
                        clearTexts(out1, out2, out3, out4, out5, out6, out7, out8, out9);
                        return;
                    }
                    value8 = value;
                    value9 = value2;
                    angle3 = String.valueOf(toNumber(value8));
                    diagonal = String.valueOf(toNumber(value2));
                    // Here the angle is converted with π/180: side a is the diagonal times its
                    // sine and b the diagonal times its cosine, so angle 30 with diagonal 10 gives
                    // a ≈ 5 and b ≈ 8.66.
                    double angleRadians2 = value8 * Math.PI / 180.0;
                    a = Math.sin(angleRadians2) * value2;
                    if (isWhole(a))
                        aText = String.valueOf(toNumber(a));
                    else
                        aText = toNumber(value2) + " * sin(" + divisionAsFraction(value, 180) + "*π)";
                    b = Math.cos(angleRadians2) * value2;
                    if (isWhole(b))
                        bText = String.valueOf(toNumber(b));
                    else
                        bText = toNumber(value2) + " * cos(" + divisionAsFraction(value, 180) + "*π)";
                    break;
                default:
                    // Reached only for a position outside 0 to 5; with a and b at -1 no value is
                    // NaN, and the later side check shows the error.
                    a = b = value4 = value5 = value6 = value7 = value9 = -1;
                    aText = bText = diagonal = perimeter = height = angle1 = angle2 = angle3 = "";
                    break;
            }
        } catch (Exception e) {
            return;
        }

        try {
            // Area is a times b, or the product of the two side texts when not whole; sides 3 and
            // 4 give 12. Because -1 is the marker, a mode 1 area input of exactly -1 is recomputed
            // here.
            if (value4 == -1) {
                value4 = a * b;
                area = isWhole(value4) ? String.valueOf(toNumber(value4)) : "(" + aText + ") * (" + bText + ")";
            }

            // Perimeter is 2a + 2b, 14 for sides 3 and 4.
            if (value6 == -1) {
                value6 = 2 * a + 2 * b;
                perimeter = isWhole(value6) ? String.valueOf(toNumber(value6)) : "2((" + aText + ") + (" + bText + "))";

            }

            // Diagonal √(a² + b²) with the plainest text the squares allow: sides 3 and 4 give 5,
            // sides 2 and 3 give √(13), and a side whose square is not whole keeps its own text
            // squared inside the root.
            if (value9 == -1) {
                double a2 = a * a;
                double b2 = b * b;
                double c2 = a2 + b2;
                value9 = Math.sqrt(c2);
                if (isWhole(value9)) {
                    diagonal = String.valueOf(toNumber(value9));
                } else if (isWhole(a2) && isWhole(b2)) {
                    diagonal = "√(" + toNumber(c2) + ")";
                } else if (isWhole(b2)) {
                    diagonal = "√((" + aText + ")²+" + toNumber(b2) + ")";
                } else if (isWhole(a2)) {
                    diagonal = "√(" + toNumber(a2) + "+(" + bText + ")²" + ")";
                } else {
                    diagonal = "√((" + aText + ")²+(" + bText + ")²" + ")";
                }

            }
            // value5 is the angle between the diagonals, twice the angle whose tangent is b/a, in
            // degrees, as in mode 4. value7 is its supplement and value8 is half of it, the angle
            // between a diagonal and side a. For a=b this gives 90, 90 and 45.
            if (value5 == -1) {
                double per = b / a;
                value5 = Math.atan(per) * 360 / Math.PI;
                // Rounded to 17 places before the whole test; otherwise the arctan form is built
                // from whichever of b/a, a or b is whole. Sides 3 and 4 give about 106.26 and,
                // with a whole, arctan((4)/3)*360/π.
                if (isWhole(roundToPlaces(value5, 17)))
                    angle1 = String.valueOf(toNumber(value5));
                else if (isWhole(per)) {
                    angle1 = "arctan(" + toNumber(per) + ")*360/π";
                } else if (isWhole(a))
                    angle1 = "arctan((" + bText + ")/" + toNumber(a) + ")*360/π";
                else if (isWhole(b)) {
                    angle1 = "arctan(" + toNumber(b) + "/(" + aText + "))*360/π";
                } else {
                    angle1 = "arctan((" + bText + ")/(" + aText + "))*360/π";
                }

            }
            if (value7 == -1) {
                // For sides 3 and 4 this is about 73.74, shown as 180 minus the angle1 text when
                // not whole.
                value7 = 180 - value5;
                if (isWhole(roundToPlaces(value7, 17)))
                    angle2 = String.valueOf(toNumber(value7));
                else {
                    angle2 = "180-(" + angle1 + ")";
                }
            }
            if (value8 == -1) {
                // Sides 3 and 4 give about 53.13, the angle whose tangent is b/a.
                value8 = value5 / 2;
                if (isWhole(roundToPlaces(value8, 17)))
                    angle3 = String.valueOf(toNumber(value8));
                else {
                    angle3 = "(" + angle1 + ")/2";
                }
            }
            // Half the diagonal, shown in out8; diagonal 5 gives 2.5 and, not being whole, the
            // text (5)/2.
            double valueD = value9 / 2;
            if (isWhole(roundToPlaces(valueD, 17)))
                height = String.valueOf(toNumber(valueD));
            else {
                height = "(" + diagonal + ")/2";
            }
            // Unchecked, every exact form built above is replaced by its plain number; the values
            // themselves are unchanged.
            if (!fractionCheckBox.isChecked()) {
                aText = String.valueOf(toNumber(a));
                bText = String.valueOf(toNumber(b));
                area = String.valueOf(toNumber(value4));
                perimeter = String.valueOf(toNumber(value6));
                diagonal = String.valueOf(toNumber(value9));
                angle1 = String.valueOf(toNumber(value5));
                angle2 = String.valueOf(toNumber(value7));
                angle3 = String.valueOf(toNumber(value8));
                height = String.valueOf(toNumber(valueD));
            }

            // NaN comes for example from a negative square root in modes 2 and 3; the check runs
            // before any result is shown.
            for (double v : new double[]{a, b, value4, value6, value9, value5, value7, value8, valueD}) {
                if (Double.isNaN(v)) {
                    Lay.setErrorEnabled(true);
                    Lay.setError(message);
                    clearTexts(out1, out2, out3, out4, out5, out6, out7, out8, out9);
                    return;
                }
            }


            out1.setText(calcUtils.highlightTokens(aText));
            out2.setText(calcUtils.highlightTokens(bText));
            out3.setText(calcUtils.highlightTokens(perimeter));
            out4.setText(calcUtils.highlightTokens(diagonal));
            out5.setText(calcUtils.highlightTokens(angle1));
            out6.setText(calcUtils.highlightTokens(angle2));
            out7.setText(calcUtils.highlightTokens(angle3));
            out8.setText(calcUtils.highlightTokens(height));
            out9.setText(calcUtils.highlightTokens(area));


            // Zero or negative sides pass the NaN check, so the results set just above are cleared
            // again and the placeholder is drawn; mode 2 with a side equal to the diagonal gives b
            // 0 and lands here.
            if (a <= 0 || b <= 0) {
                Lay.setErrorEnabled(true);
                Lay.setError(message);
                clearTexts(out1, out2, out3, out4, out5, out6, out7, out8, out9);
                drawShape(3, 2);
                return;
            }
            // Longer side first, matching the scaling in drawShape.
            drawShape((float) Math.max(a, b), (float) Math.min(a, b));
        } catch (Exception e) {
        }
    }

    /**
     * Clears inputs and results, draws the 3 by 2 placeholder for the current mode, then calls the
     * panel controller's clearIfEnabled.
     */
    @Override
    public void reset() {
        resetViews(in1, in2, out1, out2, out3, out4, out5, out6, out7, out8, out9);
        drawShape(3, 2);
        panelController.clearIfEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rectangle;
    }

    @Override
    public int getTitleId() {
        return R.string.rectangle;
    }

    /**
     * Creates the views and paints that calculate and drawShape use, so it has to run before
     * either of them.
     */
    @Override
    public void initViews() {
        message = getString(R.string.rectangle_not_exists);
        Lay = findViewById(R.id.input_lay);
        Lay.setErrorEnabled(false);
        id2 = findViewById(R.id.id2);
        out1 = findViewById(R.id.out1);
        out2 = findViewById(R.id.out2);
        out3 = findViewById(R.id.out3);
        out4 = findViewById(R.id.out4);
        out5 = findViewById(R.id.out5);
        out6 = findViewById(R.id.out6);
        out7 = findViewById(R.id.out7);
        out8 = findViewById(R.id.out8);
        out9 = findViewById(R.id.out9);
        bl1 = findViewById(R.id.bl1);
        bl2 = findViewById(R.id.bl2);
        bl3 = findViewById(R.id.bl3);
        bl4 = findViewById(R.id.bl4);
        bl5 = findViewById(R.id.bl5);
        bl7 = findViewById(R.id.bl7);
        bl9 = findViewById(R.id.bl9);
        in1 = findViewById(R.id.in1);
        in2 = findViewById(R.id.in2);
        imageView = findViewById(R.id.imageView);
        bitmapWidth = dpToPx(100);
        bitmapHeight = dpToPx(100);
        centerX = bitmapWidth / 2f;
        centerY = bitmapHeight / 2f;
        TypedValue typedValue = new TypedValue();
        // Both attributes resolve into the same TypedValue, so the second call wins and accent
        // holds colorAccent.
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.colorIcon, typedValue, true);
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        int lineColor = calcUtils.settings.getInputColor();
        int bgColor = calcUtils.settings.getOutputColor();
        int accent = typedValue.data;

        // A blank bitmap is shown until drawShape replaces it.
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        // Accent stroke for the outline and the mode 4 and 5 diagonals; drawShape overrides its
        // width on each call.
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setColor(accent);
        mainPaint.setStrokeWidth(dpToPx(2.7));
        mainPaint.setStyle(Paint.Style.STROKE);


        imageView.setImageBitmap(bitmap);

        // linePaint, thinPaint and arcPaint use the input colour; drawShape resets their widths on
        // every call.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(dpToPx(1.8));
        linePaint.setStyle(Paint.Style.STROKE);

        thinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thinPaint.setColor(lineColor);
        thinPaint.setStrokeWidth(dpToPx(1));
        thinPaint.setStyle(Paint.Style.STROKE);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(dpToPx(2.5));
        bgPaint.setStyle(Paint.Style.STROKE);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(lineColor);
        textPaint.setTextSize(35);
        textPaint.setStrokeWidth(dpToPx(1.5));
        textPaint.setStyle(Paint.Style.STROKE);
        // Fill at 10% alpha of the accent, used for the mode 1 area.
        fillPaint = new Paint();
        fillPaint.setColor(withAlpha(accent, 0.1f));
        fillPaint.setStyle(Paint.Style.FILL);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(lineColor);
        arcPaint.setStrokeWidth(dpToPx(1.35f));
        arcPaint.setStyle(Paint.Style.STROKE);


        fractionCheckBox = findViewById(R.id.CB_ShowFraction);
        // On each edit in mode 4 or 5 the first input is capped at 180 or 90. Setting the capped
        // text re-enters this listener, which finds nothing more to cap, and calculate then shows
        // the error because those limits are themselves rejected. Unparsable text is ignored here
        // and calculate returns on it.
        in1.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (selectedIndex == 4 && Double.parseDouble(in1.getText().toString()) > 180) {
                        in1.setText("180");
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (selectedIndex == 5 && Double.parseDouble(in1.getText().toString()) > 90) {
                        in1.setText("90");
                    }
                } catch (Exception ignored) {
                }
                calculate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        in2.addTextChangedListener(textWatcher);
        calcUtils.clearHints(new TextView[]{in1, in2});
        setTextColors(calcUtils.settings.getInputColor(), new TextView[]{in1, in2});
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), new TextView[]{in1, in2});
        setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{out1, out2, out3, out4, out5, out6, out7, out8, out9});
        ArrayAdapter<CharSequence> adapter;
        Spinner s = findViewById(R.id.spinner1);
        // A new mode first makes all toggled rows visible, since drawShape only hides rows; the
        // placeholder draw applies the mode's hints and hidden rows, and calculate then redraws
        // with the real sides if the current inputs are valid.
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                CalcUtils.setVisibilities(View.VISIBLE, new View[]{bl1, out1, bl2, out2, bl9, out9, bl4, out4, bl3, out3, bl5, out5, bl7, out7});

                drawShape(3, 2);
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner entries come from R.array.rectangle_list; an entry's position is the
        // selectedIndex the switches read.
        adapter = ArrayAdapter.createFromResource(this, R.array.rectangle_list, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        s.setAdapter(adapter);

    }
}
