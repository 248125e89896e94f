/*
 * Runs a circle calculator screen: the first input field holds a radius, an area or a
 * circumference, chosen by a spinner, and the second holds a central angle in degrees. Each edit
 * or spinner change reaches calculate(). It first works out the radius from the typed value, then
 * fills the full-circle outputs (area, circumference, radius) and the sector area. It also fills
 * the chord, height, arc length, chord-plus-arc sum and segment area for that angle. When the
 * show-fraction box is checked, results are shown as expressions in π instead of decimals.
 * drawSector redraws a small bitmap diagram of the circle, angle and chord before calculate() puts
 * it into the image view.
 */
package com.alnezo.fastentools.tabs.geometry;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnezo.fastentools.R;

import app.calc.util.CalcUtils;
import app.calc.util.ColorPalette;
import app.calc.util.SoftKeyboardHelper;
import app.calculator.ui.CalculatorBaseActivity;

/**
 * Screen setup comes from the base activity through getTitleId, getLayoutId and initViews, and
 * clearing goes through reset(); the fields below are shared between the drawing and the
 * calculation code.
 */
public class Circle extends CalculatorBaseActivity {

    /**
     * Replaced by a new bitmap on every drawSector call, so the image view must be given it again
     * after each redraw.
     */
    public Bitmap diagramBitmap;
    public ImageView diagramView;
    public Canvas diagramCanvas;
    /**
     * Spinner position 0, 1 or 2, which decides whether radiusInput is read as a radius, an area
     * or a circumference; it also picks the branch in calculate() and the drawing style in
     * drawSector.
     */
    public int modeIndex=0;
    public CheckBox showFractionBox;
    /**
     * radiusInput holds whichever quantity modeIndex selects, not always a radius; angleInput
     * holds the central angle in degrees.
     */
    public EditText radiusInput, angleInput;
    public Paint radiusPaint, outlinePaint, fillPaint, iconPaint, anglePaint;
    public int diagramWidth, diagramHeight;
    /**
     * Diagram geometry in pixels, set once in initViews and reused by every drawSector call.
     */
    public float centerX, centerY, radiusPx;
    public TextView areaResult, radiusResult, arcResult, sectorResult,
            termOne, termTwo, termSum, termThree , termFour,labelRadius,labelArea, labelArc;

    @Override
    public int getTitleId() {
        return R.string.krug;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle;
    }

    /**
     * Clears both inputs and every result view, then asks the keyboard helper to clear its own
     * state when it is enabled.
     */
    @Override
    public void reset() {
        CalcUtils.resetViews(radiusInput, angleInput,
                radiusResult, areaResult, arcResult, sectorResult,
                termOne, termTwo, termSum, termThree , termFour);
        panelController.clearIfEnabled();
    }

