/*
 * Lists every positive divisor of a typed whole number, optionally keeping only even or only odd
 * ones. calculate parses the input as a long, collects divisors up to about the square root, adds
 * their partner divisors, then sorts, removes duplicates, filters and joins them with spaces. Chet
 * and Nechet are click handlers for the two checkboxes: each unchecks the other box and
 * recalculates, so the filters exclude each other. On API N and above streams do the sorting and
 * filtering; otherwise index loops do it.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.ApiCompat;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DivisionWithoutRemainder extends BaseActivity
{
    public EditText numberInput;
    public TextView hintView;
    public TextView resultView;
    public CheckBox onlyEvenCheck;
    public CheckBox onlyOddCheck;


    /**
     * Unchecks the odd filter so the even filter from this click acts alone.
     */
    public void Chet(View view) {
        onlyOddCheck.setChecked(false);
        calculate();
    }

    public void Nechet(View view) {
        onlyEvenCheck.setChecked(false);
        calculate();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void calculate()
    {
        // The hint text is reset on every run.
        hintView.setText(getString(R.string.vvedite));
        if(TextUtils.isEmpty(numberInput.getText()))
        {
            CalcUtils.clearText(resultView);
            return;
        }
        // Input that is not a plain integer within long range, such as a lone sign, shows no list.
        long number;
        try
        {
            number = Long.parseLong(numberInput.getText().toString());
        }
        catch(NumberFormatException e)
        {
            CalcUtils.clearText(resultView);
            return;
        }
        List<Long> divisors = new ArrayList<>();

        // The +1 bound covers the square root even after rounding; for 36 the bound is 7, finding
        // 1, 2, 3, 4, 6.
        long maximumNumberToCheck = Math.round(Math.sqrt(number)) + 1;
        for(long i = 1; i <= maximumNumberToCheck; i++)
            if(number % i == 0)
                divisors.add(i);
        // The size is read once, so the partners added here are not looped over again; for 36 they
        // are 36, 18, 12, 9, 6.
        for(int i = 0, divsSize = divisors.size(); i < divsSize; i++)
            divisors.add(number / divisors.get(i));
        // Duplicates such as the two 6s for 36 come from a square root found twice; the result is
        // 1 2 3 4 6 9 12 18 36.
        if(ApiCompat.isAtLeastN)
            divisors = divisors.parallelStream().sorted().distinct().collect(Collectors.toList());
        else
        {
            Collections.sort(divisors);
            // The list is sorted, so equal values are adjacent; i-- rechecks the same index after
            // a removal.
            for(int i = 0; i < divisors.size() - 1; i++)
            {
                if(divisors.get(i).equals(divisors.get(i + 1)))
                {
                    divisors.remove(i);
                    i--;
                }
            }
        }
        // The even filter is checked first, so it wins if both boxes are somehow checked.
        if(onlyEvenCheck.isChecked())
        {
            if(ApiCompat.isAtLeastN)
                divisors = divisors.parallelStream().filter((x) -> x % 2 == 0).collect(Collectors.toList());
            else
                for(int i = 0; i < divisors.size(); i++)
                {
                    // i-- keeps the index on the element that slid into the removed slot.
                    if(divisors.get(i) % 2 != 0)
                    {
                        divisors.remove(i);
                        i--;
                    }
                }
        }
        else if(onlyOddCheck.isChecked())
        {
            if(ApiCompat.isAtLeastN)
                divisors = divisors.parallelStream().filter((x) -> x % 2 != 0).collect(Collectors.toList());
            else
                for(int i = 0; i < divisors.size(); i++)
                {
                    if(divisors.get(i) % 2 == 0)
                    {
                        divisors.remove(i);
                        i--;
                    }
                }
        }
        StringBuilder text = new StringBuilder();

        // Each divisor is followed by a space, including the last.
        for(int i = 0; i < divisors.size(); i++)
        {
            text.append(divisors.get(i));
            text.append(" ");
        }
        String textRes = text.toString();
        resultView.setText(textRes);
        // The text can be empty only after a filter removes everything, for example the even
        // filter on 15, whose divisors 1, 3, 5, 15 are all odd.
        if(textRes.isEmpty())
        {
            if(onlyEvenCheck.isChecked())
                resultView.setText(getString(R.string.nedelitsabez_ostatka) + ".");
            else if(onlyOddCheck.isChecked())
                resultView.setText(getString(R.string.nedelitsabez_ostatka_odd) + ".");
        }
    }

    @Override
    public void reset()
    {
        // The checkboxes keep their state across a reset.
        CalcUtils.clearTexts(numberInput, resultView);
    }

    @Override
    public void initViews()
    {
        numberInput = findViewById(R.id.etNum1);
        numberInput.addTextChangedListener(textWatcher);
        hintView = findViewById(R.id.Enter);
        resultView = findViewById(R.id.tvResult);
        onlyEvenCheck = findViewById(R.id.Only4);
        onlyOddCheck = findViewById(R.id.only_nec);
        calcUtils.clearHints(numberInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), numberInput);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), resultView);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.content_delenie_bez_ostatka;
    }

    @Override
    public int getTitleId()
    {
        return R.string.deleniebezostatka;
    }
}
