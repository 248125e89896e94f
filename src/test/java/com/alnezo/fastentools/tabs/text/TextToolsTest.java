/*
 * Robolectric tests for the text tools: each builds a tool's activity, may pick a mode on its
 * spinner, types into up to three input fields and checks the text in the result view. The helper
 * run drives this path for most tools. Tests that must click a checkbox or edit the same activity
 * twice build the activity themselves. Every assertion reads the result right after setText, so it
 * relies on each tool updating its output as soon as its text changes.
 */
package com.alnezo.fastentools.tabs.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnezo.fastentools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    /** Opens the tool, picks the spinner mode (if any), types into each input and returns zz. */
    private static String run(Class<? extends Activity> tool, int mode, String... inputs) {
        // setup() takes the activity through create, start and resume, so the views and their
        // listeners exist before anything is typed.
        Activity activity = Robolectric.buildActivity(tool).setup().get();
        // Passing -1 skips the spinner for tools that have no mode choice.
        if (mode >= 0) {
            ((Spinner) activity.findViewById(R.id.spinner)).setSelection(mode);
            // Idling the main looper runs the spinner's selection callback, which is posted rather
            // than called directly, so the mode is in force before the first character is typed.
            ShadowLooper.idleMainLooper();
        }
        // The inputs map in order onto these ids, so a call may pass at most three strings, and a
        // tool with fewer fields must get fewer strings.
        int[] ids = {R.id.input, R.id.input2, R.id.input3};
        for (int i = 0; i < inputs.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(inputs[i]);
        }
        return ((TextView) activity.findViewById(R.id.zz)).getText().toString();
    }

    @Test
    public void binaryCodeEncodesAndDecodes() {
        // Each character becomes its 8-bit code with no separator: 'H' is 72, or 01001000, and 'i'
        // is 105, or 01101001. The decoder accepts a space between bytes.
        assertEquals("0100100001101001", run(BinaryCode.class, 0, "Hi"));
        assertEquals("Hi", run(BinaryCode.class, 1, "01001000 01101001"));
    }

    @Test
    public void octalCodeEncodesAndDecodes() {
        // Each character becomes four octal digits: 72 is 0110 and 105 is 0151.
        assertEquals("01100151", run(OctalCode.class, 0, "Hi"));
        assertEquals("Hi", run(OctalCode.class, 1, "0110 0151"));
    }

    @Test
    public void hexCodeEncodesWithSpacesAndDecodes() {
        HexCode activity = Robolectric.buildActivity(HexCode.class).setup().get();
        // The click turns on spaced output, so 0x48 and 0x69 come out as "48 69". Decoding is then
        // checked with the unspaced form.
        activity.toggleBox.performClick();
        activity.inputField.setText("Hi");
        assertEquals("48 69", activity.outputView.getText().toString());
        assertEquals("Hi", run(HexCode.class, 1, "4869"));
    }

    @Test
    public void morseCodeEncodesAndDecodes() {
        // Letters are separated by one space and words by " / ". Decoding gives upper case
        // whatever the case of the original.
        assertEquals("... --- ... / .... ..", run(MorseCode.class, 0, "sos hi"));
        assertEquals("SOS HI", run(MorseCode.class, 1, "... --- ... / .... .."));
    }

    @Test
    public void upperLowerCase() {
        assertEquals("HELLO", run(UpperLowerCase.class, 0, "HeLLo"));
        assertEquals("hello", run(UpperLowerCase.class, 1, "HeLLo"));
    }

    @Test
    public void capitalizeWordsAndEmptyInputClears() {
        // Mode -1 is passed because these tools have no spinner. The second call shows that empty
        // input clears the result.
        assertEquals("Hello Big World", run(CapitalizeWords.class, -1, "hello big world"));
        assertEquals("", run(CapitalizeWords.class, -1, ""));
    }

    @Test
    public void capitalizeSentences() {
        assertEquals("Hi there. Bye now", run(CapitalizeSentences.class, -1, "hi there. bye now"));
    }

    @Test
    public void reverseText() {
        assertEquals("dlrow olleh", run(ReverseText.class, -1, "hello world"));
    }

    @Test
    public void reverseWord() {
        // Each word is reversed in place and followed by a space, so the result ends with a
        // trailing space.
        assertEquals("olleh dlrow ", run(ReverseWord.class, -1, "hello world"));
    }

    @Test
    public void russianStrokeSwapsLayouts() {
        // Each letter is swapped for the letter on the same key of the other keyboard layout, so
        // 'h' gives 'р'. Mode 1 reverses the swap.
        assertEquals("руддщ", run(RussianStroke.class, 0, "hello"));
        assertEquals("hello", run(RussianStroke.class, 1, "руддщ"));
    }

    @Test
    public void replaceText() {
        // The three inputs are the text, what to find and what to replace it with. Every match is
        // replaced, not only the first.
        assertEquals("a-b-c", run(ReplaceText.class, -1, "a b c", " ", "-"));
    }

    @Test
    public void textSimilarity() {
        // An exact match prints "100%" with no decimal, while a partial one keeps a decimal: 3
        // matching positions out of 4 give "75.0%".
        assertEquals("100%", run(TextSimilarity.class, -1, "abc", "abc"));
        assertEquals("75.0%", run(TextSimilarity.class, -1, "abcd", "abce"));
        TextSimilarity activity = Robolectric.buildActivity(TextSimilarity.class).setup().get();
        activity.firstInput.setText("abc");
        activity.secondInput.setText("abc");
        // Emptying one input after a result was shown must clear the result rather than leave the
        // old percentage.
        activity.secondInput.setText("");
        assertEquals("", activity.result.getText().toString());
    }

    @Test
    public void randomStringUsesChosenCharacters() {
        RandomString activity = Robolectric.buildActivity(RandomString.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_letters)).setChecked(false);
        ((TextView) activity.findViewById(R.id.e2)).setText("12");
        String result = ((TextView) activity.findViewById(R.id.Randult)).getText().toString();
        assertTrue(result, result.matches("[0-9]{12}"));
        ((CheckBox) activity.findViewById(R.id.cb_custom)).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cust).getVisibility());
    }
}
