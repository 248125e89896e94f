package com.alnezo.fastentools.tabs.algebra;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import app.listeners.BaseActivity;
import app.model.Fraction;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;
import app.calc.util.MatrixHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Matrix calculator for two matrices of at most 10x10 cells; A is always required, and B's size
 * falls back to A's when B's size fields are empty or out of range.
 */
public class MatrixOperations extends BaseActivity {
    public EditText rowsAInput, colsAInput, rowsBInput, colsBInput;
    public final EditText[][] matrixAInputs = new EditText[10][10];
    public final EditText[][] matrixBInputs = new EditText[10][10];
    public AppCompatImageButton expandButton, swapButton;
    public RelativeLayout expandedInputLayout, matrix1Layout, matrix2Layout;
    public CardView sumCard, differenceCard, productCard, enterCard;
    public MathView sumView, differenceView, productView;
    public TableLayout table1, table2;
    public FloatingActionButton fab;
    public final ArrowRotator transitions = new ArrowRotator(this);
    /**
     * Hold the parsed cells of A and B; only the top-left rowsX by colsX block is current after
     * recalculate.
     */
    public Fraction[][] matrixA = new Fraction[10][10], matrixB = new Fraction[10][10];
    public int rowsA, colsA, rowsB, colsB;
    public final MatrixHelper matrixHelper = new MatrixHelper(this);
    /**
     * While true, text changes made by code (reset, fill, paste) do not trigger recalculate on
     * every single setText.
     */
    public boolean suppressListener; // используется, чтобы не вызывать пересчет при автозаполнении
    public final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::updateFabState;

