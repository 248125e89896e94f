/*
 * Recomputes the result on the host activity after every text change of the watched field; the
 * before and after callbacks do nothing.
 */
package app.ui.texttonum;

import android.text.Editable;
import android.text.TextWatcher;

public class InputWatcher implements TextWatcher {

  public final TextToNumActivity host;

  public InputWatcher(TextToNumActivity host) {
    this.host = host;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    host.calculate();
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
