/*
 * Exposes one flag, computed once, telling whether the device runs Android N or later.
 */
package app.calc.util;

import android.os.Build;

public enum ApiCompat {
  ;
  public static final boolean isAtLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

}
