/*
 * Computes the straight-line distance between two 3D points A and B entered as six coordinates,
 * plus the slope of segment AB in the xy, zx and yz planes. initViews binds the views and
 * registers the shared textWatcher on every input, and colours, labels and chains the fields.
 * calculate writes the distance and shows only the slope rows that come out defined and nonzero. A
 * card holding the slopes is hidden when no row is shown. Menu item id 1 opens a dialog with the
 * distance and slope formulas, using the same slopeSymbol as the labels.
 */
package com.alnezo.fastentools.tabs.algebra;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.graph.info.FormulasDialog;
import app.model.Formula;
import app.calculator.ui.CalculatorBaseActivity;
import app.calc.util.CalcUtils;
import app.calc.util.SoftKeyboardHelper;

import com.alnezo.fastentools.R;

import org.jscience.mathematics.number.Float64;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Distance extends CalculatorBaseActivity
{
    public EditText ax;
    public EditText ay;
    public EditText az;
    public EditText bx;
    public EditText by;
    public EditText bz;
    public TextView XY;
    public TextView XZ;
    public TextView YZ;
    public TextView xyval;
    public TextView xzval;
    public TextView yzval;
    public TextView r;
    public CardView slopeCard;
    /**
     * Letter used before each slope subscript and in the formula dialog; initViews replaces it
     * with "k" when the Russian setting is on.
     */
    public String slopeSymbol = "m";


    @Override
    public void reset()
    {
        CalcUtils.clearTexts(ax, ay, az, bx, by, bz, r);
        panelController.clearIfEnabled();
    }

    @Override
    public void calculate()
    {
        // Only calculate when each coordinate is filled for both points or for neither
        if(TextUtils.isEmpty(ax.getText()) && !TextUtils.isEmpty(bx.getText()) || !TextUtils.isEmpty(ax.getText()) && TextUtils.isEmpty(bx.getText()) ||
                (TextUtils.isEmpty(ay.getText()) && !TextUtils.isEmpty(by.getText())) || !TextUtils.isEmpty(ay.getText()) && TextUtils.isEmpty(by.getText()) ||
                (TextUtils.isEmpty(az.getText()) && !TextUtils.isEmpty(bz.getText())) || !TextUtils.isEmpty(az.getText()) && TextUtils.isEmpty(bz.getText()))
            return;

        // Old slope values are cleared first so a row that fails below never keeps a number from
        // an earlier input.
        CalcUtils.clearTexts(xyval, xzval, yzval, r);
        BigDecimal Ax = CalcUtils.readDecimal(ax);
        BigDecimal Ay = CalcUtils.readDecimal(ay);
        BigDecimal Az = CalcUtils.readDecimal(az);
        BigDecimal Bx = CalcUtils.readDecimal(bx);
        BigDecimal By = CalcUtils.readDecimal(by);
        BigDecimal Bz = CalcUtils.readDecimal(bz);
        // The sum of squared differences is exact in BigDecimal and becomes a double only for the
        // square root; for A=(0,0,0), B=(3,4,0) it is 9+16+0=25, giving 5.
        Float64 distance = Float64.valueOf((Ax.subtract(Bx).pow(2).add(Ay.subtract(By).pow(2))).add(Az.subtract(Bz).pow(2)).doubleValue()).sqrt();
        r.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(distance.doubleValue()))));
        try
        {
            BigDecimal slope;
            // Rise over run in the xy plane at 40 digits; when Bx equals Ax the divide throws
            // ArithmeticException and the catch hides the row. For A=(1,2), B=(3,6) this is
            // (6-2)/(3-1)=2.
            slope = By.subtract(Ay).divide(Bx.subtract(Ax), 40, RoundingMode.HALF_UP);
            // A zero slope is thrown on purpose so it is hidden just like an undefined one.
            if(slope.compareTo(BigDecimal.ZERO) == 0)
                throw new Exception();
            xyval.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(slope.doubleValue()))));
            xyval.setVisibility(View.VISIBLE);
            XY.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            xyval.setVisibility(View.GONE);
            XY.setVisibility(View.GONE);
        }
        try{
            BigDecimal slope;
            // Change in x over change in z, shown under the label with subscript "zx"; equal z
            // values hide the row.
            slope = Bx.subtract(Ax).divide(Bz.subtract(Az), 40, RoundingMode.HALF_UP);
            if(slope.compareTo(BigDecimal.ZERO) == 0)
                throw new Exception();
            xzval.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(slope.doubleValue()))));
            xzval.setVisibility(View.VISIBLE);
            XZ.setVisibility(View.VISIBLE);
        }
        catch (Exception e){
            xzval.setVisibility(View.GONE);
            XZ.setVisibility(View.GONE);
        }
        try
        {
            BigDecimal slope;
            // Change in z over change in y; equal y values or equal z values hide the row.
            slope = Bz.subtract(Az).divide(By.subtract(Ay), 40, RoundingMode.HALF_UP);
            if(slope.compareTo(BigDecimal.ZERO) == 0)
                throw new Exception();
            yzval.setText(calcUtils.highlightTokens(String.valueOf(CalcUtils.toNumber(slope.doubleValue()))));
            yzval.setVisibility(View.VISIBLE);
            YZ.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            yzval.setVisibility(View.GONE);
            YZ.setVisibility(View.GONE);
        }
        // The card stays visible when at least one of the three rows is shown.
        if (xzval.getVisibility() == View.GONE && xyval.getVisibility() == View.GONE && yzval.getVisibility() == View.GONE)
            slopeCard.setVisibility(View.GONE);
        else
            slopeCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews()
    {
        r = findViewById(R.id.dout);
        slopeCard = findViewById(R.id.slopeCard);
        xyval = findViewById(R.id.slopeXY);
        xzval = findViewById(R.id.slopeXZ);
        yzval = findViewById(R.id.slopeYZ);
        XY = findViewById(R.id.XY);
        XZ = findViewById(R.id.XZ);
        YZ = findViewById(R.id.YZ);
        TextView A = findViewById(R.id.A);
        TextView B = findViewById(R.id.B);
        ax = findViewById(R.id.ax);
        ay = findViewById(R.id.ay);
        az = findViewById(R.id.az);
        bx = findViewById(R.id.bx);
        by = findViewById(R.id.input);
        bz = findViewById(R.id.bz);
        // The shared textWatcher is attached to all six coordinate fields.
        CalcUtils.addWatcher(textWatcher, ax, ay, az, bx, by, bz);
        // The card starts hidden and only calculate makes it visible.
        slopeCard.setVisibility(View.GONE);
        calcUtils.clearHints(ax, ay, az, bx, by, bz);
        CalcUtils.setTextColors(calcUtils.settings.getInputColor(), ax, ay, az, bx, by, bz);
        // Built after the six inputs are bound because it receives them.
        panelController = new SoftKeyboardHelper(calcUtils.settings.isCalcEnabled(), this, findViewById(R.id.rootView), ax, ay, az, bx, by, bz);
        CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), r, xyval, xzval, yzval);
        // The slope symbol is chosen once here; both the subscript labels and the formula dialog
        // read slopeSymbol, so it has to be set before those are built.
        if (calcUtils.settings.isRussian()) slopeSymbol = "k";
        CalcUtils.setSubscriptText(A, "A", "xyz");
        CalcUtils.setSubscriptText(B, "B", "xyz");
        CalcUtils.setSubscriptText(XY, slopeSymbol, "xy");
        CalcUtils.setSubscriptText(XZ, slopeSymbol, "zx");
        CalcUtils.setSubscriptText(YZ, slopeSymbol, "yz");
        // Focus moves ax, ay, az, bx, by, bz in that order.
        ax.setNextFocusDownId(ay.getId());
        ay.setNextFocusDownId(az.getId());
        az.setNextFocusDownId(bx.getId());
        bx.setNextFocusDownId(by.getId());
        by.setNextFocusDownId(bz.getId());
        // The first field gets focus only when the calculator panel is off.
        if(!calcUtils.settings.isCalcEnabled())
            ax.requestFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both formulas use the slopeSymbol chosen in initViews; any other item goes to the
        // superclass.
        if (item.getItemId() == 1)
        {
            Formula[] formulas = {new Formula(getString(R.string.rasstoanie_meshdy_tochkami), "d=\\sqrt{(x_{b}-x_{a})^{2}+(y_{b}-y_{a})^{2}+(z_{b}-z_{a})^{2}}"),
                    new Formula(getString(R.string.slope), slopeSymbol + "= \\frac{y_{2}-y_{1}}{x_{2}-x_{1}}")};
            new FormulasDialog(this, formulas).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.distance;
    }

    @Override
    public int getTitleId()
    {
        return R.string.rasstoanie_meshdy_tochkami;
    }

    @Override
    public void createOptionsMenu(Menu menu)
    {
        // Adds the single menu entry for showing the formulas used.
        CalcUtils.addMenuItem(menu, getString(R.string.used_formulas));
    }
}