    // Вызывается при изменении содержимого любого EditText
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!suppressListener) calculate();
        }
    };

    public void expand(View v) {
        transitions.toggle(expandButton, expandedInputLayout);  // Показывает/скрывает layout с полями второй матрицы
    }

    @Override
    public int getLayoutId() {
        return R.layout.matrix_operations;
    }

    @Override
    public int getTitleId() {
        return R.string.matrix_oper;
    }

    @Override
    public void reset() {
        CalcUtils.clearTexts(rowsAInput, colsAInput, rowsBInput, colsBInput);
        // Without this flag each of the 200 cleared cells would fire a full recalculation.
        suppressListener = true;    // временно отключаем пересчет
        for (int i = 0; i < 10; i++)
            for (int j = 0; j < 10; j++)
                CalcUtils.clearTexts(matrixAInputs[i][j], matrixBInputs[i][j]);
        suppressListener = false;
        CalcUtils.setVisibilities(View.GONE, sumCard, differenceCard, productCard,
                matrix1Layout, matrix2Layout);
    }

    /**
     * Привязка элементов интерфейса к переменным и установка обработчиков событий.
     */
    @Override
    public void initViews() {
        table1 = findViewById(R.id.table);
        table2 = findViewById(R.id.table2);

        rowsAInput = findViewById(R.id.e1);      // rows of matrix A
        colsAInput = findViewById(R.id.e2);      // columns of matrix A
        rowsBInput = findViewById(R.id.e3);      // rows of matrix B
        colsBInput = findViewById(R.id.e4);      // columns of matrix B

        View expandBtnContainer = findViewById(R.id.enter2); // just to expand
        expandButton = findViewById(R.id.exp);
        swapButton = findViewById(R.id.swap);

        expandedInputLayout = findViewById(R.id.inps2);

        //card of sum below first matrix
        sumCard = findViewById(R.id.card1);
        differenceCard = findViewById(R.id.card2);
        productCard = findViewById(R.id.card3);
        enterCard = findViewById(R.id.en2);

        matrix1Layout = findViewById(R.id.matrInp); //container of first matrix
        matrix2Layout = findViewById(R.id.matrInp2); //container of second matrix

        // views to display the results of matrix operations
        sumView = findViewById(R.id.matrix1);
        differenceView = findViewById(R.id.matrix2);
        productView = findViewById(R.id.matrix3);

        fab = findViewById(R.id.fab);

        swapButton.setOnClickListener(this::swap);// обработчик для кнопки, меняющей матрицы местами
        expandBtnContainer.setOnClickListener(this::expand);

        CalcUtils.setVisibilities(View.GONE, sumCard, differenceCard, productCard,
                expandedInputLayout, enterCard);

        // Only the four size fields get the input color here; cell colors are left to buildGrid.
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{rowsAInput, colsAInput, rowsBInput, colsBInput});

        // обработчик нажатия на MathView с результатом
        matrixHelper.setupViews(12, v -> matrixHelper.copyFromLatex(((MathView) v).getDisplayText()), new MathView[]{sumView, differenceView, productView});
        matrixHelper.buildGrid(matrixAInputs, table1, matrix1Layout, this, textWatcher, 10);          //матрица, таблица, лайаут, контекст, лиснер, размер
        matrixHelper.buildGrid(matrixBInputs, table2, matrix2Layout, this, textWatcher, 10);

        CalcUtils.addWatcher(textWatcher, new EditText[]{rowsAInput, colsAInput, rowsBInput, colsBInput}); // TextWatcher для ввода размеров матриц

        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                .addPrimaryClipChangedListener(clipListener);

        updateFabState(); // начальное состояние кнопки
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Обработчик нажатия на пункт меню
        // Item id 1 fills A with descending numbers, e.g. a 2x3 matrix becomes 6 5 4 / 3 2 1.
        if (item.getItemId() == 1) {
            suppressListener = true;
            int value = rowsA * colsA; // заполнение убывающими числами от rowsA * colsA

            for (int i = 0; i < rowsA; i++)
                for (int j = 0; j < colsA; j++)
                    matrixAInputs[i][j].setText(String.valueOf(value--)); // Заполнение EditText значением

            // Called while the flag is still set, so the grid is refreshed once after filling
            // rather than per cell.
            calculate(); // перерасчет матрицы A
            suppressListener = false;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                .removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    public final void updateFabState() { // доступна ли вставка
        // Passing current A sizes; the FAB is shown only when the clipboard holds a matrix that
        // differs from A, so a paste would change something.
        if (matrixHelper.pasteMatrix(matrixAInputs, rowsAInput, colsAInput, colsA, rowsA).invalid)
            fab.show();
        else
            fab.hide();
    }

    public void paste(View v) { // вставка матрицы A
        suppressListener = true; // перезапись полей
        MatrixHelper.ParsedMatrix parsed =
                matrixHelper.pasteMatrix(matrixAInputs, rowsAInput, colsAInput, colsA, rowsA);
        // Sizes are written first and recalculate runs so the grid is laid out for the new size
        // before the cells are filled.
        rowsAInput.setText(String.valueOf(parsed.rows));
        colsAInput.setText(String.valueOf(parsed.cols));

        calculate();

        for (int index1 = 0; index1 < parsed.rows; index1++)
            for (int index2 = 0; index2 < parsed.cols; index2++)
                matrixAInputs[index1][index2].setText(parsed.values[index1][index2]);
        suppressListener = false;
        // Second recalculate after the flag is cleared picks up the pasted cell values.
        calculate();
    }

    public final void hideResultCards() {
        CalcUtils.setVisibilities(View.GONE, sumCard, differenceCard, productCard,
                matrix1Layout, enterCard);
    }

    /**
     * B counts as sized only when both of its size fields are non-empty.
     */
    public final boolean hasSecondSize() {
        return !TextUtils.isEmpty(rowsBInput.getText()) && !TextUtils.isEmpty(colsBInput.getText());
    }

    public void swap(View v) {  // поменять местами матрицы A и B
        transitions.rotateHalfTurns(swapButton, 0, -1); // анимация поворота кнопки

        int tempColsA = colsA; // сохраняем значения во временные переменные
        int tempRowsA = rowsA;
        int newColsA;
        int newRowsA;

        boolean needUpdateB = false;

        // Without a complete, in-range B size, A keeps its own size and the grids just exchange
        // contents of that size.
        if (!hasSecondSize() || TextUtils.isEmpty(rowsBInput.getText())// присваиваем соответствующие значения
                || TextUtils.isEmpty(colsBInput.getText())
                || colsB > 10 || rowsB > 10 || colsB < 1 || rowsB < 1) {
            newColsA = tempColsA;
            newRowsA = tempRowsA;
        } else {
            newColsA = colsB;
            newRowsA = rowsB;
            needUpdateB = true;
        }
        if (needUpdateB) {
            // B's fields are revealed before B receives A's old size, so the moved matrix is
            // visible.
            if (!transitions.states.containsKey(expandButton)
                    || !Objects.requireNonNull(transitions.states.get(expandButton)).expanded) {
                expand(new View(this)); // открываем скрытую часть с полями второй матрицы.
            }               //передаём view, так как он не используется в обработчике метода
            rowsBInput.setText(String.valueOf(tempRowsA));
            colsBInput.setText(String.valueOf(tempColsA));
        }

        rowsAInput.setText(String.valueOf(newRowsA));
        colsAInput.setText(String.valueOf(newColsA));

        // Both grids are read before either is written; otherwise copying A into B would overwrite
        // B's values before they are moved into A.
        String[][] valuesA = matrixHelper.readTextValues(matrixAInputs, tempColsA, tempRowsA); // запоминаем старые значения
        String[][] valuesB = matrixHelper.readTextValues(matrixBInputs, newColsA, newRowsA);

        // Копируем значения первой матрицы во вторую
        for (int row = 0; row < tempRowsA; row++)
            for (int col = 0; col < tempColsA; col++)
                matrixBInputs[row][col].setText(valuesA[row][col]);

        // Копируем значения второй матрицы в первую
        for (int row = 0; row < newRowsA; row++)
            for (int col = 0; col < newColsA; col++)
                matrixAInputs[row][col].setText(valuesB[row][col]);

    }

    /**
     * Returns a new matrix and leaves first and second unchanged. type 0 is A+B, 1 is A*B, 2 is
     * A-B. For sums, second must be at least as large as first in both dimensions; for products,
     * second needs at least first[0].length rows.
     */
    public static Fraction[][] combineMatrices(Fraction[][] first, Fraction[][] second, int type) {
        // принимает матрицы в виде дробей, число = числитель/знаменатель
        // 0 = A + B, 1 = A * B, 2 = A - B
        Fraction[][] result;

        // cols1/rows1 are columns/rows of first, cols2/rows2 of second; each must have a row.
        final int cols1 = first[0].length;
        final int rows1 = first.length;
        final int cols2 = second[0].length;
        final int rows2 = second.length;

        Fraction[][] firstCopy = new Fraction[rows1][cols1];
        for (int i = 0; i < rows1; i++) {
            for (int j = 0; j < cols1; j++) { // firstCopy = копия first
                firstCopy[i][j] = new Fraction();
                firstCopy[i][j].numerator = first[i][j].numerator;
                firstCopy[i][j].denominator = first[i][j].denominator;
            }
        }

        result = new Fraction[rows2][cols2]; // результирующий массив

        for (int i = 0; i < rows2; i++) {
            for (int j = 0; j < cols2; j++) {
                result[i][j] = new Fraction();
                // For subtraction B is negated first and then A is added, giving A - B, e.g. 5 - 2
                // = -2 + 5 = 3.
                result[i][j].numerator = type == 2 ? second[i][j].numerator.negate() : second[i][j].numerator;
                result[i][j].denominator = second[i][j].denominator;

                if (type != 1) // в случае сложения/вычитания две матрицы прибавляются друг к другу
                    result[i][j].add(firstCopy[i][j].numerator, firstCopy[i][j].denominator); // add(x, y): a/b + x/y
            }
        }

        if (type == 1) {
            Fraction[][] product = new Fraction[rows1][cols2]; // размер итоговой матрицы умножения(строки 1 матрицы, столбцы 2й)
            Fraction cell; // ячейка C(x y) в матрице умножения

            for (int i = 0; i < rows1; i++) { // строка 1 матрицы
                for (int j = 0; j < cols2; j++) { // столбец 2й
                    cell = new Fraction();
                    cell.numerator = BigDecimal.ZERO;
                    cell.denominator = BigDecimal.ONE;

                    // Dot product of row i of A and column j of B; a product term p/q is added as
                    // one fraction, e.g. 1/2 * 2/3 adds 2/6.
                    for (int l = 0; l < cols1; l++) { // элемент строки 1й матрицы, элемент столбца 2й матрицы
                        cell.add(firstCopy[i][l].numerator.multiply(result[l][j].numerator), // просто перемножение дробей
                                firstCopy[i][l].denominator.multiply(result[l][j].denominator));
                    }
                    product[i][j] = cell;
                }
            }
            result = product;
        }
        return result;
    }

    @Override
    public void calculate() {

        updateFabState(); // Обновляем состояние кнопки Fab

        boolean aValid = false;
        // Sizes are reset to 0 so that stale values never survive an empty or invalid size field.
        rowsA = 0;
        colsA = 0;
        if (!TextUtils.isEmpty(rowsAInput.getText())
                && !TextUtils.isEmpty(colsAInput.getText())) {
            try {
                rowsA = Integer.parseInt(rowsAInput.getText().toString());
                colsA = Integer.parseInt(colsAInput.getText().toString());
            } catch (NumberFormatException e) { // too long for int: out of range like any size above 10
                rowsA = colsA = 0;
            }
            // A 1x1 size is rejected by the sum > 2 check; each dimension must be 1..10.
            if (colsA <= 10 && rowsA <= 10 && colsA > 0 && rowsA > 0 && colsA + rowsA > 2) {
                matrixHelper.updateGridFocus(matrixAInputs, 10, colsA, rowsA, matrix1Layout); // настройка интерфейса
                matrixA = matrixHelper.parseFractions(matrixAInputs, colsA, rowsA); //парсим значения
                aValid = true;
            } else {
                rowsA = colsA = 0;
                hideResultCards();
            }
        } else
            hideResultCards();
        if (TextUtils.isEmpty(rowsBInput.getText())
                || TextUtils.isEmpty(colsBInput.getText())
                || !hasSecondSize()) {
            // Without a B size, B is parsed with A's dimensions, so sum, difference and the square
            // product work on A and that block of B.
            updateResults(colsA, rowsA, enterCard, aValid);
            return;
        }
        try {
            rowsB = Integer.parseInt(rowsBInput.getText().toString());
            colsB = Integer.parseInt(colsBInput.getText().toString());
        } catch (NumberFormatException e) {
            rowsB = colsB = 0;
        }
        // An out-of-range B size falls back to A's size rather than hiding results.
        if (colsB <= 10 && rowsB <= 10 && colsB > 0 && rowsB > 0 && colsB + rowsB > 2)
            updateResults(colsB, rowsB, enterCard, aValid);
        else {
            updateResults(colsA, rowsA, enterCard, aValid);
        }
    }

    public final void updateResults(int cols, int rows, CardView item, boolean aValid) {

        // Nothing about B is shown or parsed until A has a valid size.
        if (!aValid) return;
        matrixHelper.updateGridFocus(matrixBInputs, 10, cols, rows, matrix2Layout);
        matrixB = matrixHelper.parseFractions(matrixBInputs, cols, rows);
        item.setVisibility(View.VISIBLE);

        // If either matrix is all zero, all result cards are hidden.
        if (matrixHelper.isZeroMatrix(matrixA) || matrixHelper.isZeroMatrix(matrixB)) {
            CalcUtils.setVisibilities(View.GONE, sumCard, differenceCard, productCard);
            return;
        }
        // With no B size, B shares A's size, so the product is only defined when A is square.
        if (colsA == rows || (!hasSecondSize() && colsA == rowsA)) {  // умножение возможно, если столбцов A столько же, сколько строк B
            Fraction[][] mult = combineMatrices(matrixA, matrixB, 1);
            matrixHelper.renderMatrix(productView, "A*B", mult, productCard);
        } else {
            productCard.setVisibility(View.GONE);
        }
        // Показываем сумму и разность, если размеры совпадают или размеры B не заданы
        if ((colsA == colsB && rowsA == rowsB) || !hasSecondSize() || rowsB == 0 || colsA == 0) {
            Fraction[][] sum = combineMatrices(matrixA, matrixB, 0);
            Fraction[][] difference = combineMatrices(matrixA, matrixB, 2);

            matrixHelper.renderMatrix(sumView, "A+B", sum, sumCard);
            matrixHelper.renderMatrix(differenceView, "A-B", difference, differenceCard);
        } else {
            sumCard.setVisibility(View.GONE);
            differenceCard.setVisibility(View.GONE);
            Log.d("rde3r", "start: " + colsA + " " + rowsA + " " + colsB + " " + rowsB);
        }
    }

    @Override
    public void createOptionsMenu(Menu menu) {
    }
}
