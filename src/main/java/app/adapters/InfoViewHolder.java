/*
 * Finds the symbol and text views of an item_info row and gives the symbol view the input colour
 * from the CalcUtils settings. This is done once, when the holder is created, rather than on every
 * bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

public class InfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView symbolView;
    public final TextView textView;

    public InfoViewHolder(View itemView) {
        super(itemView);
        symbolView = itemView.findViewById(R.id.symbol);
        textView = itemView.findViewById(com.karumi.dexter.R.id.text);
        CalcUtils calcUtils = new CalcUtils(itemView.getContext());
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{symbolView});
    }
}
