/*
 * Shows a list of string pairs in a RecyclerView using item_info rows. Each pair's first value
 * goes in the symbol view and its second in the text view. The list is kept by reference, and its
 * size sets the item count.
 */
package app.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.R;

import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter {

    public final List<? extends Pair<String, String>> items;

    public InfoListAdapter(List<? extends Pair<String, String>> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast relies on onCreateViewHolder making only InfoViewHolder rows.
        InfoViewHolder itemViewHolder = (InfoViewHolder) holder;
        itemViewHolder.symbolView.setText(items.get(position).first);
        itemViewHolder.textView.setText(items.get(position).second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);

        return new InfoViewHolder(v);
    }
}
