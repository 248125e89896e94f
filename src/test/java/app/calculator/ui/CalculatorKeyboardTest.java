package app.calculator.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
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

/** The calculator keyboard on the number fields of a screen, as SoftKeyboardHelper attaches it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorKeyboardTest {

    /** A screen with three number fields that get the calculator keyboard. */
    public static class FieldsActivity extends AppCompatActivity {
        EditText first, second, third;
        SoftKeyboardHelper keyboard;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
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
            keyboard = new SoftKeyboardHelper(true, this, root, first, second, third);
        }
    }

    private static void press(FieldsActivity screen, int... keys) {
        for (int key : keys)
            screen.keyboard.editor.findViewById(key).performClick();
    }

    @Test
    public void keysTypedIntoAFieldGiveItsValue() {
        FieldsActivity screen = Robolectric.buildActivity(FieldsActivity.class).setup().get();

        screen.first.performClick();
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
        press(screen, R.id.buttonSqrt, R.id.button1, R.id.button6, R.id.buttonDone);
        assertEquals("4", screen.second.getText().toString());

        screen.third.performClick();
        press(screen, R.id.buttonSin, R.id.button9, R.id.button0);
        assertEquals(0.894, Double.parseDouble(screen.third.getText().toString()), 1e-3);
        press(screen, R.id.rad_degrees_button);
        assertEquals("1", screen.third.getText().toString());
        press(screen, R.id.rad_degrees_button);
        assertEquals(0.894, Double.parseDouble(screen.third.getText().toString()), 1e-3);
    }
}
