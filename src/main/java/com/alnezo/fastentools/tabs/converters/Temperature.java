/*
 * Converts between five temperature scales that no single factor relates, so convertToOthers is
 * overridden. It turns the input into one Celsius measure with javax.measure, formats that value
 * in every scale, and drops the entry for the source unit. initUnits registers the units with
 * factor one in the order those index checks rely on.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.measure.DecimalMeasure;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

public class Temperature extends ConverterActivity {
  @Override
  public List<String> convertToOthers(final BigDecimal value, final String from) {
    List<String> units = this.unitKeys;
    DecimalMeasure decimalMeasure = DecimalMeasure.valueOf(BigDecimal.ZERO, SI.CELSIUS);

    // Branch i handles the unit registered i-th in initUnits. An unmatched from leaves the measure
    // at 0 °C.
    if (from.equals(units.get(0))) {
      decimalMeasure = DecimalMeasure.valueOf(value, SI.CELSIUS);
    } else if (from.equals(units.get(1))) {
      decimalMeasure = DecimalMeasure.valueOf(value, NonSI.FAHRENHEIT).to(SI.CELSIUS);
    } else if (from.equals(units.get(2))) {
      decimalMeasure = DecimalMeasure.valueOf(value, SI.KELVIN).to(SI.CELSIUS);
    } else if (from.equals(units.get(3))) {
      // Réaumur and Planck inputs are scaled by hand into Celsius before wrapping, so the
      // .to(SI.CELSIUS) here changes nothing.
      decimalMeasure = DecimalMeasure.valueOf(value.multiply(BigDecimal.valueOf(1.25)), SI.CELSIUS).to(SI.CELSIUS);
    } else if (from.equals(units.get(4))) {
      decimalMeasure = DecimalMeasure.valueOf(value.multiply(BigDecimal.valueOf(1.41680833e32)), SI.CELSIUS).to(SI.CELSIUS);
    }


    // Positions must match the unit order. From 100 °C the entries read 100.0, then 212.0 via 100
    // × 1.8 + 32, about 373.15 K, and 80.0 via 100 × 0.8. The Planck factor is roughly the
    // reciprocal of the one applied on input.
    String[] converted = {
      decimalMeasure.doubleValue(SI.CELSIUS) + " " + getString(R.string.cels),
      BigDecimal.valueOf(decimalMeasure.doubleValue(SI.CELSIUS)).multiply(BigDecimal.valueOf(1.8)).add(BigDecimal.valueOf(32)).doubleValue() + " " + getString(R.string.faren),
      decimalMeasure.doubleValue(SI.KELVIN) + " " + getString(R.string.kelvin),
      DecimalMeasure.valueOf(BigDecimal.valueOf(decimalMeasure.doubleValue(SI.CELSIUS)).multiply(BigDecimal.valueOf(0.8)), SI.CELSIUS).to(SI.CELSIUS).doubleValue(SI.CELSIUS) + " " + getString(R.string.reaum),
      DecimalMeasure.valueOf(BigDecimal.valueOf(decimalMeasure.doubleValue(SI.CELSIUS)).multiply(new BigDecimal("7.0571630204657727593507410021171489061397318278052223e-33")), SI.CELSIUS).to(SI.CELSIUS).doubleValue(SI.CELSIUS) + " " + getString(R.string.plank)
    };
    // Copied into an ArrayList because the fixed-size list from Arrays.asList rejects remove.
    List<String> others = new ArrayList<>(Arrays.asList(converted));
    // indexOf returns an int, so the positional remove(int) overload drops the source unit's own
    // entry. An unknown from gives -1, and remove then throws IndexOutOfBoundsException.
    others.remove(units.indexOf(from));
    return others;
  }

  @Override
  public void initUnits() {
    addUnitWithAliases(getString(R.string.temperature_c), BigDecimal.ONE, getString(R.string.cels));
    addUnitWithAliases(getString(R.string.temperature_f), BigDecimal.ONE, getString(R.string.faren));
    addUnitWithAliases(getString(R.string.temperature_k), BigDecimal.ONE, getString(R.string.kelvin));
    addUnitWithAliases(getString(R.string.temperature_re), BigDecimal.ONE, getString(R.string.reaum));
    addUnitWithAliases(getString(R.string.temperature_pl), BigDecimal.ONE, getString(R.string.plank));

  }

  @Override
  public int getTitleId() {
    return R.string.perevod_temperatur;
  }


}
