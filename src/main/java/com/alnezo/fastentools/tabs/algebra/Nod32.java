package com.alnezo.fastentools.tabs.algebra;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.math.BigInteger;

public class Nod32 extends BaseActivity {

    public TextView lcmOutput, gcdOutput;
    /**
     * Three optional number inputs; empty ones take the first filled value, so their GCD and LCM
     * equal those of the filled ones.
     */
    public EditText firstInput, secondInput, thirdInput;

    @Override
    public void reset() {
        CalcUtils.clearTexts(lcmOutput, gcdOutput, firstInput, secondInput, thirdInput);
    }

    @Override
    public void initViews() {
        lcmOutput = findViewById(R.id.out1);
        gcdOutput = findViewById(R.id.out2);
        firstInput = findViewById(R.id.editText1);
        secondInput = findViewById(R.id.editText2);
        thirdInput = findViewById(R.id.editText3);

        CalcUtils.addWatcher(textWatcher, new EditText[]{firstInput, secondInput, thirdInput});
        calcUtils.clearHints(new TextView[]{firstInput, secondInput, thirdInput});
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{thirdInput, secondInput, firstInput});
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{lcmOutput, gcdOutput});
        CalcUtils.clearTexts(lcmOutput, gcdOutput);
    }

    /**
     * <p>
     * Вызывается при изменении содержимого любого поля.
     * Считывает значения из полей, вычисляет НОД и НОК, и выводит их на экран.
     * <p>
     * НОД и НОК считаются с использованием BigInteger для поддержки больших чисел.
     * Если поле пустое, используется первое заполненное значение.
     * Если значение 0, оно заменяется на 1.
     * recalculate строится на соотношениях:
     * НОК(a, b, c) = НОК(НОК(a, b), c)
     * НОД(a, b, c) = НОД(НОД(a, b), c)
     */
    @Override
    public void calculate() {
        CalcUtils.clearTexts(lcmOutput, gcdOutput);
        // At least one field must be non-empty; when all are empty, both outputs stay cleared.
        if (!TextUtils.isEmpty(firstInput.getText()) ||
                !TextUtils.isEmpty(secondInput.getText()) ||
                !TextUtils.isEmpty(thirdInput.getText())) {

            BigInteger a = BigInteger.ONE;

            if (!TextUtils.isEmpty(firstInput.getText())) {
                // A non-integer entry makes BigInteger throw NumberFormatException, which is not
                // caught here.
                a = new BigInteger(firstInput.getText().toString());
            } else if (!TextUtils.isEmpty(secondInput.getText())) {
                a = new BigInteger(secondInput.getText().toString());
            } else if (!TextUtils.isEmpty(thirdInput.getText())) {
                a = new BigInteger(thirdInput.getText().toString());
            }
            //копируем a если пустое остальное
            BigInteger first = TextUtils.isEmpty(firstInput.getText())
                    ? a
                    : new BigInteger(firstInput.getText().toString()); // читаем первое число или a

            BigInteger second = TextUtils.isEmpty(secondInput.getText())
                    ? a
                    : new BigInteger(secondInput.getText().toString());

            // читаем третье число или а
            BigInteger third = TextUtils.isEmpty(thirdInput.getText())
                    ? a
                    : new BigInteger(thirdInput.getText().toString());

            // если ноль, то заменяем на 1 и обновляем поле
            if (first.doubleValue() == 0) {
                first = BigInteger.ONE;
                firstInput.setText("1");
            }
            if (second.doubleValue() == 0) {
                second = BigInteger.ONE;
                secondInput.setText("1");
            }
            if (third.doubleValue() == 0) {
                third = BigInteger.ONE;
                thirdInput.setText("1");
            }

            // предыдущие два числа НОД третий с результатом
            BigInteger gcd = third.gcd(first.gcd(second));

            // считаем НОК до третьего числа ((a / НОД(a,b)) * b
            BigInteger commonMultiple = (first.divide(first.gcd(second))).multiply(second);

            // считаем НОК всех чисел
            BigInteger finalLcm = (third.divide(third.gcd(commonMultiple)))
                    .multiply(commonMultiple);

            // заменяем .0 на пустую строку
            String gcdText = gcd.toString().replace(".0", "");
            String lcmText = finalLcm.toString().replace(".0", "");


            gcdOutput.setText(calcUtils.highlightTokens(gcdText));
            lcmOutput.setText(calcUtils.highlightTokens(lcmText));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nod32;
    }

    @Override
    public int getTitleId() {
        return R.string.nodinok;
    }
}
