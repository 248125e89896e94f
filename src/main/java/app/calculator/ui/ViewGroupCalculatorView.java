/*
 * Implements CalculatorView over a ViewGroup that already holds the calculator layout. setUpLayout
 * only wires the existing sliding functions pane: it colors the panel, clears the pane's fade
 * colors, and hooks the arrow to rotate with the slide and respond to taps. It neither inflates a
 * layout nor touches the theme or action bar. Every getter searches the root's subtree by id on
 * each call and returns fresh maps.
 */
package app.calculator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.SlidingPaneLayoutCustom;
import com.alnezo.fastentools.views.TrackEditText;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ViewGroupCalculatorView implements CalculatorView {
    /**
     * Subtree searched by every lookup; it must already contain the calculator views, because
     * nothing here inflates them, and ids it lacks come back as null.
     */
    public final ViewGroup root;

    public ViewGroupCalculatorView(ViewGroup root) {
        this.root = root;
    }

    @Override
    public void setUpLayout(CalcUtils calcUtils) {
        final SlidingPaneLayoutCustom slidingPanel = root.findViewById(R.id.slidingpanellayout);
        final ImageView arrow = root.findViewById(R.id.Arrow);

        // ArrowRotationListener turns the arrow to 0 degrees on close, 180 on open, and 180 −
        // 180·value while sliding, so a value of 0.5 points it at 90.
        slidingPanel.setPanelSlideListener(new ArrowRotationListener(this, arrow));
        // The functions panel takes the primary color from the settings held by calcUtils.
        root.findViewById(R.id.CL_FunctionsPanel).setBackgroundColor(calcUtils.settings.getColorPrimary());
        slidingPanel.preparePane();
        // Zero is transparent ARGB, which removes the tint drawn over either pane during a slide.
        slidingPanel.setSliderFadeColor(0);
        slidingPanel.setCoveredFadeColor(0);
        // Takes the absolute scaleX so that a mirrored arrow (-1) is drawn unmirrored (1) at the
        // same width.
        arrow.setScaleX(Math.abs(arrow.getScaleX()));
        // Taps on the arrow go to a listener given the same pane, separate from the slide listener
        // set above.
        arrow.setOnClickListener(new SlidingPaneTapListener(slidingPanel));
    }

    @Override
    public TextView resultView() {
        return root.findViewById(R.id.Result);
    }

    @Override
    public TrackEditText inputField() {
        return root.findViewById(R.id.Enter);
    }

    @Override
    public Map<String, View> sideButtons() {
        final Map<String, View> buttons = new HashMap<>();
        buttons.put("Right", root.findViewById(R.id.buttonRight));
        buttons.put("Left", root.findViewById(R.id.buttonLeft));
        buttons.put("Calc", root.findViewById(R.id.buttonCalculate));
        buttons.put("Done", root.findViewById(R.id.buttonDone));
        return buttons;
    }

    @Override
    public TextView degreesButton() {
        return root.findViewById(R.id.rad_degrees_button);
    }

    @Override
    public Button clearButton() {
        return root.findViewById(R.id.buttonClear);
    }

    @Override
    public View hiderView() {
        return root.findViewById(R.id.hider);
    }

    @Override
    public View inputLayout() {
        return root.findViewById(R.id.inputLayout);
    }

    @Override
    public Map<ExpressionFormat, Map<String, View>> modeButtons() {
        final EnumMap<ExpressionFormat, Map<String, View>> buttons = new EnumMap<>(ExpressionFormat.class);
        final Map<String, View> simpleMap = new HashMap<>();
        simpleMap.put("0", root.findViewById(R.id.button0));
        simpleMap.put("1", root.findViewById(R.id.button1));
        simpleMap.put("2", root.findViewById(R.id.button2));
        simpleMap.put("3", root.findViewById(R.id.button3));
        simpleMap.put("4", root.findViewById(R.id.button4));
        simpleMap.put("5", root.findViewById(R.id.button5));
        simpleMap.put("6", root.findViewById(R.id.button6));
        simpleMap.put("7", root.findViewById(R.id.button7));
        simpleMap.put("8", root.findViewById(R.id.button8));
        simpleMap.put("9", root.findViewById(R.id.button9));
        simpleMap.put("*", root.findViewById(R.id.buttonMultiply));
        simpleMap.put("/", root.findViewById(R.id.buttonDivide));
        simpleMap.put("+", root.findViewById(R.id.buttonPlus));
        simpleMap.put("-", root.findViewById(R.id.buttonMinus));
        simpleMap.put(".", root.findViewById(R.id.buttonDot));
        simpleMap.put(",", root.findViewById(R.id.buttonComma));
        simpleMap.put("%", root.findViewById(R.id.buttonPerc));
        simpleMap.put("(", root.findViewById(R.id.buttonBraceO));
        simpleMap.put(")", root.findViewById(R.id.buttonBraceC));
        simpleMap.put("!", root.findViewById(R.id.buttonFact));
        simpleMap.put("^", root.findViewById(R.id.buttonExp));
        buttons.put(ExpressionFormat.SIMPLE, simpleMap);

        final Map<String, View> bracersMap = new HashMap<>();
        // Same brace views as in SIMPLE, so a listener set on one through either map affects the
        // single shared View.
        bracersMap.put("(", root.findViewById(R.id.buttonBraceO));
        bracersMap.put(")", root.findViewById(R.id.buttonBraceC));
        buttons.put(ExpressionFormat.BRACERS, bracersMap);

        final Map<String, View> prefixMap2 = new HashMap<>();
        prefixMap2.put("Sin", root.findViewById(R.id.buttonSin));
        prefixMap2.put("Cos", root.findViewById(R.id.buttonCos));
        prefixMap2.put("Tg", root.findViewById(R.id.buttonTg));
        prefixMap2.put("Ctg", root.findViewById(R.id.buttonCtg));
        // Copied while it holds the four trig buttons, so PREFIX_A_FUNCTIONS stays at four entries
        // even though prefixMap2 grows to seven below.
        buttons.put(ExpressionFormat.PREFIX_A_FUNCTIONS, new HashMap<>(prefixMap2));

        prefixMap2.put("Ln", root.findViewById(R.id.buttonLn));
        prefixMap2.put("Abs", root.findViewById(R.id.buttonAbs));
        prefixMap2.put("Sqrt", root.findViewById(R.id.buttonSqrt));
        buttons.put(ExpressionFormat.PREFIX_FUNCTIONS, prefixMap2);


        final Map<String, View> constantsMap = new HashMap<>();
        constantsMap.put("E", root.findViewById(R.id.buttonE));
        constantsMap.put("Pi", root.findViewById(R.id.buttonPi));
        constantsMap.put("i", root.findViewById(R.id.buttonI));
        buttons.put(ExpressionFormat.CONSTANTS, constantsMap);

        final Map<String, View> complexMap = new HashMap<>();
        // Ln and Sqrt here name buttonLog and buttonRoot, not the buttons stored under the same
        // labels in PREFIX_FUNCTIONS.
        complexMap.put("Ln", root.findViewById(R.id.buttonLog));
        complexMap.put("Sqrt", root.findViewById(R.id.buttonRoot));
        buttons.put(ExpressionFormat.COMPLEX, complexMap);

        final Map<String, View> roundMap = new HashMap<>();
        roundMap.put("Round", root.findViewById(R.id.buttonRound));
        buttons.put(ExpressionFormat.ROUND, roundMap);

        final Map<String, View> sumMap = new HashMap<>();
        sumMap.put("Sum", root.findViewById(R.id.buttonSum));
        buttons.put(ExpressionFormat.SUM, sumMap);
        return buttons;
    }
}
