/*
 * On a background thread, finds where plotted curves cross by walking their sample series index by
 * index. For each pair of distinct expressions, it tests whether their y order swaps between
 * neighbouring samples. Crossing points come from intersecting the two segment lines, are rounded
 * to four digits and are grouped per pair in a map, while the graphs map, filled at the start of
 * run, supplies the colored labels. The result card is inflated off the UI thread and handed to
 * the dialog with runOnUiThread; when no pair meets, nothing is added.
 */
package app.graph.info;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.GraphInfo;
import app.calc.core.math.plot.curve.CurvePoint;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes intersections between every pair of plotted curves by stepping
 * along shared segments and testing for a sign change. One row per
 * intersection pair is rendered in a card appended to the dialog's list.
 */
public final class IntersectionThread extends Thread {

    public final GraphInfoDialog owner;
    /**
     * Expression to its first GraphInfo; must be filled before addIntersection, which reads labels
     * and colors from it.
     */
    public final Map<String, GraphInfo> graphs = new HashMap<>();

    public IntersectionThread(GraphInfoDialog owner, PlotTaskBase task) {
        this.owner = owner;
    }

    /** Adds {@code (x, y)} to the list keyed by the {@code "A with B"} string, skipping duplicates. */
    public final void addIntersection(final Map<? super String, List<CurvePoint>> map,
                                 final String graph1, final String graph2,
                                 final float x, final float y) {
        // Only the first point stored for a pair carries the colored label, which the rendering
        // later reads from element 0.
        String key = pairKey(graph1, graph2);

        if (map.containsKey(key)) {
            List<CurvePoint> list = map.get(key);
            CurvePoint point = new CurvePoint(x, y);
            boolean duplicate = false;

            for (CurvePoint stored : list) {
                // Exact float comparison; callers round to four digits first, so the same crossing
                // found twice collapses to one entry.
                if (stored.x == point.x && stored.y == point.y) {
                    duplicate = true;
                    break;
                }
            }

            if (!duplicate) {
                map.get(key).add(new CurvePoint(x, y));
            }
            return;
        }

        // First point for this pair – create the entry
        if (!map.containsKey(key)) {
            // Label reads as graph1, the localized "with" word, then graph2, each part in its own
            // color.
            SpannableStringBuilder label = CalcUtils.colorText(
                    graphs.get(graph1).label, graphs.get(graph1).color);
            label.append(CalcUtils.colorText(
                    " " + owner.activity.getString(R.string.with) + " ",
                    owner.palette.getPrimaryTextColor()));
            label.append(CalcUtils.colorText(
                    graphs.get(graph2).label, graphs.get(graph2).color));

            map.put(key, new ArrayList<>(Collections.singletonList(
                    new CurvePoint(x, y, label))));
        }
    }

    public final String pairKey(String graph1, String graph2) {
        // The key has no spaces around the word, unlike the displayed label. run checks the
        // reversed key so a pair already found as B with A is not recorded again as A with B.
        return graph1 + owner.activity.getString(R.string.with) + graph2;
    }

