/*
 * Registers the angle units for the converter screen. Each addUnit call gives a display name, the
 * size of one unit in degrees (the degree itself is 1), and its label strings.
 */
package com.alnezo.fastentools.tabs.converters;

import app.calc.util.CalcUtils;
import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Angle extends ConverterActivity {

  @Override
  public int getTitleId() {
    return R.string.angle;
  }

  @Override
  public void initUnits() {
    addUnit(getString(R.string.angle_deg), BigDecimal.ONE,
        new String[] {getString(R.string.deg)});

    // One radian is 180/pi degrees, about 57.2958. The scale of 80 and the rounding mode are
    // needed because pi's quotient never terminates, and divide without them would throw
    // ArithmeticException.
    addUnit(getString(R.string.angle_rad),
        BigDecimal.valueOf(180).divide(CalcUtils.pi, 80, RoundingMode.HALF_UP),
        new String[] {getString(R.string.rad)});

    addUnit(getString(R.string.angle_grad), BigDecimal.valueOf(0.9),
        new String[] {getString(R.string.grad_angle)});

    addUnit(getString(R.string.angle_circle), BigDecimal.valueOf(360),
        getString(R.string.circle));

    // 360 degrees split into 6400 mils gives 0.05625.
    addUnit(getString(R.string.angle_mil_nato), BigDecimal.valueOf(0.05625),
        new String[] {getString(R.string.mil_angle_nato)});

    // 0.18/pi degrees is one thousandth of a radian.
    addUnit(getString(R.string.angle_mil),
        BigDecimal.valueOf(0.18).divide(CalcUtils.pi, 80, RoundingMode.HALF_UP),
        new String[] {getString(R.string.mil_angle)});

    addUnit(getString(R.string.angle_secarc), divideValues(1, 3600),
        getString(R.string.second_angle));

    addUnit(getString(R.string.angle_minarc), divideValues(1, 60),
        getString(R.string.minute_angle));

    addUnit(getString(R.string.angle_sex), BigDecimal.valueOf(60),
        getString(R.string.sextant));

  }
}
