/*
 * Builds a multiplication table on screen from a row count and a column count typed into two
 * fields. It rebuilds on every text change once both values are valid. The products fill a
 * scrollable grid, with header cells for the columns on top and for the rows at the side. Those
 * headers live in separate scroll views that follow the grid's scroll position through
 * scroll-change listeners, which are attached on first touch. Cells are created by createCell and
 * copy their text when tapped. The reset menu item clears the grid and both fields.
 */
package com.alnezo.fastentools.rip;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;
import app.calc.util.SettingsManager;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public class MultiplicationTable extends AppCompatActivity {

    public final CalcUtils activityHelper = new CalcUtils(this);

    /**
     * table holds the products, topIndexes the column headers and sideIndexes the row headers.
     */
    public TableLayout table, topIndexes, sideIndexes;
    public HorizontalScrollView topIndexesScroll, tableHorizontalScroll;
    public ScrollView sideIndexesScroll, tableVerticalScroll;

    public TextInputLayout rowsInput, columnsInput;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.applyTheme();
        setContentView(R.layout.multiplication_table);

        //table
        table = findViewById(R.id.Table);
        topIndexes = findViewById(R.id.TopIndexes);
        sideIndexes = findViewById(R.id.SideIndexex);

        //scroll for topIndexed
        topIndexesScroll = findViewById(R.id.TopIndexesScroll);
        tableHorizontalScroll = findViewById(R.id.TableHorizontalScroll);

        //scroll for sideIndexed
        sideIndexesScroll = findViewById(R.id.SideIndexesScroll);
        tableVerticalScroll = findViewById(R.id.TableVerticalScroll);

        //and for hint
        TextView text = findViewById(R.id.textView);
        TextView[] allText = {text};
        CalcUtils.setTextColors(activityHelper.settings.getOutputColor(), allText);

        //input
        rowsInput = findViewById(R.id.textInputLayout);
        columnsInput = findViewById(R.id.textInputLayout2);
        CalcUtils.addWatcher(inputWatcher, new EditText[]{rowsInput.getEditText(), columnsInput.getEditText()});

        // The listener is registered lazily on the first touch of the grid. The observer is
        // fetched again if it is no longer alive.
        tableVerticalScroll.setOnTouchListener(new View.OnTouchListener() {
            public ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {

                    observer = tableVerticalScroll.getViewTreeObserver();
                    observer.addOnScrollChangedListener(verticalScrollListener);

                } else if (!observer.isAlive()) {

                    observer = tableVerticalScroll.getViewTreeObserver();
                    // The listener is removed from the new observer before being added, so it is
                    // never registered twice.
                    observer.removeOnScrollChangedListener(verticalScrollListener);
                    observer.addOnScrollChangedListener(verticalScrollListener);
                }
                // Returning false leaves the touch to the scroll view, so scrolling still works.
                return false;
            }
        });
        tableHorizontalScroll.setOnTouchListener(new View.OnTouchListener() {
            public ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer == null) {

                    observer = tableHorizontalScroll.getViewTreeObserver();
                    observer.addOnScrollChangedListener(horizontalScrollListener);

                } else if (!observer.isAlive()) {

                    observer = tableHorizontalScroll.getViewTreeObserver();
                    observer.removeOnScrollChangedListener(horizontalScrollListener);
                    observer.addOnScrollChangedListener(horizontalScrollListener);
                }
                return false;
            }
        });



        CalcUtils.applyAprilOrientation(this);
        
        TextView[] inputs = {rowsInput.getEditText(), columnsInput.getEditText()};
        CalcUtils.setTextColors(activityHelper.settings.getInputColor(), inputs);

        CalcUtils.setupActionBar(getSupportActionBar(), getString(R.string.multi_table));
    }

    /**
     * Copies the grid's vertical offset to the row header column so the headers stay aligned.
     */
    public final ViewTreeObserver.OnScrollChangedListener verticalScrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            sideIndexesScroll.scrollTo(0, tableVerticalScroll.getScrollY());
        }
    };

    /**
     * Copies the grid's horizontal offset to the column header row.
     */
    public final ViewTreeObserver.OnScrollChangedListener horizontalScrollListener = new ViewTreeObserver.OnScrollChangedListener() {

        @Override
        public void onScrollChanged() {
            topIndexesScroll.scrollTo(tableHorizontalScroll.getScrollX(), 0);
        }
    };

    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i0, int i1, int i2) {
            // Old errors are cleared on every edit. An empty field then stops the rebuild and
            // leaves the previous table in place.
            rowsInput.setErrorEnabled(false);
            columnsInput.setErrorEnabled(false);

            if (rowsInput.getEditText().getText().toString().isEmpty() || columnsInput.getEditText().getText().toString().isEmpty())
                return;

            int rows, columns;
            // A count too large for an int is far over the size limit below, so its field is
            // marked the same way.
            TextInputLayout tooLarge = rowsInput;
            try {
                rows = Integer.parseInt(rowsInput.getEditText().getText().toString());
                // This line is reached only once rows has parsed, so a failure after it is charged
                // to the columns field.
                tooLarge = columnsInput;
                columns = Integer.parseInt(columnsInput.getEditText().getText().toString());
            } catch (NumberFormatException e) {
                tooLarge.setErrorEnabled(true);
                tooLarge.setError(getResources().getString(R.string.error));
                return;
            }

            // Counts of 0 or 1 are ignored silently, because the table starts at factor 2.
            if (rows <= 1 || columns <= 1)
                return;

            // The long multiply keeps the product from overflowing int. The error goes to the
            // larger of the two counts. For example, 300 by 150 gives 45000, which is over the
            // limit, so the rows field is marked.
            if ((long) rows * columns >= 42000) {
                if (rows >= columns) {
                    rowsInput.setErrorEnabled(true);
                    rowsInput.setError(getResources().getString(R.string.error));
                } else {
                    columnsInput.setErrorEnabled(true);
                    columnsInput.setError(getResources().getString(R.string.error));
                }

                return;
            }

            table.removeAllViews();
            // The grid and the side headers stay hidden while they are refilled.
            table.setVisibility(View.INVISIBLE);
            topIndexes.removeAllViews();
            sideIndexes.removeAllViews();
            sideIndexes.setVisibility(View.INVISIBLE);

            try {

                // add top indexes row
                TableRow tableRow = new TableRow(MultiplicationTable.this);
                // The header row holds 1×2 up to 1×columns, which is just the column numbers.
                for (int i = 2; i <= columns; ++i) {
                    tableRow.addView(createCell(1, i, "out"));
                }
                topIndexes.addView(tableRow);


                // add side indexes row
                TableRow[] tableRows = new TableRow[rows];
                for (int i = 0; i < rows; ++i) {
                    tableRows[i] = new TableRow(MultiplicationTable.this);
                }

                for (int i = 2; i <= rows; ++i) {
                    sideIndexes.addView(createCell(i, 1, "out"));
                    // Row i gets its products from factor i upward. The same pass also appends i×j
                    // to the later row j, so each product is computed once for both triangles. For
                    // rows=3 and columns=4, i=2 fills row 2 with 4,6,8 and gives row 3 a 6; i=3
                    // then adds 9,12, so row 3 reads 6,9,12. When i is greater than columns, the
                    // row starts at 2 and the mirror branch never fires.
                    for (int j = i <= columns ? i : 2; j <= columns; ++j) {

                        tableRows[i - 1].addView(createCell(i, j, ""));
                        if (j <= rows && j > i) {
                            tableRows[j - 1].addView(createCell(i, j, ""));
                        }
                    }

                    // By the time row i is attached, it already holds its cells from earlier
                    // passes.
                    table.addView(tableRows[i - 1]);
                }

                // add bottom side indexes row
                tableRow = new TableRow(MultiplicationTable.this);
                // TableLayout sizes each column to its widest cell. This hidden row holds rows×i,
                // the largest value in each column, so the header columns are as wide as the
                // grid's.
                for (int i = 2; i <= columns; ++i) {
                    tableRow.addView(createCell(rows, i, "out"));

                }
                tableRow.setVisibility(View.INVISIBLE);
                topIndexes.addView(tableRow);

            } catch (Exception e) {
                columnsInput.setErrorEnabled(true);
                columnsInput.setError(getResources().getText(R.string.error));
                System.out.println(e.getMessage());
            }

            table.setVisibility(View.VISIBLE);
            sideIndexes.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /**
     * Returns a cell showing a×b. It copies its text to the clipboard when tapped. The colour
     * argument "out" marks header cells.
     */
    public final TextView createCell(int a, int b, String color) {
        // create cell
        TextView cell = new TextView(MultiplicationTable.this);
        cell.setText("" + (a * b));
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        // output color for index cells, primary text color for the rest
        if ("out".equals(color)) {
            TextView[] cells = {cell};
            CalcUtils.setTextColors(activityHelper.settings.getOutputColor(), cells);
        } else {
            SettingsManager appSettings = activityHelper.settings;
            TypedValue typedValue = new TypedValue();
            // The primary text colour is read from the settings context's theme. getColor falls
            // back to 0 if the theme has none.
            TypedArray array = appSettings.context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorPrimary});
            int fontColor = array.getColor(0, 0);
            // The styled-attribute array must be recycled after use.
            array.recycle();
            cell.setTextColor(fontColor);
        }

        cell.setOnClickListener(activityHelper::copyViewText);

        // set text size
        cell.setTextSize(CalcUtils.pxToDp(getResources().getDimension(R.dimen.body)));

        return cell;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CalcUtils.addMenuItem(menu, activityHelper.context.getString(R.string.reset));
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            // Item id 0 is the reset item. Clearing the fields triggers the watcher, which stops
            // early on empty input.
            case 0:
                table.removeAllViews();
                topIndexes.removeAllViews();
                sideIndexes.removeAllViews();
                rowsInput.getEditText().setText("");
                columnsInput.getEditText().setText("");
                rowsInput.setErrorEnabled(false);
                columnsInput.setErrorEnabled(false);

                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
