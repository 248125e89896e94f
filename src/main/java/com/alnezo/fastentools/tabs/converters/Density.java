/*
 * Lists the density units for the converter, each factor in kilograms per cubic meter. mg/cm³,
 * g/dm³, kg/m³, mg/ml and g/l all get factor 1 because they are the same quantity. One
 * options-menu entry opens a separate density table screen, and every other menu selection goes to
 * the superclass.
 */
package com.alnezo.fastentools.tabs.converters;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.calc.util.CalcUtils;
import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Density extends ConverterActivity {

  @Override
  public void createOptionsMenu(Menu menu) {

    CalcUtils.addMenuItem(menu, getString(R.string.den_t));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 1:
        startActivity(new Intent(this, DensityTable.class));
        return true;
      default:
        // Ids other than 1, such as the home button, fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void initUnits() {
    // Labels join a mass string and a volume string with a slash. Within one volume the mass steps
    // go by 1000: mg, g, kg and t per cm³ give 1, 1000, 1e6 and 1e9 kg/m³.
    addUnit(getString(R.string.density_mgcm), BigDecimal.ONE,
        new String[] {getString(R.string.mg) + "/" + getString(R.string.cc)});

    addUnit(getString(R.string.density_gcm), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.gram) + "/" + getString(R.string.cc)});

    addUnit(getString(R.string.density_kgcm), BigDecimal.valueOf(1000000),
        new String[] {
            getString(R.string.kg) + "/" + getString(R.string.cc)});

    addUnit(getString(R.string.density_tcm), BigDecimal.valueOf(1E9),
        new String[] {
            getString(R.string.ton) + "/" + getString(R.string.cc)});

    addUnit(getString(R.string.density_mgdm), BigDecimal.valueOf(0.001),
        new String[] {getString(R.string.mg) + "/" + getString(R.string.dm3)});

    addUnit(getString(R.string.density_gdm), BigDecimal.ONE,
        new String[] {getString(R.string.gram) + "/" + getString(R.string.dm3)});

    addUnit(getString(R.string.density_kgdm), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.kg) + "/" + getString(R.string.dm3)});

    addUnit(getString(R.string.density_tdm), BigDecimal.valueOf(1000000),
        new String[] {getString(R.string.ton) + "/" + getString(R.string.dm3)});

    addUnit(getString(R.string.density_mgm), BigDecimal.valueOf(0.000001),
        new String[] {getString(R.string.mg) + "/" + getString(R.string.meter3)});

    addUnit(getString(R.string.density_gm), BigDecimal.valueOf(0.001),
        new String[] {getString(R.string.gram) + "/" + getString(R.string.meter3)});

    addUnit(getString(R.string.density_kgm), BigDecimal.ONE,
        new String[] {getString(R.string.kg) + "/" + getString(R.string.meter3)});

    addUnit(getString(R.string.density_tm), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.ton) + "/" + getString(R.string.meter3)});

    // One mg per cubic kilometer is 1e-6 kg over 1e9 m³, so 1E-15; the other km³ rows scale up by
    // 1000 from there.
    addUnit(getString(R.string.density_mgkm), BigDecimal.valueOf(1E-15),
        new String[] {getString(R.string.mg) + "/" + getString(R.string.km3)});

    addUnit(getString(R.string.density_gkm), BigDecimal.valueOf(1E-12),
        new String[] {getString(R.string.gram) + "/" + getString(R.string.km3)});

    addUnit(getString(R.string.density_kgkm), BigDecimal.valueOf(1E-9),
        new String[] {getString(R.string.kg) + "/" + getString(R.string.km3)});

    addUnit(getString(R.string.density_tkm), BigDecimal.valueOf(1E-6),
        new String[] {getString(R.string.ton) + "/" + getString(R.string.km3)});

    addUnit(getString(R.string.density_mgml), BigDecimal.ONE,
        new String[] {getString(R.string.mg) + "/" + getString(R.string.ml)});

    addUnit(getString(R.string.density_gml), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.gram) + "/" + getString(R.string.ml)});

    addUnit(getString(R.string.density_kgml), BigDecimal.valueOf(1000000),
        new String[] {getString(R.string.kg) + "/" + getString(R.string.ml)});

    addUnit(getString(R.string.density_tml), BigDecimal.valueOf(1000000000),
        new String[] {getString(R.string.ton) + "/" + getString(R.string.ml)});

    addUnit(getString(R.string.density_mgl), BigDecimal.valueOf(0.001),
        new String[] {getString(R.string.mg) + "/" + getString(R.string.l)});

    addUnit(getString(R.string.density_gl), BigDecimal.ONE,
        new String[] {getString(R.string.gram) + "/" + getString(R.string.l)});

    addUnit(getString(R.string.density_kgl), BigDecimal.valueOf(1000),
        new String[] {getString(R.string.kg) + "/" + getString(R.string.l)});

    addUnit(getString(R.string.density_tl), BigDecimal.valueOf(1000000),
        new String[] {getString(R.string.ton) + "/" + getString(R.string.l)});

    // 1000000000/62427961 is about 16.018 kg/m³ per pound per cubic foot. The yard, gallon and
    // bushel rows below use the same ratio form.
    addUnit(getString(R.string.density_pf), divideValues(1000000000, 62427961),
        new String[] {getString(R.string.lbft3)});

    addUnit(getString(R.string.density_pyd), divideValues(10000000, 16855549),
        new String[] {getString(R.string.lbyd3)});

    // 100000000000L and 10000000000L are beyond int range, so they need the L suffix to be long
    // literals.
    addUnit(getString(R.string.density_pgal),
        divideValues(100000000000L, 834540445),
        new String[] {getString(R.string.lbgal)});

    addUnit(getString(R.string.density_pbu), divideValues(10000000000L,
        776888513),
        new String[] {getString(R.string.lbbu)});
  }

  @Override
  public int getTitleId() {
    return R.string.density;
  }
}
