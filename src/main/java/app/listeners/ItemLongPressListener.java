/*
 * Passes gestures on a RecyclerView to its owner's ItemClickListener. On a long press it reports
 * the row under the finger and that row's adapter position.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final RecyclerItemTouchListener owner;

    public ItemLongPressListener(RecyclerItemTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    /**
     * Answering true makes the GestureDetector report a tap on its up event, which is how the
     * owner learns of a click.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && owner.itemClickListener != null) {
            owner.itemClickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
