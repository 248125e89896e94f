/*
 * Grows a view's width from 0 to a target width while fading a second view's background from a dim
 * colour to the field colour. Each frame blends the colours by how wide the target is now, then
 * sets the new width and requests layout. Once the target reaches 99% of its width, the background
 * switches to the plain field colour.
 */
package app.calculator.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alnezo.fastentools.R;

public final class ViewWidthAnimation extends Animation {
    public final View target;
    public final View background;
    public final Context context;
    public final int startWidth;
    public final int targetWidth;
    public final int fieldColor;
    public final int dimColor;

    public ViewWidthAnimation(View target, View background, int targetWidth, Context context) {
        this.target = target;
        this.background = background;
        this.context = context;
        this.startWidth = 0;
        this.targetWidth = targetWidth;
        // These fields hold colour resource ids, which are resolved to colours again on every
        // frame.
        this.fieldColor = R.color.calculatorFieldLight;
        this.dimColor = R.color.calculatorDim;
        // The width is zeroed at construction, so the view starts collapsed before the animation
        // runs.
        this.target.getLayoutParams().width = 0;
        this.target.requestLayout();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if ((float) target.getWidth() / targetWidth >= 0.99) {
            background.setBackgroundColor(context.getResources().getColor(fieldColor));
        } else {
            // The weights come from the last laid-out width. For example, width 300 of 400 gives
            // dimWeight 0.25, so each channel is 0.25·dim + 0.75·field.
            float dimWeight = 1 - target.getWidth() / (float) targetWidth;
            float fieldWeight = 1 - dimWeight;
            background.setBackgroundColor(Color.rgb(
                    (int) (Color.red(context.getResources().getColor(dimColor)) * dimWeight +
                            Color.red(context.getResources().getColor(fieldColor)) * fieldWeight),
                    (int) (Color.green(context.getResources().getColor(dimColor)) * dimWeight +
                            Color.green(context.getResources().getColor(fieldColor)) * fieldWeight),
                    (int) (Color.blue(context.getResources().getColor(dimColor)) * dimWeight +
                            Color.blue(context.getResources().getColor(fieldColor)) * fieldWeight)

            ));
        }
        // For example, interpolatedTime 0.5 with targetWidth 400 sets the width to 200.
        target.getLayoutParams().width = (int) (startWidth + (targetWidth * interpolatedTime));
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
