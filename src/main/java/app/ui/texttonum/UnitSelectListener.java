/*
 * Records the selected unit name and index on the host, hides the checkbox only for position 1,
 * and recomputes.
 */
package app.ui.texttonum;

import android.view.View;
import android.widget.AdapterView;

public class UnitSelectListener implements AdapterView.OnItemSelectedListener {

  public final TextToNumActivity host;

  public UnitSelectListener(TextToNumActivity host) {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    // The name is read from the host's unitArrayRes array, so the spinner's entries must follow
    // that array's order or the name and position will not match.
    host.selectedUnit = host.getResources().getStringArray(host.unitArrayRes)[position];
    host.selectedIndex = position;

    if (position == 1) {
      host.toggleBox.setVisibility(View.GONE);
    } else {
      host.toggleBox.setVisibility(View.VISIBLE);
    }

    host.calculate();
  }


  @Override
  public void onNothingSelected(AdapterView<?> parentView) {}
}
