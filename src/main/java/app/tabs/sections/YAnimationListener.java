package app.tabs.sections;

import android.view.View;
import android.view.animation.Animation;

import b.l.a.t;
import b.l.a.u;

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
        t anim = new t(view, t.v);
        u springAnimation = new u();
        springAnimation.i = view.getY();
        springAnimation.a(0.50f);
        springAnimation.b(200);
        anim.m = springAnimation;
        anim.a = 1000;
        anim.b();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
