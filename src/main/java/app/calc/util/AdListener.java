/*
 * Subclasses the ads SDK listener with a constructor that ignores its argument and ad callbacks
 * that all do nothing.
 */
package app.calc.util;

public class AdListener extends com.google.android.gms.ads.AdListener {

  public AdListener(CalcUtils calcUtils) {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdFailedToLoad(int code) {
  }

  @Override
  public void onAdOpened() {
  }

  @Override
  public void onAdLoaded() {
  }

}
