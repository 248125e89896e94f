package com.alnezo.fastentools.tabs.algebra;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Активность для вычисления процента от числа и процентного отношения двух чисел.
 */
public class PercentageActivity extends CalculatorBaseActivity {
    /**
     * percentInput and baseInput feed the percent of a number; partInput and totalInput feed the
     * ratio; each pair is computed independently.
     */
    public EditText percentInput, baseInput, partInput, totalInput;
    // Выходные тексты
    public TextView percentOfOutput;// процент от числа
    public TextView ratioPercentOutput;// отношение части к целому в процентах

    @Override
    public int getLayoutId() {return R.layout.percentage;} // Возвращает идентификатор макета layout активности

    @Override
    public int getTitleId() {
        return R.string.procenti;
    } // Возвращает идентификатор строки ресурсов, содержащей название активности

    @Override
    public void initViews() {
        // Инициализация полей ввода и вывода, связанных с макетом
        percentOfOutput = findViewById(R.id.out1);
        ratioPercentOutput = findViewById(R.id.out2);

        percentInput = findViewById(R.id.editText1);
        baseInput = findViewById(R.id.editText2);
        partInput = findViewById(R.id.editText3);
        totalInput = findViewById(R.id.editText4);

        CalcUtils.addWatcher(textWatcher, new EditText[]{percentInput, baseInput, partInput, totalInput});

        calcUtils.clearHints(new TextView[]{percentInput, baseInput, totalInput, partInput});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{percentInput, baseInput, totalInput, partInput});

        // Создание нового объекта SoftKeyboardHelper и установка его на активность
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView),
                new TextView[]{percentInput, baseInput, partInput, totalInput});

        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{ratioPercentOutput, percentOfOutput});
        CalcUtils.clearTexts(percentOfOutput, ratioPercentOutput);

        percentInput.setNextFocusDownId(baseInput.getId());
        baseInput.setNextFocusDownId(partInput.getId());
        partInput.setNextFocusDownId(totalInput.getId());
    }

    @Override
    public void reset() {
        CalcUtils.resetViews(percentOfOutput, ratioPercentOutput,
                percentInput, baseInput, partInput, totalInput);
    }

    /**
     * <p>
     * Эта функция вызывается, когда пользователь вводит что-либо в поля ввода.
     * Она пересчитывает и обновляет результаты на основе ввода пользователя.
     * <p>
     * Разные типы вычислений:
     * 📝 процент от числа: percent * base / 100
     * 📝 процентное отношение: part * 100 / total
     * <p>
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void calculate() {
        try {
            // Проверяем, заполнены ли поля ввода
            if (!TextUtils.isEmpty(percentInput.getText()) && !TextUtils.isEmpty(baseInput.getText())) {
                // Получаем значения из полей ввода и преобразуем их в BigDecimal
                BigDecimal percent = BigDecimal.valueOf(Double.parseDouble(percentInput.getText().toString())); // Процент
                BigDecimal base = BigDecimal.valueOf(Double.parseDouble(baseInput.getText().toString())); // Основание

                // Вычисляем результат: percent / 100 (80 знаков после запятой) * base
                BigDecimal result = percent.divide(BigDecimal.valueOf(100), 80, RoundingMode.HALF_UP).multiply(base);

                // Отображаем отформатированный результат на экране
                percentOfOutput.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(result.doubleValue()))));
            } else { // если поля пустые, очищаем выходной текст
                CalcUtils.clearText(percentOfOutput);
            }
        } catch (NumberFormatException e) { // an unfinished number such as "-" shows no result
            CalcUtils.clearText(percentOfOutput);
        }
        try {
            // An empty part or total clears only the ratio output; the percent-of result above is
            // kept.
            if (TextUtils.isEmpty(partInput.getText().toString()) || TextUtils.isEmpty(totalInput.getText().toString())) {
                CalcUtils.clearText(ratioPercentOutput);
                return;
            }
            // Вычисляем отношение и получаем результат: part * 100 / total
            BigDecimal part = BigDecimal.valueOf(Double.parseDouble(partInput.getText().toString()));
            BigDecimal total = BigDecimal.valueOf(Double.parseDouble(totalInput.getText().toString()));
            try {
                // A zero total makes divide throw ArithmeticException, which is shown as infinity
                // percent, e.g. 5 of 0 gives "∞%".
                BigDecimal percentPart = BigDecimal.valueOf(100).divide(total, 80, RoundingMode.HALF_UP).multiply(part);
                ratioPercentOutput.setText(calcUtils.highlightTokens(CalcUtils.toNumber(percentPart.doubleValue()) + "%"));
            } catch (Exception e) {
                ratioPercentOutput.setText(getString(R.string.infinity) + "%");
            }

        } catch (NumberFormatException e) { // обрабатываем ошибки, возникающие при некорректном вводе
            CalcUtils.clearText(ratioPercentOutput);
        }
    }
}
