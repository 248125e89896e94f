/*
 * When a view animation ends, gives the view a horizontal spring bounce around the x position
 * where it ended.
 */
package app.tabs.sections;

import android.view.View;
import android.view.animation.Animation;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class XAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int direction;

    public XAnimationListener(BaseTabFragment owner, View view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.X);
        SpringForce springForce = new SpringForce();
        // The final position is the current x, so the spring starts at rest with only velocity and
        // settles back where the view already is.
        springForce.setFinalPosition(view.getX());
        // A damping ratio of 0.5 lets the view overshoot before settling; a stiffness of 200 is
        // the library's low stiffness.
        springForce.setDampingRatio(0.50f);
        springForce.setStiffness(200);
        anim.setSpring(springForce);
        // direction sets the side of the kick in pixels per second; -1 gives -1500, a first push
        // to the left.
        anim.setStartVelocity(direction * 1500.0F);
        anim.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
