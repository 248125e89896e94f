/*
 * Turns touches on RecyclerView rows into click and long-click callbacks. Each intercepted event
 * goes to a GestureDetector built around an ItemLongPressListener. A tap reported by the detector
 * becomes onItemClick here, while a long press is reported by that listener through this object's
 * itemClickListener.
 */
package app.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector gestureDetector;
    public final ItemClickListener itemClickListener;

    public RecyclerItemTouchListener(Context context, RecyclerView recyclerView,
                                     ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        gestureDetector = new GestureDetector(context, new ItemLongPressListener(this, recyclerView));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit order, events with no row under them, or with no listener
        // set, never reach the detector.
        if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            itemClickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with RecyclerView, so scrolling and child views still
        // get their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
