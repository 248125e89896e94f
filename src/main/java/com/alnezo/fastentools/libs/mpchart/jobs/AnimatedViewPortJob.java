/*
 * Base class for viewport jobs that run through an Android animator, acting as both the update
 * listener and the lifecycle listener. Subclasses supply applyViewPortUpdate, which runs when the
 * animation ends or is cancelled. The update, start, repeat and setPhase hooks have no effect
 * here.
 */
package com.alnezo.fastentools.libs.mpchart.jobs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import app.calc.base.chart.viewport.jobs.ViewPortJob;

/**
 * Base runnable for viewport modifications that are animated
 *
 */
@SuppressLint("NewApi")
public abstract class AnimatedViewPortJob extends ViewPortJob implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Hands the parent job null and zero values for all its constructor arguments.
     */
    protected AnimatedViewPortJob() {
        super(null, 0.0F, 0.0F, null, null);
    }

    @SuppressLint("NewApi")
	@Override
    public void run() {
        throw null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * A cancelled animation still applies the final viewport update, so the view ends in the
     * target state.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

        //cancel the happening
        try {
            // An IllegalArgumentException from the update is swallowed, so the animator callback
            // does not throw.
            this.applyViewPortUpdate();
        } catch (IllegalArgumentException e) { }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        //happen without interrupt
        try {
            // The final state is applied the same way as on cancel, and IllegalArgumentException
            // is ignored here too.
            this.applyViewPortUpdate();
        } catch (IllegalArgumentException e) { }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}


    /**
     * Subclasses write the final viewport change here; it is called from both end and cancel.
     */
    public abstract void applyViewPortUpdate();

    @Keep
    public void setPhase(float value) { }
}
