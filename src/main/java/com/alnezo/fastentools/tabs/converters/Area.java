/*
 * Supplies the area units for the converter. Each factor is the unit's size in square meters, the
 * unit with factor 1.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Area extends ConverterActivity {

  @Override
  public void initUnits() {
    // BigDecimal.valueOf(double) goes through the double's canonical decimal string, so 0.000001
    // is exactly one millionth rather than the nearest binary fraction.
    addUnit(getString(R.string.sq_mm), BigDecimal.valueOf(0.000001),
        new String[] {getString(R.string.mm2)});

    addUnit(getString(R.string.sq_cm), BigDecimal.valueOf(0.0001),
        new String[] {getString(R.string.cm2)});

    addUnit(getString(R.string.sq_dm), BigDecimal.valueOf(0.01),
        new String[] {getString(R.string.dm2)});

    addUnit(getString(R.string.sq_m), BigDecimal.ONE,
        new String[] {getString(R.string.m2)});

    addUnit(getString(R.string.sq_km), BigDecimal.valueOf(1000000),
        new String[] {getString(R.string.km2)});

    addUnit(getString(R.string.sq_mile), BigDecimal.valueOf(2590000),
        new String[] {getString(R.string.mile2)});

    addUnit(getString(R.string.sq_barn), BigDecimal.valueOf(1E-28),
        new String[] {getString(R.string.barn)});

    // The are row passes two loose label strings instead of an array, while the decare and hectare
    // rows pass one.
    addUnit(getString(R.string.sq_are), BigDecimal.valueOf(100),
        getString(R.string.ares), getString(R.string.sotka));

    addUnit(getString(R.string.sq_decare), BigDecimal.valueOf(1000),
        getString(R.string.decares));

    addUnit(getString(R.string.sq_hect), BigDecimal.valueOf(10000),
        getString(R.string.hectares));

    // 156250/1681861 is about 0.0929 square meters per square foot, and 250/299 below is about
    // 0.836 per square yard.
    addUnit(getString(R.string.sq_feet), divideValues(156250, 1681861),
        new String[] {getString(R.string.feet2)});

    addUnit(getString(R.string.sq_yard), divideValues(250, 299),
        new String[] {getString(R.string.yard2)});
  }

  @Override
  public int getTitleId() {
    return R.string.area_title;
  }
}
