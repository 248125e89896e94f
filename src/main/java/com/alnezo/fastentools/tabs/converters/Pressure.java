/*
 * Builds the pressure converter's unit table, registering each unit with a display name, its value
 * in pascals and its alias labels, while getTitleId supplies the title string resource. Several
 * entries share a factor and so always show the same number. These include hectopascal and
 * millibar at 100, megapascal and newton per square millimetre at 1,000,000, and technical
 * atmosphere and kilogram per square centimetre at 98,066.5.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Pressure extends ConverterActivity {

  @Override
  public void initUnits() {

    // Pascal is the base unit, so 2 bar converts as 2 × 100000 = 200000 Pa.
    addUnitWithAliases(getString(R.string.pressure_pa), BigDecimal.ONE, getString(R.string.pa));
    addUnitWithAliases(getString(R.string.pressure_hpa), BigDecimal.valueOf(100), getString(R.string.hpa));
    addUnitWithAliases(getString(R.string.pressure_kpa), BigDecimal.valueOf(1_000), getString(R.string.kpa));
    addUnitWithAliases(getString(R.string.pressure_mpa), BigDecimal.valueOf(1_000_000), getString(R.string.mpa));
    addUnitWithAliases(getString(R.string.pressure_mb), BigDecimal.valueOf(100), getString(R.string.millibar));
    addUnitWithAliases(getString(R.string.pressure_bar), BigDecimal.valueOf(100_000), getString(R.string.bar));
    addUnitWithAliases(getString(R.string.pressure_mmhg), BigDecimal.valueOf(133.3223684), getString(R.string.mmhg));
    // Psi is registered with two alias labels, and ksi below is the same factor times 1000.
    addUnitWithAliases(getString(R.string.pressure_psi), BigDecimal.valueOf(6_894.76), getString(R.string.psi), getString(R.string.lbin2));
    addUnitWithAliases(getString(R.string.pressure_ksi), BigDecimal.valueOf(6_894_760), getString(R.string.ksi));
    addUnitWithAliases(getString(R.string.pressure_atm_tech), BigDecimal.valueOf(98_066.5), getString(R.string.atm_tech));
    addUnitWithAliases(getString(R.string.pressure_atm), BigDecimal.valueOf(101_325), getString(R.string.atm));
    // Mass-per-area units use standard gravity: 1 g on 1 cm² pushes 0.00980665 N over 0.0001 m²,
    // which is 98.0665 Pa. The alias label is built from the mass and area strings with a slash
    // between them.
    addUnitWithAliases(getString(R.string.pressure_gcm), BigDecimal.valueOf(98.0665), getString(R.string.gram) + "/" + getString(R.string.cm2));
    addUnitWithAliases(getString(R.string.pressure_kgcm), BigDecimal.valueOf(98_066.5), getString(R.string.kg) + "/" + getString(R.string.cm2));
    addUnitWithAliases(getString(R.string.pressure_tcm), BigDecimal.valueOf(98_066_500), getString(R.string.ton) + "/" + getString(R.string.cm2));
    // The same mass spread over a square metre presses 10000 times less than over a square
    // centimetre, so 1 kg/m² is 9.80665 Pa.
    addUnitWithAliases(getString(R.string.pressure_kgm), BigDecimal.valueOf(9.80665), getString(R.string.kg) + "/" + getString(R.string.m2));
    addUnitWithAliases(getString(R.string.pressure_tm), BigDecimal.valueOf(9_806.65), getString(R.string.ton) + "/" + getString(R.string.m2));
    addUnitWithAliases(getString(R.string.pressure_nmm), BigDecimal.valueOf(1_000_000), getString(R.string.nmm2));
    addUnitWithAliases(getString(R.string.pressure_ncm), BigDecimal.valueOf(10_000), getString(R.string.ncm2));
    addUnitWithAliases(getString(R.string.pressure_nm), BigDecimal.ONE, getString(R.string.nm2));
    addUnitWithAliases(getString(R.string.pressure_knm), BigDecimal.valueOf(1_000), getString(R.string.knm2));
    addUnitWithAliases(getString(R.string.pressure_mnm), BigDecimal.valueOf(1_000_000), getString(R.string.mnm2));

  }

  @Override
  public int getTitleId() {
    return R.string.pressure_title;
  }
}
