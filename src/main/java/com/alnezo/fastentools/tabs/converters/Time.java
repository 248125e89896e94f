/*
 * Builds the time converter's unit table with each unit's length in seconds, and getTitleId names
 * the title string resource.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Time extends ConverterActivity {
  @Override
  public void initUnits() {
    addUnitWithAliases(getString(R.string.time_secs), BigDecimal.ONE, getString(R.string.secs));
    addUnitWithAliases(getString(R.string.time_mins), BigDecimal.valueOf(60), getString(R.string.mins));
    addUnitWithAliases(getString(R.string.time_hours), BigDecimal.valueOf(3_600), getString(R.string.hours));
    addUnit(getString(R.string.time_days), BigDecimal.valueOf(86_400), getString(R.string.days));
    addUnit(getString(R.string.time_weeks), BigDecimal.valueOf(604_800), getString(R.string.weeks));
    // Months and years are fixed counts: a year is 365 × 86400 = 31536000 s, and a month is a
    // twelfth of that, 2628000 s or about 30.42 days.
    addUnit(getString(R.string.time_months), BigDecimal.valueOf(2_628_000), getString(R.string.months));
    addUnit(getString(R.string.time_years), BigDecimal.valueOf(31_536_000), getString(R.string.years));
  }

  @Override
  public int getTitleId() {
    return R.string.perevod_vremeni;
  }
}
