/*
 * Forwards every edit of a watched text field to the activity's onSearchTextChanged, once per
 * change. The callback gets neither the text nor the changed range, and the before and after hooks
 * do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {

    public final BaseActivity listener;

    public SearchTextWatcher(BaseActivity activity) {
        listener = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        listener.onSearchTextChanged();
    }
}
