/*
 * Keeps the converter's selected unit in step with the spinner and recalculates on every
 * selection.
 */
package app.tabs.converter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ConverterActivity host;

    public UnitSpinnerListener(ConverterActivity host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label is read from the text of the shown view. When no view exists yet, the previous
        // selection is kept and calculate still runs.
        if (host.unitSpinner.getSelectedView() != null) {
            host.selectedUnit = ((TextView) host.unitSpinner.getSelectedView()).getText().toString();
        }
        host.calculate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
