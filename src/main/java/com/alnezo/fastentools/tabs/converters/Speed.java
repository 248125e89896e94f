/*
 * Builds the speed converter's unit table, registering each unit with a display name, its value in
 * metres per second and a label, while getTitleId supplies the title string resource. The knot and
 * light-speed entries go through addUnit rather than addUnitWithAliases.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Speed extends ConverterActivity {

	@Override
	public void initUnits() {
		// Metre per second is the base, and each length appears three times: per second, per
		// minute and per hour.
		addUnitWithAliases(getString(R.string.speedlist_mms), BigDecimal.valueOf(0.001), getString(R.string.milim_s));
		// Per-minute and per-hour factors divide the per-second factor by 60 or 3600, so 1 km/h is
		// 1000 / 3600, about 0.2778 m/s.
		addUnitWithAliases(getString(R.string.speedlist_mmm), divideValues(0.001, 60), getString(R.string.milim_m));
		addUnitWithAliases(getString(R.string.speedlist_mmh), divideValues(0.001, 3600), getString(R.string.milim_h));
		addUnitWithAliases(getString(R.string.speedlist_ms), BigDecimal.ONE, getString(R.string.m_s));
		addUnitWithAliases(getString(R.string.speedlist_mm), divideValues(1, 60), getString(R.string.m_min));
		addUnitWithAliases(getString(R.string.speedlist_mh), divideValues(1, 3600), getString(R.string.m_h));
		addUnitWithAliases(getString(R.string.speedlist_kms), BigDecimal.valueOf(1_000), getString(R.string.km_s));
		addUnitWithAliases(getString(R.string.speedlist_kmm), divideValues(1_000, 60), getString(R.string.km_m));
		addUnitWithAliases(getString(R.string.speedlist_kmh), divideValues(1_000, 3600), getString(R.string.km_h));
		// The mile and foot factors are 1609.344 m and 0.3048 m, reused unchanged in the minute
		// and hour variants.
		addUnitWithAliases(getString(R.string.speedlist_mils), BigDecimal.valueOf(1609.344), getString(R.string.miles_s));
		addUnitWithAliases(getString(R.string.speedlist_milm), divideValues(1609.344, 60), getString(R.string.miles_m));
		addUnitWithAliases(getString(R.string.speedlist_milh), divideValues(1609.344, 3600), getString(R.string.miles_h));
		addUnitWithAliases(getString(R.string.speedlist_fs), BigDecimal.valueOf(0.3048), getString(R.string.foots_s));
		addUnitWithAliases(getString(R.string.speedlist_fm), divideValues(0.3048, 60), getString(R.string.foots_m));
		addUnitWithAliases(getString(R.string.speedlist_fh), divideValues(0.3048, 3600), getString(R.string.foots_h));
		// A knot is 1852 m per hour, about 0.5144 m/s.
		addUnit(getString(R.string.speedlist_knot), divideValues(1852, 3600), getString(R.string.knots));
		addUnit(getString(R.string.speedlist_light), BigDecimal.valueOf(299_792_458), getString(R.string.light_speed));
	}

	@Override
	public int getTitleId() {
		return R.string.perevod_skorostei;
	}
}
