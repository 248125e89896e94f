/*
 * Runs on its own thread, started by the constructor, to sweep one plotted series. It splits the x
 * axis into rising and falling ranges from consecutive sample points and, in the same loop, sums
 * Simpson terms by evaluating the curve's expression at each step. When the loop ends without
 * interruption, it posts an IntegralPublisher, whose run() calls publishResult on the UI thread to
 * format ranges and areas into the GraphInfo and bind them to the view. Interrupting the thread
 * stops the loop and suppresses publishing.
 */
package app.graph.info;

import android.view.View;

import app.model.GraphInfo;
import app.util.parse.EvalContext;
import app.util.parse.ExpressionException;
import app.calc.core.math.plot.curve.CurvePoint;
import app.calc.util.CalcUtils;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.geometry.Graphics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Numerically integrates a single curve with Simpson's 1/3 rule and tracks
 * the ranges where it rises and falls. Publishes results back to the UI thread via
 * {@link IntegralPublisher}.
 */
public final class IntegralThread extends Thread
{

    public final GraphInfoDialog owner;
    public final int index;
    public final View view;
    public final EvalContext integrator = new EvalContext();

    public IntegralThread(GraphInfoDialog owner, View view, int index) {
        this.owner = owner;
        this.view = view;
        this.index = index;
        // Called last so run() starts only after every field above is assigned.
        start();
    }

    public void publishResult(final List positive, final List negative,
                               final double signedArea, final double step,
                               final double absoluteArea) {
        GraphInfo info = owner.functions.get(index);
        info.title = info.label;
        info.positiveRanges = formatPeriods(positive);
        info.negativeRanges = formatPeriods(negative);
        info.scaleX = owner.scaleX;
        info.scaleY = owner.scaleY;
        CalcUtils formatter = owner.formatter;
        // The sums hold f(a)+4f(m)+f(b) per step, so multiplying by step/6 gives Simpson's area;
        // e.g. f=1 over one step of 0.1 sums to 6, and 6*0.1/6 = 0.1.
        info.squareText = formatter.highlightTokens(
                formatter.accentText(owner.activity.getString(R.string.square) + ": ").append(
                        CalcUtils.colorString(String.valueOf(CalcUtils.roundToDigits(signedArea * step / 6.0, 7)),
                                owner.palette.getOutputColor())));
        info.squareAbsText = formatter.highlightTokens(
                formatter.accentText(owner.activity.getString(R.string.square_abs) + ": ").append(
                        CalcUtils.colorString(String.valueOf(CalcUtils.roundToDigits(absoluteArea * step / 6.0, 7)),
                                owner.palette.getOutputColor())));
        owner.bindResults(view, info);
    }

    @Override public void run()
    {
        // Each entry is a two-element [start, end] list of x values; positive collects rising
        // ranges, negative falling ones.
        ArrayList positive = new ArrayList<ArrayList<Float>>();
        ArrayList negative = new ArrayList<ArrayList<Float>>();

        List<CurvePoint> points = owner.seriesData.get(this.index);
        // The first two samples set the starting direction, so the series needs at least two
        // points; equal y starts as falling here.
        boolean isPositive = points.get(0).y < points.get(1).y;

        if (isPositive)
            positive.add(new ArrayList(Arrays.asList(points.get(0).x, points.get(1).x)));
        else
            negative.add(new ArrayList(Arrays.asList(points.get(0).x, points.get(1).x)));

        // Marks x for substitution; an x inside a function name such as exp or max is left alone.
        String expression = CalcUtils.formatExpression(CalcUtils.insertImplicitMultiply(owner.functions.get(index).label))
                .replaceAll("(?<![a-z])x(?![a-z])", "#{x}");

        double startX = points.get(0).x;
        double endX = points.get(points.size() - 1).x;
        // Works out to ±0.1: for startX -5 and endX 5 it is 10 / (10 / 0.1) = 0.1, and a reversed
        // range gives -0.1.
        double step = (endX - startX) / (Math.abs(startX - endX) / 0.1);

        double x = startX;

        double signedArea = 0, absoluteArea = 0;
        // One Simpson step per sample interval, so x advances points.size()-1 times by step from
        // startX.
        for (var i = 1; i < points.size() && !this.isInterrupted(); i++) {
            // the function changes direction
            if (points.get(i).y < points.get(i - 1).y) {
                // A drop after a rise closes the rising range at the previous sample and opens a
                // falling range there; a further drop just moves the falling range's end.
                if (isPositive) {
                    var roundX = Graphics.roundToThousandth(
                            points.get(i - 1).x);
                    // close the last positive range at this point
                    ((ArrayList) positive.get(positive.size() - 1)).set(1, roundX);
                    negative.add(new ArrayList(Arrays.asList(roundX, roundX)));

                    isPositive = false;
                } else {
                    ((ArrayList) negative.get(negative.size() - 1))
                            .set(1, Graphics.roundToThousandth(points.get(i).x));
                }
            } else {
                // Equal or higher y counts as rising, mirroring the branch above.
                if(!isPositive){
                    var roundX = Graphics.roundToThousandth(
                            points.get(i-1).x);
                    ((ArrayList) negative.get(negative.size()-1))
                            .set(1, roundX);
                    positive.add(new ArrayList<>(Arrays.asList(roundX,roundX)));
                    isPositive = true;
                }else {
                    ((ArrayList) positive.get(positive.size()-1))
                            .set(1, Graphics.roundToThousandth(
                                points.get(i).x));
                }
            }

            // Simpson terms for [x, x+step]: endpoints weighted 1, midpoint 4; absoluteArea sums
            // magnitudes so values below the axis add instead of cancelling.
            try {
                var first = Double.parseDouble(
                        CalcUtils.evaluateInContext(integrator,expression, x));
                var second = Double.parseDouble(
                        CalcUtils.evaluateInContext(integrator,expression, x + step / 2))*4;
                var third = Double.parseDouble(
                        CalcUtils.evaluateInContext(integrator,expression, x + step));

                absoluteArea += Math.abs(first) + Math.abs(second) + Math.abs(third);
                signedArea += first + second + third;

            } catch (ExpressionException e) {
                // A failed evaluation drops this step's terms but x still advances, so later steps
                // stay aligned.
                System.out.println("Sum Except in Integral");
                e.printStackTrace();
            }

            x += step;
        } // end of for loop

        if (this.isInterrupted())
            return;

        // end of loop, now show the values in the UI
        owner.activity.runOnUiThread(new IntegralPublisher(this,
                positive, negative, signedArea, step, absoluteArea));
    }


    /**
     * return a formatted String for positive & negative ranges
     */
    public final String formatPeriods(final List<? extends List<Float>> periods)
    {
        var result = new StringBuilder();

        for (var items : periods) {
            // if the starting point and the ending point equal don't show them
            if (!items.get(0).equals(items.get(1)))
                result.append("(").append(items.get(0)).append(",")
                        .append(items.get(1)).append("); ");
        }

        // Falls back to the no_periods text when every range had zero length, including the case
        // of one degenerate range.
        if (result.toString().isEmpty() || (periods.size() == 1 &&
                periods.get(0).get(0).equals(periods.get(0).get(1))))
            result.append(owner.activity.getString(R.string.no_periods));

        return result.toString();
    }
}
