/*
 * Computes a triangle from one of three kinds of input and draws it to scale: three sides, the
 * angles at A and C with sideC, or sideA and sideC with one angle chosen in a second spinner.
 * initViews binds the views, builds the paints and attaches text watchers and two spinners, and
 * each of these ends in calculate(). calculate() starts with resetOutputs(), which clears the 25
 * result fields and draws a placeholder. It then fills sideA, sideB, sideC and alpha, betta,
 * gamma, derives area, medians, bisectors, heights and radii, and formats them as numbers or, with
 * the fraction box checked, as expression strings. Only when the triangle passes validation does
 * it write the results and redraw it with drawTriangle. triangleMode and angleMode are shared
 * state that both calculate() and drawTriangle() read, so the listeners set them before calling
 * either.
 */
package com.alnezo.fastentools.tabs.geometry;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

/**
 * Side naming used throughout: sideA is AB and sideB is BC (drawTriangle draws sideA from A to B
 * and sideC from A to C). The cosine formulas in calculate() make alpha at A face sideB, betta at
 * B face sideC and gamma at C face sideA. Every law-of-sines and law-of-cosines step below relies
 * on this pairing, so a change to one formula must keep it.
 */
public class Triangle extends CalculatorBaseActivity {
    /**
     * Captions above input1, input2 and input3. The triangle-type listener rewrites them for each
     * mode and hides labelC in mode 2, where input3 holds an angle.
     */
    public TextView labelA;
    public TextView labelB;
    public TextView labelC;
    /**
     * Captions paired with resultText1, 2, 3, 6 and 8. The triangle-type listener hides each
     * caption together with its field when that value is an input in the current mode, so a given
     * value is not repeated as a result.
     */
    public TextView blockLabel1;
    public TextView blockLabel2;
    public TextView blockLabel3;
    public TextView blockLabel6;
    public TextView blockLabel8;
    /**
     * Result fields in output order: 1 to 3 are sideA, sideB and sideC, 4 is area and 5 is
     * perimeter. 6 to 8 are alpha, betta and gamma, 9 to 11 the heights, 12 to 14 the medians and
     * 15 to 17 the bisectors. 18 is inradius, 19 is cicradius, 20 to 22 hold 360 minus each angle
     * and 23 to 25 half of each side.
     */
    public TextView resultText1;
    public TextView resultText2;
    public TextView resultText3;
    public TextView resultText4;
    public TextView resultText5;
    public TextView resultText6;
    public TextView resultText7;
    public TextView resultText8;
    public TextView resultText9;
    public TextView resultText10;
    public TextView resultText11;
    public TextView resultText12;
    public TextView resultText13;
    public TextView resultText14;
    public TextView resultText15;
    public TextView resultText16;
    public TextView resultText17;
    public TextView resultText18;
    public TextView resultText19;
    public TextView resultText20;
    public TextView resultText21;
    public TextView resultText22;
    public TextView resultText23;
    public TextView resultText24;
    public TextView resultText25;
    /**
     * Position of the triangle-type spinner, read by calculate() and drawTriangle(). 0 means three
     * sides, 1 means alpha, gamma and sideC, and 2 means sideA, sideC and one angle picked by
     * angleMode.
     */
    public int triangleMode;
    /**
     * Position of angleSpinner. It matters only when triangleMode is 2: 0 makes input3 alpha, 1
     * makes it betta and 2 makes it gamma. It also chooses the vertex at which drawTriangle draws
     * the angle arc.
     */
    public int angleMode;
    /**
     * When checked, calculate() keeps the values as expression strings (roots, sines, fractions of
     * π) instead of replacing them with plain numbers.
     */
    public CheckBox fractionCheckBox;
    public EditText input1;
    public EditText input2;
    public EditText input3;
    public ImageView imageView;                   // для изображения отрисовки треугольника
    public Spinner angleSpinner;                   // спинер для выбора известного угла
    /**
     * Both are 100dp, set in initViews. drawTriangle scales AB with bitmapWidth and AC with
     * canvasSize, so the picture keeps its proportions only while the two are equal.
     */
    public int bitmapWidth;                       // Ширина канваса отрисовки
    public int canvasSize;                        // Высота канваса отрисовки (и ширина)
    /**
     * Set to canvasSize/2.1. drawTriangle divides it by gain (5 or 8), so with canvasSize 100dp
     * the arc's bounding square has a half-size of about 9.5dp or 6dp.
     */
    public float markRadius;                      // радиус отображения радиан угла треугольника
    /**
     * drawTriangle replaces this bitmap and drawCanvas on every call before drawing into them.
     */
    public Bitmap drawBitmap;                     // изображение для отрисовки
    public Canvas drawCanvas;                     // канвас для отриовки треугольника
    public Paint sidePaint;                       // основная кисть для отрисовки сторон треугольника
    public Paint primaryPaint;                    // основная кисть для отрисовки линий треугольника
    public Paint secondaryPaint;                  // вспомогательная кисть для отрисовки линий треугольника
    public Paint anglePaint;                      // кисть для отрисовки угловой зависимости на экте
    public Paint textPaint;                       // кисть для отображения текста
    /**
     * Carries errorText. calculate() switches the error off at the start of every run and on again
     * for each rejection.
     */
    public TextInputLayout inputLayout;
    public String errorText;

    @Override
    public int getLayoutId() {
        return R.layout.triangle;
    }

    @Override
    public int getTitleId() {
        return R.string.triangle;
    }

    /**
     * Runs calculate() directly, the same computation the text watchers trigger, from a view
     * callback.
     */
    public void ClkB1(View view) {
        calculate();
    }

