/*
 * Builds the volume converter's unit table, registering each unit with a display name, its size in
 * cubic metres and its labels, while getTitleId supplies the title string resource. The entries
 * fall into three groups: cubic metric units, litre-based units and non-metric units.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Volume extends ConverterActivity {

	@Override
	public void initUnits() {
		addUnitWithAliases(getString(R.string.volume_mm), BigDecimal.valueOf(0.000000001), getString(R.string.mm3));
		addUnitWithAliases(getString(R.string.volume_cc), BigDecimal.valueOf(0.000001), getString(R.string.cc));
		addUnitWithAliases(getString(R.string.volume_dm), BigDecimal.valueOf(0.001), getString(R.string.dm3));
		// Cubic metre is the base, and one cubic kilometre is (1000 m)³ = 1e9 m³.
		addUnitWithAliases(getString(R.string.volume_m), BigDecimal.ONE, getString(R.string.meter3));
		addUnitWithAliases(getString(R.string.volume_km), BigDecimal.valueOf(1_000_000_000), getString(R.string.km3));

		addUnitWithAliases(getString(R.string.volume_hl), BigDecimal.valueOf(0.1), getString(R.string.hl));
		addUnit(getString(R.string.volume_decl), BigDecimal.valueOf(0.01), getString(R.string.decl));
		// A litre is 0.001 m³, so the millilitre matches the cubic centimetre and the microlitre
		// matches the cubic millimetre, giving equal numbers.
		addUnitWithAliases(getString(R.string.volume_l), BigDecimal.valueOf(0.001), getString(R.string.l));
		addUnitWithAliases(getString(R.string.volume_dl), BigDecimal.valueOf(0.0001), getString(R.string.dl));
		addUnitWithAliases(getString(R.string.volume_cl), BigDecimal.valueOf(0.00001), getString(R.string.cl));
		addUnitWithAliases(getString(R.string.volume_ml), BigDecimal.valueOf(0.000001), getString(R.string.ml));
		addUnitWithAliases(getString(R.string.volume_µl), BigDecimal.valueOf(0.000000001), getString(R.string.µl));

		addUnitWithAliases(getString(R.string.volume_gal), BigDecimal.valueOf(0.00378541), getString(R.string.gal));
		addUnitWithAliases(getString(R.string.volume_gal_eng), BigDecimal.valueOf(0.00454609), getString(R.string.gal_eng));
		addUnitWithAliases(getString(R.string.volume_ft), BigDecimal.valueOf(0.0283168), getString(R.string.ft3));
		addUnitWithAliases(getString(R.string.volume_yd), BigDecimal.valueOf(0.764555), getString(R.string.yd3));
		// The cubic inch comes from a ratio: 1000 / 61023744 is about 0.000016387 m³, or 16.387
		// cm³.
		addUnitWithAliases(getString(R.string.volume_in), divideValues(1000, 61_023_744), getString(R.string.in3));
		// Both pint factors are in cubic metres, about 0.473 L and 0.568 L.
		addUnitWithAliases(getString(R.string.volume_pint_us), BigDecimal.valueOf(0.000473176), getString(R.string.us_pint));
		addUnitWithAliases(getString(R.string.volume_pint_eng), BigDecimal.valueOf(0.000568261), getString(R.string.eng_pint));

	}

	@Override
	public int getTitleId() {
		return R.string.volume_title;
	}


}
