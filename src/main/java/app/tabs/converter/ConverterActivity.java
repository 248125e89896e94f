/*
 * Converts a number typed in one unit into every other registered unit and shows the results as a
 * colored, tappable list. Subclasses register units in initUnits through addUnit, which fills
 * three shared collections keyed by the unit label. initViews must run first so that the spinner
 * and keyboard helper exist. Each edit or spinner change calls calculate, which scales the input
 * to the base unit with the selected unit's factor and then divides by each other unit's factor.
 * Each result string is a number, a space and the short unit name, and coloring and clipboard copy
 * both split on that space.
 */
package app.tabs.converter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.ApiCompat;
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;
import app.tools.core.helpers.common.toast.ToastHelper;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Base for unit converters; concrete subclasses supply the title and the unit table.
 */
@SuppressWarnings("SameParameterValue")
public abstract class ConverterActivity extends CalculatorBaseActivity {
    // unit label -> size of the unit in the common base unit
    public final Map<String, BigDecimal> factors = new HashMap<>();
    /**
     * Maps each label to the short suffix printed after each converted number.
     */
    public final Map<String, String> unitNames = new HashMap<>();
    /**
     * Holds the labels in registration order, which sets the spinner entries, the result list and
     * the default selection at index 0.
     */
    public final List<String> unitKeys = new ArrayList<>();
    /**
     * Label of the unit the input is in; it stays null until the spinner reports a choice or
     * calculate falls back to the first label.
     */
    public String selectedUnit;
    public EditText inputField;
    public TextView enterLabel;
    public ImageView infoIcon;
    public ListView resultList;
    public Spinner unitSpinner;
    public CardView outCard;