    /**
     * Must run before calculate() or drawSector, because it finds the views, fixes the diagram
     * size and creates the paints both of them use.
     */
    @Override
    public void initViews() {
        // Theme helper used below to turn the saved "input" colour setting (default "Pink") into
        // the colour used for input-related strokes.
        ColorPalette palette = calcUtils.settings.getThemeHelper();

        radiusResult = findViewById(R.id.rad0);
        labelRadius = findViewById(R.id.id0);
        labelArea = findViewById(R.id.id3);
        labelArc=findViewById(R.id.id4);
        termOne = findViewById(R.id.out1);
        termTwo = findViewById(R.id.out2);
        termSum = findViewById(R.id.out3);
        termThree = findViewById(R.id.out4);
        termFour = findViewById(R.id.out5);

        Spinner spinner = findViewById(R.id.spinner1);
        // Each selection shows all three full-circle result rows, then hides the row for the
        // quantity the user is typing. Position 0 hides the radius row, 1 hides the area row and 2
        // hides the circumference row. It then recalculates at once for the new reading of the
        // input.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                modeIndex = position;
                CalcUtils.setVisibilities(View.VISIBLE, radiusResult, labelRadius, areaResult, labelArea, arcResult,labelArc);
                if (modeIndex == 0) {
                    CalcUtils.setVisibilities(View.GONE, radiusResult, labelRadius);
                }else if(modeIndex==1){
                    CalcUtils.setVisibilities(View.GONE,areaResult, labelArea);
                }else if(modeIndex==2) {
                    CalcUtils.setVisibilities(View.GONE, arcResult,labelArc);
                }
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { /* Не нужно */ }
        });
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.circle_list, R.layout.spinner_item);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        areaResult = findViewById(R.id.skr);
        arcResult = findViewById(R.id.lkr);
        sectorResult = findViewById(R.id.ssek);

        diagramView = findViewById(R.id.imageView);
        // Both sides are 100 dp, so the diagram is square; the drawing code relies on width and
        // height being equal.
        diagramWidth = CalcUtils.dpToPx(100);
        diagramHeight = CalcUtils.dpToPx(100);
        // With the 100 dp side converted to, for example, 300 px, the centre is at (150, 150) and
        // radiusPx is 300 / 2.1 ≈ 142.9. That leaves about 7 px between the circle and the bitmap
        // edge.
        centerX = diagramWidth / 2f;
        centerY = diagramHeight / 2f;
        radiusPx = diagramHeight / 2.1f;

        // Theme attributes are resolved into TypedValue.data to get the icon colour for plain
        // strokes and the accent colour for the circle outline.
        TypedValue typedValueIcon = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorIcon, typedValueIcon, true);
        int iconColor = typedValueIcon.data;
        TypedValue typedValueAccent = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorIcon, typedValueAccent, true);
        getTheme().resolveAttribute(R.attr.colorAccent, typedValueAccent, true);
        int accentColor = typedValueAccent.data;

        // Основные круги и линии
        int inputColor =palette.getColor(calcUtils.settings.getSetting("input", "Pink"));
        // First bitmap, showing only the bare circle until the first calculate() call draws the
        // sector.
        diagramBitmap = Bitmap.createBitmap(diagramWidth, diagramHeight, Bitmap.Config.ARGB_8888);
        diagramCanvas = new Canvas(diagramBitmap);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(iconColor);
        iconPaint.setStrokeWidth(CalcUtils.dpToPx(2));
        iconPaint.setStyle(Paint.Style.STROKE);
        diagramCanvas.drawCircle(centerX, centerY, diagramWidth / 2.1f, iconPaint);
        diagramCanvas.drawLine(centerX, centerY, centerX, centerY, iconPaint);
        diagramView.setImageBitmap(diagramBitmap);
        // Fill at 10% opacity of the icon colour; drawSector uses it in mode 1 to shade the whole
        // disc.
        fillPaint = new Paint();
        fillPaint.setColor(CalcUtils.withAlpha(iconColor,.1f)); // Полупрозрачная заливка
        fillPaint.setStyle(Paint.Style.FILL);

        // Настройка карандашей
        radiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // radiusPaint and anglePaint share the input colour, so the lines they draw match the
        // colour of the typed values.
        radiusPaint.setColor(inputColor);
        radiusPaint.setStrokeWidth(CalcUtils.dpToPx(2));
        radiusPaint.setStyle(Paint.Style.STROKE);

        anglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anglePaint.setColor(inputColor);
        anglePaint.setStrokeWidth(CalcUtils.dpToPx(1));
        anglePaint.setStyle(Paint.Style.STROKE);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(accentColor);
        outlinePaint.setStrokeWidth(CalcUtils.dpToPx(2.1f));
        outlinePaint.setStyle(Paint.Style.STROKE);

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(inputColor);
        linePaint.setTextSize(35);
        linePaint.setStrokeWidth(CalcUtils.dpToPx(1.5));
        linePaint.setStyle(Paint.Style.STROKE);

        showFractionBox = findViewById(R.id.CB_ShowFraction);
        radiusInput = findViewById(R.id.S);
        angleInput = findViewById(R.id.N);

        // Both fields share one watcher from the base activity.
        CalcUtils.addWatcher(textWatcher, radiusInput, angleInput);

        calcUtils.clearHints(radiusInput, angleInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), radiusInput, angleInput);
        // The keyboard helper is built after the inputs exist, because it receives them along with
        // the root view.
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this,
                findViewById(R.id.rootView), radiusInput, angleInput);

        // All computed outputs share the output colour from settings, while the inputs use the
        // input colour.
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(),
                sectorResult, areaResult, arcResult,
                termOne, termTwo, termSum, termThree, termFour);
    }
    /**
     * Rebuilds diagramBitmap from scratch, so earlier drawings never show through; the caller must
     * pass the new bitmap to diagramView. Canvas angles grow clockwise from the 3 o'clock
     * direction because y points down. One radius therefore always lies along the positive x axis,
     * and the other sits at 360 − angleDegrees, turned counter-clockwise on screen by
     * angleDegrees.
     */
    public final void drawSector(double angleDegrees) {
        diagramBitmap = Bitmap.createBitmap(diagramWidth, diagramWidth, Bitmap.Config.ARGB_8888);
        diagramCanvas = new Canvas(diagramBitmap);

        // arcRect bounds the full circle of radius radiusPx; arcRect2 is a quarter of that radius
        // and bounds the small arc that marks the angle at the centre.
        RectF arcRect = new RectF();
        arcRect.set(centerX - radiusPx, centerY - radiusPx,
                centerX + radiusPx, centerY + radiusPx);
        RectF arcRect2 = new RectF();
        arcRect2.set(centerX - radiusPx/4f, centerY - radiusPx/4f,
                centerX + radiusPx/4f, centerY + radiusPx/4f);

        // For 90°, angleRad1 is 270° in radians: cos is 0 and sin is −1. The end point is
        // (centerX, centerY − r), straight above the centre.
        double angleRad1 = (360 - angleDegrees) * Math.PI / 180;
        double endX1 = centerX + (diagramWidth / 2.1f) * Math.cos(angleRad1);
        double endY1 = centerY + (diagramHeight / 2.1f) * Math.sin(angleRad1);


        // All three modes draw the outline, angle mark, both radii, the chord from (centerX + r,
        // centerY) to the end point, and the remaining 360 − angle sweep. They differ in which
        // part gets the input colour.
        switch (modeIndex) {
            case 0:
                // Сектор
                diagramCanvas.drawArc(arcRect, 0, 360, true, outlinePaint);
                // Sweeping angleDegrees from 360 − angleDegrees ends back at 0°, so the small arc
                // spans exactly the gap between the two radii.
                diagramCanvas.drawArc(arcRect2, 360-(float)  angleDegrees, 0+(float)angleDegrees, true, anglePaint);
                diagramCanvas.drawLine(centerX, centerY, (float) endX1, (float) endY1, iconPaint);
                diagramCanvas.drawLine(centerX + (diagramWidth / 2.1f) * (float) Math.cos(0),
                        centerY + (diagramHeight / 2.1f) * (float) Math.sin(0), (float) endX1, (float) endY1, iconPaint);
                // Sweeps the part of the circle outside the chosen angle, with lines to the centre
                // because useCenter is true.
                diagramCanvas.drawArc(arcRect, 0, 360-(float)  angleDegrees, true, iconPaint);
                diagramCanvas.drawLine(centerX, centerY, centerX + (diagramWidth / 2.1f) * (float) Math.cos(0),
                        centerY + (diagramHeight / 2.1f) * (float) Math.sin(0), radiusPaint);
                break;

                case 1:
                    // Mode 1: the whole disc is shaded first so the later strokes stay on top, and
                    // the angled radius is drawn with radiusPaint.
                    diagramCanvas.drawArc(arcRect, 0, 360, false, fillPaint);
                    diagramCanvas.drawArc(arcRect, 0, 360, true, outlinePaint);
                    diagramCanvas.drawArc(arcRect2, 360-(float)  angleDegrees, 0+(float)angleDegrees, true, anglePaint);
                    diagramCanvas.drawLine(centerX, centerY, (float) endX1, (float) endY1, radiusPaint);
                    diagramCanvas.drawLine(centerX + (diagramWidth / 2.1f) * (float) Math.cos(0),
                            centerY + (diagramHeight / 2.1f) * (float) Math.sin(0), (float) endX1, (float) endY1, iconPaint);

                    diagramCanvas.drawArc(arcRect, 0, 360-(float)  angleDegrees, true, iconPaint);
            break;
            case 2:
                // Mode 2 draws like mode 1 without the fill; its last step strokes the full
                // circumference with radiusPaint over the other strokes.
                diagramCanvas.drawArc(arcRect, 0, 360, true, outlinePaint);
                diagramCanvas.drawArc(arcRect2, 360-(float)  angleDegrees, 0+(float)angleDegrees, true, anglePaint);
                diagramCanvas.drawLine(centerX, centerY, (float) endX1, (float) endY1, radiusPaint);
                diagramCanvas.drawLine(centerX + (diagramWidth / 2.1f) * (float) Math.cos(0),
                        centerY + (diagramHeight / 2.1f) * (float) Math.sin(0), (float) endX1, (float) endY1, iconPaint);

                diagramCanvas.drawArc(arcRect, 0, 360-(float)  angleDegrees, true, iconPaint);
                diagramCanvas.drawArc(arcRect, 0, 360, false, radiusPaint); // Контур
                break;

              }

    }

    /**
     * Every parse sits inside one try, so empty or malformed input ends the calculation quietly.
     * Outputs cleared at the start stay empty, and the current mode's outputs that were already
     * set before the failing parse keep their new text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void calculate() {
        try {
            // Captured before any rewriting of angleInput, so the last step can blank the
            // angle-dependent outputs when no angle was typed.
            boolean noAngle = TextUtils.isEmpty(angleInput.getText().toString());
            // Clears every output first, so values from an earlier input never stay on screen.
            CalcUtils.clearTexts(
                    radiusResult, areaResult, arcResult, sectorResult,
                    termOne, termTwo, termSum, termThree, termFour,
                    areaResult, arcResult, sectorResult
                  );
            // With no angle typed, the diagram still shows a 90° sector as a default picture.
            if (TextUtils.isEmpty(angleInput.getText())) {
                drawSector(90);
            }
            // Treats the first field as a radius and fills area and circumference. The mode
            // branches below overwrite these when the first field holds an area or circumference.
            // For r = 3 this gives 9π and 6π in fraction mode, or about 28.27 and 18.85 as
            // decimals.
            if (!TextUtils.isEmpty(radiusInput.getText())) {
                double radius = Double.parseDouble(radiusInput.getText().toString());
                double arcLength = 2 * radius * Math.PI;
                double area = (radius * radius) * Math.PI;

                if (showFractionBox.isChecked()) {
                    // A whole r² such as 9 is printed directly; otherwise the radius is printed
                    // with a square sign, e.g. "2.5²" followed by π.
                    String aa = ((radius * radius) == (long) (radius * radius)) ? CalcUtils.formatNumber(radius * radius) : CalcUtils.toNumber(radius) + "²";
                    areaResult.setText(calcUtils.highlightTokens(aa + "π"));
                    arcResult.setText(calcUtils.highlightTokens(CalcUtils.formatNumber(2 * radius) + "π"));
                } else {
                    areaResult.setText(calcUtils.highlightTokens(String.valueOf(area)));
                    arcResult.setText(calcUtils.highlightTokens(String.valueOf(arcLength)));
                }


                if (!TextUtils.isEmpty(angleInput.getText())) {
                    drawSector(Double.parseDouble(angleInput.getText().toString()));
                }
            }


            // An angle over 360 is written back as 360 before drawing, so the diagram never gets
            // more than a full turn. The redraw here also replaces the one from the radius block
            // above.
            if (!TextUtils.isEmpty(angleInput.getText())) {
                if(Double.parseDouble(angleInput.getText().toString())>360){
                    angleInput.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(360))));
                }
                drawSector(Double.parseDouble(angleInput.getText().toString()));
            }
            // Done after every drawSector call above, since each call made a new bitmap.
            diagramView.setImageBitmap(diagramBitmap);

            // Parses the first field again outside the radius check. When it is empty this throws
            // NumberFormatException and the catch ends the calculation, so the full-circle values
            // from above stay on screen.
            double radius = Double.parseDouble(radiusInput.getText().toString());
            // An empty angle counts as 0 here. The angle text is read again, so it picks up the
            // 360 written above for angles over 360.
            double angleDegrees =TextUtils.isEmpty(angleInput.getText())?0:Double.parseDouble(angleInput.getText().toString());

            double angleDegrees2 =TextUtils.isEmpty(angleInput.getText())?0:Double.parseDouble(angleInput.getText().toString());
            if (angleDegrees > 360) {  // Ограничиваем угол в пределах 360
                angleInput.setText("360");
                angleDegrees = 360;
            }
            // градусы в радианы
            double angleRadians = angleDegrees * 0.017453292519943295;

            // Mode 0: radius is the typed radius and angleRadians is degrees × π/180, e.g. 90° →
            // about 1.5708.
            if (modeIndex == 0) {
                // Holds r²/2·(θ − sin θ), the area between chord and arc. For r = 2 and 90°:
                // 2·(1.5708 − 1) ≈ 1.1416, shown in termFour.
                double sectorArea = radius * radius / 2 * (angleRadians - Math.sin(angleRadians));
                // Chord 2r·sin(θ/2): for r = 2 and 90°, 4·0.7071 ≈ 2.828. The gap below is the
                // height r·(1 − cos(θ/2)) ≈ 0.586.
                double segmentLength = 2 * radius * Math.sin(angleDegrees2 * Math.PI / 180 * 0.5);
                double gap = (radius * (1 - Math.cos(angleRadians / 2)));

                // Arc length rθ ≈ 3.1416 for r = 2 and 90°; adding the chord gives about 5.970,
                // which goes to termSum.
                double arcLengthSeg = radius * angleRadians;
                double parimetr = segmentLength + arcLengthSeg;

                double radius2 = Double.parseDouble(radiusInput.getText().toString());

                double arcLength2 = 2 * radius2 * Math.PI;
                double areaFull = radius2 * radius2 * Math.PI;

                if (showFractionBox.isChecked()) {
                    String aa = (radius2 * radius2 == (long) (radius2 * radius2)) ? CalcUtils.formatNumber(radius2 * radius2) : CalcUtils.toNumber(radius2) + "²";
                    areaResult.setText(calcUtils.highlightTokens(aa + "π"));
                    arcResult.setText(calcUtils.highlightTokens(CalcUtils.formatNumber(2 * radius2) + "π"));
                } else {
                    areaResult.setText(calcUtils.highlightTokens(String.valueOf(areaFull)));
                    arcResult.setText(calcUtils.highlightTokens(String.valueOf(arcLength2)));
                }
                // Fraction mode prints a plain number when a value comes out whole and otherwise a
                // formula. For example, the chord becomes 2r · sin(angle/360 · π), built from
                // CalcUtils fraction helpers.
                if (showFractionBox.isChecked()) {
                    if (CalcUtils.isWhole(2 * radius * Math.sin(angleRadians / 2))) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(2 * radius * Math.sin(angleRadians / 2)))));
                    } else {
                        termOne.setText(calcUtils.highlightTokens(CalcUtils.toFractionString(2 * radius) + " * sin("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + ")"));
                    }
                    if (CalcUtils.isWhole(radius * (1 - Math.cos(angleRadians / 2)))) {
                        termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius * (1 - Math.cos(angleRadians / 2))))));
                    } else {
                        termTwo.setText(calcUtils.highlightTokens(CalcUtils.toFractionString(radius) + " * (1-cos("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + "))"));
                    }

                    // Arc length as a multiple of π: angle·r over 180, so r = 2 and 90° gives
                    // 180/180, then π.
                    termThree.setText(calcUtils.highlightTokens(CalcUtils.ratioAsFraction(angleDegrees2 * radius, 180) + (char) 0x03C0));

                    // Built from the texts just set in termOne and termThree, so those two must be
                    // set first.
                    termSum.setText(calcUtils.highlightTokens(termOne.getText().toString() + " + " + termThree.getText().toString()));

                    termFour.setText(calcUtils.highlightTokens(CalcUtils.toFractionString(radius * 0.5 * radius) + "("
                            + "(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + ")"
                            + " - sin(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + "))"));

                } else {
                    // At exactly 360° the chord is zero; the literal "0" avoids showing the tiny
                    // nonzero value that floating-point sin(π) returns.
                    if (angleDegrees2 != 360) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(segmentLength))));
                    } else {
                        termOne.setText("0");
                    }
                    termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(gap))));
                    termSum.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(parimetr))));
                    termThree.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(arcLengthSeg))));
                    termFour.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(sectorArea))));
                }

                if (angleDegrees2 > 360) {
                    angleDegrees2 = angleDegrees2 % 360;
                    angleInput.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(angleDegrees2))));
                }
                // Sector area r²·angle·π/360: r = 2, 90° gives 360·π/360 = π ≈ 3.1416. The
                // fraction form prints sectorFull over 360 in brackets followed by π.
                double sectorFull = radius2 * radius2 * angleDegrees2;
                double sectorValue = sectorFull * Math.PI / 360;
                if (showFractionBox.isChecked()) {
                    sectorResult.setText(calcUtils.highlightTokens("("
                            + CalcUtils.divisionAsFraction(sectorFull, 360)
                            + ")" + (char) 0x03C0 ));
                } else {
                    sectorResult.setText(calcUtils.highlightTokens(String.valueOf(sectorValue)));
                }


            }
            // Mode 1: the first field holds an area A, so radius1 = √(A/π). A = π gives radius1 =
            // 1; A = 50 gives about 3.989.
            if (modeIndex == 1) {
                double radius1 = Math.sqrt(radius / Math.PI); // Преобразуем площадь
                // aa is the radius text "√(A/π)" and aa2 is "A/π", which is r²; both are reused in
                // the fraction formulas below.
                String aa = "√" + "(" + CalcUtils.toNumber(radius) + "/" + (char) 0x03C0 + ")";
                String aa2 = CalcUtils.toNumber(radius) + "/" + (char) 0x03C0 ;
                double radiusSquared = radius1 * radius1;
                double sectorArea1 = (angleRadians - Math.sin(angleRadians)) * (radiusSquared / 2.0);

                double arcLength2 = 2 * radius1 * Math.PI;
                double segmentLength = 2 * radius1 * Math.sin(angleDegrees2 * Math.PI / 180 * 0.5);
                double gap = radius1 * (1 - Math.cos(angleRadians / 2));

                double arcLengthSeg = radius1 * angleRadians;
                double parimetr = segmentLength + arcLengthSeg;
                if (showFractionBox.isChecked()) {
                    // When r² = A/π is whole after rounding, the area is printed as r²π. Otherwise
                    // "/π" is stripped from aa2, which leaves the typed area as formatted by
                    // toNumber.
                    String aa1 = (CalcUtils.roundToPlaces(radiusSquared, 17) == (long) CalcUtils.roundToPlaces(radiusSquared, 17)) ? CalcUtils.formatNumber(radiusSquared) + (char) 0x03C0 : aa2.replace("/" + (char) 0x03C0, "");
                    areaResult.setText(calcUtils.highlightTokens(aa1));
                    if (CalcUtils.isWhole(Double.parseDouble(String.valueOf(CalcUtils.toNumber(2 * radius1))))) {
                        arcResult.setText(calcUtils.highlightTokens(CalcUtils.formatNumber(2 * radius1) + (char) 0x03C0));
                    } else {
                        arcResult.setText(calcUtils.highlightTokens("2" + aa + (char) 0x03C0));
                    }

                    radiusResult.setText(calcUtils.highlightTokens(aa));
                } else {
                    // The area row is hidden in this mode, but it is still filled with the typed
                    // area.
                    areaResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius))));
                    arcResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(arcLength2))));
                    radiusResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius1))));
                }

                if (showFractionBox.isChecked()) {
                    if (CalcUtils.isWhole(2 * radius1 * Math.sin(angleRadians / 2))) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(2 * radius1 * Math.sin(angleRadians / 2)))));
                    } else {
                        termOne.setText(calcUtils.highlightTokens(aa + " * 2sin("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + ")"));
                    }
                    if (CalcUtils.isWhole((1 - Math.cos(angleRadians / 2)) * radius1)) {
                        termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius1 * (1 - Math.cos(angleRadians / 2))))));
                    } else {
                        termTwo.setText(calcUtils.highlightTokens(aa + " * (1-cos("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + "))"));
                    }

                    // Arc length formula with the radius written as √(A/π): (√(A/π) * angle *
                    // π/180).
                    termThree.setText(calcUtils.highlightTokens("(" + aa + "*" + CalcUtils.toNumber(angleDegrees2) + "*" + (char) 0x03C0 + "/180)"));

                    termSum.setText(calcUtils.highlightTokens(termOne.getText().toString() + " + " + termThree.getText().toString()));
                    double termFur = radius1 * 0.5 * radius1;
                    if (CalcUtils.isWhole(termFur)) {
                        termFour.setText(calcUtils.highlightTokens(CalcUtils.toFractionString(termFur) + "("
                                + "(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + ")"
                                + " - sin(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + "))"));
                    } else {
                        termFour.setText(calcUtils.highlightTokens("(" + aa2 + "/2)" + " * "
                                + "((" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + ")"
                                + " - sin(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + "))"));
                    }
                } else {
                    if (angleDegrees2 != 360) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(segmentLength))));
                    } else {
                        termOne.setText("0");
                    }
                    termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(gap))));
                    termSum.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(parimetr))));
                    termThree.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(arcLengthSeg))));
                    termFour.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(sectorArea1))));

                    radiusResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius1))));

                }

                if (angleDegrees2 > 360) {
                    angleDegrees2 = angleDegrees2 % 360;
                    angleInput.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(angleDegrees2))));
                }
                // Sector area from r² = A/π: for A = 50 and 90°, 15.915·90·π/360 ≈ 12.5, a quarter
                // of the typed area.
                double sectorArea2 = radiusSquared * angleDegrees2;
                double sectorValue = sectorArea2 * Math.PI / 360;

                // A whole r²·angle prints as a fraction over 360 times π. Otherwise it prints
                // (angle/360)π·(A/π).
                if (showFractionBox.isChecked()) {
                    if (CalcUtils.isWhole(sectorArea2)) {
                        sectorResult.setText(calcUtils.highlightTokens("(" + CalcUtils.divisionAsFraction(sectorArea2, 360) + ")" + (char) 0x03C0));
                    } else {
                        sectorResult.setText(calcUtils.highlightTokens("("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + ")" + (char) 0x03C0 + "*(" + aa2 + ")"));
                    }

                } else {
                    sectorResult.setText(calcUtils.highlightTokens(String.valueOf(sectorValue)));
                }

            }
            // Mode 2: the first field holds a circumference C, so radius1 = C/(2π). C = 10 gives
            // about 1.5915.
            if (modeIndex == 2) {
                double radius1 = radius / (2 * Math.PI);
                String aa;
                // After rounding to 17 places, a whole radius is printed as a number. Otherwise aa
                // is the fraction C/2 in brackets over π, which is the exact radius.
                if (CalcUtils.isWhole(CalcUtils.roundToPlaces(radius1, 17))) {
                    aa = String.valueOf(CalcUtils.roundToPlaces(radius1, 17));
                } else {
                    aa = "(" + CalcUtils.divisionAsFraction(radius, 2) + ")" + "/" + (char) 0x03C0;
                }

                double circleArea = radius1 * Math.PI * radius1;
                // Area text: a whole r² is printed as r²π; otherwise it is aa squared followed by
                // π.
                String aa1 = (radius1 * radius1 == (long) (radius1 * radius1)) ? CalcUtils.formatNumber(radius1 * radius1) + (char) 0x03C0 : "(" + aa + ")²" + (char) 0x03C0;
                areaResult.setText(calcUtils.highlightTokens(aa1));

                // Same segment, chord, height and arc formulas as mode 0, using the derived
                // radius1 in place of a typed radius.
                double sectorArea1 = (angleRadians - Math.sin(angleRadians)) * (radius1 * radius1 / 2);

                double segmentLength = 2 * radius1 * Math.sin(angleDegrees2 * Math.PI / 180 * 0.5);
                double gap = radius1 * (1 - Math.cos(angleRadians / 2));
                double arcLengthSeg = radius1 * angleRadians;
                double parimetr = segmentLength + arcLengthSeg;

                // In decimal mode the area is replaced by its value. The circumference row, hidden
                // in this mode, just echoes the typed value.
                if (!showFractionBox.isChecked()) {
                    areaResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(circleArea))));
                    arcResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius))));
                }
                if (showFractionBox.isChecked()) {
                    if (CalcUtils.isWhole(2 * radius1 * Math.sin(angleRadians / 2))) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(2 * radius1 * Math.sin(angleRadians / 2)))));
                    } else {
                        termOne.setText(calcUtils.highlightTokens(aa + " * 2sin("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + ")"));
                    }
                    if (CalcUtils.isWhole((1 - Math.cos(angleRadians / 2)) * radius1)) {
                        termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius1 * (1 - Math.cos(angleRadians / 2))))));
                    } else {
                        termTwo.setText(calcUtils.highlightTokens(aa + " * (1-cos("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + "*" + (char) 0x03C0 + "))"));
                    }
                    termThree.setText(calcUtils.highlightTokens("(" + aa + "*" + CalcUtils.toNumber(angleDegrees2) + "*" + (char) 0x03C0 + "/180)"));

                    termSum.setText(calcUtils.highlightTokens(termOne.getText().toString() + " + " + termThree.getText().toString()));

                    double termFur = 0.5 * radius1 * radius1;
                    if (CalcUtils.isWhole(termFur)) {
                        termFour.setText(calcUtils.highlightTokens(CalcUtils.toFractionString(termFur) + "("
                                + "(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + ")"
                                + " - sin(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + "))"));
                    } else {
                        termFour.setText(calcUtils.highlightTokens("(" + aa + ")²/2 * "
                                + "((" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + ")"
                                + " - sin(" + CalcUtils.divisionAsFraction(angleDegrees2, 180) + "*" + (char) 0x03C0 + "))"));
                    }
                    // The radius row shows a plain number only when radius1 is whole, otherwise
                    // the exact aa expression.
                    if (CalcUtils.isWhole((radius1))) {
                        radiusResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber((radius1)))));
                    } else {
                        radiusResult.setText(calcUtils.highlightTokens(aa));
                    }
                } else {
                    if (angleDegrees2 != 360) {
                        termOne.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(segmentLength))));
                    } else {
                        termOne.setText("0");
                    }
                    termTwo.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(gap))));
                    termSum.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(parimetr))));
                    termThree.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(arcLengthSeg))));
                    termFour.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(sectorArea1))));

                    radiusResult.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(radius1))));

                }


                if (angleDegrees2 > 360) {
                    angleDegrees2 = angleDegrees2 % 360;
                    angleInput.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(angleDegrees2))));
                }


                // Sector area r²·angle·π/360 with r = C/(2π); for C = 10 and 90° that is about
                // 1.989.
                double sectorArea2 = radius1 * radius1 * angleDegrees2;
                double sectorValue = Math.PI * sectorArea2 / 360;

                // Same fraction rules as mode 1: a whole r²·angle prints over 360 times π,
                // otherwise (angle/360)π·(aa)².
                if (showFractionBox.isChecked()) {
                    if (CalcUtils.isWhole(sectorArea2)) {
                        sectorResult.setText(calcUtils.highlightTokens("(" + CalcUtils.divisionAsFraction(sectorArea2, 360) + ")" + (char) 0x03C0));
                    } else {
                        sectorResult.setText(calcUtils.highlightTokens("("
                                + CalcUtils.divisionAsFraction(angleDegrees2, 360) + ")" + (char) 0x03C0 + "*(" + aa + ")²"));
                    }

                } else {
                    sectorResult.setText(calcUtils.highlightTokens(String.valueOf(sectorValue)));
                }
            }
            // With no angle typed, every branch above worked with an angle of 0. This blanks the
            // sector and segment outputs so only the full-circle values remain.
            if(noAngle){
                CalcUtils.clearTexts(sectorResult, termOne, termTwo, termSum, termThree , termFour);
            }
        } catch (NumberFormatException ignored) {
        }

    }

    /**
     * Takes a View so it can serve as a button click handler; it just reruns the whole
     * calculation.
     */
    public void ClkB1(View view) {
        calculate();
    }



}
