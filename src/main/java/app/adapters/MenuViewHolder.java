/*
 * Holds the card, name and image views of an item_menu row, found once when the holder is created,
 * so later binds only set their content.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    public final CardView cardView;
    public final TextView nameView;
    public final ImageView photoView;

    public MenuViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cv);
        nameView = itemView.findViewById(R.id.person_name);
        photoView = itemView.findViewById(R.id.person_photo);
    }
}
