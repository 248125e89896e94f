package com.alnezo.fastentools.tabs.algebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AlgebraToolsTest {

    private static <T extends Activity> T open(Class<T> tool) {
        return Robolectric.buildActivity(tool).setup().get();
    }

    /** Types each id=text pair into the activity. */
    private static void type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tex(Activity activity, int id) {
        return ((MathView) activity.findViewById(id)).getDisplayText();
    }

    @Test
    public void fractionsAddMixedNumbersAndRejectZeroDenominator() {
        FractionActivity activity = open(FractionActivity.class);
        type(activity, R.id.z1, "1", R.id.a1, "1", R.id.b1, "2", R.id.a2, "2", R.id.b2, "3");
        assertEquals("2.1666666666666665", text(activity, R.id.decimal));
        assertEquals("$$2\\frac{1}{6}$$", tex(activity, R.id.fraction));
        activity.findViewById(R.id.exp).performClick();
        assertEquals("$$\\frac{13}{6}$$", tex(activity, R.id.fraction));

        type(activity, R.id.b2, "0");
        assertEquals(View.GONE, activity.findViewById(R.id.frac).getVisibility());
        assertEquals(Color.parseColor("#f51a00"), ((TextView) activity.findViewById(R.id.b2)).getCurrentTextColor());
    }

    @Test
    public void factorizationAndRoot() {
        Factorization activity = open(Factorization.class);
        type(activity, R.id.te, "72");
        activity.findViewById(R.id.cb1).performClick();
        assertEquals("3×3×2×2×2", text(activity, R.id.t1));
        assertEquals("6√2", text(activity, R.id.td));
        type(activity, R.id.te, "");
        assertEquals("", text(activity, R.id.t1));
    }

    @Test
    public void gcdAndLcm() {
        Nod32 activity = open(Nod32.class);
        type(activity, R.id.editText1, "12", R.id.editText2, "18");
        assertEquals("6", text(activity, R.id.out2));
        assertEquals("36", text(activity, R.id.out1));
        type(activity, R.id.editText1, "", R.id.editText2, "");
        assertEquals("", text(activity, R.id.out2));
    }

    @Test
    public void divisorsAndEmptyEvenList() {
        DivisionWithoutRemainder activity = open(DivisionWithoutRemainder.class);
        type(activity, R.id.etNum1, "12");
        assertEquals("1 2 3 4 6 12 ", text(activity, R.id.tvResult));
        activity.findViewById(R.id.Only4).performClick();
        type(activity, R.id.etNum1, "9");
        assertEquals("No even divisors.", text(activity, R.id.tvResult));
        type(activity, R.id.etNum1, "");
        assertEquals("", text(activity, R.id.tvResult));
    }

    @Test
    public void arithmeticProgression() {
        ArithmeticalProgressions activity = open(ArithmeticalProgressions.class);
        type(activity, R.id.a_start, "2", R.id.d_start, "3", R.id.n_start, "5");
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(4);
        assertEquals("2", text(activity, R.id.a1));
        assertEquals("14", text(activity, R.id.an));
        assertEquals("40", text(activity, R.id.sn));
        assertEquals("2, 5, 8, 11.", text(activity, R.id.line));
        type(activity, R.id.d_start, "-");
        assertEquals("14", text(activity, R.id.an));
    }

    @Test
    public void geometricProgressionAndRatioOne() {
        GeometricProgression activity = open(GeometricProgression.class);
        type(activity, R.id.a_start, "3", R.id.d_start, "2", R.id.n_start, "4");
        assertEquals("24", text(activity, R.id.an));
        assertEquals("45", text(activity, R.id.sn));
        type(activity, R.id.d_start, "1");
        assertEquals("Error", text(activity, R.id.sn));
    }

    @Test
    public void matrixDeterminantRankAndInverse() {
        Matrix activity = open(Matrix.class);
        type(activity, R.id.e1, "2", R.id.e2, "2");
        String[] values = {"1", "2", "3", "4"};
        for (int i = 0; i < 4; i++) {
            activity.cells[i / 2][i % 2].setText(values[i]);
        }
        assertEquals("square", text(activity, R.id.type1));
        assertEquals("-2", text(activity, R.id.det));
        assertEquals("2", text(activity, R.id.rank));
        assertEquals("\\[\nA^{-1}=\n\\begin{pmatrix}\n-2 & \\;1 \\\\[1em]\\;\\frac{3}{2} & -\\frac{1}{2}\\end{pmatrix}\n\\]\n",
                tex(activity, R.id.mathViewInv));

        type(activity, R.id.e1, "1", R.id.e2, "1");
        assertEquals(View.GONE, activity.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void matrixProduct() {
        MatrixOperations activity = open(MatrixOperations.class);
        type(activity, R.id.e1, "2", R.id.e2, "2");
        String[] a = {"1", "2", "3", "4"};
        String[] b = {"5", "6", "7", "8"};
        for (int i = 0; i < 4; i++) {
            activity.matrixAInputs[i / 2][i % 2].setText(a[i]);
            activity.matrixBInputs[i / 2][i % 2].setText(b[i]);
        }
        assertTrue(tex(activity, R.id.matrix3), tex(activity, R.id.matrix3)
                .contains("\\;19 & \\;22 \\\\[1em]\\;43 & \\;50"));
        type(activity, R.id.e1, "");
        assertEquals(View.GONE, activity.findViewById(R.id.card3).getVisibility());
    }

    @Test
    public void booleanTruthTableAndPolynomial() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BoolAlgebra activity = open(BoolAlgebra.class);
        type(activity, R.id.input, "a∨b");
        assertEquals("$$\\begin{array}{cc|c}\na & b & f\\\\[0.25em] 0 & 0 & 0 \\\\ 0 & 1 & 1 \\\\ 1 & 0 & 1 \\\\ 1 & 1 & 1 \\end{array}$$",
                tex(activity, R.id.matrix));
        assertEquals("a ⊕ b ⊕ ab", text(activity, R.id.poly));
        type(activity, R.id.input, "a1");
        assertEquals(View.GONE, activity.findViewById(R.id.en2).getVisibility());
    }

    @Test
    public void sinCosTableOpensItsDialog() {
        SinCosTable activity = open(SinCosTable.class);
        activity.onOptionsItemSelected(new RoboMenuItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.imageView) instanceof TextView);
        dialog.findViewById(R.id.close_btn).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void formulasDialogShowsEachFormula() {
        ArithmeticalProgressions activity = open(ArithmeticalProgressions.class);
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        MathView last = (MathView) ((android.view.ViewGroup) dialog.findViewById(R.id.linear)).getChildAt(3)
                .findViewById(R.id.Formula);
        assertEquals("$S_n={a_k+a_{k+n-1} \\over 2}n$", last.getDisplayText());
    }

    @Test
    public void decimalToFractionAndUnfinishedInput() {
        Drob2 activity = open(Drob2.class);
        type(activity, R.id.input, "1.25");
        assertEquals("$$1\\frac{1}{4}$$", tex(activity, R.id.fraction));
        activity.findViewById(R.id.exp).performClick();
        assertEquals("$$\\frac{5}{4}$$", tex(activity, R.id.fraction));
        type(activity, R.id.input, "1.");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_field).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fraction).getVisibility());
    }

    @Test
    public void percentagesAndZeroTotal() {
        PercentageActivity activity = open(PercentageActivity.class);
        type(activity, R.id.editText1, "15", R.id.editText2, "200", R.id.editText3, "30", R.id.editText4, "120");
        assertEquals("30", text(activity, R.id.out1));
        assertEquals("25%", text(activity, R.id.out2));
        type(activity, R.id.editText4, "0");
        assertEquals("∞%", text(activity, R.id.out2));
    }

    @Test
    public void quadraticEquationAndEmptyCoefficient() {
        QuadraticEquations activity = open(QuadraticEquations.class);
        type(activity, R.id.n1, "1", R.id.n2, "-3", R.id.n3, "2");
        assertEquals("1", text(activity, R.id.textView30));
        assertEquals("2", text(activity, R.id.x1));
        assertEquals("1", text(activity, R.id.x2));
        type(activity, R.id.n1, "");
        assertEquals("", text(activity, R.id.x1));
    }

    @Test
    public void distanceAndSlopeAndHalfFilledCoordinate() {
        Distance activity = open(Distance.class);
        type(activity, R.id.ax, "3");
        assertEquals("", text(activity, R.id.dout));
        type(activity, R.id.ax, "0", R.id.ay, "0", R.id.az, "0", R.id.bx, "3", R.id.input, "4", R.id.bz, "0");
        assertEquals("5", text(activity, R.id.dout));
        assertEquals("1.333333333333", text(activity, R.id.slopeXY));
        assertEquals(View.GONE, activity.findViewById(R.id.slopeXZ).getVisibility());
    }
}
