/*
 * Exercises the algebra tool screens one test at a time. Each test builds its activity, writes
 * into input views by id, and reads plain text views or the TeX held by math views. The helpers
 * share one pattern: open runs the full activity setup, type fills fields and then idles the main
 * looper, and text and tex read the results. Several tests write straight into package-visible
 * fields such as cell grids instead of finding views by id.
 */
package com.alnezo.fastentools.tabs.algebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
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
        // Arguments alternate an Integer id and a String text. An odd count reads past the end of
        // the array, and a value of the wrong type fails the cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // Idling once after all fields are set lets work the edits posted to the main looper run
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tex(Activity activity, int id) {
        // Returns the string given to the math view for display, which the tests compare as TeX
        // source.
        return ((MathView) activity.findViewById(id)).getDisplayText();
    }

    @Test
    public void fractionsAddMixedNumbersAndRejectZeroDenominator() {
        FractionActivity activity = open(FractionActivity.class);
        // The values fit 1½ + 2⁄3 = 3/2 + 2/3 = 13/6. As a double that is 2.1666…, and as a mixed
        // number it is 2 1/6.
        type(activity, R.id.z1, "1", R.id.a1, "1", R.id.b1, "2", R.id.a2, "2", R.id.b2, "3");
        assertEquals("2.1666666666666665", text(activity, R.id.decimal));
        assertEquals("$$2\\frac{1}{6}$$", tex(activity, R.id.fraction));
        // Clicking exp shows the same value in the improper form 13/6.
        activity.findViewById(R.id.exp).performClick();
        assertEquals("$$\\frac{13}{6}$$", tex(activity, R.id.fraction));

        // A zero denominator hides the fraction block and turns that field red instead of showing
        // a result.
        type(activity, R.id.b2, "0");
        assertEquals(View.GONE, activity.findViewById(R.id.frac).getVisibility());
        assertEquals(Color.parseColor("#f51a00"), ((TextView) activity.findViewById(R.id.b2)).getCurrentTextColor());
    }

    @Test
    public void fractionsNegativeDenominatorDivisionByZeroAndLargeResult() {
        FractionActivity activity = open(FractionActivity.class);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts a clip holding an Intent rather than text on the clipboard before typing. The
        // screen must still produce its results with such a clip present.
        clipboard.setPrimaryClip(ClipData.newIntent("link", new Intent()));
        type(activity, R.id.a1, "3", R.id.b1, "-2");
        // 3 over −2 is −3/2, shown as the mixed number −1 1/2 with the sign in front.
        assertEquals("$$-1\\frac{1}{2}$$", tex(activity, R.id.fraction));

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(3);
        // Spinner position 3, with the second fraction still empty, is the division-by-zero case,
        // and it hides the result.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.frac).getVisibility());

        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(0);
        // Clearing the fraction parts leaves only the whole part. 10000000000 prints as 1.0E10
        // because Double.toString uses scientific notation from 10^7 upward.
        type(activity, R.id.a1, "", R.id.b1, "", R.id.z1, "10000000000");
        assertEquals("1.0E10", text(activity, R.id.decimal));
    }

    @Test
    public void factorizationAndRoot() {
        Factorization activity = open(Factorization.class);
        type(activity, R.id.te, "72");
        // 72 = 2³·3², and after cb1 is clicked the factors read largest first. The root part
        // follows from √72 = √(36·2) = 6√2.
        activity.findViewById(R.id.cb1).performClick();
        assertEquals("3×3×2×2×2", text(activity, R.id.t1));
        assertEquals("6√2", text(activity, R.id.td));
        type(activity, R.id.te, "");
        assertEquals("", text(activity, R.id.t1));
    }

    @Test
    public void gcdAndLcm() {
        Nod32 activity = open(Nod32.class);
        // gcd(12, 18) = 6 and lcm = 12·18/6 = 36.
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
        // The divisors of 12 are listed in ascending order, each followed by a space, so the text
        // ends with a space.
        assertEquals("1 2 3 4 6 12 ", text(activity, R.id.tvResult));
        activity.findViewById(R.id.Only4).performClick();
        // After Only4 is clicked, 9 has divisors 1, 3 and 9, none of them even, so the message
        // replaces the list.
        type(activity, R.id.etNum1, "9");
        assertEquals("No even divisors.", text(activity, R.id.tvResult));
        type(activity, R.id.etNum1, "");
        assertEquals("", text(activity, R.id.tvResult));
        // A lone minus sign and a number beyond the long range both leave the result empty instead
        // of failing.
        type(activity, R.id.etNum1, "-");
        assertEquals("", text(activity, R.id.tvResult));
        type(activity, R.id.etNum1, "99999999999999999999");
        assertEquals("", text(activity, R.id.tvResult));
    }

    @Test
    public void arithmeticProgression() {
        ArithmeticalProgressions activity = open(ArithmeticalProgressions.class);
        // First term 2, difference 3, five terms: a5 = 2 + 4·3 = 14 and S5 = 5·(2 + 14)/2 = 40.
        // Seek bar progress 4 stops the listed terms at four.
        type(activity, R.id.a_start, "2", R.id.d_start, "3", R.id.n_start, "5");
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(4);
        assertEquals("2", text(activity, R.id.a1));
        assertEquals("14", text(activity, R.id.an));
        assertEquals("40", text(activity, R.id.sn));
        assertEquals("2, 5, 8, 11.", text(activity, R.id.line));
        // An unparsable difference leaves the last computed a_n on screen.
        type(activity, R.id.d_start, "-");
        assertEquals("14", text(activity, R.id.an));
    }

    @Test
    public void geometricProgressionAndRatioOne() {
        GeometricProgression activity = open(GeometricProgression.class);
        // First term 3, ratio 2, four terms: a4 = 3·2³ = 24 and S4 = 3·(2⁴ − 1)/(2 − 1) = 45.
        type(activity, R.id.a_start, "3", R.id.d_start, "2", R.id.n_start, "4");
        assertEquals("24", text(activity, R.id.an));
        assertEquals("45", text(activity, R.id.sn));
        // With ratio 1 the sum is expected to read Error rather than a number.
        type(activity, R.id.d_start, "1");
        assertEquals("Error", text(activity, R.id.sn));
    }

    @Test
    public void geometricProgressionFirstTermPassingThroughZero() {
        GeometricProgression activity = open(GeometricProgression.class);
        // The first term is typed last, so the screen computes with it at 0 and shows Error.
        // Changing it to 0.5 must recover, giving 0.5·2³ = 4.
        type(activity, R.id.d_start, "2", R.id.n_start, "4", R.id.a_start, "0");
        assertEquals("Error", text(activity, R.id.an));
        type(activity, R.id.a_start, "0.5");
        assertEquals("4", text(activity, R.id.an));
    }

    @Test
    public void matrixDeterminantRankAndInverse() {
        Matrix activity = open(Matrix.class);
        // The size is set to 2×2 before the cells are filled, so the cell grid exists when the
        // test writes into it.
        type(activity, R.id.e1, "2", R.id.e2, "2");
        String[] values = {"1", "2", "3", "4"};
        for (int i = 0; i < 4; i++) {
            activity.cells[i / 2][i % 2].setText(values[i]);
        }
        // For [[1,2],[3,4]], det = 1·4 − 2·3 = −2, so the rank is 2. The inverse is
        // (1/−2)·[[4,−2],[−3,1]] = [[−2,1],[3/2,−1/2]].
        assertEquals("square", text(activity, R.id.type1));
        assertEquals("-2", text(activity, R.id.det));
        assertEquals("2", text(activity, R.id.rank));
        assertEquals("\\[\nA^{-1}=\n\\begin{pmatrix}\n-2 & \\;1 \\\\[1em]\\;\\frac{3}{2} & -\\frac{1}{2}\\end{pmatrix}\n\\]\n",
                tex(activity, R.id.mathViewInv));

        // A 1×1 size hides the result card.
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
        // [[1,2],[3,4]]·[[5,6],[7,8]] = [[5+14, 6+16],[15+28, 18+32]] = [[19,22],[43,50]]. The
        // full TeX serves as the failure message.
        assertTrue(tex(activity, R.id.matrix3), tex(activity, R.id.matrix3)
                .contains("\\;19 & \\;22 \\\\[1em]\\;43 & \\;50"));
        type(activity, R.id.e1, "");
        assertEquals(View.GONE, activity.findViewById(R.id.card3).getVisibility());
    }

    @Test
    public void matrixStaleAndOutOfRangeSizes() {
        MatrixOperations activity = open(MatrixOperations.class);
        // A is 2×3 and B is 3×2, so a product exists. Each loop index is split into a row and
        // column by the column count of its matrix: 3 for A and 2 for B.
        type(activity, R.id.e1, "2", R.id.e2, "3", R.id.e3, "3", R.id.e4, "2");
        for (int i = 0; i < 6; i++) {
            activity.matrixAInputs[i / 3][i % 3].setText("1");
            activity.matrixBInputs[i / 2][i % 2].setText("1");
        }
        // Clearing a size after a product was shown must hide that product rather than leave it
        // stale.
        type(activity, R.id.e4, "");
        assertEquals(View.GONE, activity.findViewById(R.id.card3).getVisibility());

        type(activity, R.id.e1, "2", R.id.e2, "2", R.id.e3, "11", R.id.e4, "2");
        // B is given 11 rows before the swap click, and e2 is expected to still read 2.
        activity.findViewById(R.id.swap).performClick();
        assertEquals("2", text(activity, R.id.e2));

        type(activity, R.id.e1, "11");
        // Menu item 1 is chosen while e1 is 11, then both sizes are set far out of range. The
        // product card must stay hidden.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        type(activity, R.id.e3, "99999999999", R.id.e1, "99999999999");
        assertEquals(View.GONE, activity.findViewById(R.id.card3).getVisibility());
        Matrix single = open(Matrix.class);
        // The single-matrix screen gets the same kind of sequence, and its first cell is expected
        // to stay empty.
        type(single, R.id.e2, "2", R.id.e1, "99999999999", R.id.e1, "11");
        single.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals("", single.cells[0][0].getText().toString());
    }

    @Test
    public void booleanTruthTableAndPolynomial() {
        // Makes paused AsyncTasks run on the calling thread, so the table and the polynomial are
        // ready when type returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BoolAlgebra activity = open(BoolAlgebra.class);
        type(activity, R.id.input, "a∨b");
        // a∨b is 0 only when a = b = 0. Its algebraic normal form is a ⊕ b ⊕ ab, because a ⊕ b
        // alone would give 0 when both inputs are 1.
        assertEquals("$$\\begin{array}{cc|c}\na & b & f\\\\[0.25em] 0 & 0 & 0 \\\\ 0 & 1 & 1 \\\\ 1 & 0 & 1 \\\\ 1 & 1 & 1 \\end{array}$$",
                tex(activity, R.id.matrix));
        assertEquals("a ⊕ b ⊕ ab", text(activity, R.id.poly));
        type(activity, R.id.input, "a1");
        // "a1" is not accepted as an expression, so en2 is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.en2).getVisibility());
    }

    @Test
    public void booleanPolynomialOrderAndAlwaysFalse() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BoolAlgebra activity = open(BoolAlgebra.class);
        type(activity, R.id.input, "a∨b∨c∨d∨f∨g");
        // The polynomial lists single variables first, then pairs in alphabetical order.
        assertTrue(text(activity, R.id.poly), text(activity, R.id.poly)
                .startsWith("a ⊕ b ⊕ c ⊕ d ⊕ f ⊕ g ⊕ ab ⊕ ac ⊕ ad ⊕ af ⊕ ag ⊕ bc"));
        type(activity, R.id.input, "a⋀¬a");
        // A contradiction is always false, so its polynomial is the constant 0.
        assertEquals("0", text(activity, R.id.poly));
    }

    @Test
    public void sinCosTableOpensItsDialog() {
        SinCosTable activity = open(SinCosTable.class);
        // Menu item 0 opens the table dialog. Its imageView id belongs to a TextView, and
        // close_btn dismisses the dialog.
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
        // The linear group holds one row per formula, and the child at index 3 holds the sum
        // formula.
        MathView last = (MathView) ((android.view.ViewGroup) dialog.findViewById(R.id.linear)).getChildAt(3)
                .findViewById(R.id.Formula);
        assertEquals("$S_n={a_k+a_{k+n-1} \\over 2}n$", last.getDisplayText());
    }

    @Test
    public void decimalToFractionAndUnfinishedInput() {
        Drob2 activity = open(Drob2.class);
        type(activity, R.id.input, "1.25");
        // 1.25 = 125/100 = 5/4, shown as 1 1/4 until exp switches it to 5/4.
        assertEquals("$$1\\frac{1}{4}$$", tex(activity, R.id.fraction));
        activity.findViewById(R.id.exp).performClick();
        assertEquals("$$\\frac{5}{4}$$", tex(activity, R.id.fraction));
        // "1." is an unfinished number, so the empty-field notice shows and the fraction is
        // hidden.
        type(activity, R.id.input, "1.");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_field).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fraction).getVisibility());
    }

    @Test
    public void decimalToFractionNegativeBelowOneAndExponent() {
        Drob2 activity = open(Drob2.class);
        type(activity, R.id.input, "-0.25");
        // −0.25 = −1/4, and the zero whole part is dropped rather than printed.
        assertEquals("$$-\\frac{1}{4}$$", tex(activity, R.id.fraction));
        // The calculator keyboard holds the number it wrote in scientific notation.
        activity.panelController.editor.input.inputField.setText("1.5E-4");
        // 1.5E-4 = 0.00015 = 15/100000, which reduces to 3/20000.
        type(activity, R.id.input, "1.5E-4");
        assertEquals("$$\\frac{3}{20000}$$", tex(activity, R.id.fraction));
    }

    @Test
    public void percentagesAndZeroTotal() {
        PercentageActivity activity = open(PercentageActivity.class);
        // 15% of 200 is 30, and 30 out of 120 is 25%.
        type(activity, R.id.editText1, "15", R.id.editText2, "200", R.id.editText3, "30", R.id.editText4, "120");
        assertEquals("30", text(activity, R.id.out1));
        assertEquals("25%", text(activity, R.id.out2));
        // A total of 0 gives ∞% rather than an error.
        type(activity, R.id.editText4, "0");
        assertEquals("∞%", text(activity, R.id.out2));
        // A lone minus sign empties out1, while out2 is recomputed from its own fields: 30/60 =
        // 50%.
        type(activity, R.id.editText1, "-", R.id.editText4, "60");
        assertEquals("", text(activity, R.id.out1));
        assertEquals("50%", text(activity, R.id.out2));
    }

    @Test
    public void quadraticEquationAndEmptyCoefficient() {
        QuadraticEquations activity = open(QuadraticEquations.class);
        // For x² − 3x + 2 the discriminant is 9 − 8 = 1, and the roots are (3 ± 1)/2 = 2 and 1.
        type(activity, R.id.n1, "1", R.id.n2, "-3", R.id.n3, "2");
        assertEquals("1", text(activity, R.id.textView30));
        assertEquals("2", text(activity, R.id.x1));
        assertEquals("1", text(activity, R.id.x2));
        type(activity, R.id.n1, "");
        assertEquals("", text(activity, R.id.x1));
    }

    @Test
    public void quadraticDoubleRootAsFractionWithNegativeA() {
        QuadraticEquations activity = open(QuadraticEquations.class);
        // Clicking cb_cyrilic switches the roots to fraction form. −x² + 2x − 1 has discriminant 4
        // − 4 = 0 and a double root of −2/(2·−1) = 1, shown as 1/1 with the signs cancelled.
        activity.findViewById(R.id.cb_cyrilic).performClick();
        type(activity, R.id.n1, "-1", R.id.n2, "2", R.id.n3, "-1");
        assertEquals("1/1", text(activity, R.id.x1));
    }

    @Test
    public void distanceAndSlopeAndHalfFilledCoordinate() {
        Distance activity = open(Distance.class);
        // A single coordinate is not enough input, so no distance appears.
        type(activity, R.id.ax, "3");
        assertEquals("", text(activity, R.id.dout));
        // The values fit the points (0,0,0) and (3,4,0). The distance is √(9 + 16) = 5 and the XY
        // slope is 4/3, shown to twelve decimals; the XZ slope row is hidden.
        type(activity, R.id.ax, "0", R.id.ay, "0", R.id.az, "0", R.id.bx, "3", R.id.input, "4", R.id.bz, "0");
        assertEquals("5", text(activity, R.id.dout));
        assertEquals("1.333333333333", text(activity, R.id.slopeXY));
        assertEquals(View.GONE, activity.findViewById(R.id.slopeXZ).getVisibility());
    }
}
