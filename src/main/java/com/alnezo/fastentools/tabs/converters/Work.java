/*
 * Builds the energy converter's unit table, registering each unit with a display name, its value
 * in joules and its labels, while getTitleId supplies the title string resource.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Work extends ConverterActivity {

  @Override
  public void initUnits() {
    // Joule is the base and carries two labels; the watt-second below shares its factor of one.
    addUnitWithAliases(getString(R.string.work_j), BigDecimal.ONE, getString(R.string.joule), getString(R.string.newtonem));
    addUnitWithAliases(getString(R.string.work_kj), BigDecimal.valueOf(1_000), getString(R.string.kj));
    addUnitWithAliases(getString(R.string.work_mj), BigDecimal.valueOf(1_000_000), getString(R.string.mj));
    addUnitWithAliases(getString(R.string.work_cal), BigDecimal.valueOf(4.184), getString(R.string.cal));
    // Two calorie sizes are kept apart, 4.184 J and 4.1868 J, and the kilo and larger multiples
    // below all build on 4.184.
    addUnitWithAliases(getString(R.string.work_cal_it), BigDecimal.valueOf(4.1868), getString(R.string.cal_it));
    addUnitWithAliases(getString(R.string.work_kcal), BigDecimal.valueOf(4_184), getString(R.string.kcal));
    addUnitWithAliases(getString(R.string.work_mcal), BigDecimal.valueOf(4_184_000), getString(R.string.mcal));
    // The L suffix is required because 4184000000, like 3600000000 below, exceeds int's maximum of
    // 2147483647.
    addUnitWithAliases(getString(R.string.work_gcal), BigDecimal.valueOf(4_184_000_000L), getString(R.string.gcal));
    addUnitWithAliases(getString(R.string.work_mkg), BigDecimal.valueOf(9.806649999698), getString(R.string.mkg));
    addUnitWithAliases(getString(R.string.work_ws), BigDecimal.ONE, getString(R.string.ws));
    // A watt-hour is one watt for 3600 s, so 3600 J, and kWh and GWh scale that by 1000 and
    // 1000000.
    addUnitWithAliases(getString(R.string.work_wh), BigDecimal.valueOf(3_600), getString(R.string.wh));
    addUnitWithAliases(getString(R.string.work_kwh), BigDecimal.valueOf(3_600_000), getString(R.string.kwh));
    addUnitWithAliases(getString(R.string.work_gwh), BigDecimal.valueOf(3_600_000_000L), getString(R.string.gwh));
    addUnitWithAliases(getString(R.string.work_erg), BigDecimal.valueOf(1e-7));
    addUnitWithAliases(getString(R.string.work_ev), BigDecimal.valueOf(1.60217733e-19), getString(R.string.eV));

  }

  @Override
  public int getTitleId() {
    return R.string.work;
  }

}
