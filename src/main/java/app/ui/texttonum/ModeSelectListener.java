/*
 * On a spinner selection, stores the chosen position as the host's selected index and recomputes;
 * losing the selection changes nothing.
 */
package app.ui.texttonum;

import android.view.View;
import android.widget.AdapterView;

public class ModeSelectListener implements AdapterView.OnItemSelectedListener {

  public final TextToNumActivity host;

  public ModeSelectListener(TextToNumActivity host) {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    host.selectedIndex = position;
    host.calculate();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
