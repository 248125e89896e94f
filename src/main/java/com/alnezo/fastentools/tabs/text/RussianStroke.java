/*
 * Converts text typed on the wrong keyboard layout between English and Russian by swapping each
 * character for the one at the same index in the other layout list. The constructor builds two
 * 70-entry lists, with the unshifted keys first and the shifted keys after them. calculate copies
 * the input into a char array, rewrites it in place in the direction chosen by selectedIndex, and
 * shows the result.
 */
package com.alnezo.fastentools.tabs.text;

import android.text.TextUtils;

import app.ui.texttonum.TextToNumActivity;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RussianStroke extends TextToNumActivity {

    // Keys of the English and Russian keyboard layouts, matched by position
    public final List<Character> englishKeys;
    public final List<Character> russianKeys;

    public RussianStroke() {
        englishKeys = Collections.unmodifiableList(Arrays.asList('`', 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', '[', ']', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', ';', '\'', '\\',  'z', 'x', 'c', 'v', 'b', 'n', 'm', ',', '.', '/', '`', 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', '[', ']', 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', ';', '\'', '\\',  'Z', 'X', 'C', 'V', 'B', 'N', 'M', ',', '.', '/'));
        russianKeys = Collections.unmodifiableList(Arrays.asList('ё', 'й', 'ц', 'у', 'к', 'е', 'н', 'г', 'ш', 'щ', 'з', 'х', 'ъ', 'ф', 'ы', 'в', 'а', 'п', 'р', 'о', 'л', 'д', 'ж', 'э', '\\',  'я', 'ч', 'с', 'м', 'и', 'т', 'ь', 'б', 'ю', '.', 'Ё', 'Й', 'Ц', 'У', 'К', 'Е', 'Н', 'Г', 'Ш', 'Щ', 'З', 'Х', 'Ъ', 'Ф', 'Ы', 'В', 'А', 'П', 'Р', 'О', 'Л', 'Д', 'Ж', 'Э', '\\',  'Я', 'Ч', 'С', 'М', 'И', 'Т', 'Ь', 'Б', 'Ю', '.'));
    }

    @Override
    public void calculate() {
        CalcUtils.clearText(outputView);
        if (!TextUtils.isEmpty(inputField.getText())) {
            char[] text = inputField.getText().toString().toCharArray();
            // Index 0 maps English keys to Russian and any other index maps them back; characters
            // missing from the source list stay unchanged.
            if (selectedIndex == 0) {
                // c tracks the position of key in the array, because the enhanced for loop gives
                // no index.
                int c = 0;
                for (char key : text) {
                    // For example, 'q' sits at index 1 and becomes 'й', and 'Q' at index 36
                    // becomes 'Й'.
                    if (englishKeys.contains(key)) {
                        // indexOf returns the first match, and '`', '[', ']', ';', '\'', ',' and
                        // '/' appear twice in englishKeys, so their second (shifted) positions are never
                        // reached.
                        text[c] = russianKeys.get(englishKeys.indexOf(key));
                    }
                    c++;
                }
            } else {
                int c = 0;
                for (char key : text) {
                    // Russian 'ю' at index 33 becomes '.', while Russian '.' at index 34 becomes
                    // '/'.
                    if (russianKeys.contains(key)) {
                        // '\\' and '.' appear in both lists, so in this direction they map through
                        // their first position in russianKeys.
                        text[c] = englishKeys.get(russianKeys.indexOf(key));
                    }
                    c++;
                }
            }
            outputView.setText(String.valueOf(text));
        }
    }

    @Override
    public void setupUnits() {
        titleId = R.string.eng_to_rus;
        unitArrayRes = R.array.russian_to_eng_list;
    }
}
