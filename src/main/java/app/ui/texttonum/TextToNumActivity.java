/*
 * Base screen with one input field, one output view, a checkbox and a spinner that is set up only
 * when visible. Subclasses supply setupUnits, which runs before the text watcher and spinner
 * adapter are attached; calculate is called by the listeners on each text edit or selection.
 * validateInput derives the field's error state from whether the input and output are empty.
 */
package app.ui.texttonum;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

public abstract class TextToNumActivity extends BaseActivity {
  public EditText inputField;
  public TextView outputView;
  public int unitArrayRes;
  public int selectedIndex;
  /**
   * Two selection listeners exist: unitListener also records the unit name and toggles the
   * checkbox, while modeListener, the one initViews attaches, only stores the index.
   */
  public final AdapterView.OnItemSelectedListener unitListener = new UnitSelectListener(this);
  public TextInputLayout inputLayout;
  public int titleId;
  public String selectedUnit;
  public CheckBox toggleBox;
  public AdapterView.OnItemSelectedListener modeListener = new ModeSelectListener(this);

  /**
   * Recomputes on a click; the View parameter matches Android's onClick method signature.
   */
  public final void ClkB1(View v) {
    calculate();
  }

  @Override
  public void reset() {
    inputLayout.setErrorEnabled(false);
    CalcUtils.clearTexts(outputView, inputField);
  }

  @Override
  public int getTitleId() {
    return titleId;
  }

  @Override
  public void initViews() {
    inputField = findViewById(R.id.input);
    inputLayout = findViewById(R.id.input_lay);
    outputView = findViewById(R.id.zz);
    toggleBox = findViewById(R.id.checkBox);

    Spinner spinner = findViewById(R.id.spinner);

    // The checkbox starts hidden; only unitListener can show it again.
    toggleBox.setVisibility(View.GONE);

    setupUnits();
    inputField.addTextChangedListener(new InputWatcher(TextToNumActivity.this));
    CalcUtils.clearText(outputView);
    // The adapter is built from unitArrayRes only when the spinner is visible, so setupUnits must
    // set unitArrayRes before this point.
    if (spinner.getVisibility() == View.VISIBLE) {
      spinner.setOnItemSelectedListener(modeListener);
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, unitArrayRes, R.layout.spinner_item);
      adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      spinner.setAdapter(adapter);
    }

    calcUtils.clearHints(new TextView[]{inputField});

    CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{inputField});
    CalcUtils.setTextColors(calcUtils.settings.getOutputColor(), new TextView[]{outputView});
  }

  public abstract void setupUnits();

  public final void validateInput() {
    // The error ends up on exactly when the input has text and the output is empty, and off
    // otherwise; for example, input "abc" with an empty output turns it on, and clearing the input
    // turns it off.
    if (TextUtils.isEmpty(outputView.getText()) && !TextUtils.isEmpty(inputField.getText()) && !inputLayout.isErrorEnabled()) {

      inputLayout.setErrorEnabled(true);
      inputLayout.setError(getString(R.string.inputerror));
    } else {
      if (TextUtils.isEmpty(inputField.getText())) {
        inputLayout.setErrorEnabled(false);
      } else if (TextUtils.isEmpty(outputView.getText())) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(getString(R.string.inputerror));
      } else if (!TextUtils.isEmpty(outputView.getText())) {
        inputLayout.setErrorEnabled(false);
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.text_to_num;
  }
}
