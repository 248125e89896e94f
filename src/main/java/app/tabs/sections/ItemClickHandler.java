/*
 * Opens the tool behind a tapped list item in the host fragment; long clicks are ignored.
 */
package app.tabs.sections;

import android.os.Handler;
import android.view.View;

import app.listeners.RecyclerItemTouchListener;

public class ItemClickHandler implements RecyclerItemTouchListener.ItemClickListener {
    public final BaseTabFragment host;

    public ItemClickHandler(BaseTabFragment host) {
        this.host = host;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Sets the shared animLocked flag at tap time and looks the class up now, but posts the
        // opening to the current thread's queue, so it runs after this callback returns.
        BaseTabFragment.animLocked = true;
        Class toolType = BaseTabFragment.categories.get(host.category).get(position).targetClass;
        new Handler().post(() -> host.openTool(toolType));
    }
}
