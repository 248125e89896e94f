/*
 * Adapts an AppCompatActivity to the CalculatorView contract. setUpLayout applies a theme, hides
 * the action bar, inflates the full calculator layout and wires the sliding functions pane and its
 * arrow. Each getter then looks its view up on the activity by id. The getters only find views
 * after setUpLayout has called setContentView, and each call repeats the lookups and builds new
 * maps.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;
import com.alnezo.fastentools.views.TrackEditText;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ActivityCalculatorView implements CalculatorView {
    /**
     * Host whose content view every lookup in this class searches; findViewById on it returns null
     * for ids that are not in the inflated layout.
     */
    public final AppCompatActivity activity;

    public ActivityCalculatorView(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setUpLayout(CalcUtils calcUtils) {
        // Runs before setContentView below, so whatever it changes on the activity is in place
        // when the layout's views are created.
        calcUtils.applyThemeNoBar();
        try {
            // requireNonNull turns an absent action bar into a NullPointerException, which the
            // catch logs so that setup goes on without a bar to hide.
            Objects.requireNonNull(activity.getSupportActionBar()).hide();
        } catch (Exception ex) {
            System.out.println("Exception bar " + ex);
        }
        // Must come before the findViewById calls that follow; without it they return null and the
        // listener wiring below fails.
        activity.setContentView(R.layout.calculator_full);
        final SlidingPaneLayoutCustom slidingPanel = activity.findViewById(R.id.slidingpanellayout);
        final ImageView arrow = activity.findViewById(R.id.Arrow);

        slidingPanel.setPanelSlideListener(new ArrowRotateListener(this, arrow));
        CalcUtils.applyAprilOrientation(activity);
        activity.findViewById(R.id.CL_FunctionsPanel).setBackgroundColor(calcUtils.settings.getColorPrimary());
        slidingPanel.preparePane();
        // A fade color of 0 is fully transparent ARGB, so neither the sliding nor the covered pane
        // is tinted while it moves.
        slidingPanel.setSliderFadeColor(0);
        slidingPanel.setCoveredFadeColor(0);
        // Keeps the arrow's horizontal size but drops any mirroring: a scaleX of -1 becomes 1,
        // while 1 stays 1.
        arrow.setScaleX(Math.abs(arrow.getScaleX()));

        arrow.setOnClickListener(new SlidingPaneClickListener(slidingPanel));
    }

    @Override
    public TextView resultView() {
        return activity.findViewById(R.id.Result);
    }

    @Override
    public TrackEditText inputField() {
        return activity.findViewById(R.id.Enter);
    }

    @Override
    public Map<String, View> sideButtons() {
        final Map<String, View> buttons = new HashMap<>();
        buttons.put("Right", activity.findViewById(R.id.buttonRight));
        buttons.put("Left", activity.findViewById(R.id.buttonLeft));
        buttons.put("Calc", activity.findViewById(R.id.buttonCalculate));
        buttons.put("Done", activity.findViewById(R.id.buttonDone));
        return buttons;
    }

    @Override
    public TextView degreesButton() {
        return activity.findViewById(R.id.rad_degrees_button);
    }

    @Override
    public Button clearButton() {
        return activity.findViewById(R.id.buttonClear);
    }

    @Override
    public View hiderView() {
        return activity.findViewById(R.id.hider);
    }

    @Override
    public View inputLayout() {
        return activity.findViewById(R.id.inputLayout);
    }

    @Override
    public Map<ExpressionFormat, Map<String, View>> modeButtons() {
        final EnumMap<ExpressionFormat, Map<String, View>> buttons = new EnumMap<>(ExpressionFormat.class);
        final Map<String, View> simpleMap = new HashMap<>();
        simpleMap.put("0", activity.findViewById(R.id.button0));
        simpleMap.put("1", activity.findViewById(R.id.button1));
        simpleMap.put("2", activity.findViewById(R.id.button2));
        simpleMap.put("3", activity.findViewById(R.id.button3));
        simpleMap.put("4", activity.findViewById(R.id.button4));
        simpleMap.put("5", activity.findViewById(R.id.button5));
        simpleMap.put("6", activity.findViewById(R.id.button6));
        simpleMap.put("7", activity.findViewById(R.id.button7));
        simpleMap.put("8", activity.findViewById(R.id.button8));
        simpleMap.put("9", activity.findViewById(R.id.button9));
        simpleMap.put("*", activity.findViewById(R.id.buttonMultiply));
        simpleMap.put("/", activity.findViewById(R.id.buttonDivide));
        simpleMap.put("+", activity.findViewById(R.id.buttonPlus));
        simpleMap.put("-", activity.findViewById(R.id.buttonMinus));
        simpleMap.put(".", activity.findViewById(R.id.buttonDot));
        simpleMap.put(",", activity.findViewById(R.id.buttonComma));
        simpleMap.put("%", activity.findViewById(R.id.buttonPerc));
        simpleMap.put("(", activity.findViewById(R.id.buttonBraceO));
        simpleMap.put(")", activity.findViewById(R.id.buttonBraceC));
        simpleMap.put("!", activity.findViewById(R.id.buttonFact));
        simpleMap.put("^", activity.findViewById(R.id.buttonExp));
        buttons.put(ExpressionFormat.SIMPLE, simpleMap);

        final Map<String, View> bracersMap = new HashMap<>();
        // The brace views also sit in the SIMPLE map above, so BRACERS shares the same two View
        // objects rather than holding separate buttons.
        bracersMap.put("(", activity.findViewById(R.id.buttonBraceO));
        bracersMap.put(")", activity.findViewById(R.id.buttonBraceC));
        buttons.put(ExpressionFormat.BRACERS, bracersMap);

        final Map<String, View> prefixMap2 = new HashMap<>();
        prefixMap2.put("Sin", activity.findViewById(R.id.buttonSin));
        prefixMap2.put("Cos", activity.findViewById(R.id.buttonCos));
        prefixMap2.put("Tg", activity.findViewById(R.id.buttonTg));
        prefixMap2.put("Ctg", activity.findViewById(R.id.buttonCtg));
        // The copy is taken before Ln, Abs and Sqrt are added, so PREFIX_A_FUNCTIONS keeps four
        // entries while PREFIX_FUNCTIONS, which gets the live map, ends with seven.
        buttons.put(ExpressionFormat.PREFIX_A_FUNCTIONS, new HashMap<>(prefixMap2));

        prefixMap2.put("Ln", activity.findViewById(R.id.buttonLn));
        prefixMap2.put("Abs", activity.findViewById(R.id.buttonAbs));
        prefixMap2.put("Sqrt", activity.findViewById(R.id.buttonSqrt));
        buttons.put(ExpressionFormat.PREFIX_FUNCTIONS, prefixMap2);

        final Map<String, View> constantsMap = new HashMap<>();
        constantsMap.put("E", activity.findViewById(R.id.buttonE));
        constantsMap.put("Pi", activity.findViewById(R.id.buttonPi));
        constantsMap.put("i", activity.findViewById(R.id.buttonI));
        buttons.put(ExpressionFormat.CONSTANTS, constantsMap);

        final Map<String, View> complexMap = new HashMap<>();
        // Reuses the labels Ln and Sqrt but for buttonLog and buttonRoot, so the same label names
        // different views depending on the format it is looked up under.
        complexMap.put("Ln", activity.findViewById(R.id.buttonLog));
        complexMap.put("Sqrt", activity.findViewById(R.id.buttonRoot));
        buttons.put(ExpressionFormat.COMPLEX, complexMap);

        final Map<String, View> roundMap = new HashMap<>();
        roundMap.put("Round", activity.findViewById(R.id.buttonRound));
        buttons.put(ExpressionFormat.ROUND, roundMap);
        final Map<String, View> sumMap = new HashMap<>();
        sumMap.put("Sum", activity.findViewById(R.id.buttonSum));
        buttons.put(ExpressionFormat.SUM, sumMap);

        // EnumMap iterates in ExpressionFormat declaration order regardless of the order of the
        // puts above.
        return buttons;
    }
}
