package app.calc.util;

import c.c.b.c.a.b_2;

/**
 * Every callback is empty, and the constructor argument is ignored.
 */
public class AdListener extends b_2 {

  public AdListener(CalcUtils calcUtils) {
  }

  @Override
  public void a() {
  }

  @Override
  public void a(int code) {
  }

  @Override
  public void c() {
  }

  @Override
  public void d() {
  }

}
