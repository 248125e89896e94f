/*
 * Takes two lines in the plane, each entered in one of five forms, and shows the angle between
 * them. It also shows either their intersection point or, when they are parallel, the distance
 * between them. initViews binds the views and hooks both radio groups to showMode, which stores
 * each line's chosen form in mode1 or mode2 and reveals the matching input fields. calculate reads
 * those modes and turns each line into the coefficients of a·x + b·y + c = 0 through getValue. It
 * does the arithmetic in BigDecimal at scale 30 and converts to double only for display. Any
 * exception during the computation blanks the three outputs.
 */
package com.alnezo.fastentools.tabs.geometry;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.graph.info.FormulasDialog;
import app.model.Formula;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Lines extends BaseActivity {
    public TextView angleText, distanceText, intersectionText;
    public EditText axEdit, ayEdit, bxEdit, byEdit, cxEdit, cyEdit, dxEdit, dyEdit,
            e1Edit, e2Edit, e3Edit, e4Edit, e12Edit, e22Edit, e32Edit, e42Edit;
    public MathView math1View, math2View;
    /**
     * Selected input form for line one and line two, matching the cases in calculate(). Both start
     * at 0, the two-point form, until a radio button changes them through setMode.
     */
    public int mode1, mode2;

    @Override
    public int getLayoutId() {
        return R.layout.lines;
    }

    @Override
    public int getTitleId() {
        return R.string.lines;
    }

    // Square root from the double estimate, refined with one Newton step
    public static BigDecimal sqrt(BigDecimal n) {
        // For n of zero the correction below computes 0.0 / 0.0, and new BigDecimal rejects the
        // NaN with a NumberFormatException, which calculate() catches.
        BigDecimal baseSqrt = new BigDecimal(Math.sqrt(n.doubleValue()));
        System.out.println(n.toString());
        // The correction (n − x²) / (2x) is computed in double, so the result gains little beyond
        // double precision. For n = 4 the estimate is exactly 2 and the correction is 0.
        return baseSqrt.add(new BigDecimal(n.subtract(baseSqrt.multiply(baseSqrt)).doubleValue() / (2d * baseSqrt.doubleValue())));
    }

    /**
     * The View parameter gives this the signature a layout onClick attribute needs. It forwards to
     * the no-argument calculate().
     */
    public void calculate(View view) {
        calculate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void calculate() {
        // Each line is brought to the form a*x + b*y + c = 0
        int mode = mode1;
        EditText e1 = e1Edit;
        EditText e2 = e2Edit;
        EditText e3 = e3Edit;
        EditText e4 = e4Edit;
        EditText ax = axEdit;
        EditText ay = ayEdit;
        EditText bx = bxEdit;
        EditText by = byEdit;
        BigDecimal a, b, c;
        switch (mode){
            // Two-point form: (ay − by, bx − ax) is perpendicular to AB, and c makes point A
            // satisfy the equation. For A(0,0) and B(1,1) this gives −x + y + 0 = 0.
            case 0: a = getValue(ay).subtract(getValue(by)); b = getValue(bx).subtract(getValue(ax)); c = getValue(by).multiply(getValue(ax)).subtract(getValue(ay).multiply(getValue(bx))); break;
            case 1: a = getValue(e1); b = getValue(e2); c = getValue(e3); break;
            // Canonical form with e1 = x0, e2 = a_x, e3 = y0 and e4 = a_y, as labelled in
            // showMode. Cross-multiplying gives a_y·x − a_x·y + (a_x·y0 − a_y·x0) = 0.
            case 2: a = getValue(e4); b = getValue(e2).negate(); c = getValue(e2).multiply(getValue(e3)).subtract(getValue(e4).multiply(getValue(e1))); break;
            // Intercept form x/a + y/b = 1 with e1 = a and e2 = b, multiplied through by a·b to
            // give b·x + a·y − a·b = 0. For a = 2 and b = 3 this is 3x + 2y − 6 = 0.
            case 3: a = getValue(e2); b = getValue(e1); c = getValue(e1).multiply(getValue(e2).negate()); break;
            // Slope form y = kx + b rewritten as −k·x + y − b = 0, so b is always 1 and this form
            // cannot describe a vertical line.
            case 4: a = getValue(e1).negate(); b = BigDecimal.ONE; c = getValue(e2).negate(); break;
            // Any other mode leaves the coefficients null, so the arithmetic in the try block
            // throws and the outputs are cleared.
            default: a = null; b = null; c = null; break;
        }

        // The same conversion is repeated for the second line, using mode2 and its own set of
        // input fields.
        mode = mode2;
        e1 = e12Edit;
        e2 = e22Edit;
        e3 = e32Edit;
        e4 = e42Edit;
        EditText cx = cxEdit;
        EditText cy = cyEdit;
        EditText dx = dxEdit;
        EditText dy = dyEdit;
        BigDecimal a2, b2, c2;
        switch (mode){
            case 0: a2 = getValue(cy).subtract(getValue(dy)); b2 = getValue(dx).subtract(getValue(cx)); c2 = getValue(dy).multiply(getValue(cx)).subtract(getValue(cy).multiply(getValue(dx))); break;
            case 1: a2 = getValue(e1); b2 = getValue(e2); c2 = getValue(e3); break;
            case 2: a2 = getValue(e4); b2 = getValue(e2).negate(); c2 = getValue(e2).multiply(getValue(e3)).subtract(getValue(e4).multiply(getValue(e1))); break;
            case 3: a2 = getValue(e2); b2 = getValue(e1); c2 = getValue(e1).multiply(getValue(e2).negate()); break;
            case 4: a2 = getValue(e1).negate(); b2 = BigDecimal.ONE; c2 = getValue(e2).negate(); break;
            default: a2 = null; b2 = null; c2 = null; break;
        }

        try {
            // Cosine of the angle between the normals (a, b) and (a2, b2). Normal direction
            // depends on the input form, so the result can be anywhere from 0° to 180° rather than
            // only acute. For x − y = 0 and x + y − 2 = 0 the dot product is 0, giving 90°. A line
            // whose a and b are both zero makes sqrt throw.
            double angle = Math.acos(a.multiply(a2).add(b.multiply(b2)).divide(sqrt(a.pow(2).add(b.pow(2))).multiply(sqrt((a2.pow(2).add(b2.pow(2))))), 30, RoundingMode.HALF_UP).doubleValue());

            angleText.setText(CalcUtils.toNumber(Math.toDegrees(angle)).toString() + "°");

            // This branch is taken when the lines are parallel, that is when the determinant
            // a·b2 − a2·b is zero, whichever way the normals point.
            if (a.multiply(b2).subtract(a2.multiply(b)).signum() == 0) {
                // The second line is first brought to the first one's normal: (a2, b2) = k·(a, b)
                // with k = (a·a2 + b·b2) / (a² + b²), so its c becomes c2 / k. Distance is then
                // |c2 / k - c| / sqrt(a² + b²). For example, x + y = 0 and 2x + 2y - 4 = 0 give
                // 2 / sqrt(2) ≈ 1.414.
                BigDecimal distance = c2.multiply(a.pow(2).add(b.pow(2))).divide(a.multiply(a2).add(b.multiply(b2)), 30, RoundingMode.HALF_UP).subtract(c).abs().divide(sqrt(a.pow(2).add(b.pow(2))), 30, RoundingMode.HALF_UP);
                distanceText.setText(calcUtils.highlightTokens(CalcUtils.toNumber(distance.doubleValue()).toString()));
                // Only one of the two result rows is visible at a time. The parallel branch hides
                // the intersection row and shows the distance row.
                findViewById(R.id.intersec).setVisibility(View.GONE);
                findViewById(R.id.dist).setVisibility(View.VISIBLE);
            }
            else {
                // Cramer's rule for y on a·x + b·y = −c and a2·x + b2·y = −c2 gives y = (a2·c −
                // a·c2) / (a·b2 − a2·b). For x − y = 0 and x + y − 2 = 0 the determinant is 2 and
                // y = (0 + 2) / 2 = 1.
                BigDecimal y = a2.multiply(c).subtract(a.multiply(c2)).divide(a.multiply(b2).subtract(a2.multiply(b)), 30, RoundingMode.HALF_UP);
                // Cramer's rule for x: (b·c2 − b2·c) / (a·b2 − a2·b). With the example above,
                // (2 − 0) / (1 + 1) = 1.
                BigDecimal x = b.multiply(c2).subtract(b2.multiply(c)).divide(a.multiply(b2).subtract(a2.multiply(b)), 30, RoundingMode.HALF_UP);
                intersectionText.setText("x="+calcUtils.highlightTokens(CalcUtils.toNumber(x.doubleValue()).toString())+", \ny="+calcUtils.highlightTokens(CalcUtils.toNumber(y.doubleValue()).toString()));
                // This is the reverse of the parallel branch: the intersection row is shown and
                // the distance row hidden.
                findViewById(R.id.intersec).setVisibility(View.VISIBLE);
                findViewById(R.id.dist).setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            CalcUtils.clearTexts(angleText, distanceText, intersectionText);
        }
    }

    @Override
    public void reset() {
        // Clears all sixteen inputs and the three outputs. mode1, mode2 and the radio selections
        // are left unchanged.
        CalcUtils.clearTexts(axEdit, ayEdit, bxEdit, byEdit, cxEdit, cyEdit, dxEdit, dyEdit,
                e1Edit, e2Edit, e3Edit, e4Edit, e12Edit, e22Edit, e32Edit, e42Edit,
                angleText, distanceText, intersectionText);
    }

    @Override
    public void initViews() {
        angleText = findViewById(R.id.angle);
        distanceText = findViewById(R.id.distance);
        intersectionText = findViewById(R.id.intersection);
        axEdit = findViewById(R.id.ax);
        ayEdit = findViewById(R.id.ay);
        bxEdit = findViewById(R.id.bx);
        byEdit = findViewById(R.id.by);
        cxEdit = findViewById(R.id.cx);
        cyEdit = findViewById(R.id.cy);
        dxEdit = findViewById(R.id.dx);
        dyEdit = findViewById(R.id.dy);
        TextView a = findViewById(R.id.A);
        TextView b = findViewById(R.id.B);
        TextView c = findViewById(R.id.C);
        TextView d = findViewById(R.id.D);
        CalcUtils.setSubscriptText(a, "A", "xy");
        CalcUtils.setSubscriptText(b, "B", "xy");
        CalcUtils.setSubscriptText(c, "C", "xy");
        CalcUtils.setSubscriptText(d, "D", "xy");
        math1View = findViewById(R.id.math1);
        math2View = findViewById(R.id.math2);
        math1View.setCssName("katex.minOriginal.css");
        math2View.setCssName("katex.minOriginal.css");
        // In dark mode both formula views get white text.
        if (calcUtils.settings.isDarkMode()) {
            math1View.setTextColor(Color.WHITE);
            math2View.setTextColor(Color.WHITE);
        }
        e1Edit = findViewById(R.id.e1);
        e2Edit = findViewById(R.id.e2);
        e3Edit = findViewById(R.id.e3);
        e4Edit = findViewById(R.id.e4);
        e12Edit = findViewById(R.id.e12);
        e22Edit = findViewById(R.id.e22);
        e32Edit = findViewById(R.id.e32);
        e42Edit = findViewById(R.id.e42);

        // Every one of the sixteen inputs gets the same textWatcher.
        CalcUtils.addWatcher(textWatcher, axEdit, ayEdit, bxEdit, byEdit, cxEdit, cyEdit, dxEdit, dyEdit,
                e1Edit, e2Edit, e3Edit, e4Edit, e12Edit, e22Edit, e32Edit, e42Edit);


        calcUtils.clearHints(axEdit, ayEdit, bxEdit, byEdit, cxEdit, cyEdit, dxEdit, dyEdit,
                e1Edit, e2Edit, e3Edit, e4Edit, e12Edit, e22Edit, e32Edit, e42Edit);

        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), axEdit, ayEdit, bxEdit, byEdit, cxEdit, cyEdit, dxEdit, dyEdit,
                e1Edit, e2Edit, e3Edit, e4Edit, e12Edit, e22Edit, e32Edit, e42Edit);

        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), angleText, intersectionText, distanceText);

        RadioGroup rg1 = findViewById(R.id.RadioGroup1);
        // Each group passes its own panel, label, field and radio IDs plus its line number, 1 or
        // 2. One showMode thus serves both lines, and the number decides whether mode1 or mode2 is
        // set.
        rg1.setOnCheckedChangeListener((group, checkedId) -> showMode(math1View, R.id.points1, new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4}, R.id.edits1, new View[] {findViewById(R.id.edit1), findViewById(R.id.edit2), findViewById(R.id.edit3), findViewById(R.id.edit4)},
                new int[] {R.id.r1, R.id.r2, R.id.r3, R.id.r4, R.id.r5}, checkedId, (short) 1, R.id.custom1));
        RadioGroup rg2 = findViewById(R.id.RadioGroup2);
        rg2.setOnCheckedChangeListener((group, checkedId) -> showMode(math2View, R.id.points2, new int[] {R.id.text12, R.id.text22, R.id.text32, R.id.text42}, R.id.edits2, new View[] {findViewById(R.id.edit12), findViewById(R.id.edit22), findViewById(R.id.edit32), findViewById(R.id.edit42)},
                new int[] {R.id.r12, R.id.r22, R.id.r32, R.id.r42, R.id.r52}, checkedId, (short) 2, R.id.custom2));

        // Focus moves A.x → A.y → B.x → B.y for the first line's points and C.x → C.y → D.x → D.y
        // for the second.
        axEdit.setNextFocusDownId(ayEdit.getId());
        ayEdit.setNextFocusDownId(bxEdit.getId());
        bxEdit.setNextFocusDownId(byEdit.getId());
        cxEdit.setNextFocusDownId(cyEdit.getId());
        cyEdit.setNextFocusDownId(dxEdit.getId());
        dxEdit.setNextFocusDownId(dyEdit.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        // Item ID 1 opens a FormulasDialog with a single entry, the distance between two points in
        // three dimensions. Any other item goes to the superclass.
        if (menuId == 1) {
            Formula[] formulas = {
                    new Formula(getString(R.string.rasstoanie_meshdy_tochkami), "d=\\sqrt{(x_{b}-x_{a})^{2}+(y_{b}-y_{a})^{2}+(z_{b}-z_{a})^{2}}")
            };
            new FormulasDialog(this, formulas).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static BigDecimal getValue(EditText editText) {
        BigDecimal b = BigDecimal.ZERO;
        // Empty or unparsable text yields zero instead of an error, so a half-filled form still
        // computes. Parsing goes through double, so "0.1" becomes exactly 0.1, because valueOf
        // uses the double's shortest decimal string.
        if (!TextUtils.isEmpty(editText.getText())) {
            try {
                b = BigDecimal.valueOf(Double.parseDouble(editText.getText().toString()));
            }
            catch (Exception ignored) {}
        }
        return b;
    }

    public final void setMode(int editN, int mode){
        // Only editN 1 or 2 has an effect; any other value is ignored.
        switch (editN) {
            case 1: mode1 = mode; break;
            case 2: mode2 = mode; break;
        }
    }

    public final void showMode(MathView mathView, int pointsId, int[] textIds, int editsId, View[] fields, int[] radioIds, int checkedId, short editN, int customId) {
        // Reads the first radio's checked state rather than checkedId. That radio is the two-point
        // form, which sets mode 0 and shows the points panel. Every other choice shows the
        // coefficient panel and the formula view instead.
        if (((Checkable)findViewById(radioIds[0])).isChecked()) {
            setMode(editN, 0);
            findViewById(customId).setVisibility(View.GONE);
            findViewById(pointsId).setVisibility(View.VISIBLE);
            findViewById(editsId).setVisibility(View.GONE);
            mathView.setVisibility(View.GONE);
        }
        else {
            findViewById(customId).setVisibility(View.VISIBLE);
            findViewById(pointsId).setVisibility(View.GONE);
            findViewById(editsId).setVisibility(View.VISIBLE);
            mathView.setVisibility(View.VISIBLE);
        }


        TextView label1 = findViewById(textIds[0]);
        TextView label2 = findViewById(textIds[1]);
        TextView label3 = findViewById(textIds[2]);
        TextView label4 = findViewById(textIds[3]);

        // All four coefficient fields are hidden first, so each branch only has to reveal the ones
        // its form uses. The two-point form reveals none, since its whole panel is hidden.
        CalcUtils.setVisibilities(View.GONE, fields);

        // Each radio index maps to the calculate() mode with the same number. The order of radioIds
        // must match the cases in calculate().
        if (checkedId == radioIds[1]) {
            setMode(editN, 1);
            mathView.setDisplayText("$Ax+By+C=0$");
            // Only three fields are shown for the general form. The fourth keeps whatever it held,
            // but calculate() does not read it in mode 1.
            CalcUtils.setVisibilities(View.VISIBLE, fields[0], fields[1], fields[2]);
            label1.setText("A");
            label2.setText("B");
            label3.setText("C");
        } else if (checkedId == radioIds[2]) {
            setMode(editN, 2);
            mathView.setDisplayText("$\\frac{x-x_{0}}{a_{x}}=\\frac{y-y_{0}}{a_{y}}$");
            CalcUtils.setVisibilities(View.VISIBLE, fields);
            CalcUtils.setSubscriptText(label1, "x", "0");
            CalcUtils.setSubscriptText(label2, "a", "x");
            CalcUtils.setSubscriptText(label3, "y", "0");
            CalcUtils.setSubscriptText(label4, "a", "y");
        } else if (checkedId == radioIds[3]) {
            setMode(editN, 3);
            mathView.setDisplayText("$\\frac{x}{a}+\\frac{y}{b}=1$");
            // The intercept form needs just a and b, entered in the first two fields.
            CalcUtils.setVisibilities(View.VISIBLE, fields[0], fields[1]);
            label1.setText("a");
            label2.setText("b");
        } else if (checkedId == radioIds[4]) {
            setMode(editN, 4);
            mathView.setDisplayText("$y=kx+b$");
            CalcUtils.setVisibilities(View.VISIBLE, fields[0], fields[1]);
            label1.setText("k");
            label2.setText("b");
        }
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        // Adds one menu item titled with the used_formulas string.
        CalcUtils.addMenuItem(menu, getString(R.string.used_formulas));
    }
}
