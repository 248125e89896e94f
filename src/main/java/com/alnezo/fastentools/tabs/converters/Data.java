/*
 * Lists the data-size units for the converter. The bit is the factor-1 base and every other unit
 * is its count of bits in powers of 1024. Byte rows carry an extra factor of 8, and factors too
 * large for a long are written as decimal strings.
 */
package com.alnezo.fastentools.tabs.converters;

import app.tabs.converter.ConverterActivity;

import com.alnezo.fastentools.R;

import java.math.BigDecimal;

public class Data extends ConverterActivity {

  @Override
  public void initUnits() {
    addUnit(getString(R.string.data_bit), BigDecimal.ONE, getString(R.string.bit));

    addUnit(getString(R.string.data_kbit), BigDecimal.valueOf(1024),
        new String[] {getString(R.string.kbit)});

    // 1024 * 1024 * 1024 is 2^30 = 1073741824, still below the int limit of 2147483647, so int
    // arithmetic stays exact up to the gigabit.
    addUnit(getString(R.string.data_mbit), BigDecimal.valueOf(1024 * 1024),
        new String[] {getString(R.string.mbit)});

    addUnit(getString(R.string.data_gbit),
        BigDecimal.valueOf(1024 * 1024 * 1024),
        new String[] {getString(R.string.gbit)});

    // The L suffix makes the product long, since 2^40 would overflow in int arithmetic before
    // reaching valueOf.
    addUnit(getString(R.string.data_tbit),
        BigDecimal.valueOf(1024L * 1024 * 1024 * 1024),
        new String[] {getString(R.string.tbit)});

    addUnit(getString(R.string.data_pbit),
        BigDecimal.valueOf(1024L * 1024 * 1024 * 1024 * 1024),
        new String[] {getString(R.string.pbit)});

    addUnit(getString(R.string.data_ebit),
        BigDecimal.valueOf(1024L * 1024 * 1024 * 1024 * 1024 * 1024),
        new String[] {getString(R.string.ebit)});

    // 2^70 and 2^80 exceed Long.MAX_VALUE, so the zettabit and yottabit factors are parsed from
    // strings.
    addUnit(getString(R.string.data_zbit), new BigDecimal("1180591620717411303424"),
        new String[] {getString(R.string.zbit)});

    addUnit(getString(R.string.data_ybit), new BigDecimal("1208925819614629174706176"),
        new String[] {getString(R.string.ybit)});

    addUnit(getString(R.string.data_byte), BigDecimal.valueOf(8),
        getString(R.string.bytes));

    addUnit(getString(R.string.data_kb), BigDecimal.valueOf(8 * 1024),
        new String[] {getString(R.string.kb)});

    addUnit(getString(R.string.data_mb), BigDecimal.valueOf(8 * 1024 * 1024),
        new String[] {getString(R.string.mb)});

    // 8 * 2^30 = 2^33 overflows int, so this row and the larger ones start from 8L.
    addUnit(getString(R.string.data_gb),
        BigDecimal.valueOf(8L * 1024 * 1024 * 1024),
        new String[] {getString(R.string.gb)});

    addUnit(getString(R.string.data_tb),
        BigDecimal.valueOf(8L * 1024 * 1024 * 1024 * 1024),
        new String[] {getString(R.string.tb)});

    addUnit(getString(R.string.data_pb),
        BigDecimal.valueOf(8L * 1024 * 1024 * 1024 * 1024 * 1024),
        new String[] {getString(R.string.pb)});

    // An exabyte is 8 * 2^60 = 2^63, one more than Long.MAX_VALUE, so even long arithmetic cannot
    // produce it.
    addUnit(getString(R.string.data_eb),
        new BigDecimal("9223372036854775808"),
        new String[] {getString(R.string.eb)});

    addUnit(getString(R.string.data_zb), new BigDecimal("9444732965739290427392"),
        new String[] {getString(R.string.zb)});

    addUnit(getString(R.string.data_yb), new BigDecimal("9671406556917033397649408"),
        new String[] {getString(R.string.yb)});

  }

  @Override
  public int getTitleId() {
    return R.string.data;
  }
}
