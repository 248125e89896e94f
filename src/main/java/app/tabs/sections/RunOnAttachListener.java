/*
 * Posts the given action to the message queue each time a child view attaches to the RecyclerView,
 * so it runs once per attached child, after the current callback returns.
 */
package app.tabs.sections;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RunOnAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final Runnable action;

    public RunOnAttachListener(BaseTabFragment owner, Runnable action) {
        this.action = action;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        new Handler().post(action);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        //do nothing
    }
}
