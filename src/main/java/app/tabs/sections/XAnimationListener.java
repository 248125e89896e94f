package app.tabs.sections;

import android.view.View;
import android.view.animation.Animation;

import b.l.a.t;
import b.l.a.u;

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
        t anim = new t(view, t.u);
        u springAnimation = new u();
        springAnimation.i = view.getX();
        springAnimation.a(0.50f);
        springAnimation.b(200);
        anim.m = springAnimation;
        anim.a = position * 1500.0F;
        anim.b();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
