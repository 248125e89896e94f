/*
 * Drives the calculator keyboard under Robolectric. FieldsActivity puts three EditTexts in a
 * ConstraintLayout and hands them to SoftKeyboardHelper. The tests click key views inside the
 * helper's editor, then read its Enter field and the target fields. Each test builds its own
 * activity, so no field state carries from one test to the next.
 */
package app.calculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.calc.util.SoftKeyboardHelper;

import com.alnezo.fastentools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The calculator keyboard on the number fields of a screen, as SoftKeyboardHelper attaches it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorKeyboardTest {

    /** A screen with three number fields that get the calculator keyboard. */
    public static class FieldsActivity extends AppCompatActivity {
        EditText first, second, third;
        SoftKeyboardHelper keyboard;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the AppCompat views are created under it.
            setTheme(R.style.AppThemeCyan);
            super.onCreate(savedInstanceState);
            ConstraintLayout root = new ConstraintLayout(this);
            root.setId(View.generateViewId());
            first = new EditText(this);
            second = new EditText(this);
            third = new EditText(this);
            first.setId(R.id.input);
            second.setId(R.id.input2);
            third.setId(R.id.input3);
            root.addView(first);
            root.addView(second);
            root.addView(third);
            setContentView(root);
            // The helper is built after setContentView, once the fields sit in the attached root.
            keyboard = new SoftKeyboardHelper(true, this, root, first, second, third);
        }
    }

    private static void press(FieldsActivity screen, int... keys) {
        // Keys are looked up by id in the keyboard view. A key missing from its layout gives null,
        // and the click then throws.
        press(screen.keyboard.editor, keys);
    }

    private static void press(View keyboard, int... keys) {
        for (int key : keys)
            keyboard.findViewById(key).performClick();
    }

    @Test
    public void keysTypedIntoAFieldGiveItsValue() {
        FieldsActivity screen = Robolectric.buildActivity(FieldsActivity.class).setup().get();

        screen.first.performClick();
        // The multiply key shows as × in Enter. Done writes the value 2+3·4 = 14 into the field.
        press(screen, R.id.button2, R.id.buttonPlus, R.id.button3, R.id.buttonMultiply, R.id.button4);
        assertEquals("2+3×4", ((TextView) screen.keyboard.editor.findViewById(R.id.Enter)).getText().toString());
        press(screen, R.id.buttonDone);
        assertEquals("14", screen.first.getText().toString());

        // back in the field its expression goes on; an open bracket gives no value and the field
        // keeps the one it has
        screen.first.performClick();
        press(screen, R.id.buttonBraceO);
        assertEquals("14", screen.first.getText().toString());

        screen.second.performClick();
        // √16 gives 4 once Done is pressed.
        press(screen, R.id.buttonSqrt, R.id.button1, R.id.button6, R.id.buttonDone);
        assertEquals("4", screen.second.getText().toString());

        screen.third.performClick();
        // The value is written without Done: sin(90) in radians is about 0.894. The degree toggle
        // turns it into sin 90° = 1, and a second press turns it back.
        press(screen, R.id.buttonSin, R.id.button9, R.id.button0);
        assertEquals(0.894, Double.parseDouble(screen.third.getText().toString()), 1e-3);
        press(screen, R.id.rad_degrees_button);
        assertEquals("1", screen.third.getText().toString());
        press(screen, R.id.rad_degrees_button);
        assertEquals(0.894, Double.parseDouble(screen.third.getText().toString()), 1e-3);
    }

    @Test
    public void backspaceAndSumKeepToTheCaretAndSelection() {
        FieldsActivity screen = Robolectric.buildActivity(FieldsActivity.class).setup().get();
        EditText enter = screen.keyboard.editor.findViewById(R.id.Enter);

        // backspace over a selection deletes just the selection
        screen.first.performClick();
        press(screen, R.id.button1, R.id.button2, R.id.button3);
        // With "23" of "123" selected, the clear key leaves "1".
        enter.setSelection(1, 3);
        press(screen, R.id.buttonClear);
        assertEquals("1", enter.getText().toString());

        // before a "[" the sum key adds only "Σ", and the caret goes after it
        screen.second.performClick();
        press(screen, R.id.button5);
        enter.setSelection(0);
        // With the caret at 0, the long press on the open-bracket key puts '[' before the 5. The
        // sum key then adds only Σ there.
        screen.keyboard.editor.findViewById(R.id.buttonBraceO).performLongClick();
        enter.setSelection(0);
        press(screen, R.id.buttonSum);
        assertEquals("Σ[5", enter.getText().toString());
        assertEquals(1, enter.getSelectionStart());
    }

    @Test
    public void fieldsKeepTheirExpressionAndTheKeyboardMovesBetweenThem() {
        FieldsActivity screen = Robolectric.buildActivity(FieldsActivity.class).setup().get();
        CalculatorKeyboardView editor = screen.keyboard.editor;

        // a field of the compact keyboard gets its expression back when selected again
        CalculatorKeyboardView compact = new CalculatorKeyboardView(screen, true, screen.first, screen.second);
        compact.setActualEditText(screen.first);
        press(compact, R.id.button2, R.id.buttonPlus, R.id.button3, R.id.buttonDone);
        assertEquals("2+3", screen.first.getText().toString());
        // Moving to the second field and back brings "2+3" into Enter again.
        compact.setActualEditText(screen.second);
        compact.setActualEditText(screen.first);
        assertEquals("2+3", ((TextView) compact.findViewById(R.id.Enter)).getText().toString());

        // long presses past the first field collapse the keyboard; a long press right then comes
        // back to the first field
        screen.first.performClick();
        // Each long press on the left key moves back a field. Going past the first field collapses
        // the keyboard, so expand reopens it before the next press.
        editor.findViewById(R.id.buttonLeft).performLongClick();
        editor.expand();
        editor.findViewById(R.id.buttonLeft).performLongClick();
        editor.expand();
        editor.findViewById(R.id.buttonRight).performLongClick();
        assertSame(screen.first, editor.input.targetView);

        // a tap on the collapse panel brings the collapsed keyboard back
        editor.collapse();
        // Runs a second of main-looper time, so posted work from collapse is done before the
        // touch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View panel = editor.findViewById(R.id.collapseView);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 5) inside the panel make one tap.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the looper runs again, the keyboard is expanded and back at its shownY.
        assertTrue(editor.isExpanded);
        assertEquals(editor.shownY, (int) editor.getY());
    }
}
