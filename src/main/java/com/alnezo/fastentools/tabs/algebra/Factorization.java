/*
 * Splits a whole number into prime factors and shows them either as a plain product or with
 * repeated factors folded into superscript exponents. It also shows the square root, simplified to
 * the form a√b when the root checkbox is on and as a decimal otherwise. calculate finds factors by
 * trial division and builds the factor text from them. It then pairs equal factors to split the
 * number into a square part and a square-free part. ClkB1 is a click handler that recalculates.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.ArrayList;

public class Factorization extends BaseActivity
{
    public TextView factorsView;
    public TextView answerView;
    public EditText numberInput;
    public CheckBox sqrtCheck;
    public CheckBox lettersCheck;

    @Override
    public void reset()
    {
        CalcUtils.clearTexts(numberInput, answerView, factorsView);
    }

    public void ClkB1(View v)
    {
        calculate();
    }

    @Override
    public void calculate()
    {
        if(TextUtils.isEmpty(numberInput.getText()))
        {
            CalcUtils.clearTexts(answerView, factorsView);
            return;
        }
        StringBuilder text = new StringBuilder();
        Long a = Long.parseLong(numberInput.getText().toString());
        long number = a;
        ArrayList<Long> factors = new ArrayList<>();
        // Trial division stops once i*i passes the remaining value, and each factor is put at the
        // front so the list ends up in descending order; 360 leaves [3,3,2,2,2] and a=5.
        for(long i = 2; i*i <= a; i++)
            while(a % i == 0)
            {
                factors.add(0, i);
                a /= i;
            }
        if(!lettersCheck.isChecked())
        {
            // Whatever remains above 1 is a prime larger than every factor found, so it goes
            // first: 360 gives 5×3×3×2×2×2.
            if(a > 1)
                factors.add(0, a);
            for(int i = 0; i < factors.size(); i++)
            {
                text.append(factors.get(i));
                if(i != factors.size() - 1)
                    text.append("\u00D7");
            }
            factorsView.setText(text.toString());
        }
        else
        {
            if(a > 1)
                factors.add(0, a);
            // The sentinel 1 makes the last real run compare unequal so it is written out; the
            // loop stops before the sentinel itself. For 360 the result is 5×3^2×2^3.
            factors.add(factors.size(), 1L);
            int count = 1;
            for(int i = 0; i < factors.size() - 1; i++)
            {
                if(!factors.get(i).equals(factors.get(i + 1)))
                {
                    text.append(factors.get(i));
                    if(count > 1)
                    {
                        text.append("^");
                        text.append(count);
                    }
                    count = 1;
                    // Index size-2 is the last real factor, so no × follows it.
                    if(i != factors.size() - 2)
                        text.append("\u00D7");
                }
                else
                    count++;
            }
            text.append(" ");
            // The spannable text has no carets, so the loop below removes each caret from text
            // too, keeping index i aligned with spannedText.
            SpannableString spannedText = new SpannableString(text.toString().replace("^", ""));
            // The body dimension is turned back into sp so the exponent can be set at 70% of it.
            final int size = (int) ((int)getResources().getDimension(R.dimen.body) / getResources().getDisplayMetrics().scaledDensity);
            boolean superscript = false;
            // Digits after a removed '^' are shown as a smaller superscript exponent
            for(int i = 0; i < text.length(); i++)
            {
                // After the caret is removed, position i holds the first exponent digit; the
                // superscript run ends at the next × or at the space added at 611.
                if(text.charAt(i) == '^')
                {
                    text = new StringBuilder(text.substring(0, i) + text.substring(i + 1));
                    superscript = true;
                }
                if(text.charAt(i) == '\u00D7' || text.charAt(i) == ' ')
                    superscript = false;
                if(superscript)
                {
                    spannedText.setSpan(new SuperscriptSpan(), i, i + 1, 0);
                    spannedText.setSpan(new AbsoluteSizeSpan((int) (size * 0.7), true),
                            i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            factorsView.setText(spannedText);
        }
        // A working copy whose entries are zeroed as they are paired, so each factor is used in at
        // most one pair.
        long[] t = new long[factors.size()];
        for(int i = 0; i < factors.size(); i++)
            t[i] = factors.get(i);
        long squareNumber = 1;
        for(int i = 0; i < factors.size(); i++)
        {
            for(int j = 0; j < factors.size(); j++)
                if(t[i] == t[j] & j != i & t[i] != 0 & t[j] != 0)
                {
                    squareNumber *= t[i];
                    t[i] = 0;
                    t[j] = 0;
                }
        }
        // The unpaired factors multiply to the part left under the root: 5×2=10 for 360, so the
        // answer is 6√10.
        long freeNumber = 1;
        for(int i = 0; i < factors.size(); i++)
        {
            if(t[i] != 0)
                freeNumber *= t[i];
        }
        String root;
        if(number != 0)
        {
            // A free part of 1 means a perfect square, shown as a decimal (36 gives 6); a square
            // part of 1 gives just √free (10 gives √10). With the box unchecked the decimal root
            // is always used.
            root = freeNumber != 1 ? squareNumber + "\u221A" + freeNumber : String.valueOf(CalcUtils.toNumber(Math.sqrt(number)));
            if(squareNumber == 1)
                root = "\u221A" + freeNumber;
            if(!sqrtCheck.isChecked())
                root = String.valueOf(CalcUtils.toNumber(Math.sqrt(number)));
        }
        else
            root = "";
        // Zero has no factors and shows an empty answer.
        if(number == 0)
            CalcUtils.clearText(answerView);
        answerView.setText(root);
    }

    @Override
    public void initViews()
    {
        factorsView = findViewById(R.id.t1);
        answerView = findViewById(R.id.td);
        sqrtCheck = findViewById(R.id.cb1);
        lettersCheck = findViewById(R.id.cb_letters);
        numberInput = findViewById(R.id.te);
        numberInput.addTextChangedListener(textWatcher);
        calcUtils.clearHints(numberInput);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), numberInput);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), factorsView, answerView);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.factorization;
    }

    @Override
    public int getTitleId()
    {
        return R.string.rashloshenie;
    }
}
