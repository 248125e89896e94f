/*
 * A Runnable that, when run, makes the RelativeLayout given at construction visible.
 */
package app.calc.util;

import android.view.View;
import android.widget.RelativeLayout;

public final class VisibleRunnable implements Runnable {
  private final RelativeLayout view;

  @Override
  public final void run() {
    this.view.setVisibility(View.VISIBLE);
  }

  public VisibleRunnable(RelativeLayout view) {
    this.view = view;
  }
}
