/*
 * Animates an arrow icon between two angles half a turn apart and shows or hides linked views
 * along with it. Each icon's angles and expanded flag are kept in a map keyed by the view, created
 * on its first toggle from its rotation at that moment.
 */
package app.calc.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.alnezo.fastentools.R;

import java.util.HashMap;
import java.util.Map;

public final class ArrowRotator {
  public final Map<View, RotationState> states = new HashMap<>();
  public final Context context;

  public ArrowRotator(Context context) {
    this.context = context;
  }

  public void toggle(ImageView view, View... linkedViews) {
    if (!states.containsKey(view)) {
      // The first toggle records the current angle as collapsed and 180 degrees more as expanded;
      // a rotation of 45.7 is truncated to 45, giving 45 and 225.
      states.put(view, new RotationState((int) view.getRotation(), (int) view.getRotation() + 180));
    }
    RotationState state = states.get(view);
    state.expanded = !state.expanded;
    if (state.expanded) {
      for (View linkedView : linkedViews) {
        linkedView.setVisibility(View.VISIBLE);
      }
      animateRotation(view, state.collapsedAngle, state.expandedAngle);
    } else {
      for (View linkedView : linkedViews) {
        linkedView.setVisibility(View.GONE);
      }
      animateRotation(view, state.expandedAngle, state.collapsedAngle);
    }
  }

  public void animateRotation(ImageView view, int from, int to) {
    Resources resources = context.getResources();
    int duration = resources.getInteger(R.integer.anim_rotation);
    // ValueAnimator.ofInt yields boxed Integer values, hence the cast; the duration is read from
    // an integer resource on every call.
    animateInt(from, to, duration, animator -> view.setRotation(((Integer) animator.getAnimatedValue())));
  }

  public void rotateHalfTurns(ImageView view, int collapsedAngle, int halfTurns) {
    // For example, collapsedAngle 90 with 3 half turns animates from 90 to 630.
    int to = collapsedAngle + halfTurns * 180;
    animateRotation(view, collapsedAngle, to);
  }

  public static void animateInt(int from, int to, int duration, ValueAnimator.AnimatorUpdateListener updateListener) {
    ValueAnimator va = ValueAnimator.ofInt(from, to);
    va.addUpdateListener(updateListener);
    va.setDuration(duration);
    va.start();
  }
}
