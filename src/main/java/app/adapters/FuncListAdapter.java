/*
 * Shows a list of GraphInfo entries in a RecyclerView, one item_graphs_list row each. Each entry's
 * label goes into the row's edit text, its colour onto the colour image and its visible flag onto
 * the check box. Rows are made once by onCreateViewHolder and refilled by onBindViewHolder as
 * RecyclerView recycles them.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.R;

import java.util.List;

import app.model.GraphInfo;

public class FuncListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes to this list show only after the adapter is
     * notified.
     */
    public List<GraphInfo> items;

    public FuncListAdapter(List<GraphInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder makes only FuncViewHolder objects and there is
        // a single view type.
        FuncViewHolder itemViewHolder = (FuncViewHolder) holder;
        itemViewHolder.editText.setText(items.get(position).label);
        // The colour value is passed straight to setColorFilter.
        itemViewHolder.colorView.setColorFilter(items.get(position).color);
        itemViewHolder.activeCheckBox.setChecked(items.get(position).visible);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphs_list, parent, false);

        return new FuncViewHolder(v);
    }
}
