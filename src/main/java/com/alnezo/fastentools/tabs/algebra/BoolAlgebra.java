/*
 * Solves a boolean expression typed with operator buttons, producing its full truth table and its
 * polynomial over XOR and AND. calculate hands the text to an ExpressionSolver task. The task's
 * background step rewrites the expression, collects the one-letter variables and evaluates the
 * expression with mXparser for every 0/1 assignment. It then renders the table as LaTeX and turns
 * the result column into polynomial terms. onPostExecute shows both results in cards, and
 * hideResults hides the cards when the input is empty, malformed or has too many variables.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseActivity;
import app.adapters.InfoListAdapter;
import app.calc.util.CalcUtils;
import app.calc.util.ApiCompat;
import app.calc.util.MatrixHelper;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import org.mariuszgromada.math.mxparser.Argument;
import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BoolAlgebra extends BaseActivity {
    public EditText input;
    public MathView resultMath;
    public CardView tableCard, polynomialCard;
    public TextView polyText;
    public final MatrixHelper helper = new MatrixHelper(this);
    /**
     * Result column of the last solved table, one 0/1 entry per row in row order; it is written by
     * the background task and read by the copy listener set up in initViews.
     */
    public List<Integer> truthValues;

    @SuppressLint("SetTextI18n")
    public void boolOperationClick(View view) {
        String textToInsert;
        switch (view.getId()) {
            case R.id.button1:
                textToInsert = "⋀";
                break;
            case R.id.button2:
                textToInsert = "∨";
                break;
            case R.id.button3:
                textToInsert = "¬";
                break;
            case R.id.button4:
                textToInsert = "⊕";
                break;
            case R.id.button5:
                textToInsert = "⇔";
                break;
            case R.id.button6:
                textToInsert = "→";
                break;
            case R.id.button7:
                textToInsert = "|";
                break;
            case R.id.button8:
                textToInsert = "↓";
                break;
            default:
                textToInsert = "";
                break;
        }
        int position = input.getSelectionStart();
        StringBuffer text = new StringBuffer(input.getText().toString());
        text.insert(position, textToInsert);
        input.setText(text);
        input.setSelection(position + 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bool_algebra;
    }

    @Override
    public int getTitleId() {
        return R.string.bool_expressions;
    }

    @Override
    public void calculate() {
        // Empty input hides both result cards; any other text is solved on a new background task
        // on each call.
        if (!TextUtils.isEmpty(input.getText())) {
            new ExpressionSolver(input.getText().toString()).execute();
        } else {
            try {
                tableCard.setVisibility(View.GONE);
                polynomialCard.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void reset() {
        CalcUtils.clearText(input);
    }

    @Override
    public void initViews() {
        input = findViewById(R.id.input);
        resultMath = findViewById(R.id.matrix);
        tableCard = findViewById(R.id.en2);
        polynomialCard = findViewById(R.id.en3);
        polyText = findViewById(R.id.poly);
        input.addTextChangedListener(textWatcher);
        // The listener given here hands truthValues as list text, such as [0, 1, 1, 1], to
        // calcUtils.copyWithToast.
        helper.setupViews(14, v -> calcUtils.copyWithToast(truthValues.toString(),
                true), resultMath);
        calcUtils.clearHints(input);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), input);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), polyText);
    }

    /**
     * Builds a dialog that lists each operator symbol beside its meaning, in a vertical
     * RecyclerView below a 10 dp spacer.
     */
    public void showHelp(View view) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("¬", getString(R.string.negation)));
        pairs.add(new Pair<>("|", getString(R.string.sheffler_stroke)));
        pairs.add(new Pair<>("↓", getString(R.string.peirce_arrow)));
        pairs.add(new Pair<>("⋀", getString(R.string.logincal_conjunction)));
        pairs.add(new Pair<>("∨", getString(R.string.logical_disjunction)));
        pairs.add(new Pair<>("⊕", getString(R.string.disjunction_xor)));
        pairs.add(new Pair<>("→", getString(R.string.implication)));
        pairs.add(new Pair<>("⇔", getString(R.string.logical_equality)));

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        View spacerTop = new FrameLayout(this);
        spacerTop.setMinimumHeight(CalcUtils.dpToPx(10.0));
        container.addView(spacerTop);

        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        InfoListAdapter adapter = new InfoListAdapter(pairs);
        recyclerView.setAdapter(adapter);

        int margin = CalcUtils.dpToPx(100.0);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, margin, 0, 0);
            recyclerView.requestLayout();
        }
        container.addView(recyclerView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.info))
                .setView(container)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                });

        builder.create().show();
    }

    /**
     * Runs parsing and evaluation off the UI thread. doInBackground returns the LaTeX table in
     * slot 0 and the polynomial text in slot 1, or null when the input can't be solved.
     */
    public class ExpressionSolver extends AsyncTask<Integer, Void, String[]> {
        public String expression;

        public ExpressionSolver(String toSolve) {
            this.expression = toSolve;
        }

        @Override
        public String[] doInBackground(Integer... i) {
            String[] s = new String[2];

            // Spaces are dropped and square and curly brackets become parentheses. Lowercase e and
            // uppercase C are also case-swapped before the variables are collected, so they show
            // in the table as E and c.
            expression = expression.replace(" ", "").replace("[", "(")
                    .replace("]", ")").replace("{", "(")
                    .replace("}", ")").replace("e", "E")
                    .replace("C", "c");
            // Splitting on parentheses and operator symbols leaves runs of letters (the
            // variables), integer constants, and empty pieces between adjacent separators.
            String[] allParts = expression.split("[()⋀∨¬⊕↓→⇔|]");
            List<String> symbols = new ArrayList<>();
            for (String part : allParts) {
                // Empty pieces and integer constants such as 0 or 1 are not variables.
                if ((part.isEmpty()) || (CalcUtils.isIntegerString(part)))
                    continue;
                StringBuilder symbolBuffer = new StringBuilder();
                for (int j = 0; j < part.length(); j++) {
                    String testCharToNum = String.valueOf(part.charAt(j));
                    boolean isNum;
                    try {
                        Integer.parseInt(testCharToNum);
                        isNum = true;
                    } catch (Exception e) {
                        isNum = false;
                    }
                    // A digit inside a letter run, as in a1, rejects the whole input.
                    if (isNum) {
                        hideResults();
                        return null;
                    }
                    symbols.add(String.valueOf(part.charAt(j)));
                    symbolBuffer.append(part.charAt(j));
                    // Adjacent variables are an implicit conjunction
                    if (j != part.length() - 1)
                        symbolBuffer.append("⋀");
                }

                // A run of several letters is rewritten in place as their conjunction, so ab
                // becomes a⋀b. Runs are handled in order of appearance, and rewritten text no
                // longer contains the run, so for ab∨ab the two replaceFirst calls reach the two
                // occurrences in turn.
                if (part.length() > 1) {
                    expression = expression.replaceFirst(Pattern.quote(part),
                            Matcher.quoteReplacement(String.valueOf(symbolBuffer)));
                }

            }
            // Each letter was added once per appearance, so duplicates are removed here. On older
            // API levels a manual loop does this and restarts the inner scan after each removal.
            if (ApiCompat.isAtLeastN) {
                symbols = symbols.parallelStream()
                        .distinct()
                        .collect(Collectors.toList());
            } else {
                for (int first = 0; first < symbols.size(); first++) {
                    for (int second = 0; second < symbols.size(); second++) {
                        if (symbols.get(first).equals(symbols.get(second))) {
                            if (first != second) {
                                symbols.remove(second);
                                first--;
                                break;
                            }
                        }
                    }
                }
            }
            // No variables, or more than nine, hides the results; nine variables already give 512
            // rows.
            if (symbols.size() == 0 || symbols.size() > 9) {
                hideResults();
                return null;
            }

            // Sorting in String order makes the first variable the leftmost table column and the
            // highest bit of each row index.
            if (ApiCompat.isAtLeastN) {
                symbols = symbols.parallelStream()
                        .sorted(String::compareTo)
                        .collect(Collectors.toList());
            } else {
                for (int first = 0; first < symbols.size(); first++) {
                    for (int second = 0; second < symbols.size(); second++) {
                        if (symbols.get(first).compareTo(symbols.get(second)) < 0) {
                            Collections.swap(symbols, first, second);
                        }
                    }
                }
            }
            // '*' multiplies, which for 0 and 1 equals conjunction. The other tokens are
            // mXparser's operators for OR, NOT, NAND, XOR, NOR, implication and equivalence,
            // padded with spaces.
            expression = expression.replace("⋀", " * ")
                    .replace("∨", " \\/ ")
                    .replace("¬", " ~ ")
                    .replace("|", " ~/\\ ")
                    .replace("⊕", " (+) ")
                    .replace("↓", " ~\\/ ")
                    .replace("→", " --> ")
                    .replace("⇔", " <-> ");
            List<Double> values = new ArrayList<>();
            List<String> variables = new ArrayList<>();
            // Row i1 assigns the variables from its binary form, padded to the variable count,
            // with the first variable as the highest bit. With three variables, row 5 is 101, so
            // a=1, b=0 and c=1.
            for (int i1 = 0; i1 < 1 << symbols.size(); i1++) {
                StringBuilder varCoord = new StringBuilder(Integer.toBinaryString(i1));
                while (varCoord.length() < symbols.size()) varCoord.insert(0, '0');
                // A fresh Expression per row takes only that row's argument values.
                Expression currentExpression = new Expression(expression, new Function[0]);
                Log.d("BoolAlgebra", expression);
                for (int j = 0; j < symbols.size(); j++) {
                    currentExpression.addArguments(new Argument(symbols.get(j),
                            Integer.parseInt(String.valueOf(varCoord.charAt(j)))));
                }
                variables.add(varCoord.toString());
                // mXparser returns NaN for text it can't evaluate, and that hides the results.
                double result = currentExpression.calculate();
                values.add(result);
                if (Double.isNaN(result)) {
                    hideResults();
                    return null;
                }
            }
            // Sample matrix markup; the result is not used
            StringBuilder exparray = new StringBuilder("\\[\n" +
                    "a=\n" +
                    "\\begin{array}\n");
            for (int k = 0; k < 5; k++) {
                for (int j = 0; j < 5; j++) {
                    int num = 5;
                    exparray.append(num);
                    if (j < 4)
                        exparray.append(" & ");
                }
                if (k != 4)
                    exparray.append(" \\\\[1em]");
            }
            exparray.append("\\end{array}\n" +
                    "\\]\n");
            // The table is a LaTeX array with one centered column per variable, a rule, then the f
            // column, for example {cc|c} for two variables.
            StringBuilder displayArray = new StringBuilder("$$\\begin{array}{");
            for (int j = 0; j < symbols.size(); j++) displayArray.append('c');
            displayArray.append("|c}\n");

            for (int j = 0; j < symbols.size(); j++) {
                displayArray.append(symbols.get(j)).append(" & ");
            }
            displayArray.append("f\\\\[0.25em] ");

            for (int i1 = 0; i1 < 1 << symbols.size(); i1++) {
                String varCoord = variables.get(i1);

                for (int j = 0; j < varCoord.length(); j++) {
                    displayArray.append(varCoord.charAt(j)).append(" & ");
                }
                if (!varCoord.isEmpty()) {
                    // The result is printed as a whole number, so 1.0 shows as 1.
                    displayArray.append(values.get(i1).longValue());
                }
                displayArray.append(" \\\\ ");


            }
            // Each row ends with a space, two backslashes and a space. Cutting the last two
            // characters leaves one backslash, which begins \end{array} once end{array}$$ is
            // appended.
            displayArray.setLength(displayArray.length() - 2);
            displayArray.append("end{array}$$");
            s[0] = displayArray.toString();
            List<Integer> input = new ArrayList<>(values.size());
            List<Integer> output = new ArrayList<>(values.size());
            if (ApiCompat.isAtLeastN) {
                input.addAll(values.parallelStream()
                        .mapToInt(Double::intValue)
                        .boxed()
                        .collect(Collectors.toList()));
                output.addAll(input);

            } else {
                for (Double aDouble : values) {
                    input.add(aDouble.intValue());
                    output.add(aDouble.intValue());
                }
            }
            // truthValues keeps the untouched result column, because the transform writes to
            // output and only rebinds the local variable input.
            truthValues = input;

            // XOR butterfly turning the truth table into polynomial coefficients
            for (int p = 1; p < symbols.size() + 1; p++) {
                // Pass p pairs entries step/2 apart inside blocks of size step and replaces the
                // upper entry of each pair with the XOR of both. For a∨b, the column 0,1,1,1
                // becomes 0,1,1,0 after p = 1 and 0,1,1,1 after p = 2, which means b, a and ab.
                int step = 1 << p;
                for (int base = 0; base < (1 << symbols.size()); base += step) {
                    for (int i2 = base; i2 < base + (step / 2); i2++) {
                        output.set(i2, input.get(i2));
                        output.set(i2 + step / 2,
                                input.get(i2) ^ input.get(i2 + step / 2));
                    }
                }
                // From the second pass on, input and output are the same list. The in-place update
                // works because both entries of a pair are read before the upper one is written.
                input = output;
            }
            List<String> polinom = new ArrayList<>();
            // Coefficient 0 belongs to the empty product, so it gives the constant term 1.
            if (input.get(0) == 1) {
                polinom.add("1");
            }
            for (int j = 1; j < input.size(); j++) {
                if (input.get(j) == 1) {
                    StringBuilder currentPart = new StringBuilder();
                    // The set bits of index j, padded and read from the left, pick the variables
                    // of the term; with three variables, j = 5 is 101, giving ac.
                    StringBuilder binarySequence = new StringBuilder(Integer.toBinaryString(j));
                    while (binarySequence.length() < symbols.size()) {
                        binarySequence.insert(0, '0');
                    }
                    for (int i2 = 0; i2 < binarySequence.length(); i2++) {
                        if (binarySequence.charAt(i2) == '1')
                            currentPart.append(symbols.get(i2));
                    }
                    polinom.add(currentPart.toString());
                }
            }
            if (ApiCompat.isAtLeastN) {
                // Shorter terms come first, and terms of equal length are in lexical order.
                polinom = polinom.parallelStream().sorted((c1, c2) -> {
                    if (c1.length() != c2.length()) return c1.length() - c2.length();
                    return c1.compareTo(c2);
                }).collect(Collectors.toList());
            } else {
                // Older API levels use a swap loop that compares term text and length in place of
                // the stream comparator.
                for (int first = 0; first < polinom.size(); first++) {
                    for (int second = 0; second < polinom.size(); second++) {
                        if (polinom.get(first).compareTo(polinom.get(second)) < 0 &&
                                (polinom.get(first).length() <= polinom.get(second).length())) {
                            Collections.swap(polinom, first, second);
                        }
                    }
                }
            }
            // An always-false function has no terms; its polynomial is the constant 0.
            if (polinom.isEmpty()) polinom.add("0");
            StringBuilder polinomText = new StringBuilder();
            // Terms are joined with ⊕, for example a ⊕ b ⊕ ab.
            for (int j = 0; j < polinom.size(); j++) {
                polinomText.append(polinom.get(j));
                if (j != polinom.size() - 1) polinomText.append(" ⊕ ");
            }
            s[1] = polinomText.toString();
            return s;
        }

        @Override
        public void onPostExecute(String[] s) {
            // A null result hides the cards; otherwise the table goes to the MathView and the
            // polynomial to its text view before both cards are shown.
            if (s == null) {
                hideResults();
            } else {
                resultMath.setDisplayText(s[0]);
                polyText.setText(s[1]);
                tableCard.setVisibility(View.VISIBLE);
                polynomialCard.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideResults() {
        // Called from doInBackground too, so the views are changed on the UI thread.
        runOnUiThread(() -> {
            tableCard.setVisibility(View.GONE);
            polynomialCard.setVisibility(View.GONE);
        });
    }
}
