/*
 * Registers force units for the converter, with the newton as factor 1 and every other unit given
 * in newtons.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Force extends ConverterActivity {

  @Override
  public int getTitleId() {
    return R.string.force;
  }

  @Override
  public void initUnits() {
    addUnit(getString(R.string.force_un), BigDecimal.valueOf(0.000001),
        new String[] {getString(R.string.un)});

    addUnit(getString(R.string.force_miln), BigDecimal.valueOf(0.001),
        new String[] {getString(R.string.mili_n)});

    addUnit(getString(R.string.force_n), BigDecimal.ONE,
        new String[] {getString(R.string.newton)});

    addUnit(getString(R.string.force_dn), BigDecimal.valueOf(10),
        new String[] {getString(R.string.dn)});

    addUnit(getString(R.string.force_kn), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.kn)});

    addUnit(getString(R.string.force_mn), BigDecimal.valueOf(1000000),
        new String[] {getString(R.string.mega_n)});

    // One dyne is 0.001 kg × 0.01 m/s², which is 0.00001 newton.
    addUnit(getString(R.string.force_dyne), BigDecimal.valueOf(0.00001),
        new String[] {getString(R.string.dyn)});

    // The gram-force, kilogram-force and tonne-force rows are 0.001, 1 and 1000 times the standard
    // gravity 9.80665 m/s². valueOf keeps each written decimal exactly.
    addUnit(getString(R.string.force_gf), BigDecimal.valueOf(0.00980665),
        new String[] {getString(R.string.gf)});

    addUnit(getString(R.string.force_kgf), BigDecimal.valueOf(9.80665),
        new String[] {getString(R.string.kgf)});

    addUnit(getString(R.string.force_tf), BigDecimal.valueOf(9806.65),
        new String[] {getString(R.string.tf)});
  }
}
