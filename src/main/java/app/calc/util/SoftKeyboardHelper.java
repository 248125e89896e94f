/*
 * Optionally adds an in-app calculator keyboard view to a layout and routes the given text views
 * to it instead of the system keyboard. When disabled, editor stays null, and the public methods
 * other than attachViews check enabled before touching it. Clicking an attached view expands the
 * keyboard and makes that view its target; hiding runs as a timed sequence of visibility changes
 * ending with a reset of the keyboard's position.
 */
package app.calc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.calculator.ui.CalculatorKeyboardView;

public final class SoftKeyboardHelper {

  public final CalculatorKeyboardView editor;
  public final boolean enabled;

  public SoftKeyboardHelper(boolean enabled, Context context, View root, TextView... views) {
    // The View root is cast to ViewGroup, so a root that is not a ViewGroup throws
    // ClassCastException; compact mode is off.
    this(enabled, context, (ViewGroup) root, false, views);
  }

  public boolean isActive() {
    return enabled && editor.isExpanded;
  }

  public void clearIfEnabled() {
    if (enabled) {
      editor.input.clearExpression();
    }
  }

  public SoftKeyboardHelper(boolean enabled, Context context, ViewGroup root, boolean compactMode, TextView... views) {
    this.enabled = enabled;
    if (enabled) {
      editor = new CalculatorKeyboardView(context, compactMode, views);
      root.addView(editor);
      // The keyboard is pinned to the bottom only for ConstraintLayout or RelativeLayout roots;
      // other roots keep the layout params addView gave it.
      if (root instanceof ConstraintLayout) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editor.getLayoutParams();
        layoutParams.bottomToBottom = root.getId();
      } else if (root instanceof RelativeLayout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editor.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }
      attachViews(views);
    } else {
      editor = null;
    }
  }

  public void attachViews(TextView... views) {
    for (TextView view : views) {
      view.setShowSoftInputOnFocus(false);
    }
    for (TextView view : views) {
      view.setOnClickListener(view1 -> {
        editor.expand();
        editor.setActualEditText(view);
      });
      view.setFocusable(false);
      // An existing length limit is replaced by a limit of 32 characters
      boolean hasInputFilter = false;
      for (InputFilter filter : view.getFilters()) {
        if (filter instanceof InputFilter.LengthFilter) {
          hasInputFilter = true;
          break;
        }
      }
      if (hasInputFilter) {
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
      }
    }
    // With exactly one view, it becomes the target at once and the input is marked single-view, so
    // no click is needed first.
    if (views.length == 1) {
      editor.setActualEditText(views[0]);
      editor.input.singleView = true;
    }
  }

  public void hideKeyboardDelayed(Activity owner, boolean reopen) {
    hideKeyboard(owner, 250);
    // This check runs before the reset posted by hideKeyboard clears isExpanded, so it sees the
    // state from before hiding; reopening then expands again after 250 ms.
    if (enabled && reopen && editor.isExpanded) {
      new Handler().postDelayed(editor::expand, 250L);
    }
  }

  public void hideKeyboard(Activity owner, int duration) {
    if (enabled) {
      Window window = owner.getWindow();
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      if (this.editor != null) {
        // GONE now, INVISIBLE after 75 ms, then after duration ms the container moves to hiddenY,
        // the expanded flag clears and the view is VISIBLE again in its hidden position.
        this.editor.setVisibility(View.GONE);
        new Handler().postDelayed(() -> editor.setVisibility(View.INVISIBLE), 75L);
        new Handler().postDelayed(() -> {
          editor.container.setY(editor.hiddenY);
          editor.isExpanded = false;
          System.out.println("Force Hide Y: " + editor.container.getY() + " Closed: " + editor.hiddenY + " isOpen:" + editor.isExpanded);
          editor.setVisibility(View.VISIBLE);
        }, duration);
      }
    }
  }

  public void collapse() {
    if (enabled) {
      editor.collapse();
    }
  }
}
