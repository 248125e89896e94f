/*
 * Ends an options animation by calling Options.finishAnimation and clearing the animating flag
 * when the animator finishes.
 */
package app.tabs;

import android.animation.Animator;

import com.alnezo.fastentools.tabs.Options;

public class OptionsAnimatorListener implements Animator.AnimatorListener {
    public final Options options;

    public OptionsAnimatorListener(Options options) {
        this.options = options;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Options.finishAnimation(options);
        options.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Animator calls onAnimationEnd after a cancel as well, so after a cancel finishAnimation
        // runs twice and the flag is still cleared.
        Options.finishAnimation(options);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        System.out.println("Repeat");
    }
}
