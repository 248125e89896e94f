/*
 * Android screen that takes a matrix of up to 10 by 10 entries typed into a grid of cells, with
 * its row and column counts typed separately, and recomputes its properties after every edit.
 * Edits to the count fields reach calculate through inputWatcher, and the same watcher is handed
 * to the grid builder. calculate parses the cells into fractions, row-reduces them, and fills
 * cards with the matrix type, rank, transpose and reduced form. For square input it also shows an
 * identity or diagonal label, the determinant, the adjugate and the inverse. The updating flag
 * lets reset, paste and the fill action write many cells without starting a recalculation for each
 * one.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.listeners.BaseActivity;
import app.model.Fraction;
import app.calc.util.CalcUtils;
import app.calc.util.MatrixHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Matrix extends BaseActivity {

    public final MatrixHelper helper = new MatrixHelper(this);

    public TextView typeLabel;
    public TextView typeLabel2;
    public TextView typeLabel2Text;
    public TextView determinantView;
    public TextView determinantText;
    public TextView rankView;
    public TableLayout matrixTable;
    public EditText rowsInput;
    public EditText colsInput;
    public CardView typeCard;
    public CardView inverseCard;
    public CardView adjugateCard;
    public CardView transposeCard;
    public CardView triangularCard;
    public RelativeLayout inputLayout;
    public MathView inverseView;
    public MathView adjugateView;
    public MathView transposeView;
    public MathView triangularView;
    public FloatingActionButton fab;

    /**
     * Fixed at the largest supported size of 10 by 10; only the top-left rows by cols block is
     * read for the current matrix.
     */
    public final EditText[][] cells = new EditText[10][10];
    public int rows;
    public int cols;
    /**
     * Set from a local variable of the same name inside calculate, and left unchanged when that
     * method exits early.
     */
    public int rank;
    public Fraction determinant;
    public Fraction[][] fractions = new Fraction[10][10];
    /**
     * While true, inputWatcher skips calculate, so code that writes many cells in a row can run
     * the calculation once at the end instead.
     */
    public boolean updating;
    /**
     * Built once as a field so that onDestroy can remove the same listener instance that initViews
     * registered.
     */
    public final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::updateFabVisibility;

    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        // Recalculates on every character change unless a bulk write has set updating.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!updating) {
                calculate();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public int getLayoutId() {
        return R.layout.matrix;
    }

    @Override
    public int getTitleId() {
        return R.string.matrix;
    }

    @Override
    public void initViews() {

        typeLabel = findViewById(R.id.type1);
        typeLabel2 = findViewById(R.id.type2);
        typeLabel2Text = findViewById(R.id.type2Text);
        determinantView = findViewById(R.id.det);
        determinantText = findViewById(R.id.detText);
        rankView = findViewById(R.id.rank);

        findViewById(R.id.rankText);

        matrixTable = findViewById(R.id.table);
        rowsInput = findViewById(R.id.e1);
        colsInput = findViewById(R.id.e2);

        typeCard = findViewById(R.id.card);
        inverseCard = findViewById(R.id.card2);
        adjugateCard = findViewById(R.id.card3);
        transposeCard = findViewById(R.id.card4);
        triangularCard = findViewById(R.id.card5);

        inputLayout = findViewById(R.id.matrInp);

        inverseView = findViewById(R.id.mathViewInv);
        adjugateView = findViewById(R.id.mathViewAdj);
        transposeView = findViewById(R.id.mathViewTrans);
        triangularView = findViewById(R.id.mathViewTri);

        fab = findViewById(R.id.fab);

        CalcUtils.setVisibilities(View.GONE, typeCard, inverseCard, adjugateCard, transposeCard, triangularCard, typeLabel2, typeLabel2Text, determinantView, determinantText);

        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{typeLabel, typeLabel2, determinantView, rankView});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{rowsInput, colsInput});

        // Clicking any of the four result views copies its displayed text through copyFromLatex.
        helper.setupViews(12, view -> helper.copyFromLatex(((MathView) view).getDisplayText()), new MathView[]{inverseView, triangularView, adjugateView, transposeView});

        helper.buildGrid(cells, matrixTable, inputLayout, this, inputWatcher, 10);

        rowsInput.addTextChangedListener(inputWatcher);
        colsInput.addTextChangedListener(inputWatcher);

        // Registered here and removed in onDestroy, so the button's visibility follows clipboard
        // changes while the screen exists.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(clipListener);
        updateFabVisibility();
    }

    @Override
    public void calculate() {

        // The button's state is refreshed on every recalculation as well as on clipboard changes.
        updateFabVisibility();

        if (TextUtils.isEmpty(rowsInput.getText()) || TextUtils.isEmpty(colsInput.getText())) {
            hideResults();
            return;
        }
        try {
            rows = Integer.parseInt(rowsInput.getText().toString());
            cols = Integer.parseInt(colsInput.getText().toString());
        } catch (NumberFormatException e) { // too long for int: rejected like any size above 10
            rows = cols = 0;
        }

        // Accepts sizes from 1 to 10 on each side, and rejects 1 by 1 because its sum is 2; for
        // example, 1 by 2 passes and 0 by 5 or 11 by 3 fails.
        if (cols > 10 || rows > 10 || cols < 1 || rows < 1 || cols + rows <= 2) {
            rows = cols = 0;
            hideResults();
            return;
        }

        // Called only after the sizes pass validation.
        helper.updateGridFocus(cells, 10, cols, rows, inputLayout);

        fractions = helper.parseFractions(cells, cols, rows);
        // An all-zero matrix hides the result cards but, unlike hideResults, leaves the input grid
        // visible.
        if (helper.isZeroMatrix(fractions)) {
            CalcUtils.setVisibilities(View.GONE, typeCard, inverseCard, adjugateCard, transposeCard, triangularCard, typeLabel2, typeLabel2Text, determinantView, determinantText);
            return;
        }

        typeCard.setVisibility(View.VISIBLE);
        // Equal sides are checked first, and one row with more columns is checked before one
        // column with more rows. A 2 by 5 matrix falls through to the general label.
        if (cols == rows) {
            typeLabel.setText(getString(R.string.squaratic));
        } else if (rows == 1 && cols > rows) {
            typeLabel.setText(getString(R.string.row));
        } else if (cols == 1 && rows > cols) {
            typeLabel.setText(getString(R.string.column));
        } else {
            typeLabel.setText(getString(R.string.regular));
        }

        // The result has cols rows and rows columns. It holds the same Fraction objects as
        // fractions, not copies.
        Fraction[][] transposedMatrix = new Fraction[fractions[0].length][fractions.length];
        for (int row = 0; row < fractions.length; row++) {
            for (int column = 0; column < fractions[0].length; column++) {
                transposedMatrix[column][row] = fractions[row][column];
            }
        }
        Fraction[][] reduced = helper.rowReduce(fractions);

        // Rank is the number of rows of the reduced matrix that are not all zero
        int matrixCols = reduced[0].length;
        int rank = 0;
        // A row whose entries are all zero adds nothing and any other row adds one. For example,
        // with 3 columns, row [0,0,0] reaches the last column while zero, so rank goes down once
        // and up once. Row [0,5,1] stops at column 1 and adds one.
        for (Fraction[] row : reduced) {
            int col = 0;
            while (col < matrixCols && row[col].numerator.compareTo(BigDecimal.ZERO) == 0) {
                if (col == matrixCols - 1) {
                    rank--;
                }
                col++;
            }
            rank++;
        }
        this.rank = rank;
        rankView.setText(String.valueOf(rank));

        helper.renderMatrix(transposeView, "T", transposedMatrix, transposeCard);
        helper.renderMatrix(triangularView, "L", reduced, triangularCard);

        // The determinant, adjugate and inverse are computed only for square matrices.
        if (cols == rows) {
            CalcUtils.setVisibilities(View.VISIBLE, typeLabel2Text, typeLabel2, determinantView, determinantText);
            boolean isIdentity = true;
            // Tracks the row index, so within a row the only diagonal cell is the one where column
            // equals row.
            int diagonalColumn = 0;
            outer:
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < cols; column++) {
                    Fraction fraction = fractions[row][column];
                    if (fraction.numerator.compareTo(BigDecimal.ZERO) != 0 && column != diagonalColumn) {
                        isIdentity = false;
                        break outer;
                    }
                    if (column == diagonalColumn) {
                        // The diagonal value is checked as numerator divided by denominator, and
                        // compareTo ignores scale. So a stored 2/2 counts as 1, the same as 1/1.
                        BigDecimal diagonalValue = fractions[row][column].numerator.divide(fractions[row][column].denominator, 80, RoundingMode.HALF_UP);
                        if (diagonalValue.compareTo(BigDecimal.ONE) != 0) {
                            isIdentity = false;
                            break outer;
                        }
                    }
                }
                diagonalColumn++;
            }
            if (!isIdentity) {
                // Unlike the identity check, this accepts any values on the diagonal, zeros
                // included, and fails only on a nonzero entry off the diagonal.
                boolean isDiagonal = true;
                diagonalColumn = 0;
                outer:
                for (int row = 0; row < rows; row++) {
                    for (int column = 0; column < cols; column++) {
                        Fraction fraction = fractions[row][column];
                        if (fraction.numerator.compareTo(BigDecimal.ZERO) != 0 && column != diagonalColumn) {
                            isDiagonal = false;
                            break outer;
                        }
                    }
                    diagonalColumn++;
                }
                if (isDiagonal) {
                    typeLabel2.setText(getString(R.string.diagonalnaya));
                } else {
                    CalcUtils.setVisibilities(View.GONE, typeLabel2, typeLabel2Text);
                }
            } else {
                typeLabel2.setText(getString(R.string.identity));
            }

            // The determinant is taken from the row-reduced matrix through helper.diagonalProduct,
            // not by cofactor expansion.
            determinant = helper.diagonalProduct(reduced);

            BigDecimal det1 = determinant.numerator;
            BigDecimal det2 = determinant.denominator;

            // A zero numerator prints "0". A fraction with a non-whole quotient and whole parts
            // prints reduced by their gcd; for example, 6 over 4 has gcd 2 and prints "3/2". Every
            // other case prints a decimal rounded to 5 places with trailing zeros removed.
            if (det1.compareTo(BigDecimal.ZERO) == 0) {
                determinantView.setText("0");
            } else if (!CalcUtils.isWholeDecimal(det1.divide(det2, 40, RoundingMode.HALF_UP))
                    && CalcUtils.isWholeDecimal(det1) && CalcUtils.isWholeDecimal(det2)) {
                BigDecimal divisor = new BigDecimal(det1.toBigInteger().gcd(det2.toBigInteger()));
                det1 = det1.divide(divisor, 0, RoundingMode.HALF_UP);
                det2 = det2.divide(divisor, 0, RoundingMode.HALF_UP);
                determinantView.setText(String.format("%s/%s", det1.stripTrailingZeros(), det2.stripTrailingZeros()));
            } else {
                BigDecimal deter = det1.divide(det2, 5, RoundingMode.HALF_UP);
                determinantView.setText(String.valueOf(deter.stripTrailingZeros().toPlainString()));
            }

            // The adjugate and inverse are computed only when the determinant is nonzero;
            // otherwise both cards are hidden.
            if (determinant.numerator.compareTo(BigDecimal.ZERO) != 0) {
                // Cofactors of the transposed matrix form the adjugate
                int size = transposedMatrix.length;
                Fraction[][] cofactorMatrix = new Fraction[size][size];
                for (int row = 0; row < size; row++) {
                    for (int column = 0; column < size; column++) {
                        cofactorMatrix[row][column] = new Fraction();
                        int length = transposedMatrix.length;
                        Fraction[][] minor = new Fraction[length - 1][length - 1];
                        // rowShift and columnShift become 1 after the skipped row or column is
                        // passed, so later entries move up or left by one. For size 3 and row 1,
                        // source rows 0 and 2 land in minor rows 0 and 1.
                        int rowShift = 0;
                        for (int minorRow = 0; minorRow < length; minorRow++) {
                            if (minorRow != row) {
                                int columnShift = 0;
                                for (int minorColumn = 0; minorColumn < length; minorColumn++) {
                                    if (minorColumn == column) {
                                        columnShift = 1;
                                    } else {
                                        minor[minorRow - rowShift][minorColumn - columnShift] = transposedMatrix[minorRow][minorColumn];
                                    }
                                }
                            } else {
                                rowShift = 1;
                            }
                        }
                        // Each minor's determinant comes from the same path as the main
                        // determinant: helper.rowReduce, then helper.diagonalProduct.
                        Fraction minorDeterminant = helper.diagonalProduct(helper.rowReduce(minor));
                        // Math.pow gives 1.0 for an even row plus column and -1.0 for an odd one,
                        // which sets the checkerboard sign of the cofactor.
                        cofactorMatrix[row][column].numerator = minorDeterminant.numerator.multiply(BigDecimal.valueOf(Math.pow(-1.0, row + column)));
                        cofactorMatrix[row][column].denominator = minorDeterminant.denominator;
                    }
                }
                // Inverse is the adjugate divided by the determinant
                Fraction[][] inverseMatrix = new Fraction[cofactorMatrix.length][cofactorMatrix.length];
                for (int row = 0; row < cofactorMatrix.length; row++) {
                    for (int column = 0; column < cofactorMatrix.length; column++) {
                        inverseMatrix[row][column] = new Fraction();
                        // Dividing the cofactor c.num/c.den by the determinant d.num/d.den gives
                        // (d.den·c.num)/(d.num·c.den). For example, cofactor 3/1 and determinant
                        // 2/1 give 3/2.
                        inverseMatrix[row][column].numerator = determinant.denominator.multiply(cofactorMatrix[row][column].numerator);
                        inverseMatrix[row][column].denominator = determinant.numerator.multiply(cofactorMatrix[row][column].denominator);
                    }
                }
                helper.renderMatrix(adjugateView, "C^{*}", cofactorMatrix, adjugateCard);
                helper.renderMatrix(inverseView, "A^{-1}", inverseMatrix, inverseCard);
            } else {
                CalcUtils.setVisibilities(View.GONE, inverseCard, adjugateCard);
            }

        } else {
            CalcUtils.setVisibilities(View.GONE, typeLabel2Text, typeLabel2, determinantView, determinantText);
        }
    }

    @Override
    public void reset() {
        // All 100 cells are cleared with recalculation suppressed. The count fields are then
        // cleared with it enabled, and empty counts lead calculate to hideResults.
        updating = true;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                CalcUtils.clearText(cells[row][col]);
            }
        }
        updating = false;
        CalcUtils.clearTexts(new TextView[]{rowsInput, colsInput});
    }

    @Override
    public void createOptionsMenu(Menu menu) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Fills the current rows by cols block row by row, counting down from rows times cols to
        // 1. For example, 2 by 3 gives 6 5 4 over 3 2 1.
        if (item.getItemId() == 1) {
            updating = true;
            int count = rows * cols;
            for (int row = 0; row < rows; row++) {
                int column = 0;
                while (column < cols) {
                    cells[row][column].setText(String.valueOf(count));
                    count--;
                    column++;
                }
            }
            // calculate does not check updating itself, so it runs here once after all cells are
            // written, and only then is the flag cleared.
            calculate();
            updating = false;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    public final void updateFabVisibility() {
        // Parses the clipboard through helper.pasteMatrix on each call and shows the button only
        // when the result's invalid flag is set.
        if (helper.pasteMatrix(cells, rowsInput, colsInput, cols, rows).invalid) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * The new counts are written with recalculation suppressed. The first calculate applies the
     * pasted size to rows, cols and the grid before the values are written into the cells. The
     * second calculate runs after the flag is cleared and works on the pasted values.
     */
    public void paste(View v) {
        this.updating = true;
        MatrixHelper.ParsedMatrix pasteMatrix = this.helper.pasteMatrix(cells, rowsInput, colsInput, this.cols, this.rows);
        rowsInput.setText(String.valueOf(pasteMatrix.rows));
        colsInput.setText(String.valueOf(pasteMatrix.cols));
        this.calculate();
        for (int i = 0; i < pasteMatrix.rows; ++i) {
            for (int j = 0; j < pasteMatrix.cols; ++j) {
                cells[i][j].setText(pasteMatrix.values[i][j]);
            }
        }
        this.updating = false;
        this.calculate();
    }

    /**
     * Hides the input grid as well as every result view. It is used when the size fields are empty
     * or out of range.
     */
    public final void hideResults() {
        inputLayout.setVisibility(View.GONE);
        CalcUtils.setVisibilities(View.GONE, typeCard, inverseCard, adjugateCard, transposeCard, triangularCard, typeLabel2, typeLabel2Text, determinantView, determinantText);
    }
}
