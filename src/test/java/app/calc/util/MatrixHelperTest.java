/*
 * Checks MatrixHelper under Robolectric, using grids of EditTexts built by grid. parseFractions
 * turns the cell text into Fractions, and rowReduce with diagonalProduct must give the
 * determinant. renderMatrix and copyFromLatex must round-trip through the clipboard. pasteMatrix
 * compares the clipboard's matrix with the grid's current values.
 */
package app.calc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import app.model.Fraction;

import com.alnezo.fastentools.views.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class MatrixHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MatrixHelper helper = new MatrixHelper(context);

    /**
     * Fills the grid row by row. Its side n is the integer square root of the cell count, so four
     * cells give 2×2 with cells[2] at [1][0]. The count must be a perfect square, or a trailing
     * index lands outside the array.
     */
    private EditText[][] grid(String... cells) {
        int n = (int) Math.sqrt(cells.length);
        EditText[][] grid = new EditText[n][n];
        for (int i = 0; i < cells.length; i++) {
            grid[i / n][i % n] = new EditText(context);
            grid[i / n][i % n].setText(cells[i]);
        }
        return grid;
    }

    /**
     * BigDecimal.divide without a scale throws for a quotient that never terminates, such as 1/3.
     * So the tests only read values with finite decimals.
     */
    private static String value(Fraction f) {
        return f.numerator.divide(f.denominator).stripTrailingZeros().toPlainString();
    }

    @Test
    public void rowReduceKeepsTheDeterminantWhenThePivotIsZero() {
        // The top-left pivot is zero, yet the diagonal product must still equal 0·1 − 1·½ = −0.5.
        Fraction[][] m = helper.parseFractions(grid("0", "1", "1/2", "1"), 2, 2);
        assertEquals("-0.5", value(helper.diagonalProduct(helper.rowReduce(m))));
        m = helper.parseFractions(grid("1", "2", "3", "4"), 2, 2);
        // The determinant here is 1·4 − 2·3 = −2.
        assertEquals("-2", value(helper.diagonalProduct(helper.rowReduce(m))));
    }

    @Test
    public void cellsParseAsWholeFractionOrZero() {
        // "3/" reads as 3, while "x" and the empty cell both read as 0.
        Fraction[][] m = helper.parseFractions(grid("3/", "-1/4", "x", ""), 2, 2);
        assertEquals("3", value(m[0][0]));
        assertEquals("-0.25", value(m[0][1]));
        assertEquals("0", value(m[1][0]));
        assertTrue(helper.isZeroMatrix(helper.parseFractions(grid("0", "", "0/5", "a"), 2, 2)));
        // A zero denominator gives 0 instead of failing.
        assertEquals("0", value(helper.parseFractions(grid("5/0", "1", "2", "3"), 2, 2)[0][0]));
    }

    @Test
    public void renderedMatrixCopiesBackAsBrackets() {
        MathView view = new MathView(context, null);
        CardView card = new CardView(context);
        card.setVisibility(View.GONE);
        // Rendering makes the GONE card visible, and the view keeps the TeX that copyFromLatex
        // reads back.
        helper.renderMatrix(view, "A", helper.parseFractions(grid("1", "-1/2", "3", "4"), 2, 2), card);
        assertEquals(View.VISIBLE, card.getVisibility());
        helper.copyFromLatex(view.getDisplayText());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[[1,-1/2],[3,4]]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pasteIsInvalidOnlyWhenItWouldChangeTheGrid() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", "[[1,2],[3,4]]"));
        EditText size = new EditText(context);
        size.setText("2");
        // The grid already holds the clipboard's values, so the paste is not flagged invalid.
        MatrixHelper.ParsedMatrix same = helper.pasteMatrix(grid("1", "2", "3", "4"), size, size, 2, 2);
        assertEquals(false, same.invalid);
        // One differing cell (5 against 4) flags the paste invalid, and the parsed values still
        // hold the clipboard's 4.
        MatrixHelper.ParsedMatrix other = helper.pasteMatrix(grid("1", "2", "3", "5"), size, size, 2, 2);
        assertEquals(true, other.invalid);
        assertEquals("4", other.values[1][1]);
        // A clip holding only a URI has no matrix text, so values comes back null.
        clipboard.setPrimaryClip(android.content.ClipData.newRawUri("", android.net.Uri.parse("https://a.b/c")));
        assertEquals(null, helper.pasteMatrix(grid("1", "2", "3", "4"), size, size, 2, 2).values);
    }
}
