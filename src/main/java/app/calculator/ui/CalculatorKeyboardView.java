/*
 * Calculator keypad panel that slides between a shown and a hidden vertical position. It moves by
 * a tap on its handle, by a drag that settles according to release speed, or by expand() and
 * collapse(). Each movement reports a slide fraction to the progress listeners, and one of those
 * listeners turns the handle arrow. Keys go through a KeyboardController that is pointed at one of
 * several text fields, and long presses on left, right and done step between those fields. shownY,
 * hiddenY and keyboardHeight hold measured values only after the first onLayout.
 */
package app.calculator.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.Function;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class CalculatorKeyboardView extends ConstraintLayout {
    /**
     * Container Y when fully expanded. It stays 0 until the first layout, and onLayout reads 0 as
     * "not measured yet".
     */
    public int shownY;
    /**
     * shownY plus keyboardHeight, so the hidden panel sits one full height lower.
     */
    public int hiddenY;
    /**
     * Starts at 320dp and is replaced by the measured height in onLayout. It is the divisor in
     * getSlideFraction.
     */
    public int keyboardHeight;
    public boolean isExpanded = true;
    /**
     * keyboardHeight divided by the show animation duration. clampSpeed uses it as the speed floor
     * for settling animations.
     */
    public float pixelsPerMs;
    /**
     * Drag state: raw Y at the press, raw Y at the previous move, distance below the press point,
     * and the speed of the last move in pixels per ms.
     */
    public float lastTouchY, dragOffset, downTouchY, velocity;
    public long lastNanoTime;
    public final List<ProgressListener> progressListeners = new ArrayList<>();
    /**
     * Alias for this view. Every slide is a setY on it.
     */
    public final ViewGroup container = this;

    public TextView[] editFields;
    public KeyboardController input;
    /**
     * Index of the current target in editFields. Long presses push it to -1 or to
     * editFields.length, meaning the user stepped past an end.
     */
    public int fieldIndex;
    public boolean compactMode;

    public CalculatorKeyboardView(Context context, boolean compactMode, TextView... editFields) {
        super(context, null, 0);
        new CalcUtils(context);
        // Placeholder height until onLayout measures the real one.
        this.keyboardHeight = CalcUtils.dpToPx(320.0d);
        LayoutInflater.from(context).inflate(R.layout.calculator_keyboard, this, true);
        this.input = new KeyboardController(context, this, new ViewGroupCalculatorView(this), compactMode);
        this.editFields = editFields;
        ImageView rotator = findViewById(R.id.buttonCollapse2);
        View touchPanel = findViewById(R.id.collapseView);
        // A tap on the handle toggles between the two positions.
        touchPanel.setOnClickListener(v -> {
            if (isExpanded) {
                collapse();
            } else {
                expand();
            }
        });

        touchPanel.setOnTouchListener((v, event) -> {
            if (v != touchPanel && v != rotator) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for the press is what makes the later move and release events
                    // arrive here.
                    downTouchY = event.getRawY();
                    lastTouchY = event.getRawY();
                    lastNanoTime = System.nanoTime();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Y is clamped at or below the press point, so dragging upward never lifts the
                    // panel above shownY. The velocity below is the change since the last move: 12
                    // px in 8,000,000 ns gives 12 / 8e6 * 1e6 = 1.5 px/ms. Zero elapsed time can
                    // give infinity, which clampSpeed replaces.
                    final float actualRawY = Math.max(event.getRawY(), downTouchY);
                    // pixels per millisecond
                    velocity = (actualRawY - lastTouchY) / (System.nanoTime() - lastNanoTime) * 1000000f;
                    lastTouchY = actualRawY;
                    dragOffset = actualRawY - downTouchY;
                    // The panel follows the finger measured from shownY.
                    container.setY(shownY + dragOffset);
                    notifyProgress(progressListeners, getSlideFraction());
                    lastNanoTime = System.nanoTime();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 100 ms at exactly the press Y counts as a tap and goes
                    // through the click listener.
                    if (event.getEventTime() - event.getDownTime() <= 100 && event.getRawY() == downTouchY) {
                        v.performClick();
                    } else if (velocity > 0 || (dragOffset > keyboardHeight / 2d && velocity == 0)) {
                        if (isExpanded || !(container.getY() < hiddenY)) {
                            if ((int) container.getY() == hiddenY) {
                                if (isExpanded) {
                                    isExpanded = false;
                                }

                            } else {
                                // Duration is the remaining distance divided by the clamped speed.
                                // For example, with pixelsPerMs 1 and velocity 0.5, clampSpeed
                                // gives 0.75, so 200 px left takes 266 ms.
                                ArrowRotator.animateInt((int) container.getY(), hiddenY,
                                        (int) Math.abs((hiddenY - container.getY()) / clampSpeed(velocity)),
                                        valueAnimator -> {
                                            container.setY(((Integer) valueAnimator.getAnimatedValue()).intValue());
                                            notifyProgress(progressListeners, getSlideFraction());
                                        });
                                isExpanded = false;
                            }

                        }

                    } else if (velocity < 0 || (dragOffset <= keyboardHeight / 2d && velocity == 0)) {
                        // An upward fling, or a release with no speed within the top half, returns
                        // the panel to shownY. isExpanded ends true on both paths below.
                        isExpanded = false;
                        if (0 == 0 || !(container.getY() > shownY)) {
                            if ((int) container.getY() == shownY) {
                                if (!isExpanded) {
                                    isExpanded = true;
                                }

                            } else {
                                // Math.abs keeps the duration positive when clampSpeed returns a
                                // negative upward velocity.
                                ArrowRotator.animateInt((int) container.getY(), shownY,
                                        (int) Math.abs((container.getY() - shownY) / clampSpeed(velocity)),
                                        valueAnimator -> {
                                            container.setY(((Integer) valueAnimator.getAnimatedValue()).intValue());
                                            notifyProgress(progressListeners, getSlideFraction());
                                        });
                                isExpanded = true;
                            }

                        }

                    } else {
                        // Reached only when velocity or dragOffset is NaN, because every
                        // comparison with NaN is false. Clearing the flag first makes the click
                        // listener's toggle call expand().
                        isExpanded = false;
                        v.performClick();
                    }
                default:
                    break;
            }

            return false;
        });

        // The arrow turns from -90° at fraction 0 (shown) to 90° at fraction 1 (hidden).
        this.progressListeners.add((ProgressListener) fraction -> rotator.setRotation(fraction * 180 - 90));

        findViewById(R.id.buttonLeft).setOnLongClickListener(v -> {
            // Math.max stops the index at -1, and stepping back from the first field collapses the
            // panel.
            fieldIndex = Math.max(fieldIndex - 1, -1);
            if (fieldIndex > -1) {
                setActualEditText(editFields[fieldIndex]);
            } else {
                collapse();
            }
            return true;
        });

        findViewById(R.id.buttonRight).setOnLongClickListener(v -> {
            // Math.min caps the index at editFields.length, the past-the-end value that collapses
            // the panel.
            fieldIndex = Math.min(fieldIndex + 1, editFields.length);
            if (fieldIndex < editFields.length) {
                setActualEditText(editFields[fieldIndex]);
            } else {
                collapse();
            }
            return true;
        });

        findViewById(R.id.buttonDone).setOnLongClickListener(v -> {
            // The current value is committed to the target view before the index moves on to the
            // next field.
            input.updateTargetView();
            fieldIndex = Math.min(fieldIndex + 1, editFields.length);
            if (fieldIndex < editFields.length) {
                setActualEditText(editFields[fieldIndex]);
            } else {
                collapse();
            }
            return true;
        });

        this.compactMode = compactMode;
        // Compact mode hides the sum functions and turns off sum input in the controller.
        if (compactMode) {
            findViewById(R.id.SumFuns).setVisibility(GONE);
            this.input.sumEnabled = false;
        }
    }

    /**
     * Does nothing when already expanded. At shownY it only sets the flag; otherwise it animates
     * up from the current Y and focuses the Enter key.
     */
    public void expand() {
        if (isExpanded) {
            return;
        } else {
            if ((int) container.getY() == shownY) {
                if (!isExpanded) {
                    isExpanded = true;
                }
            } else {
                animateY((int) container.getY(), shownY);
                findViewById(R.id.Enter).requestFocus();
                isExpanded = true;
            }
        }
    }

    public BigDecimal getRawResult() {
        BigDecimal d;
        // An empty result or a plain number is parsed straight from the input field, with empty
        // text read as "0". Text that is not a decimal makes the BigDecimal constructor throw
        // NumberFormatException.
        if (TextUtils.isEmpty(input.resultView.getText()) || input.isPlainNumber(input.expression.toString())) {
            d = new BigDecimal(TextUtils.isEmpty(input.inputField.getText()) ? "0" : input.inputField.getText().toString());
        } else {
            // Display symbols are rewritten into mXparser syntax: "3²" becomes "3^2", "[2](8)"
            // becomes "(2,8)", and "(1+2)(3)" becomes "(1+2)*(3)".
            String expr = CalcUtils.insertImplicitMultiply(input.expression.toString())
                    .replace("√", "sqrt")
                    .replace("π", "pi")
                    .replace("Σ", "sum")
                    .replace("²", "^2")
                    .replace("³", "^3")
                    .replace("[", "(")
                    .replace("](", ",")
                    .replace(")(", ")*(");
            // An empty Function array means no user-defined functions are available to the
            // expression.
            Expression expExpr = new Expression(expr, new Function[0]);
            double r;
            try {
                r = expExpr.calculate();
            } catch (Exception e) {
                System.out.println("Error calc ");
                e.printStackTrace();
                // Evaluation errors become NaN, like expressions that give no value.
                r = Double.NaN;
            }
            // NaN has no BigDecimal; it falls back to the value the target field keeps.
            d = Double.isNaN(r) ? new BigDecimal(input.targetView.getText().toString()) : BigDecimal.valueOf(r);
        }
        return d;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A shownY of 0 marks the positions as unmeasured, so this block normally runs on the
        // first layout only. For example, bottom 1920 and height 840 give shownY 1080 and hiddenY
        // 1920; with a 300 ms duration, pixelsPerMs is 2.8.
        if (shownY == 0) {
            shownY = bottom - container.getHeight();
            keyboardHeight = container.getHeight();
            hiddenY = shownY + keyboardHeight;
            pixelsPerMs = (float) keyboardHeight / getResources().getInteger(R.integer.anim_duration_show_calculatorKeyboard);
            container.setPivotY(keyboardHeight);
            input.resultView.setPivotX(container.getWidth() - CalcUtils.dpToPx(16.0));

            if (compactMode) {
                // In compact mode the function column is given the measured heights of the calc
                // panel and the percent key.
                findViewById(R.id.CL_FunctionsPanel).setMinimumHeight(findViewById(R.id.CL_CalcPanel).getHeight());
                findViewById(R.id.LL_Functions).setMinimumHeight(findViewById(R.id.CL_CalcPanel).getHeight());
                findViewById(R.id.buttonExp).setMinimumHeight(findViewById(R.id.buttonPerc).getHeight());
            }
        }
    }

    /**
     * Finds the field's index (fieldIndex stays unchanged if the field is not in editFields),
     * makes it the controller's target, and loads its expression. A field whose tag holds a
     * builder shares that same builder with the controller, so edits stay with the field when
     * switching away and back.
     */
    public void setActualEditText(TextView actualEditText) {
        for (int i = 0, len = this.editFields.length; i < len; i++) {
            if (this.editFields[i] == actualEditText) {
                this.fieldIndex = i;
                break;
            }
        }

        input.targetView = actualEditText;
        try {
            // evaluating stops the text watcher from treating these programmatic changes as user
            // input.
            input.evaluating = true;
            input.clearExpression();
            boolean startNew;
            // A field with no text or no tag starts a new expression and gets that new builder as
            // its tag.
            if (actualEditText.getText() == null || TextUtils.isEmpty(actualEditText.getText()) || actualEditText.getTag() == null) {
                startNew = true;
            } else {
                startNew = false;
            }

            if (startNew) {
                input.expression = new StringBuilder();
                actualEditText.setTag(input.expression);
            } else {
                if (!input.useFieldText) {
                    input.expression = (StringBuilder) actualEditText.getTag();
                } else {
                    input.expression = new StringBuilder(actualEditText.getText().toString());
                }
                // evaluating is cleared before refreshInput, so the refresh runs with evaluation
                // enabled.
                input.evaluating = false;
                input.refreshInput(input.expression.length());
            }
        } catch (Exception e) {
            // After any failure the controller is left with an empty expression, and finally
            // clears evaluating on both paths.
            input.clearExpression();
            e.printStackTrace();
        } finally {
            input.evaluating = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The inner CL_Main view follows this view's visibility too.
        findViewById(R.id.CL_Main).setVisibility(visibility);
    }

    /**
     * Mirror of expand(): does nothing when already collapsed, sets only the flag at hiddenY, and
     * otherwise animates down.
     */
    public void collapse() {
        if (!isExpanded) {
            return;
        } else {
            if ((int) container.getY() == hiddenY) {
                if (isExpanded) {
                    isExpanded = false;
                }
            } else {
                animateY((int) container.getY(), hiddenY);
                isExpanded = false;
            }
        }
    }

    public final float getSlideFraction() {
        // 0 at shownY and 1 at hiddenY. For example, Y 1500 with shownY 1080 and height 840 gives
        // 420 / 840 = 0.5.
        return (container.getY() - shownY) / keyboardHeight;
    }

    public final void animateY(int from, int to) {
        int d = Math.abs(from - to);
        // Eases the motion with a sine curve: the offset v is mapped to from + sin(|v|/d·π/2)·v.
        // Going from 1080 to 1920, the animator's midpoint v=420 lands at 1080 + 0.707·420 ≈ 1377,
        // and the end lands at 1920. Callers pass from != to, so d is never 0 here.
        ArrowRotator.animateInt(
                from,
                to,
                getResources().getInteger(R.integer.anim_duration_show_calculatorKeyboard),
                animation -> {
                    int value = ((Integer) animation.getAnimatedValue()).intValue() - from;
                    container.setY((float) (from + Math.sin(Math.abs(value) / (double) d * Math.PI / 2) * value));
                    notifyProgress(progressListeners, getSlideFraction());
                }
        );
    }

    /**
     * Infinite speed becomes pixelsPerMs. A magnitude below pixelsPerMs becomes the average of the
     * two, which is always positive: with pixelsPerMs 2.8, a speed of 0.4 gives 1.6. Larger speeds
     * pass through with their sign.
     */
    public final float clampSpeed(float value) {
        if (Math.abs(value) == Float.POSITIVE_INFINITY) {
            return pixelsPerMs;
        }
        if (Math.abs(value) < pixelsPerMs) {
            return (Math.abs(value) + pixelsPerMs) / 2;
        }
        return value;
    }

    public static void notifyProgress(Iterable<ProgressListener> progressListeners, float slideFraction) {
        // The absolute value keeps the reported fraction positive even if Y is above shownY.
        // Listeners run in the order they were added.
        slideFraction = Math.abs(slideFraction);
        for (ProgressListener listener : progressListeners) {
            listener.onProgress(slideFraction);
        }
    }
}