    @Override
    public void run() {
        final Map<String, List<CurvePoint>> intersections = new HashMap<>();
        final Map<String, List<CurvePoint>> uniquePlots = new HashMap<>();

        // Build a de-duplicated view: one series per unique expression
        for (int i = 0; i < owner.functions.size(); i++) {
            // The first function with a given expression wins, so identical curves are never
            // paired with each other.
            if (!uniquePlots.containsKey(owner.expressions[i])) {
                uniquePlots.put(owner.expressions[i], owner.seriesData.get(i));
                graphs.put(owner.expressions[i], owner.functions.get(i));
            }
        }

        // Step along indices and test every unique pair for a sign change
        for (int i = 0; i < owner.seriesData.get(0).size() - 1; i++) {
            // The index range follows the first series; a shorter series throws on get, and the
            // catch below skips that pair at that index.
            for (Map.Entry<String, List<CurvePoint>> first : uniquePlots.entrySet()) {
                final String key1 = first.getKey();

                for (Map.Entry<String, List<CurvePoint>> second : uniquePlots.entrySet()) {
                    final String key2 = second.getKey();
                    if (key1.equals(key2)) continue;

                    // Skip already-recorded pairs (order-insensitive)
                    if (intersections.containsKey(pairKey(key2, key1))) continue;

                    try {
                        CurvePoint a1 = first.getValue().get(i);
                        CurvePoint a2 = first.getValue().get(i + 1);
                        CurvePoint b1 = second.getValue().get(i);
                        CurvePoint b2 = second.getValue().get(i + 1);

                        // Equal y at sample i is itself a crossing; a tie at i+1 is found when the
                        // loop reaches it as sample i.
                        if (a1.y == b1.y) {
                            addIntersection(intersections, key1, key2, a1.x, a1.y);
                            continue;
                        }
                        // A crossing inside the segment needs the curves' y order to flip between
                        // i and i+1; otherwise the pair is skipped for this index.
                        if (!((a1.y < b1.y && a2.y > b2.y) || (a1.y > b1.y && a2.y < b2.y))) {
                            continue;
                        }

                        // Solve for the segment intersection using the cross-product form
                        float dXa = a2.x - a1.x;
                        float dYa = a2.y - a1.y;
                        float dXb = b2.x - b1.x;
                        float dYb = b2.y - b1.y;
                        float xaDya = a1.x * dYa;
                        float yaDxa = a1.y * dXa;
                        float crossA = dYa * dXb;
                        float crossB = dXa * dYb;

                        // Intersects the line through a1 with direction (dXa, dYa) and the one
                        // through b1 with (dXb, dYb), dividing by their cross product; e.g. a from
                        // (0,0) to (1,1) and b from (0,1) to (1,0) give crossA 1, crossB -1, newX
                        // 1/2 and newY -1/-2, the point (0.5, 0.5).
                        double newX = (b1.y * dXa * dXb + (xaDya * dXb - b1.x * dYb * dXa - yaDxa * dXb))
                                / (crossA - crossB);
                        double newY = (b1.x * dYa * dYb + (yaDxa * dYb - b1.y * dXb * dYa - xaDya * dYb))
                                / (crossB - crossA);

                        addIntersection(intersections, key1, key2,
                                (float) CalcUtils.roundToDigits(newX, 4),
                                (float) CalcUtils.roundToDigits(newY, 4));
                    } catch (Exception e) {
                        System.out.println("---------------InterceptThread ");
                        e.printStackTrace();
                    }
                }
            }
        }

        // Render results – one row per intersection pair
        if (intersections.size() <= 0) return;

        // Built on this worker thread and only attached through runOnUiThread at the end.
        View graphsCardView = owner.getLayoutInflater()
                .inflate(R.layout.item_graphs_intersections_card, null);

        LinearLayout linear = graphsCardView.findViewById(R.id.linearGraphsLay);
        for (List<CurvePoint> points : intersections.values()) {

            View intersectionView = owner.getLayoutInflater()
                    .inflate(R.layout.item_graphs_intersection, null);

            // A pair is shown when it has a point and is not a single NaN-x point; NaN coordinates
            // are left out of the list text.
            if (points.size() != 0 && (!Float.isNaN(points.get(0).x) || points.size() != 1)) {
                final TextView tvInterceptors = intersectionView.findViewById(R.id.tvInterceptors);
                tvInterceptors.setText(points.get(0).label);

                final TextView interList = intersectionView.findViewById(R.id.tvInterList);
                CalcUtils formatter = owner.formatter;
                StringBuilder sb = new StringBuilder();
                for (CurvePoint point : points) {
                    if (!Float.isNaN(point.x)) {
                        sb.append("(").append(point.x).append(",").append(point.y).append("); ");
                    }
                }
                interList.setText(formatter
                        .highlightTokens(sb.toString()));

                // clicking the name or the arrow reveals/hides the coordinate list
                View.OnClickListener expand = v -> {
                    owner.expandToggler.toggle(
                            intersectionView.findViewById(R.id.expInter),
                            intersectionView.findViewById(R.id.tvInterList));
                };

                intersectionView.findViewById(R.id.tvInterceptors).setOnClickListener(expand);
                intersectionView.findViewById(R.id.expInter).setOnClickListener(expand);
                linear.addView(intersectionView);
            } else {
                ((TextView) intersectionView.findViewById(R.id.tvInterceptors))
                        .setText(owner.activity.getString(R.string.no_intersections));
            }
        }
        // View hierarchy changes go through the UI thread.
        owner.activity.runOnUiThread(() -> {
            owner.addItemView(graphsCardView);
        });
    }
}
