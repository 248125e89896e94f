/*
 * Shows ItemSpec entries as item_menu rows, each with a title and an image resource, and lets the
 * caller swap the shown list through filterList. The adapter keeps whichever list it was last
 * given, so the item count and each bind always read the current one.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.R;

import java.util.List;

import app.model.ItemSpec;

public class MenuListAdapter extends RecyclerView.Adapter {

    public List<? extends ItemSpec> items;

    public MenuListAdapter(List<? extends ItemSpec> items) {
        this.items = items;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MenuViewHolder itemViewHolder = (MenuViewHolder) holder;
        itemViewHolder.nameView.setText(items.get(position).title);
        itemViewHolder.photoView.setImageResource(items.get(position).resId);
    }

    /**
     * Replaces the list reference and rebinds every row. notifyDataSetChanged is needed because
     * RecyclerView otherwise keeps showing rows bound from the old list.
     */
    public void filterList(List<? extends ItemSpec> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);

        return new MenuViewHolder(v);
    }
}
