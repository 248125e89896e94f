/*
 * Shows a dialog with one row per plotted function: its Y minimum and maximum, two lists of
 * intervals, and signed and absolute areas. onCreate builds each row from the Graphics activity's
 * shared functions and seriesData lists, which are matched by index. Rows whose cached title and
 * range still match are filled at once by bindResults. Other rows show a calculating placeholder
 * and get an IntegralThread, kept in calcThreads so that dismiss can interrupt it.
 */
package app.graph.info;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calc.core.math.plot.curve.CurvePoint;
import app.model.GraphInfo;
import app.calc.util.ArrowRotator;
import app.calc.util.CalcUtils;
import app.calc.util.SettingsManager;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.geometry.Graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing each plotted function's Y range, increasing and decreasing intervals and areas;
 * results come from cached values on each GraphInfo or from background IntegralThreads.
 */
public class GraphInfoDialog extends Dialog {
    public final Activity activity;
    public final ArrowRotator expandToggler;
    /**
     * Every IntegralThread created in onCreate; dismiss interrupts them and then clears the list.
     */
    public final List<IntegralThread> calcThreads = new ArrayList<IntegralThread>();
    public final CalcUtils formatter;
    public final SettingsManager palette;
    public final List<GraphInfo> functions;
    public final List<List<CurvePoint>> seriesData;
    /**
     * Range bounds parsed from the activity's from and to inputs and rounded to the thousandth.
     * They are compared exactly with each GraphInfo's stored scaleX and scaleY to decide whether
     * its cached results still apply.
     */
    public final float scaleX;
    public final float scaleY;
    public LinearLayout container;
    public String[] expressions;

    public GraphInfoDialog(Graphics act) {
        super(act);
        activity = act;
        expandToggler = new ArrowRotator(act);
        formatter = act.calcUtils;
        palette = act.settings;
        functions = act.functions;
        seriesData = act.seriesPoints;
        scaleX = Graphics.roundToThousandth(Graphics.parseInput(act.fromInput));
        scaleY = Graphics.roundToThousandth(Graphics.parseInput(act.toInput));
    }

    @Override
    public void dismiss() {
        // Interrupting only signals the threads. Clearing the list means a second dismiss does not
        // interrupt them again.
        super.dismiss();
        for (IntegralThread calcThread : calcThreads) {
            calcThread.interrupt();
        }
        calcThreads.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formatter.applyThemeNoBar();
        setContentView(R.layout.formulas);
        container = findViewById(R.id.linear);

        // One slot per function, indexed the same as functions and seriesData, so an
        // IntegralThread can find its expression by index.
        expressions = new String[functions.size()];
        int i = 0;
        for (final GraphInfo fd : functions) {
            final View vi = getLayoutInflater().inflate(R.layout.item_graphs_info, null);

            final TextView tvFormula = vi.findViewById(R.id.tvFun);
            tvFormula.setText(formatter.highlightTokens(CalcUtils.colorText(activity.getString(R.string.function) + ": ", formatter.settings.getColorPrimary())
                    .append(CalcUtils.colorText(fd.label, fd.color))));

            final TextView tvMin = vi.findViewById(R.id.tvMin);
            final TextView tvMax = vi.findViewById(R.id.tvMax);

            tvMin.setText(formatter.highlightTokens(CalcUtils.colorText("Min Y: ", formatter.settings.getPrimaryTextColor()).append(CalcUtils.colorString(String.valueOf(fd.minY), palette.getOutputColor()))));
            tvMin.setOnClickListener(v -> formatter.copyWithToast(String.valueOf(fd.minY), true));

            tvMax.setText(formatter.highlightTokens(CalcUtils.colorText("Max Y: ", formatter.settings.getPrimaryTextColor()).append(CalcUtils.colorString(String.valueOf(fd.maxY), palette.getOutputColor()))));
            tvMax.setOnClickListener(v -> formatter.copyWithToast(String.valueOf(fd.maxY), true));

            CalcUtils.setTextColors(formatter.settings.getPrimaryTextColor(), new TextView[]{vi.findViewById(R.id.tvInc), vi.findViewById(R.id.tvDec)});

            // The label gets implicit multiplication inserted and is then formatted. The result is
            // stored at the row's index, where the title is compared with it below.
            expressions[i] = CalcUtils.formatExpression(CalcUtils.insertImplicitMultiply(fd.label));
            // Cached results are reused only while the expression and range are unchanged
            if (!(CalcUtils.formatExpression(CalcUtils.insertImplicitMultiply(fd.title)).equals(expressions[i]) &&
                    fd.scaleX == scaleX &&
                    fd.scaleY == scaleY)) {
                // The same placeholder fills all four result views until results are set.
                final SpannableString text = CalcUtils.colorString(activity.getString(R.string.calculating) + "...", palette.getInputColor());
                ((TextView) vi.findViewById(R.id.tvIncList)).setText(text);
                ((TextView) vi.findViewById(R.id.tvDecList)).setText(text);
                ((TextView) vi.findViewById(R.id.tvSquare)).setText(formatter.accentText(activity.getString(R.string.square) + ": ").append(text));
                ((TextView) vi.findViewById(R.id.tvSquareAbs)).setText(formatter.accentText(activity.getString(R.string.square_abs) + ": ").append(text));

                // A thread is created only when this function has a point series at the same index
                // with at least two points; otherwise the placeholder text stays.
                if (seriesData.size() > i && seriesData.get(i).size() > 1) {
                    calcThreads.add(new IntegralThread(this, vi, i));
                }
            } else {
                bindResults(vi, fd);
            }
            vi.findViewById(R.id.tvInc).setOnClickListener(v -> expandToggler.toggle(vi.findViewById(R.id.expInc), vi.findViewById(R.id.tvIncList)));
            vi.findViewById(R.id.tvDec).setOnClickListener(v -> expandToggler.toggle(vi.findViewById(R.id.expDec), vi.findViewById(R.id.tvDecList)));
            container.addView(vi);
            i++;
        }
        // Started once, after every row has been added to the container, with null as its second
        // argument.
        new IntersectionThread(this, null).start();

        findViewById(R.id.OK).setOnClickListener(v -> dismiss());
    }

    public final void bindResults(final View vi, final GraphInfo fd) {
        ((TextView) vi.findViewById(R.id.tvIncList)).setText(fd.positiveRanges);
        ((TextView) vi.findViewById(R.id.tvDecList)).setText(fd.negativeRanges);
        final TextView square = vi.findViewById(R.id.tvSquare);
        final TextView squareAbs = vi.findViewById(R.id.tvSquareAbs);

        square.setText(fd.squareText);
        // Copies from the last space onward, so the leading space is kept: for squareText "Square:
        // 12.5" it copies " 12.5".
        square.setOnClickListener(v -> formatter.copyWithToast(fd.squareText.toString().substring(fd.squareText.toString().lastIndexOf(' ')), true));

        squareAbs.setText(fd.squareAbsText);
        squareAbs.setOnClickListener(v -> formatter.copyWithToast(fd.squareAbsText.toString().substring(fd.squareAbsText.toString().lastIndexOf(' ')), true));
    }

    /**
     * Synchronized on the dialog, so callers on different threads add views one at a time;
     * container must already be set by onCreate.
     */
    public final synchronized void addItemView(View item) {
        container.addView(item);
    }
}