    /**
     * Places A near the bottom-left, C on a horizontal line to its right, and B above AC so that
     * the angle at A is angle_0 − 90. side0 is the length of AB and side1 of AC; only their ratio
     * matters, since both are divided by the larger. angle_1 is the angle at C and is used only
     * for arcs. Example: for sides 5, 6, 7, calculate() passes 5, 7, 147.12 and 44.42, so AB is
     * drawn 5/7 as long as AC and makes 57.12° with it. The method also sets the input hints for
     * the current triangleMode.
     */
    public final void drawTriangle(float side0, float side1, float angle_0, float angle_1) {
        // выставляем паррамерты под разные проекции по размеру полотна и соотношению сторон
        int gain;
        // The angle at A. The direction (sin θ, cos θ) measures θ from the downward vertical
        // toward the right, and AC lies at θ = 90, so a caller passes alpha + 90. Example: 150
        // gives 60°.
        float angleBA = angle_0 - 90;
        // Angles between 35° and 160° with a side ratio under 6 use gain 5, thicker strokes and
        // 15dp text. Narrow or very unequal triangles use gain 8, thinner strokes and 7dp text,
        // and the larger gain also shrinks the arcs. Example: sides 5 and 7 at 57° give ratio 1.4
        // and gain 5, while alpha 20 gives gain 8.
        if ((angleBA > 35 && angleBA < 160) && (Math.max(side0,side1)/Math.min(side0,side1)) < 6) {
            gain = 5;
            primaryPaint.setStrokeWidth(CalcUtils.dpToPx(1.8));    // основная кисть для отрисовки линий треугольника
            secondaryPaint.setStrokeWidth(CalcUtils.dpToPx(0.9));    // вспомогательная кисть для отрисовки линий треугольника
            anglePaint.setStrokeWidth(CalcUtils.dpToPx(1.215f));       // кисть для отрисовки угловой зависимости на экте
            sidePaint.setStrokeWidth(CalcUtils.dpToPx(1.8));         // основная кисть для отрисовки сторон треугольника
            textPaint.setStrokeWidth(CalcUtils.dpToPx(0.7f));
            textPaint.setTextSize(CalcUtils.dpToPx(15));
        } else {
            gain = 8;
            primaryPaint.setStrokeWidth(CalcUtils.dpToPx(1));    // основная кисть для отрисовки линий треугольника
            secondaryPaint.setStrokeWidth(CalcUtils.dpToPx(0.5));    // вспомогательная кисть для отрисовки линий треугольника
            anglePaint.setStrokeWidth(CalcUtils.dpToPx(0.68));       // кисть для отрисовки угловой зависимости на экте
            sidePaint.setStrokeWidth(CalcUtils.dpToPx(1));         // основная кисть для отрисовки сторон треугольника
            textPaint.setStrokeWidth(CalcUtils.dpToPx(0.35));
            textPaint.setTextSize(CalcUtils.dpToPx(7));
        }
        // Three units wide and high, with A at about (1.01, 1.98) units. For any alpha between 0
        // and 180, B then stays between x 0.03 and 1.99 units and between y 1.0 and 1.98 units,
        // and C sits at x 1.99, so no vertex leaves the bitmap. This relies on bitmapWidth
        // equalling canvasSize.
        drawBitmap = Bitmap.createBitmap(canvasSize*3, canvasSize*3, Bitmap.Config.ARGB_8888);             // Это основное полотно
        drawCanvas = new Canvas(drawBitmap);
        // The longer of AB and AC is drawn at 0.98 of the unit and the shorter in proportion. BC
        // follows from where B and C land.
        float maxSide = Math.max(side0, side1);
        float ax = bitmapWidth + bitmapWidth * 0.01f;
        float ay = canvasSize + canvasSize * 0.98f;
        float bx = (float) (ax + side0 / maxSide * 0.98f * bitmapWidth * Math.sin(Math.toRadians(angle_0)));
        float by = (float) (ay + side0 / maxSide * 0.98f * bitmapWidth * Math.cos(Math.toRadians(angle_0))); // отрисовка относительно угла 0 градусов
        // C lies straight right of A. sin 90° is 1 and cos 90° is about 6e-17, so cy equals ay up
        // to rounding.
        float cx = (float) (ax + side1 / maxSide * .98f * canvasSize * Math.sin(Math.toRadians(90)));
        float cy = (float) (ay + side1 / maxSide * .98f * canvasSize * Math.cos(Math.toRadians(90))); // отрисовка относительно угла 0 градусов
        // Each mode sets example hints and draws the three sides. In modes 1 and 2, sides that are
        // entered use primaryPaint (input color) and sides still to be found use sidePaint (accent
        // color). Known angles are marked with pie-shaped arcs, because useCenter is true.
        switch (triangleMode) {
            case 0:
                input1.setHint("5..");
                input2.setHint("6..");
                input3.setHint("7..");
                drawCanvas.drawLine(ax, ay, bx, by, sidePaint);
                drawCanvas.drawLine(ax, ay, cx, cy, sidePaint);
                drawCanvas.drawLine(cx, cy, bx, by, sidePaint);
                break;
            case 1:
                input1.setHint("50..");
                input2.setHint("60..");
                input3.setHint("3..");
                RectF drAng = new RectF();
                // The square has half-size markRadius/gain and is centred on A, so the arc's
                // radius is that half-size.
                drAng.set(ax-markRadius/gain, ay-markRadius/gain, ax+markRadius/gain, ay+markRadius/gain);
                // Canvas angles run clockwise from the +x axis, so AB sits at −angleBA. Sweeping
                // clockwise by angleBA lands on AC, which outlines the angle at A. Example: 60°
                // spans −60 to 0.
                drawCanvas.drawArc(drAng, -(angleBA), (angleBA), true, anglePaint); // рисуем угол из точки a
                RectF drAng1 = new RectF();
                drAng1.set(cx-markRadius/gain, cy-markRadius/gain, cx+markRadius/gain, cy+markRadius/gain);
                // Seen from C, A lies at 180°. Sweeping clockwise by angle_1 turns upward onto CB,
                // which outlines gamma.
                drawCanvas.drawArc(drAng1, -180, angle_1, true, anglePaint); // рисуем угол из точки c

                drawCanvas.drawLine(ax, ay, bx, by, sidePaint);
                drawCanvas.drawLine(cx, cy, bx, by, sidePaint);
                // sideC (AC) is the entered side in this mode, so it alone uses primaryPaint.
                drawCanvas.drawLine(ax, ay, cx, cy, primaryPaint);
                break;
            case 2:
                input1.setHint("5..");
                input2.setHint("5..");
                input3.setHint("90..");
                RectF drawAngle = new RectF();

                // Exactly one arc is drawn, at the vertex whose angle input3 holds.
                switch (angleMode) {
                    case 0:
                        drawAngle.set(ax-markRadius/gain, ay-markRadius/gain, ax+markRadius/gain, ay+markRadius/gain);
                        drawCanvas.drawArc(drawAngle, -(angleBA), (angleBA), true, anglePaint);
                        break;
                    case 1:
                        drawAngle.set(bx-markRadius/gain, by-markRadius/gain, bx+markRadius/gain, by+markRadius/gain);
                        // Seen from B, A lies at 90 + angle_0 clockwise, so the arc starts at −(90
                        // + angle_0). Sweeping back by 270 − angle_0 − angle_1, which equals 180 −
                        // alpha − gamma, that is betta, reaches BC. Example: 150 and 60 give a
                        // start of −240 and a sweep of −60.
                        drawCanvas.drawArc(drawAngle, -(90 + angle_0), -(270 - angle_0 - angle_1), true, anglePaint);
                        break;
                    case 2:
                        drawAngle.set(cx-markRadius/gain, cy-markRadius/gain, cx+markRadius/gain, cy+markRadius/gain);
                        // Starts on CB, angle_1 degrees above CA, and sweeps back by angle_1 onto
                        // CA. This outlines the same wedge as the mode-1 arc at C, traced from the
                        // other end.
                        drawCanvas.drawArc(drawAngle, angle_1 - 180, -angle_1, true, anglePaint);
                        break;
                }
                // AB and AC are the entered sides in this mode, so they use primaryPaint, and BC
                // uses sidePaint.
                drawCanvas.drawLine(ax, ay, bx, by, primaryPaint);
                drawCanvas.drawLine(ax, ay, cx, cy, primaryPaint);
                drawCanvas.drawLine(cx, cy, bx, by, sidePaint);
                break;
        }
        calcUtils.clearHints(new TextView[]{input1, input2, input3});

// Добавление текста в изображение
        drawCanvas.drawText("A", ax-CalcUtils.dpToPx(10), ay+CalcUtils.dpToPx(10), textPaint);
        // Each letter is offset a few dp from its vertex so it sits outside the corner: below-left
        // of A, above B and below-right of C.
        drawCanvas.drawText("B", bx-CalcUtils.dpToPx(1), by-CalcUtils.dpToPx(5), textPaint);
        drawCanvas.drawText("C", cx+CalcUtils.dpToPx(3), cy+CalcUtils.dpToPx(10), textPaint);
        // This is the only place in the class that puts a bitmap into imageView, so bitmaps
        // created in initViews or in the spinner listener are never shown on their own.
        imageView.setImageBitmap(CalcUtils.trimBitmap(drawBitmap));
    }

