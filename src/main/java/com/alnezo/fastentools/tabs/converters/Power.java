/*
 * Builds the power converter's unit table. initUnits registers each unit with a display name, a
 * factor giving one unit's value in watts, and one or more alias labels, and getTitleId supplies
 * the screen's title string resource. Watt, volt-ampere and joule per second all use factor one,
 * so they always convert to identical numbers.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Power extends ConverterActivity {
  @Override
  public void initUnits() {

    // Watt is the base, and every factor below is relative to it, so 3 kW converts as 3 × 1000 =
    // 3000 W.
    addUnitWithAliases(getString(R.string.power_w), BigDecimal.ONE, getString(R.string.watt));
    addUnitWithAliases(getString(R.string.power_kw), BigDecimal.valueOf(1_000), getString(R.string.kilow));
    addUnitWithAliases(getString(R.string.power_mw), BigDecimal.valueOf(1_000_000), getString(R.string.megaw));
    // BigDecimal.valueOf(double) goes through Double.toString, so 4.184 enters as the exact
    // decimal 4.184 rather than its binary approximation; the kilo and larger calorie rates
    // multiply it by powers of 1000.
    addUnitWithAliases(getString(R.string.power_cals), BigDecimal.valueOf(4.184), getString(R.string.calps));
    addUnitWithAliases(getString(R.string.power_kcals), BigDecimal.valueOf(4_184), getString(R.string.kcalps));
    addUnitWithAliases(getString(R.string.power_gcals), BigDecimal.valueOf(4_184_000), getString(R.string.gcalps));
    // Per-hour units take the per-second factor spread over 3600 seconds, so one cal/h is 4.184 /
    // 3600, about 0.001162 W.
    addUnitWithAliases(getString(R.string.power_calh), divideValues(4.184, 3600), getString(R.string.calph));
    addUnitWithAliases(getString(R.string.power_kcalh), divideValues(4_184, 3600), getString(R.string.kcalph));
    addUnitWithAliases(getString(R.string.power_gcalh), divideValues(4_184_000, 3600), getString(R.string.gcalph));
    addUnitWithAliases(getString(R.string.power_hps), BigDecimal.valueOf(9_809.5), getString(R.string.hps));
    addUnitWithAliases(getString(R.string.power_hpe), BigDecimal.valueOf(746), getString(R.string.hpe));
    addUnitWithAliases(getString(R.string.power_hph), BigDecimal.valueOf(746.043), getString(R.string.hp_hyd));
    addUnitWithAliases(getString(R.string.power_hpi), BigDecimal.valueOf(745.6998715823), getString(R.string.hpi), getString(R.string.hpi_add));
    addUnitWithAliases(getString(R.string.power_hpm), BigDecimal.valueOf(735.49875), getString(R.string.hpm), getString(R.string.hpi_add));
    // 9.80665 W per unit is the same standard-gravity figure used in the pressure and weight
    // tables.
    addUnitWithAliases(getString(R.string.power_kfms), BigDecimal.valueOf(9.80665), getString(R.string.watt));
    addUnitWithAliases(getString(R.string.power_va), BigDecimal.ONE, getString(R.string.va));
    addUnitWithAliases(getString(R.string.power_js), BigDecimal.ONE, getString(R.string.jps));
    // One joule per hour is 1 / 3600 W, about 0.000278 W.
    addUnitWithAliases(getString(R.string.power_jh), divideValues(1, 3600), getString(R.string.jph));
    addUnitWithAliases(getString(R.string.power_ergs), BigDecimal.valueOf(0.0000001), getString(R.string.eps));
    addUnitWithAliases(getString(R.string.power_rt), BigDecimal.valueOf(3_516.852842067), getString(R.string.rt));

  }

  @Override
  public int getTitleId() {
    return R.string.power;
  }

}
