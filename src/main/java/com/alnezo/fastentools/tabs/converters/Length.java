/*
 * Registers length units for the converter, from nanometers up to parsecs. The meter is factor 1
 * and every other factor is given in meters.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Length extends ConverterActivity {

  @Override
  public int getTitleId() {
    return R.string.length;
  }

  @Override
  public void initUnits() {
    addUnit(getString(R.string.length_nm), BigDecimal.valueOf(1E-9),
        new String[] {getString(R.string.nm)});

    addUnit(getString(R.string.length_microm), BigDecimal.valueOf(1E-6),
        new String[] {getString(R.string.microm)});

    addUnit(getString(R.string.length_mm), BigDecimal.valueOf(0.001),
        new String[] {getString(R.string.mm)});

    addUnit(getString(R.string.length_cm), BigDecimal.valueOf(0.01),
        new String[] {getString(R.string.cm)});

    addUnit(getString(R.string.length_dm), BigDecimal.valueOf(0.1),
        new String[] {getString(R.string.dm)});

    addUnit(getString(R.string.length_m), BigDecimal.valueOf(1),
        new String[] {getString(R.string.meter)});

    addUnit(getString(R.string.length_km), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.km)});

    // 100/3937 is about 0.0254000508 m per inch. The foot and yard rows below also come from
    // integer ratios, 1000/3281 and 500/547.
    addUnit(getString(R.string.length_in), divideValues(100, 3937),
        new String[] {getString(R.string.in)});

    // The hand is 0.1016 m and passes an empty label array rather than a label.
    addUnit(getString(R.string.length_hand), BigDecimal.valueOf(0.1016), new String[0]);

    addUnit(getString(R.string.length_ft), divideValues(1000, 3281),
        new String[] {getString(R.string.ft)});

    addUnit(getString(R.string.length_yard), divideValues(500, 547),
        new String[] {getString(R.string.yard)});

    // The sagen and mile rows pass their label as a loose string instead of an array.
    addUnit(getString(R.string.length_sagen), BigDecimal.valueOf(2.1336),
        getString(R.string.sagen));

    addUnit(getString(R.string.length_mil), BigDecimal.valueOf(1609.344),
        getString(R.string.mil));

    addUnit(getString(R.string.length_mil_nau), BigDecimal.valueOf(1852),
        new String[] {getString(R.string.mil_nau)});

    // valueOf(long) holds these meter counts exactly; 9460730472580800 is beyond int range but
    // fits in a long.
    addUnit(getString(R.string.length_au), BigDecimal.valueOf(149597870700L),
        new String[] {getString(R.string.au)});

    addUnit(getString(R.string.length_ly),
        BigDecimal.valueOf(9460730472580800L),
        new String[] {getString(R.string.ly)});

    // A parsec is taken as 3.2616 light years, so the factor is 9460730472580800 × 3.2616, about
    // 3.0857e16 m. The BigDecimal multiplication keeps every digit.
    addUnit(getString(R.string.length_pc), BigDecimal.valueOf(9460730472580800L)
        .multiply(BigDecimal.valueOf(3.2616)), new String[] {getString(R.string.pc)});
  }
}
