/*
 * Converts matrices between a grid of on-screen text fields, Fraction arrays, clipboard text and
 * LaTeX. buildGrid creates a square grid of fields once, at its largest size. updateGridFocus then
 * shows only the cells the current dimensions need and chains their focus order. parseFractions
 * and readTextValues read those cells, rowReduce and diagonalProduct compute on the Fraction
 * arrays, and renderMatrix writes a result as a LaTeX pmatrix into a MathView. copyFromLatex turns
 * that LaTeX back into a bracketed comma list, the same form pasteMatrix parses from the
 * clipboard.
 */
package app.calc.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import app.model.Fraction;

import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class MatrixHelper {
    public final Context context;
    public final CalcUtils helper;

    /**
     * Result of pasteMatrix: values stays null and cols and rows stay 0 when the clipboard text
     * lacks a bracket or a comma; invalid is set when the pasted entries do not match the current
     * grid.
     */
    public static class ParsedMatrix {
        public String[][] values;
        public boolean invalid;
        public int cols;
        public int rows;
    }

    public MatrixHelper(Context context) {
        this.context = context;
        this.helper = new CalcUtils(context);
    }

    public void copyFromLatex(String text) {
        // Keeps only the body between the header ending in "rix}" and "\end"; if either marker is
        // absent, substring gets a -1 index and throws.
        text = text.substring(text.indexOf("rix}") + 4, text.indexOf("\\end"));
        // The regex matches one backslash, so every backslash goes: "\\[1em]" row breaks become
        // "[1em]", "\frac" becomes "frac" and the "\;" sign padding becomes ";", which the next
        // line removes.
        text = text.replaceAll("\\\\", "");
        text = text.replaceAll(";", "");
        text = text.replaceAll("\\[1em]", "],[");
        text = text.replaceAll(" & ", ",");
        text = "[" + text;
        text += "]";
        while (text.contains("frac")) {
            String num = text.substring(text.indexOf("frac{") + "frac{".length(), text.indexOf("}", text.indexOf("frac")));
            String den = text
                    .substring(text.indexOf("{", text.indexOf("frac{") + "frac{".length()) + 1,
                            text.indexOf("}", text.indexOf("{", text.indexOf("frac{") + "frac{".length())));
            text = text.replaceFirst("frac", num + "/" + den);
            text = text.replaceFirst("\\{" + num + "\\}\\{" + den + "\\}", "");
        }
        text = text.replaceAll(" ", "");
        // A matrix with more than one row gets an outer bracket pair, so two rows read
        // "[[1,2],[3,4]]", while a single row stays "[1,2]".
        if(text.contains("],[")){
            text = "[" + text;
            text = text + "]";
        }
        text = text.replaceAll("\n", "");
        helper.copyWithToast(text, false);
        Log.d("Copied ", text);
    }

    /**
     * Multiplies diagonal numerators and denominators separately without reducing, e.g. 1/2 and
     * 3/4 give 3/8; an empty array gives 1/1, and every row needs an entry at its own index.
     */
    public Fraction diagonalProduct(Fraction[][] m) {
        Fraction result = new Fraction();
        result.numerator = BigDecimal.ONE;
        result.denominator = BigDecimal.ONE;
        for (int i = 0; i < m.length; i++) {
            result.numerator = result.numerator.multiply(m[i][i].numerator);
            result.denominator = result.denominator.multiply(m[i][i].denominator);
        }
        return result;
    }

    /**
     * Method implements Row reduction algorithm for matrix
     */
    public Fraction[][] rowReduce(Fraction[][] matrix) {
        // Fresh Fraction objects are made so the in-place add calls below leave the caller's
        // matrix untouched.
        Fraction[][] ref = new Fraction[matrix.length][matrix[0].length];
        int h = 0; /* Initialization of the pivot row */
        int k = 0; /* Initialization of the pivot column */
        for (int i = 0; i < matrix.length; i++)
            for (int j = 0; j < matrix[0].length; j++) {
                ref[i][j] = new Fraction();
                ref[i][j].numerator = matrix[i][j].numerator;
                ref[i][j].denominator = matrix[i][j].denominator;
            }
        // h and k advance together, so the pivot always sits on the diagonal at ref[k][k]; the
        // loop ends before the last row, which has nothing below it to eliminate.
        while (h < ref.length - 1 && k < Math.min(matrix[0].length, matrix.length)) {
            /* Find the k-th pivot: */
            for (int v = h; v < ref.length - 1; v++) {
                boolean zeroPiv = false;
                // When the pivot is zero, the first row from k down with a nonzero entry in column
                // k is added into the pivot row; if no such row exists, zeroPiv stays true and
                // this column is left as is.
                if (ref[k][k].numerator.compareTo(BigDecimal.ZERO) == 0) {
                    zeroPiv = true;
                    for (int i = k; i < ref.length; i++) {
                        if (ref[i][k].numerator.compareTo(BigDecimal.ZERO) != 0) {
                            for (int j = 0; j < ref[0].length; j++)
                                ref[k][j].add(ref[i][j].numerator, ref[i][j].denominator);
                            zeroPiv = false;
                            break;
                        }
                    }
                }
                if (zeroPiv)
                    break;
                // Adds -(ref[v+1][k] / ref[k][k]) * ref[k][j] to each entry of row v+1, built as
                // one numerator and denominator. Columns run right to left so ref[v+1][k] is still
                // unchanged when every column right of k is updated. Example: pivot row [2,6], row
                // below [4,7]: j=1 adds -24/2 giving -5, then j=0 adds -8/2 giving 0.
                for (int j = matrix[0].length - 1; j >= 0; j--)
                    ref[v + 1][j].
                            add(
                                    BigDecimal.valueOf(-1).
                                            multiply(ref[v + 1][k].numerator).
                                            multiply(ref[k][j].numerator).
                                            multiply(ref[k][k].denominator),
                                    ref[k][k].numerator.multiply(ref[v + 1][k].denominator)
                                            .multiply(ref[k][j].denominator));
            }
            h++;
            k++;
        }
        return ref;
    }

    /**
     * Returns the raw cell text without parsing; editTexts must hold at least numberOfRows by
     * numberOfColumns non-null fields.
     */
    public String[][] readTextValues(EditText[][] editTexts, int numberOfColumns, int numberOfRows){
        String[][] result = new String[numberOfRows][numberOfColumns];
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns; j++) {
                result[i][j] = editTexts[i][j].getText().toString();
            }
        }
        return result;
    }

    public void renderMatrix(MathView textView, String name, Fraction[][] fractions, CardView cardView) {
        cardView.setVisibility(View.VISIBLE);
        int cols = fractions[0].length;
        int rows = fractions.length;
        StringBuilder result = new StringBuilder("\\[\n" + name + "=\n" + "\\begin{pmatrix}\n");
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                BigDecimal n = fractions[i][j].numerator;
                BigDecimal d = fractions[i][j].denominator;
                String sign;
                // A minus sign is shown when exactly one of n and d is negative; otherwise the
                // LaTeX space "\;" stands in the sign position.
                if (n.compareTo(BigDecimal.ZERO) < 0 && d.compareTo(BigDecimal.ZERO) > 0
                        || n.compareTo(BigDecimal.ZERO) > 0
                        && d.compareTo(BigDecimal.ZERO) < 0)
                    sign = "-";
                else
                    sign = "\\;";
                n = n.abs();
                d = d.abs();
                String value;
                // Magnitudes are tested in order: equal gives 1, zero gives 0, denominator 1 gives
                // the numerator, and exact division gives the quotient. Two integers are reduced
                // by their gcd, e.g. 6/4 gives \frac{3}{2}. Any other case, such as 1.5/0.7, is
                // printed as a decimal rounded to 10 places.
                if (n.compareTo(d) == 0)
                    value = sign + "1";
                else if (n.compareTo(BigDecimal.ZERO) == 0)
                    value = "0";
                else if (d.compareTo(BigDecimal.ONE) == 0)
                    value = sign + stripTrailingZeros(n);
                else if (n.remainder(d).compareTo(BigDecimal.ZERO) == 0) //integer number
                    value = sign + stripTrailingZeros(n.divide(d, 0, RoundingMode.HALF_UP));
                else if (!stripTrailingZeros(n).contains(".") && !stripTrailingZeros(d).contains(".")) {
                    BigDecimal commonDivisor = gcd(n, d);
                    BigDecimal den = d.divide(commonDivisor, 0, RoundingMode.HALF_UP);
                    n = n.divide(commonDivisor, 0, RoundingMode.HALF_UP); // still big integer
                    if (den.compareTo(BigDecimal.ONE) != 0)
                        value = sign + "\\frac{" + stripTrailingZeros(n) + "}{" + stripTrailingZeros(den) + "}";
                    else
                        value = sign + stripTrailingZeros(n);
                } else
                    value = sign + stripTrailingZeros(n.divide(d, 10, RoundingMode.HALF_UP));
                result.append(value);
                if (j < cols - 1)
                    result.append(" & ");
            }
            // Rows are separated by "\\[1em]", the marker copyFromLatex turns back into "],[".
            if (i != rows - 1)
                result.append(" \\\\[1em]");
        }
        result.append("\\end{pmatrix}\n" + "\\]\n");
        textView.setDisplayText(result.toString());
    }

    /**
     * Both values are truncated to their integer parts; renderMatrix calls this only after
     * checking that neither has a fractional part.
     */
    public BigDecimal gcd(BigDecimal a, BigDecimal b) {
        BigInteger bi1 = a.toBigInteger();
        BigInteger bi2 = b.toBigInteger();
        return new BigDecimal(bi1.gcd(bi2));
    }

    /**
     * Removes zeros after the decimal point and the point itself when nothing remains after it,
     * e.g. "2.500" becomes "2.5" and "3.0" becomes "3"; strings without a point come back
     * unchanged.
     */
    public final String stripTrailingZeros(BigDecimal value) {
        String result = value.toString();
        if (result.contains("."))
            for (int i = result.length() - 1; i >= 0; i--)
                if (result.charAt(i) == '.') {
                    result = result.substring(0, i);
                    break;
                } else if (result.charAt(i) != '0') {
                    result = result.substring(0, i + 1);
                    break;
                }
        return result;
    }

    public ParsedMatrix pasteMatrix(EditText[][] editTexts, EditText txtColumns, EditText txtRows, int numberOfColumns, int numberOfRows) {
        ParsedMatrix matrix = new ParsedMatrix();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        matrix.invalid = false;
        String text = "";
        // Only the first clip item is read; with no text, text stays empty and the bracket check
        // below returns early.
        if (clip != null && clip.getItemAt(0).getText() != null)
            text = clip.getItemAt(0).getText().toString();
        else
            Log.d("Paste", "can't do");
        text = text.replaceAll(" ", "");
        String copy = text;
        if (!copy.contains("[") || !copy.contains("]")
                || !copy.contains(","))
            return matrix;
        // Columns are the commas before the first ']' plus one, and rows are the "],[" occurrences
        // plus one; "[[1,2],[3,4]]" gives 2 and 2.
        int columns = 1;
        for (int i = 0; i < copy.indexOf(']'); i++)
            if (copy.charAt(i) == ',')
                columns++;
        int rows = 1;
        while (copy.contains("],[")) {
            copy = copy.replaceFirst("\\],\\[", "");
            rows++;
        }
        matrix.values = new String[rows][columns];
        // Flattens to a comma-terminated list in row-major order: "[[1,2],[3,4]]" becomes
        // "1,2,3,4,". Every row is assumed to hold as many entries as the first.
        copy = text.replaceFirst("\\[\\[", "[");
        copy = copy.replaceFirst("\\[", "");
        copy = copy.replace("]]", "]");
        copy = copy.substring(0, copy.lastIndexOf("]"));
        copy = copy.replaceAll("],\\[", ",");
        copy += ",";
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                String current = copy.substring(0, copy.indexOf(","));
                // Marks the paste invalid when its size differs from the grid, a dimension field
                // is empty, or any pasted entry differs from the text already in its cell; the
                // null check comes first so a missing cell cannot throw here.
                if(editTexts[i][j] == null || columns != numberOfColumns
                        || rows != numberOfRows || txtColumns.getText().toString().isEmpty()
                        || txtRows.getText().toString().isEmpty()
                        || !editTexts[i][j].getText().toString().equals(current))
                    matrix.invalid = true;
                matrix.values[i][j] = current;
                copy = copy.substring(current.length() + 1);
            }
        }
        matrix.cols = columns;
        matrix.rows = rows;
        return matrix;
    }

    /**
     * Entries may look like "a", "a/b" or "a/". A trailing slash means the denominator is 1. Empty
     * or unparsable text, or a zero denominator, becomes 0/1. Values go through double, so very
     * long inputs lose precision.
     */
    public Fraction[][] parseFractions(EditText[][] editTexts, int numberOfColumns, int numberOfRows) {
        Fraction[][] result = new Fraction[numberOfRows][numberOfColumns];
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns; j++) {
                result[i][j] = new Fraction();
                String value = editTexts[i][j].getText().toString();
                try {
                    if (value.contains("/")) {
                        String num = value.substring(0, value.indexOf('/'));
                        // A slash that is the last character leaves a whole number, so "5/" gives
                        // 5/1 and "/" gives 0/1. Parsing through double makes BigDecimal.valueOf
                        // store "3" as 3.0, which renderMatrix prints through stripTrailingZeros.
                        if (value.length() == num.length() + 1) {
                            value = value.replaceAll("/", "");
                            result[i][j].numerator = BigDecimal.valueOf(Double.parseDouble(value.isEmpty() ? "0" : value));
                            result[i][j].denominator = BigDecimal.ONE;
                        } else {
                            result[i][j].numerator = BigDecimal.valueOf(Double.parseDouble(value.substring(0, value.indexOf('/'))));
                            result[i][j].denominator = BigDecimal.valueOf(Double.parseDouble(value.substring(value.indexOf("/") + 1)));
                            // A zero denominator is thrown so that the catch below turns the entry
                            // into 0/1.
                            if (result[i][j].denominator.compareTo(BigDecimal.ZERO) == 0)
                                throw new NumberFormatException(value);
                        }
                    } else {
                        result[i][j].numerator = BigDecimal.valueOf(Double.parseDouble(value.isEmpty() ? "0" : value));
                        result[i][j].denominator = BigDecimal.ONE;
                    }
                } catch (Exception ex) {
                    result[i][j].numerator = BigDecimal.ZERO;
                    result[i][j].denominator = BigDecimal.ONE;
                }
            }
        }
        return result;
    }

    /**
     * Only numerators are tested; an array with no rows counts as a zero matrix.
     */
    public boolean isZeroMatrix(Fraction[][] fractions) {
        for (Fraction[] row : fractions) {
            for (int j = 0; j < fractions[0].length; j++) {
                if (row[j].numerator.compareTo(BigDecimal.ZERO) != 0)
                    return false;
            }
        }
        return true;
    }

    public void setupViews(int textSize, View.OnClickListener onClickListener, MathView... mathViews) {
        for (MathView mathView : mathViews) {
            mathView.setCssName("katex.minOriginal.css");
            mathView.setTextSize(textSize);
            mathView.setVerticalScrollBarEnabled(false);
            mathView.setHorizontalScrollBarEnabled(true);
            mathView.setScrollContainer(false);
            mathView.setOnClickListener(onClickListener);
            // Text is set to white only in dark mode; otherwise the view keeps its existing color.
            if (helper.settings.isDarkMode())
                mathView.setTextColor(Color.WHITE);
        }
    }

    public void updateGridFocus(EditText[][] grid, int maxN, int numberOfColumns, int numberOfRows, RelativeLayout relativeLayout){
        // Loops over the whole maxN by maxN grid, so grid must be fully built by buildGrid first.
        for (int i = 0; i < maxN; i++) {
            for (int j = 0; j < maxN; j++) {
                if (j < numberOfColumns && i < numberOfRows)
                    grid[i][j].setVisibility(View.VISIBLE);
                else
                    grid[i][j].setVisibility(View.GONE);
            }
        }
        relativeLayout.post(new VisibleRunnable(relativeLayout));
        // Next-focus-down runs along each row, then to the next row's first cell, with the last
        // cell returning to the first; in a 2x2 grid: [0][0], [0][1], [1][0], [1][1], then [0][0].
        // numberOfColumns must be at least 1.
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns - 1; j++)
                grid[i][j].setNextFocusDownId(grid[i][j + 1].getId());
            if (i != numberOfRows - 1)
                grid[i][numberOfColumns - 1].setNextFocusDownId(grid[i + 1][0].getId());
            else
                grid[i][numberOfColumns - 1].setNextFocusDownId(grid[0][0].getId());
        }
    }

    public void buildGrid(EditText[][] grid, TableLayout tableLayoutMatrix,
                          RelativeLayout relativeLayout, Context context, TextWatcher textWatcher, int maxN){
        int inputColor = helper.settings.getInputColor();
        for (int i = 0; i < maxN; i++) {
            TableRow tableRow = new TableRow(context);
            for (int j = 0; j < maxN; j++) {
                grid[i][j] = new EditText(context);
                int width = CalcUtils.dpToPx(60.0);
                grid[i][j].setWidth(width);
                grid[i][j].setHeight(CalcUtils.dpToPx(50.0));
                grid[i][j].setHint("0");
                // Allows signed decimal digits only, capped at 30 characters.
                grid[i][j].setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                grid[i][j].setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(
                                30)});
                grid[i][j].setTextColor(inputColor);
                grid[i][j].addTextChangedListener(textWatcher);
                // Generated ids give each cell a distinct id, which the focus chain in
                // updateGridFocus points to.
                grid[i][j].setId(ViewCompat.generateViewId());
                EditText[] row = grid[i];
                EditText editText = row[j];
                // Each cell is added to its row through post, so it joins the row after the
                // current UI work; the effectively final local editText is captured for the
                // lambda.
                tableRow.post(() -> tableRow.addView(editText));
            }
            tableLayoutMatrix.addView(tableRow);
        }
        CalcUtils.setVisibilities(View.GONE, relativeLayout);
    }
}
