/*
 * Handles a swatch tap in ColorPickerDialog by moving the check mark to the tapped swatch and
 * writing its tag to the dialog's setting key at once. The choice is therefore stored before OK,
 * and the dialog restores the old value if it closes without OK.
 */
package app.graph.info;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnezo.fastentools.R;

/**
 * Listener that handles swatch taps inside {@link ColorPickerDialog}.
 */
public class ColorClickListener implements View.OnClickListener {

    public final ColorPickerDialog dialog;

    public ColorClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        if (v.getId() == R.id.ok) return;

        ColorPickerDialog d = dialog;
        Button chosen = d.findViewById(v.getId());
        for (int id : d.buttonIds) {
            ((TextView) d.findViewById(id)).setText("");
        }
        chosen.setText("\u2714");
        d.colors.putSetting(d.key, String.valueOf(v.getTag()));
    }
}
