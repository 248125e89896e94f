/*
 * Displays a read-only list of named formulas and closes on OK. Each Formula gets one inflated row
 * with its name and a MathView rendering, appended in array order to the linear container; an
 * empty array leaves it empty.
 */
package app.graph.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Formula;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.views.MathView;

import java.util.ArrayList;
import java.util.Arrays;

public class FormulasDialog extends Dialog
{

    public final Formula[] formulas;
    public final CalcUtils settings;

    public FormulasDialog(final Context context, final Formula[] formulas)
    {
        super(context);
        this.formulas = formulas;
        settings = new CalcUtils(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply theme settings without the action bar
        settings.applyThemeNoBar();

        setContentView(R.layout.formulas);

        // Copied into a list only to index and size it in the loop.
        final ArrayList<Formula> formulaList = new ArrayList<>(Arrays.asList(formulas));
        final LinearLayout linear = findViewById(R.id.linear);

        for(var i = 0; i < formulaList.size(); i++) {

            // Inflated without a parent; addView below attaches it.
            final View item = getLayoutInflater().inflate(R.layout.formula_item, null);
            ((TextView) item.findViewById(R.id.Name)).setText(formulaList.get(i).name);

            // The last row drops its divider so no separator trails the list.
            if(i == formulaList.size() - 1) {
                item.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            final MathView formulaTV = item.findViewById(R.id.Formula);
            formulaTV.setCssName("katex.minOriginal.css");
            formulaTV.setTextSize(16);
            // Formula already wraps the text in $ delimiters before it reaches the MathView.
            formulaTV.setDisplayText(formulaList.get(i).formula);

            // Set text color to white in dark mode
            if (settings.settings.isDarkMode()) {
                formulaTV.setTextColor(Color.WHITE);
            }

            linear.addView(item);
        }

        View ok = findViewById(R.id.OK);
        ok.setOnClickListener(v -> dismiss());
    }

}
