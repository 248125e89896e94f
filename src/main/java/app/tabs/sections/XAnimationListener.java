package app.tabs.sections;

import android.view.View;
import android.view.animation.Animation;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class XAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int position;

    public XAnimationListener(BaseTabFragment owner, View view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.X);
        SpringForce springAnimation = new SpringForce();
        springAnimation.setFinalPosition(view.getX());
        springAnimation.setDampingRatio(0.50f);
        springAnimation.setStiffness(200);
        anim.setSpring(springAnimation);
        anim.setStartVelocity(position * 1500.0F);
        anim.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
