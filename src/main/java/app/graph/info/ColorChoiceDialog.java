/*
 * Shows a grid of twelve tinted color swatches, marks the current color with a check, and on OK
 * broadcasts the chosen color to the app's own package. The constructor turns the incoming color
 * int into a swatch name. onCreate tints the swatches and pre-selects that name, and the shared
 * click listener moves the check mark and records the tapped swatch's tag in selected. Nothing is
 * sent unless OK is pressed.
 */
package app.graph.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import com.alnezo.fastentools.R;

public class ColorChoiceDialog extends Dialog
{

    public final Context context;
    public final CalcUtils settings;
    /**
     * Name of the currently checked swatch; onCreate sets it from initialColor and each tap
     * replaces it.
     */
    public String selected;
    public final ColorPalette palette;
    public final String initialColor;
    /**
     * Swatch button ids; each button's tag is the name passed to palette.getColor for its tint and
     * stored in selected when tapped.
     */
    public final int[] buttonIds = {
            R.id.gn1, R.id.pk1, R.id.rd1, R.id.yw1,
            R.id.oe1, R.id.bk1, R.id.pe1, R.id.cn1,
            R.id.be1, R.id.gy1, R.id.te1, R.id.bn1
    };
    @SuppressLint("ResourceType")
    public final View.OnClickListener buttonListener = v -> {

        //color selection
            Button B = findViewById(v.getId());
            for (int i : buttonIds) {
                ((TextView) findViewById(i)).setText("");
            }
            B.setText("✔");
            selected = findViewById(v.getId()).getTag().toString();
    };
    public final int requestId;

    // executes when we first create the dialog
    public ColorChoiceDialog(final Context context, final int initialColor, final int requestId)
    {
        super(context);
        this.context = context;
        settings = new CalcUtils(context);
        this.requestId = requestId;
        palette = settings.settings.getThemeHelper();

        // Uses the alternate table in dark mode; onCreate finds a swatch by this name, so it must
        // match one swatch's tag.
        this.initialColor = palette.resolver
                .isDarkMode() ? palette.colorToNameAlt.get(initialColor) : palette.colorToName.get(initialColor);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker_dialog);

        Button ok = findViewById(R.id.ok);

        int[] buttonIds = this.buttonIds;

        Typeface pickedFont = Typeface.createFromAsset(context.getAssets(), "fonts/emoji.ttf");

        for (int i : buttonIds) {

            // mutate() gives each swatch its own drawable state, so tinting one circle does not
            // recolor the others sharing the resource.
            Drawable d = ContextCompat.getDrawable(context, R.drawable.circle_in_options).mutate();

            Button B = findViewById(i);
            B.setTypeface(pickedFont);
            B.setOnClickListener(buttonListener);

            d.setTint(palette.getColor(B.getTag()
                    .toString()));
            d.setTintMode(PorterDuff.Mode.SRC_OVER);
            B.setBackground(d);
        }

        //
        // Handle clicked on button events
        //
        ok.setOnClickListener(v -> {

            settings.applyTheme();

            // setPackage limits delivery to receivers in this app; the ID extra tells the receiver
            // which request the color answers.
            Intent intent = new Intent("set_color");
            intent.setPackage(context.getPackageName());
            intent.putExtra("ID", requestId);
            intent.putExtra("color", palette.getColor(selected));

            context.sendBroadcast(intent);

            dismiss();
        });

        //
        // Get selected color and check it
        //
        selected = initialColor;
        ((TextView) findViewById(android.R.id.content).findViewWithTag(initialColor)).setText("✔");
    }

}