    /**
     * Reads the inputs, fills the three sides and three angles according to triangleMode, derives
     * 19 further values, formats all 25, validates, and only then writes the result fields and
     * redraws. Double.parseDouble throws NumberFormatException on text it cannot read, including
     * an empty field. That exception is caught at the end, leaving the cleared state from
     * resetOutputs().
     */
    @Override
    public void calculate()
    {
        // Clears first, so a failed parse or a rejection leaves empty outputs and the placeholder
        // picture, not results from an earlier input.
        resetOutputs();
        inputLayout.setErrorEnabled(false);
        try {
            double value1 = Double.parseDouble(input1.getText().toString());
            double value2 = Double.parseDouble(input2.getText().toString());
            double value3 = -1;
            // input3 is parsed for every mode except 3. Modes 0 to 2 all read it as a side or an
            // angle.
            if (triangleMode != 3) {
                value3 = Double.parseDouble(input3.getText().toString());
            }
            // Inside the switch, −1 on an angle means it is derived later by the law of cosines.
            // An empty angle string means its expression is built later in fraction mode.
            double sideA;
            double sideB;
            double sideC;
            String sA;
            String sB;
            String sC;
            double alpha;
            double betta;
            double gamma;
            String aAlph;
            String aBet;
            String aGam;
            switch (triangleMode) {
                // All three sides are entered. Their toNumber texts become sA, sB and sC, and
                // every angle is left for the law-of-cosines step.
                case 0:
                    sideA = value1;
                    sA = String.valueOf(CalcUtils.toNumber(value1));
                    sideB = value2;
                    sB = String.valueOf(CalcUtils.toNumber(value2));
                    sideC = value3;
                    sC = String.valueOf(CalcUtils.toNumber(value3));
                    alpha = -1;
                    betta = -1;
                    gamma = -1;
                    aAlph = "";
                    aBet = "";
                    aGam = "";
                    break;
                // Angles alpha and gamma plus sideC. betta is what remains of 180, and the other
                // sides come from the law of sines: sideB/sin(alpha) = sideA/sin(gamma) =
                // sideC/sin(betta). Example: 50, 60 and 3 give betta 70, sideB ≈ 2.446 and sideA ≈
                // 2.765.
                case 1: {
                    alpha = value1;
                    gamma = value2;
                    sideC = value3;
                    aAlph = String.valueOf(CalcUtils.toNumber(value1));
                    aGam = String.valueOf(CalcUtils.toNumber(value2));
                    sC = String.valueOf(CalcUtils.toNumber(value3));
                    betta = 180 - (alpha + gamma);
                    aBet = String.valueOf(CalcUtils.toNumber(betta));
                    // With alpha + gamma at 180 or more, betta is zero or negative and sin(betta)
                    // would be a zero or sign-flipped divisor. The method shows the error and
                    // returns before using it.
                    if (alpha + gamma >= 180) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError(errorText);
                        resetOutputs();
                        return;
                    }
                    // Temp is the law-of-sines numerator sideC·sin(alpha). It is kept apart from
                    // the division so the text below can show the numerator on its own when it is
                    // whole.
                    double Temp = value3*Math.sin(Math.toRadians(value1));
                    sideB = Temp/Math.sin(Math.toRadians(betta));  // выражаем сторону
                    // When sideB is not whole, the text falls through less evaluated forms. A
                    // plain quotient is used when the numerator and sin(betta) are whole, and a
                    // product when both sines are whole. Otherwise each sine is written as
                    // sin(k·π), where k comes from CalcUtils.divisionAsFraction(angle, 180),
                    // because d degrees equal d/180·π radians.
                    if (CalcUtils.isWhole(sideB)) {
                        sB = String.valueOf(CalcUtils.toNumber(sideB));
                    } else {
                        if (CalcUtils.isWhole(Temp) && CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                            sB = Temp + "/" + Math.sin(Math.toRadians(betta));
                        } else {
                            if (CalcUtils.isWhole(Math.sin(Math.toRadians(value1))) && CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                                sB = Math.sin(Math.toRadians(value1))  + "*" + value3 + "/" + Math.sin(Math.toRadians(betta));
                            } else {
                                if (CalcUtils.isWhole(Temp)) {
                                    sB = Temp + "/sin(" + CalcUtils.divisionAsFraction(betta,180) + "*\u03c0)";
                                } else {
                                    if (CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                                        sB = "sin(" + CalcUtils.divisionAsFraction(value1,180) + "*\u03c0)*" + value3 + "/" + Math.sin(Math.toRadians(betta));
                                    } else {
                                        sB = "sin(" + CalcUtils.divisionAsFraction(value1,180) + "*\u03c0)*" + value3 + "/sin(" + CalcUtils.divisionAsFraction(betta,180) + "*\u03c0)";
                                    }
                                }
                            }
                        }
                    }
                    // Same steps for sideA, with gamma (value2) in place of alpha, so sideA =
                    // sideC·sin(gamma)/sin(betta).
                    Temp = value3*Math.sin(Math.toRadians(value2));
                    sideA = Temp/Math.sin(Math.toRadians(betta));  // выражаем сторону
                    if (CalcUtils.isWhole(sideA)) {
                        sA = String.valueOf(CalcUtils.toNumber(sideA));
                    } else {
                        if (CalcUtils.isWhole(Temp) && CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                            sA = Temp + "/" + Math.sin(Math.toRadians(betta));
                        } else {
                            if (CalcUtils.isWhole(Math.sin(Math.toRadians(value2))) && CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                                sA = Math.sin(Math.toRadians(value2))  + "*" + value3 + "/" + Math.sin(Math.toRadians(betta));
                            } else {
                                if (CalcUtils.isWhole(Temp)) {
                                    sA = Temp + "/sin(" + CalcUtils.divisionAsFraction(betta,180) + "*\u03c0)";
                                } else {
                                    if (CalcUtils.isWhole(Math.sin(Math.toRadians(betta)))) {
                                        sA = "sin(" + CalcUtils.divisionAsFraction(value2,180) + "*\u03c0)*" + value3 + "/" + Math.sin(Math.toRadians(betta));
                                    } else {
                                        sA = "sin(" + CalcUtils.divisionAsFraction(value2,180) + "*\u03c0)*" + value3 + "/sin(" + CalcUtils.divisionAsFraction(betta,180) + "*\u03c0)";
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // Sides sideA and sideC plus the angle selected by angleMode. Whichever angle is
                // given, alpha is known after this switch, so sideB can come from the law of
                // cosines.
                case 2: {
                    sideA = value1;
                    sideC = value2;
                    sA = String.valueOf(CalcUtils.toNumber(value1));
                    sC = String.valueOf(CalcUtils.toNumber(value2));
                        switch (angleMode) {
                            case 0:
                                alpha = value3;
                                betta = -1;
                                gamma = -1;
                                break;
                            case 1:
                                betta = value3;
                                // Law of sines: sin(gamma) = sideA·sin(betta)/sideC. Math.asin
                                // returns a result within ±90° once converted, so only the acute
                                // gamma is produced. A ratio above 1 gives NaN, which the NaN scan
                                // after formatting turns into the error.
                                gamma = Math.toDegrees(Math.asin((Math.sin(Math.toRadians(value3)) * value1) / value2));
                                alpha = 180 - value3 - gamma;
                                break;
                            case 2:
                                gamma = value3;
                                // Mirror of the case above: sin(betta) = sideC·sin(gamma)/sideA,
                                // and alpha is then the remainder to 180.
                                betta = Math.toDegrees(Math.asin((Math.sin(Math.toRadians(value3)) * value2) / value1));
                                alpha = 180 - betta - value3;
                                break;
                            default:
                                alpha = -1;
                                betta = -1;
                                gamma = -1;
                                break;
                        }
                    // When alpha was given (angleMode 0), betta and gamma stay −1 here and are
                    // derived later from the three sides.
                    aAlph = String.valueOf(CalcUtils.toNumber(alpha));
                    // Law of cosines for the side facing alpha: sideB² = sideA² + sideC² −
                    // 2·sideA·sideC·cos(alpha). Example: 5, 5 and 90° give Temp ≈ 50 and sideB ≈
                    // 7.07.
                    double Temp = value1 * value1 + value2 * value2 - (value1*2) * value2 * Math.cos(Math.toRadians(alpha));

                    sideB = Math.sqrt(Temp);
                    // A whole root is printed as a number and a whole Temp as √(Temp). Anything
                    // else is printed as the full formula, with alpha written as a fraction of π.
                    if (CalcUtils.isWhole(sideB)) {
                        sB = String.valueOf(sideB);
                    } else {
                        if (CalcUtils.isWhole(Temp)) {
                            sB = "√(" + Temp + ")";
                        } else {
                            sB = "√(" + value1 * value1 + "+" + value2 * value2 + "-" + (value1*2) * value2 + "*cos(" + CalcUtils.divisionAsFraction(alpha,180) + "*\u03c0))";
                        }
                    }
                    aBet = "";
                    aGam = "";
                    break;
                }
                default:
                    sideA = -1;
                    sideB = -1;
                    sideC = -1;
                    sA = "";
                    sB = "";
                    sC = "";
                    alpha = -1;
                    betta = -1;
                    gamma = -1;
                    aAlph = "";
                    aBet = "";
                    aGam = "";
                    break;
            }
            // The perimeter text prefers a single number, then any whole pair sum joined to the
            // third side's text, then all three side texts. Example: sides 1.5, 2.5 and 2.2 give
            // perimeter 6.2, which is not whole, but sideA + sideB is 4.0, so the text is 4.0
            // followed by + and sC.
            double sumAB = sideA + sideB;
            double perimeter = sumAB + sideC;
            String sPerimeter;
            if (CalcUtils.isWhole(perimeter)) {
                sPerimeter = String.valueOf(CalcUtils.toNumber(perimeter));
            } else {
                if (CalcUtils.isWhole(sumAB)) {
                    sPerimeter = sumAB + "+" + sC;
                } else {
                    if (CalcUtils.isWhole(sideB + sideC)) {
                        sPerimeter = sA + "+" + (sideB + sideC);
                    } else {
                        if (CalcUtils.isWhole((sideA + sideC))) {
                            sPerimeter = sB +"+" + (sideA + sideC);
                        } else {
                            sPerimeter = sA + "+" + sB + "+" + sC;
                        }
                    }
                }
            }

            // Heron's formula: area = √(s(s−a)(s−b)(s−c)), where s is half the perimeter. Example:
            // 5, 6 and 7 give s = 9 and √216 ≈ 14.70. If one side is longer than the other two
            // together, the product is negative and area is NaN. Example: 1, 2 and 10 give
            // 6.5·5.5·4.5·(−3.5).
            double semiperim = perimeter/2;
            double area = Math.sqrt(semiperim*(semiperim-sideA)*(semiperim-sideB)*(semiperim-sideC));
            // Each angle still at −1 comes from the law of cosines. For sides 5, 6, 7: alpha =
            // acos(38/70) ≈ 57.12°, betta = acos(12/60) ≈ 78.46°, gamma = acos(60/84) ≈ 44.42°. An
            // argument outside −1..1 means no such triangle exists, and Math.acos then returns
            // NaN.
            if (alpha == -1) {
                alpha = Math.acos((sideC*sideC+sideA*sideA-sideB*sideB)/(sideA*2*sideC)) * (180/Math.PI);
            }
            if (betta == -1) {
                betta = Math.acos((sideB*sideB+sideA*sideA-sideC*sideC)/(sideA*2*sideB))*(180/Math.PI);
            }
            if (gamma == -1) {
                gamma = Math.acos((sideC*sideC+sideB*sideB-sideA*sideA)/(sideB*2*sideC))*(180/Math.PI);
            }

            // ma, mb and mc are half of √(2b² + 2c² − a²) and its rotations, which is the median
            // length to each side. Example: sides 5, 6, 7 give ma = √(72 + 98 − 25)/2 ≈ 6.02.
            double ma = (Math.sqrt(sideB*sideB*2+sideC*sideC*2-sideA*sideA))/2;
            double mb = (Math.sqrt(sideA*sideA*2+sideC*sideC*2-sideB*sideB))/2;
            double mc = (Math.sqrt(sideB*sideB*2+sideA*sideA*2-sideC*sideC))/2;
            // ta, tb and tc are the angle-bisector lengths √(bc(a+b+c)(b+c−a))/(b+c) and its
            // rotations. Example for 5, 6, 7: ta = √(8·6·7·18)/13 ≈ 5.98.
            double ta = (Math.sqrt((sideB+sideC-sideA)*(sideB*sideC*perimeter))/(sideB+sideC));
            double tb = (Math.sqrt((sideA+sideC-sideB)*(sideA*sideC*perimeter))/(sideA+sideC));
            double tc = (Math.sqrt((sideA+sideB-sideC)*(sideB*sideA*perimeter))/(sideA+sideB));

            // ha, hb and hc are 2·area/side, which is the height dropped onto each side. Example:
            // area 14.70 on side 5 gives about 5.88.
            double ha = (area*2)/sideA;
            double hb = (area*2)/sideB;
            double hc = (area*2)/sideC;
            // inradius is √((s−a)(s−b)(s−c)/s), which equals area/s: 14.70/9 ≈ 1.63 for sides 5,
            // 6, 7. cicradius is abc/(4·area): 210/58.79 ≈ 3.57.
            double inradius = Math.sqrt(((semiperim-sideA)*(semiperim-sideB)*(semiperim-sideC))/(semiperim));
            double cicradius = (sideB*sideA*sideC)/(4*area);

            // aa5 to aa7 are 360 minus each angle and out26 to out28 are half of each side. They
            // feed resultText20 to resultText25.
            double aa5 = 360-alpha;
            double aa6 = 360-betta;
            double aa7 = 360-gamma;
            double out26 = sideA/2;
            double out27 = sideB/2;
            double out28 = sideC/2;
            String sArea;
            String sMa;
            String sMb;
            String sMc;
            String sTa;
            String sTb;
            String sTc;
            String sHa;
            String sHb;
            String sHc;
            String sInradius;
            String sCicradius;
            String sAa5;
            String sAa6;
            String sAa7;
            String sOut26;
            String sOut27;
            String sOut28;
            // With fraction display on, each value is rebuilt as an expression from the side texts
            // sA, sB and sC, which may already hold roots or sines. CalcUtils.evaluateOrKeep calls
            // are nested innermost first, so each part goes through it before being placed inside
            // the next.
            if (fractionCheckBox.isChecked()) {
                // Only angles with no text yet are built, as 180/π·arccos of the law-of-cosines
                // quotient. An angle that was entered, or whose text the switch already set, is
                // kept.
                if (aAlph.isEmpty()) {
                    aAlph = CalcUtils.evaluateOrKeep("180/π*" + CalcUtils.evaluateOrKeep("arccos(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + sA + ")²") + " + " + CalcUtils.evaluateOrKeep("(" + sC + ")²") + " - " + CalcUtils.evaluateOrKeep("(" + sB + ")²") + ")") + "/" + CalcUtils.evaluateOrKeep("(2*" + sA + "*" + sC + ")") + ")") + ")"));
                }
                if (aBet.isEmpty()) {
                    aBet = CalcUtils.evaluateOrKeep("180/π*" + CalcUtils.evaluateOrKeep("arccos(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + sA + ")²") + " + " + CalcUtils.evaluateOrKeep("(" + sB + ")²") + " - " + CalcUtils.evaluateOrKeep("(" + sC + ")²") + ")") + "/" + CalcUtils.evaluateOrKeep("(2*" + sA + "*" + sB + ")") + ")") + ")"));
                }
                if (aGam.isEmpty()) {
                    aGam = CalcUtils.evaluateOrKeep("180/π*" + CalcUtils.evaluateOrKeep("arccos(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("(" + sB + ")²") + " + " + CalcUtils.evaluateOrKeep("(" + sC + ")²") + " - " + CalcUtils.evaluateOrKeep("(" + sA + ")²") + ")") + "/" + CalcUtils.evaluateOrKeep("(2*" + sB + "*" + sC + ")") + ")") + ")"));
                }
                // Heron's formula again, with s written as (sPerimeter)/2, so a perimeter given as
                // a sum stays symbolic.
                if (CalcUtils.isWhole(area)) {
                    sArea = String.valueOf(CalcUtils.toNumber(area));
                } else {
                    sArea = "√(" + CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("(" + sPerimeter + ")/2") + "*" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sA + "))") + "*" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sB + "))") + "*" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sC + "))")) + ")";
                }
                // The same median, bisector and height formulas as the numeric ones, written
                // around sA, sB, sC and sArea.
                sMa = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("2*(" + sB + ")²") + "+" + CalcUtils.evaluateOrKeep("2*(" + sC + ")²") + "-" + CalcUtils.evaluateOrKeep("(" + sA + ")²") + ")") + ")") + "/2");
                sMb = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("2*(" + sA + ")²") + "+" + CalcUtils.evaluateOrKeep("2*(" + sC + ")²") + "-" + CalcUtils.evaluateOrKeep("(" + sB + ")²") + ")") + ")") + "/2");
                sMc = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep("(" + CalcUtils.evaluateOrKeep("2*(" + sB + ")²") + "+" + CalcUtils.evaluateOrKeep("2*(" + sA + ")²") + "-" + CalcUtils.evaluateOrKeep("(" + sC + ")²") + ")") + ")") + "/2");
                sTa = CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep(sB + "*" + sC) + "*" +
                        CalcUtils.evaluateOrKeep("(" + sA + "+" + sB + "+" + sC + ")") + "*" +
                        CalcUtils.evaluateOrKeep("(" + sB + "+" + sC + "-(" + sA + "))")) + ")/" +
                        CalcUtils.evaluateOrKeep("(" + sB + "+" + sC + ")"));
                sTb = CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep(sA + "*" + sC) + "*" +
                        CalcUtils.evaluateOrKeep("(" + sB + "+" + sA + "+" + sC + ")") + "*" +
                        CalcUtils.evaluateOrKeep("(" + sA + "+" + sC + "-(" + sB + "))")) + ")/" +
                        CalcUtils.evaluateOrKeep("(" + sA + "+" + sC + ")"));
                sTc = CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep(sB + "*" + sA) + "*" +
                        CalcUtils.evaluateOrKeep("(" + sA + "+" + sB + "+" + sC + ")") + "*" +
                        CalcUtils.evaluateOrKeep("(" + sB + "+" + sA + "-(" + sC + "))")) + ")/" +
                        CalcUtils.evaluateOrKeep("(" + sB + "+" + sA + ")"));
                sHa = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("2*" + sArea) + "/(" + sA + ")");
                sHb = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("2*" + sArea) + "/(" + sB + ")");
                sHc = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("2*" + sArea) + "/(" + sC + ")");
                // Text forms of the inradius √((s−a)(s−b)(s−c)/s) and of abc/(4·area), both built
                // from sPerimeter and sArea.
                sInradius = CalcUtils.evaluateOrKeep("√(" + CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sA + "))") + "*" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sB + "))") + "*" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2-(" + sC + "))")) + "/" + CalcUtils.evaluateOrKeep("((" + sPerimeter + ")/2)") + ")"));
                sCicradius = CalcUtils.evaluateOrKeep(CalcUtils.evaluateOrKeep(sA + "*" + sB + "*" + sC) + "/" + CalcUtils.evaluateOrKeep("(" + sArea + "*4)"));
                // The 360-minus angles and the half sides as text, built from the angle and side
                // strings so they stay in the same form.
                sAa5 = CalcUtils.evaluateOrKeep("360-" + aAlph);
                sAa6 = CalcUtils.evaluateOrKeep("360-" + aBet);
                sAa7 = CalcUtils.evaluateOrKeep("360-" + aGam);
                sOut26 = CalcUtils.evaluateOrKeep(sA + "/2");
                sOut27 = CalcUtils.evaluateOrKeep(sB + "/2");
                sOut28 = CalcUtils.evaluateOrKeep(sC + "/2");
            } else {
                // These blanks are only placeholders: the block below overwrites each of them
                // whenever the box is unchecked.
                sArea = "";
                sMa = "";
                sMb = "";
                sMc = "";
                sTa = "";
                sTb = "";
                sTc = "";
                sHa = "";
                sHb = "";
                sHc = "";
                sInradius = "";
                sCicradius = "";
                sAa5 = "";
                sAa6 = "";
                sAa7 = "";
                sOut26 = "";
                sOut27 = "";
                sOut28 = "";
            }
            // Without fraction display, every output, including the side and angle texts built in
            // the switch, becomes the plain number from CalcUtils.toNumber of its double.
            if (!fractionCheckBox.isChecked()) {
                sA = String.valueOf(CalcUtils.toNumber(sideA));
                sB = String.valueOf(CalcUtils.toNumber(sideB));
                sC = String.valueOf(CalcUtils.toNumber(sideC));
                sArea = String.valueOf(CalcUtils.toNumber(area));
                sPerimeter = String.valueOf(CalcUtils.toNumber(perimeter));
                aAlph = String.valueOf(CalcUtils.toNumber(alpha));
                aBet = String.valueOf(CalcUtils.toNumber(betta));
                aGam = String.valueOf(CalcUtils.toNumber(gamma));
                sHa = String.valueOf(CalcUtils.toNumber(ha));
                sHb = String.valueOf(CalcUtils.toNumber(hb));
                sHc = String.valueOf(CalcUtils.toNumber(hc));
                sMa = String.valueOf(CalcUtils.toNumber(ma));
                sMb = String.valueOf(CalcUtils.toNumber(mb));
                sMc = String.valueOf(CalcUtils.toNumber(mc));
                sTa = String.valueOf(CalcUtils.toNumber(ta));
                sTb = String.valueOf(CalcUtils.toNumber(tb));
                sTc = String.valueOf(CalcUtils.toNumber(tc));
                sInradius = String.valueOf(CalcUtils.toNumber(inradius));
                sCicradius = String.valueOf(CalcUtils.toNumber(cicradius));
                sAa5 = String.valueOf(CalcUtils.toNumber(aa5));
                sAa6 = String.valueOf(CalcUtils.toNumber(aa6));
                sAa7 = String.valueOf(CalcUtils.toNumber(aa7));
                sOut26 = String.valueOf(CalcUtils.toNumber(out26));
                sOut27 = String.valueOf(CalcUtils.toNumber(out27));
                sOut28 = String.valueOf(CalcUtils.toNumber(out28));
            }
            // Упрощаем выражения для вывода
            String sOutput1 = CalcUtils.simplifyExpression(sA);
            String sOutput2 = CalcUtils.simplifyExpression(sB);
            String sOutput3 = CalcUtils.simplifyExpression(sC);
            String sOutput4 = CalcUtils.simplifyExpression(sArea);
            String sOutput5 = CalcUtils.simplifyExpression(sPerimeter);
            String sOutput6 = CalcUtils.simplifyExpression(aAlph);
            String sOutput7 = CalcUtils.simplifyExpression(aBet);
            String sOutput8 = CalcUtils.simplifyExpression(aGam);
            String sOutput9 = CalcUtils.simplifyExpression(sHa);
            String sOutput10 = CalcUtils.simplifyExpression(sHb);
            String sOutput11 = CalcUtils.simplifyExpression(sHc);
            String sOutput12 = CalcUtils.simplifyExpression(sMa);
            String sOutput13 = CalcUtils.simplifyExpression(sMb);
            String sOutput14 = CalcUtils.simplifyExpression(sMc);
            String sOutput15 = CalcUtils.simplifyExpression(sTa);
            String sOutput16 = CalcUtils.simplifyExpression(sTb);
            String sOutput17 = CalcUtils.simplifyExpression(sTc);
            String sOutput18 = CalcUtils.simplifyExpression(sInradius);
            String sOutput19 = CalcUtils.simplifyExpression(sCicradius);
            String sOutput20 = CalcUtils.simplifyExpression(sAa5);
            String sOutput21 = CalcUtils.simplifyExpression(sAa6);
            String sOutput22 = CalcUtils.simplifyExpression(sAa7);
            String sOutput23 = CalcUtils.simplifyExpression(sOut26);
            String sOutput24 = CalcUtils.simplifyExpression(sOut27);
            String sOutput25 = CalcUtils.simplifyExpression(sOut28);

            // Checked only after every output string is built, so a rejected triangle still costs
            // the full formatting pass. Zero sides, angles of zero or less (a known angle at B or C
            // too large for its sides leaves alpha negative) and an angle sum above 180 are
            // rejected. The sum is rounded to 12 places first so that float noise, for example
            // 60.0000000000001 + 60 + 60, does not falsely exceed 180.
            if ((sideA == 0) || (sideB == 0) || (sideC == 0) || (alpha <= 0) || (betta <= 0) || (gamma <= 0) || (CalcUtils.roundToPlaces(alpha + betta + gamma,12) > 180)) {
                // Example: sides 1, 2 and 3 give alpha = acos(6/6) = 0, a flat triangle, and are
                // rejected here.
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(errorText);
                resetOutputs();
                return;
            }

            // Comparisons with NaN are false, so a NaN angle passes the <= 0 tests above. This
            // scan covers every numeric result instead. Example: sides 1, 2 and 10 give alpha =
            // acos(97/20), which is NaN, and are stopped here.
            double[] outNumbers = new double[]{sideA, sideB, sideC, area, perimeter, alpha, betta, gamma,
                    ha, hb, hc, ma, mb, mc, ta,
                    tb, tc, inradius, cicradius,
                    aa5, aa6, aa7, out26, out27,
                    out28};

            for (double number : outNumbers) {
                if (Double.isNaN(number)) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(errorText);
                    resetOutputs();
                    return;
                }
            }

            // The output order matches outNumbers and the resultText fields: sides, area,
            // perimeter, angles, heights, medians, bisectors, radii, 360-minus angles, half sides.
            resultText1.setText(calcUtils.highlightTokens(sOutput1));
            resultText2.setText(calcUtils.highlightTokens(sOutput2));
            resultText3.setText(calcUtils.highlightTokens(sOutput3));
            resultText4.setText(calcUtils.highlightTokens(sOutput4));
            resultText5.setText(calcUtils.highlightTokens(sOutput5));
            resultText6.setText(calcUtils.highlightTokens(sOutput6));
            resultText7.setText(calcUtils.highlightTokens(sOutput7));
            resultText8.setText(calcUtils.highlightTokens(sOutput8));
            resultText9.setText(calcUtils.highlightTokens(sOutput9));
            resultText10.setText(calcUtils.highlightTokens(sOutput10));
            resultText11.setText(calcUtils.highlightTokens(sOutput11));
            resultText12.setText(calcUtils.highlightTokens(sOutput12));
            resultText13.setText(calcUtils.highlightTokens(sOutput13));
            resultText14.setText(calcUtils.highlightTokens(sOutput14));
            resultText15.setText(calcUtils.highlightTokens(sOutput15));
            resultText16.setText(calcUtils.highlightTokens(sOutput16));
            resultText17.setText(calcUtils.highlightTokens(sOutput17));
            resultText18.setText(calcUtils.highlightTokens(sOutput18));
            resultText19.setText(calcUtils.highlightTokens(sOutput19));
            resultText20.setText(calcUtils.highlightTokens(sOutput20));
            resultText21.setText(calcUtils.highlightTokens(sOutput21));
            resultText22.setText(calcUtils.highlightTokens(sOutput22));
            resultText23.setText(calcUtils.highlightTokens(sOutput23));
            resultText24.setText(calcUtils.highlightTokens(sOutput24));
            resultText25.setText(calcUtils.highlightTokens(sOutput25));

            // Redraws to scale only after validation has passed. sideA and sideC are AB and AC,
            // and adding 90 to alpha makes drawTriangle's angle at A equal alpha.
            drawTriangle((float) sideA, (float) sideC, (float) alpha + 90, (float) gamma);
        } catch (NumberFormatException ignored) {}
    }

    @Override
    public void reset() {
        // Also clears the inputs. Each input watcher calls calculate(), which ends in resetOutputs()
        // once the text cannot be parsed.
        CalcUtils.resetViews(input1, input2, input3);
        // Runs after the inputs are cleared, so empty outputs and the placeholder picture are what
        // remains.
        resetOutputs();
        panelController.clearIfEnabled();
    }

    /**
     * Binds the views, builds the paints and colors, draws the placeholder, then attaches the text
     * watchers and both spinner listeners. drawTriangle is first called only after the paints, the
     * inputs and imageView exist, because it sets stroke widths and input hints and shows the
     * bitmap.
     */
    @Override
    public void initViews() {
        errorText = getString(R.string.triangle_not_exists);
        inputLayout = findViewById(R.id.input_lay);
        // The error starts off. calculate() re-enables it only for an impossible triangle.
        inputLayout.setErrorEnabled(false);
        labelA = findViewById(R.id.id1);
        labelB = findViewById(R.id.id2);
        labelC = findViewById(R.id.id3);
        resultText1 = findViewById(R.id.out1);
        resultText2 = findViewById(R.id.out2);
        resultText3 = findViewById(R.id.out3);
        resultText4 = findViewById(R.id.out4);
        resultText5 = findViewById(R.id.out5);
        resultText6 = findViewById(R.id.out6);
        resultText7 = findViewById(R.id.out7);
        resultText8 = findViewById(R.id.out8);
        resultText9 = findViewById(R.id.out9);
        resultText10 = findViewById(R.id.out10);
        resultText11 = findViewById(R.id.out11);
        resultText12 = findViewById(R.id.out12);
        resultText13 = findViewById(R.id.out13);
        resultText14 = findViewById(R.id.out14);
        resultText15 = findViewById(R.id.out15);
        resultText16 = findViewById(R.id.out16);
        resultText17 = findViewById(R.id.out17);
        resultText18 = findViewById(R.id.out18);
        resultText19 = findViewById(R.id.out19);
        resultText20 = findViewById(R.id.out20);
        resultText21 = findViewById(R.id.out21);
        resultText22 = findViewById(R.id.out22);
        resultText23 = findViewById(R.id.out23);
        resultText24 = findViewById(R.id.out24);
        resultText25 = findViewById(R.id.out25);
        blockLabel1 = findViewById(R.id.bl1);
        blockLabel2 = findViewById(R.id.bl2);
        blockLabel3 = findViewById(R.id.bl3);
        blockLabel6 = findViewById(R.id.bl6);
        blockLabel8 = findViewById(R.id.bl8);
        input1 = findViewById(R.id.in1);
        input2 = findViewById(R.id.in2);
        input3 = findViewById(R.id.in3);
        imageView = findViewById(R.id.imageView);
        angleSpinner = findViewById(R.id.spinner3);

        // Both are 100dp. markRadius depends on canvasSize, so it is computed after it.
        bitmapWidth = CalcUtils.dpToPx(100);
        canvasSize = CalcUtils.dpToPx(100);
        markRadius = (float) (canvasSize/2.1);

        int outputColor, inputColor;

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Both attributes resolve into the same TypedValue. Only the second one, colorAccent, is
        // left in it when accentColor is read below.
        theme.resolveAttribute(R.attr.colorIcon, typedValue, true);
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);

        // The input color is used for lines, letters and arcs, and the output color for
        // borderPaint and the result fields.
        inputColor = calcUtils.settings.getInputColor();
        outputColor = calcUtils.settings.getOutputColor();

        int accentColor = typedValue.data; // для изображения треугольника

        // Создаем основное полотно
        drawBitmap = Bitmap.createBitmap(bitmapWidth, canvasSize, Bitmap.Config.ARGB_8888);             // Это основное полотно
        drawCanvas = new Canvas(drawBitmap);
        // Accent color for the sides still to be found, so they stand out from the entered sides
        // drawn with primaryPaint.
        sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);    // основная кисть для отрисовки сторон треугольника
        sidePaint.setColor(accentColor);
        sidePaint.setStyle(Paint.Style.STROKE);
        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);    // основная кисть для отрисовки линий треугольника
        primaryPaint.setColor(inputColor);
        primaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);    // вспомогательная кисть для отрисовки линий треугольника
        secondaryPaint.setColor(inputColor);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(outputColor);
        borderPaint.setStrokeWidth(CalcUtils.dpToPx(2.5));
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);       // кисть для отображения текста
        textPaint.setColor(inputColor);
        textPaint.setStyle(Paint.Style.FILL);
        Paint fillPaint = new Paint();
        fillPaint.setColor(CalcUtils.withAlpha(accentColor,.1f));
        fillPaint.setStyle(Paint.Style.FILL);
        anglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);       // кисть для отрисовки угловой зависимости на экте
        anglePaint.setColor(inputColor);
        anglePaint.setStyle(Paint.Style.STROKE);
        // Placeholder picture: equal sides with 60° at A, drawn once the paints and inputs exist.
        drawTriangle(1,1,150,-1);

        fractionCheckBox = findViewById(R.id.CB_ShowFraction);
        // Every text change in any input recalculates, so the results follow the typing.
        input1.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // In mode 1 this field is an angle, so input above 180 is replaced with "180".
                    // setText fires this watcher again, and the second pass calls calculate() on the
                    // clamped value.
                    double value1 = triangleMode == 1 ? Double.parseDouble(input1.getText().toString()) : 0;
                    if (triangleMode == 1 && value1 > 180) {
                        input1.setText("180");
                    }
                } catch (Exception ignored) {}
                calculate();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Same clamping as input1, for gamma in mode 1. The parse runs in every mode, but a
        // failure is ignored and calculate() still runs.
        input2.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    double value2 = Double.parseDouble(input2.getText().toString());
                    if (triangleMode == 1 && value2 > 180) {
                        input2.setText("180");
                    }
                } catch (Exception ignored) {}
                calculate();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Clamps input3 to 180 only in mode 2, where it holds the known angle. In the other modes
        // it is a side and is left as typed.
        input3.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    double value3 = Double.parseDouble(input3.getText().toString());
                    if (triangleMode == 2 && value3 > 180) {
                        input3.setText("180");
                    }
                } catch (Exception ignored) {}
                calculate();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        calcUtils.clearHints(new TextView[]{input1, input2, input3});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{input1, input2, input3});
        panelController = new SoftKeyboardHelper(this.calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), new TextView[]{input1, input2, input3});
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{resultText1, resultText2, resultText3, resultText4, resultText5, resultText6, resultText7, resultText8, resultText9, resultText10, resultText11, resultText12, resultText13, resultText14, resultText15, resultText16, resultText17, resultText18, resultText19, resultText20, resultText21, resultText22, resultText23, resultText24, resultText25});
        // Установка слушателя на спинер с режимом работы
        angleSpinner.setSelection(0);
        angleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing which angle is known in mode 2 changes both the arc drawn and which
                // formulas calculate() uses, so both run again.
                angleMode = position;
                drawTriangle(1,1,150,60);
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hidden until the triangle-type listener selects mode 2, the only mode that reads
        // angleMode.
        angleSpinner.setVisibility(View.GONE);
        // Установка слушателя на спинер с типом треугольника
        Spinner spinner = findViewById(R.id.spinner1);
        // Applies a triangle type: first shows every mode-dependent view, then hides the result
        // rows that would repeat inputs and relabels the inputs.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set before drawTriangle and calculate() run, since both read it.
                triangleMode = position;

                drawBitmap = Bitmap.createBitmap(bitmapWidth, canvasSize, Bitmap.Config.ARGB_8888);             // Это основное полотно
                drawCanvas = new Canvas(drawBitmap);

                // Every view that a mode can hide is made visible first, so each case below only
                // hides what it needs. Without this, rows hidden by the previous mode would stay
                // hidden.
                labelC.setVisibility(View.VISIBLE);
                input3.setVisibility(View.VISIBLE);
                blockLabel1.setVisibility(View.VISIBLE);
                resultText1.setVisibility(View.VISIBLE);
                blockLabel2.setVisibility(View.VISIBLE);
                resultText2.setVisibility(View.VISIBLE);
                blockLabel3.setVisibility(View.VISIBLE);
                resultText3.setVisibility(View.VISIBLE);
                blockLabel8.setVisibility(View.VISIBLE);
                resultText8.setVisibility(View.VISIBLE);
                blockLabel6.setVisibility(View.VISIBLE);
                resultText6.setVisibility(View.VISIBLE);
                // For positions 0 to 2 the case below redraws at once; only a position with no
                // case keeps this drawing.
                drawTriangle(1,1,180,60);
                // Each case redraws the triangle, so the picture's hints and arcs follow the new
                // mode. calculate() then recomputes with the fields as they are.
                switch (triangleMode) {
                    case 0:
                        angleSpinner.setVisibility(View.GONE);
                        labelC.setVisibility(View.VISIBLE);
                        drawTriangle(1,1,150,60);
                        // Mode 0 takes all three sides as input, so result rows 1 to 3 are hidden.
                        blockLabel1.setVisibility(View.GONE);
                        resultText1.setVisibility(View.GONE);
                        blockLabel2.setVisibility(View.GONE);
                        resultText2.setVisibility(View.GONE);
                        blockLabel3.setVisibility(View.GONE);
                        resultText3.setVisibility(View.GONE);
                        labelA.setText(getString(R.string.storona_AB));
                        labelB.setText(getString(R.string.storona_BC));
                        labelC.setText(getString(R.string.storona_AC));
                        break;
                    case 1:
                        angleSpinner.setVisibility(View.GONE);
                        labelC.setVisibility(View.VISIBLE);
                        drawTriangle(1,1,150,60);
                        // Mode 1 takes sideC, alpha and gamma as input, so result rows 3, 6 and 8
                        // are hidden.
                        blockLabel3.setVisibility(View.GONE);
                        resultText3.setVisibility(View.GONE);
                        blockLabel6.setVisibility(View.GONE);
                        resultText6.setVisibility(View.GONE);
                        blockLabel8.setVisibility(View.GONE);
                        resultText8.setVisibility(View.GONE);
                        labelA.setText(getString(R.string.angle_a));
                        labelB.setText(getString(R.string.angle_c));
                        labelC.setText(getString(R.string.storona_AC));
                        break;
                    case 2:
                        // Mode 2 shows angleSpinner to choose which angle input3 holds. Only
                        // labelC is hidden, and input3 stays visible for the angle.
                        angleSpinner.setVisibility(View.VISIBLE);
                        labelC.setVisibility(View.GONE);
                        drawTriangle(1,1,150,60);
                        labelA.setText(getString(R.string.storona_AB));
                        labelB.setText(getString(R.string.storona_AC));

                        break;
                }
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Установка адаптера для типа треугольника
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.trianglelist, R.layout.spinner_item);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter1);


        // Установка адаптера для угла
        ArrayAdapter<CharSequence> adapterAngle = ArrayAdapter.createFromResource(this, R.array.anglelist, R.layout.spinner_item);
        adapterAngle.setDropDownViewResource(R.layout.spinner_dropdown_item);
        angleSpinner.setAdapter(adapterAngle);
    }

    /**
     * Empties all 25 result fields and draws the equilateral placeholder. calculate() calls this
     * first, so every run starts from this state.
     */
    public final void resetOutputs() {
        CalcUtils.clearTexts(resultText1, resultText2, resultText3, resultText4, resultText5, resultText6, resultText7, resultText8, resultText9, resultText10, resultText11, resultText12, resultText13, resultText14, resultText15, resultText16, resultText17, resultText18, resultText19, resultText20, resultText21, resultText22, resultText23, resultText24, resultText25);
        drawTriangle(1,1,150,60);
    }

}