    /**
     * Divides a by b at 80 decimal places with HALF_UP rounding, so 1 and 3 give 0.333... with 80
     * threes; a zero b makes BigDecimal throw ArithmeticException.
     */
    public static BigDecimal divideValues(double a, long b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 80, RoundingMode.HALF_UP);
    }

    /**
     * unit must be a key of factors. If unit A has factor 1000 and unit B has factor 1, an input
     * of 2 in A becomes 2000 in the base unit and yields "2000.0 " followed by B's suffix. The
     * source unit is left out, so a table with one unit gives an empty list.
     */
    public List<String> convertToOthers(BigDecimal value, String unit) {
        BigDecimal valueInFactor = value.multiply(factors.get(unit));
        // Streams need API level 24; both branches produce the same strings in unitKeys order.
        if (ApiCompat.isAtLeastN) {
            return unitKeys.stream().filter(s -> !s.equals(unit))
                    .map(type -> convertValue(valueInFactor, type) + " " + unitNames.get(type))
                    .collect(Collectors.toList());
        } else {
            List<String> others = new ArrayList<>(factors.size() - 1);
            for (String type : unitKeys) {
                if (!type.equals(unit)) {
                    others.add(convertValue(valueInFactor, type) + " " + unitNames.get(type));
                }
            }
            return others;
        }
    }

    @Override
    public abstract int getTitleId();

    public abstract void initUnits();

    public final void help(View sender) {
        Toast.makeText(this, getString(R.string.help), Toast.LENGTH_LONG).show();

    }

    @Override
    public final void calculate() {
        // Results are hidden first, so an empty or invalid input never leaves an older result on
        // screen.
        CalcUtils.setVisibilities(View.INVISIBLE, resultList, infoIcon, outCard);
        try {
            // A blank one-row adapter clears the previous list before any early return.
            resultList.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_out, new String[]{""}));
            // initUnits must have added at least one unit, because get(0) throws on an empty list.
            if (selectedUnit == null) selectedUnit = unitKeys.get(0);
            if (TextUtils.isEmpty(inputField.getText())) {
                return;
            }
            // The info icon is shown before parsing, so it stays visible when parsing fails.
            infoIcon.setVisibility(View.VISIBLE);
            // Double.parseDouble throws NumberFormatException on text that is not a number; the
            // catch below handles it by showing an error row.
            BigDecimal value = BigDecimal.valueOf(Double.parseDouble(inputField.getText().toString()));
            outCard.setVisibility(View.VISIBLE);
            List<String> units = convertToOthers(value, selectedUnit);

            final int resultColor = calcUtils.settings.isDarkMode() ? Color.WHITE : Color.BLACK;
            final int resultUnitColor = calcUtils.settings.getOutputColor();

            SpannableString[] colored = new SpannableString[units.size()];
            for (int i = 0; i < units.size(); i++) {
                // Drops a whole-number ".0" before the suffix, turning "2000.0 m" into "2000 m".
                // The string is replaced before the spans are sized, so their lengths match.
                units.set(i, units.get(i).replace(".0 ", " "));
                String unit = units.get(i);
                colored[i] = new SpannableString(unit);
                colored[i].setSpan(new ForegroundColorSpan(resultColor), 0, colored[i].length(), 0);
                // Everything from the first space onward gets the output color, so the suffix
                // stands apart from the number.
                if (unit.contains(" "))
                    colored[i].setSpan(new ForegroundColorSpan(resultUnitColor), unit.indexOf(' '), colored[i].length(), 0);
                // highlight the exponent of numbers in scientific notation
                if (unit.contains("E") && Character.isDigit(unit.charAt(unit.indexOf('E') - 1)))
                    colored[i].setSpan(new ForegroundColorSpan(calcUtils.settings.getInputColor()), unit.indexOf('E'), unit.indexOf(' '), 0);
            }

            resultList.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_out, colored));

            CalcUtils.setVisibilities(View.VISIBLE, resultList);
        } catch (NumberFormatException e) {
            // Shows a single error row instead of results; the out card is made visible again
            // because it was hidden at the start.
            resultList.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_out, new String[]{getString(R.string.error)}));
            CalcUtils.setVisibilities(View.VISIBLE, resultList, outCard);
        }
    }

    @Override
    public final void reset() {
        // Returns the screen to the same empty state that calculate leaves for empty input.
        CalcUtils.clearView(inputField);
        resultList.setAdapter(new ArrayAdapter<>(this, R.layout.item_list_out, new String[]{""}));
        CalcUtils.setVisibilities(View.INVISIBLE, outCard, infoIcon);
        panelController.clearIfEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.conventer;
    }

    @Override
    public void initViews() {
        inputField = findViewById(R.id.DV);
        outCard = findViewById(R.id.out);

        inputField.addTextChangedListener(textWatcher);
        enterLabel = findViewById(R.id.enter);
        infoIcon = findViewById(R.id.info);
        unitSpinner = findViewById(R.id.spinner1);

        infoIcon.setColorFilter(calcUtils.settings.getColorPrimary(), PorterDuff.Mode.MULTIPLY);

        resultList = findViewById(R.id.list);
        // tapping a result copies its number to the clipboard
        resultList.setOnItemClickListener((parent, view, position, id) -> {
            StringBuilder s = new StringBuilder(String.valueOf(parent.getItemAtPosition(position)));
            // Only the text before the first space is copied, so "2000 m" puts "2000" on the
            // clipboard while the toast shows the whole row.
            calcUtils.copyToClipboard(s.toString().split(" ")[0]);
            ToastHelper.show(this, getString(R.string.skopirovano) + ": " + s);
        });

        CalcUtils.setVisibilities(View.INVISIBLE, infoIcon, outCard);

        // Must run before the spinner adapter is built from unitKeys, or the spinner has no
        // entries.
        initUnits();

        String[] units = unitKeys.toArray(new String[0]);
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, units);
        unitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(new UnitSpinnerListener(this));
        calcUtils.clearHints(inputField);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), inputField);
        // panelController is created here, so reset and onPostResume depend on initViews having
        // run first.
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), inputField);
        CalcUtils.setupActionBar(getSupportActionBar(), getString(getTitleId()));

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        panelController.hideKeyboardDelayed(this, true);
    }

    /**
     * Stores the label, its factor relative to the shared base unit and its suffix. A call with
     * exactly one String suffix resolves to this overload rather than the varargs one, so the
     * label is kept as is, e.g. "Meter" with suffix "m". Adding the same label twice overwrites
     * both maps but lists the label twice in unitKeys.
     */
    public final void addUnit(String unit, BigDecimal valueInLowerUnit, String shortUnit) {
        factors.put(unit, valueInLowerUnit);
        unitNames.put(unit, shortUnit);
        unitKeys.add(unit);
    }

    /**
     * Handles calls with zero, or two or more, trailing strings; addUnitWithAliases turns these
     * into label decorations.
     */
    public final void addUnit(String unit, BigDecimal value, String... aliases) {
        addUnitWithAliases(unit, value, aliases);
    }

    /**
     * With no aliases the label is kept and its lowercase form becomes the suffix. With aliases
     * "km" and "x", label "Kilometer" becomes "Kilometer (km) (x)" and the suffix becomes "km
     * (x)"; empty aliases after the first are skipped.
     */
    public final void addUnitWithAliases(String unit, BigDecimal value, String... aliases) {
        String shortName = unit.toLowerCase();
        if (aliases.length > 0) {
            shortName = aliases[0];
            unit += " (" + shortName + ")";
            if (aliases.length > 1) {
                StringBuilder shortNameBuilder = new StringBuilder();
                for (int index = 1; index < aliases.length; index++) {
                    if (!aliases[index].isEmpty()) {
                        shortNameBuilder.append(" (").append(aliases[index]).append(")");
                    }
                }
                unit = unit + shortNameBuilder.toString();
                shortName = shortName + shortNameBuilder.toString();

            }
        }
        addUnit(unit, value, shortName);
    }

    /**
     * Divides a base-unit value by the unit's factor at 80 decimal places, then returns the
     * nearest double; a zero factor throws ArithmeticException.
     */
    public final double convertValue(BigDecimal value, String unit) {
        return value.divide(factors.get(unit), 80, RoundingMode.HALF_UP).stripTrailingZeros().doubleValue();
    }
}
