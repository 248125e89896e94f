/*
 * Lets the user pick a color for one settings key from twelve tinted swatches, previewing each tap
 * by writing it straight into settings through ColorClickListener. OK marks the choice as kept,
 * broadcasts recreate_activity and dismisses. Any other dismissal puts back the value that was
 * stored when the dialog was created. key names the setting, and value is the default used when it
 * is unset.
 */
package app.graph.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.calc.util.CalcUtils;
import app.calc.util.ColorPalette;
import app.calc.util.SettingsManager;

import com.alnezo.fastentools.R;

import java.util.Objects;

public class ColorPickerDialog extends Dialog implements DialogInterface {

    public final Context context;
    public final CalcUtils settings;
    public final SettingsManager colors;
    public final String key, value;
    public final ColorPalette palette;
    /**
     * Set only by OK; the dismiss listener reads it to decide whether to roll back.
     */
    public boolean chosen;
    public final int[] buttonIds = {
            R.id.gn1, R.id.pk1, R.id.rd1, R.id.yw1,
            R.id.oe1, R.id.bk1, R.id.pe1, R.id.cn1,
            R.id.be1, R.id.gy1, R.id.te1, R.id.bn1
    };
    public final View.OnClickListener buttonListener = new ColorClickListener(this);

    public ColorPickerDialog(Context context, String key, String value) {
        super(context);
        this.context = context;
        this.key = key;
        this.value = value;
        settings = new CalcUtils(context);
        colors = settings.settings;
        palette = colors.getThemeHelper();
    }

    /**
     * Initialize the dialog
     */
    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_dialog);
        Button ok = findViewById(R.id.ok);
        int[] buttonIds = this.buttonIds;
        Typeface emojiFont = Typeface.createFromAsset(context.getAssets(), "fonts/emoji.ttf");
        for (int id : buttonIds) {
            Drawable d = Objects.requireNonNull(
                    ContextCompat.getDrawable(context, R.drawable.circle_in_options)).mutate();
            Button colorCircle = findViewById(id);
            colorCircle.setTypeface(emojiFont);
            colorCircle.setOnClickListener(buttonListener);
            // The tag both picks the tint here and is the value ColorClickListener stores for the
            // key.
            d.setTint(palette.getColor(colorCircle.getTag().toString()));
            d.setTintMode(PorterDuff.Mode.SRC_OVER);
            colorCircle.setBackground(d);
        }
        // Handle button clicks
        ok.setOnClickListener(v -> {
            settings.applyTheme();
            // Must be set before dismiss(), because dismiss runs the listener below, which would
            // otherwise restore the old color.
            chosen = true;
            Intent intent = new Intent("recreate_activity");
            context.sendBroadcast(intent);
            dismiss();
        });
        // Get selected color and mark it
        String selectedColor = colors.getSetting(key, value);
        ((TextView) findViewById(android.R.id.content).findViewWithTag(selectedColor)).setText("\u2714");
        // Reset color if we're discarding changes
        setOnDismissListener(dialog -> {
            // selectedColor was read before any tap rewrote the setting, so writing it back undoes
            // the preview.
            if (!chosen) {
                colors.putSetting(key, selectedColor);
            }
        });
    }
}
