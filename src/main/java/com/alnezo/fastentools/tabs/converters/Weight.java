/*
 * Builds the mass converter's unit table, registering each unit with a display name, its mass in
 * grams and usually an alias label, while getTitleId supplies the title string resource.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Weight extends ConverterActivity {

  @Override
  public void initUnits() {
    // From microgram to kilotonne the factors step by powers of ten from the gram.
    addUnitWithAliases(getString(R.string.weight_mcg), BigDecimal.valueOf(0.000001), getString(R.string.mcg));
    addUnitWithAliases(getString(R.string.weight_mg), BigDecimal.valueOf(0.001), getString(R.string.mg));
    addUnitWithAliases(getString(R.string.weight_cg), BigDecimal.valueOf(0.01), getString(R.string.cg));
    // Gram is the base, so 2 kg converts as 2 × 1000 = 2000 g.
    addUnitWithAliases(getString(R.string.weight_gram), BigDecimal.ONE, getString(R.string.gram));
    addUnitWithAliases(getString(R.string.weight_kg), BigDecimal.valueOf(1_000), getString(R.string.kg));
    addUnitWithAliases(getString(R.string.weight_ztr), BigDecimal.valueOf(100_000), getString(R.string.ztr));
    addUnitWithAliases(getString(R.string.weight_ton), BigDecimal.valueOf(1_000_000), getString(R.string.ton));
    addUnitWithAliases(getString(R.string.weight_kt), BigDecimal.valueOf(1_000_000_000), getString(R.string.kt));
    addUnitWithAliases(getString(R.string.weight_grain), BigDecimal.valueOf(0.06479891000017), getString(R.string.grain));
    addUnitWithAliases(getString(R.string.weight_ct), BigDecimal.valueOf(0.2), getString(R.string.ct));
    // The ounce and both stone entries come from the pound's 453.59237 g: 453.59237 / 16 =
    // 28.349523125, × 12.5 = 5669.904625, and × 14 = 6350.29318.
    addUnitWithAliases(getString(R.string.weight_ounce), BigDecimal.valueOf(28.349523125), getString(R.string.oz));
    // Newton here means the mass whose weight is one newton under standard gravity: 100000000 /
    // 980665 is about 101.97 g.
    addUnitWithAliases(getString(R.string.weight_newton), divideValues(100_000_000, 980_665), getString(R.string.newton));
    addUnitWithAliases(getString(R.string.weight_pound), BigDecimal.valueOf(453.59237), getString(R.string.lb));
    addUnit(getString(R.string.weight_stone), BigDecimal.valueOf(5669.904625), getString(R.string.stone));
    addUnit(getString(R.string.weight_stone_eng), BigDecimal.valueOf(6350.29318), getString(R.string.stone_eng));
    // The pood is registered with only its display name and factor, with no alias label.
    addUnitWithAliases(getString(R.string.weight_pood), BigDecimal.valueOf(16_380.4964));

  }

  @Override
  public int getTitleId() {
    return R.string.perevod_massi;
  }

}
