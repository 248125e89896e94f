/*
 * When a view animation ends, gives the view a vertical spring bounce around the y position where
 * it ended.
 */
package app.tabs.sections;

import android.view.View;
import android.view.animation.Animation;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class YAnimationListener implements Animation.AnimationListener {
    public final View view;

    public YAnimationListener(BaseTabFragment owner, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.Y);
        SpringForce springForce = new SpringForce();
        // The final position is the current y, so the spring only adds a bounce and leaves the
        // view where it was.
        springForce.setFinalPosition(view.getY());
        springForce.setDampingRatio(0.50f);
        springForce.setStiffness(200);
        anim.setSpring(springForce);
        // A positive 1000 pixels per second pushes downward first, since screen y grows downward.
        anim.setStartVelocity(1000);
        anim.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
