/*
 * Looks up the four views of an item_graphs_list row once per holder, so later binds reuse these
 * references instead of searching the view tree again.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnezo.fastentools.R;

public class FuncViewHolder extends RecyclerView.ViewHolder {
    public final EditText editText;
    public final ImageView colorView;
    public final CheckBox activeCheckBox;
    public final Button clearButton;

    public FuncViewHolder(View itemView) {
        super(itemView);
        editText = itemView.findViewById(R.id.editTextFunc);
        colorView = itemView.findViewById(R.id.Color);
        activeCheckBox = itemView.findViewById(R.id.checkBoxisActive);
        clearButton = itemView.findViewById(R.id.buttonClear);
        // Tags the edit text with the string Func so other code can pick it out by its tag.
        editText.setTag("Func");
    }
}
