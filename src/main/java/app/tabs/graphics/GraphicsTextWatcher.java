/*
 * Copies each edit of a function's text field into that function's label and redraws only that
 * function.
 */
package app.tabs.graphics;

import android.text.Editable;
import android.text.TextWatcher;

import com.alnezo.fastentools.tabs.geometry.Graphics;

public class GraphicsTextWatcher implements TextWatcher {

    public final Graphics owner;
    public final int index;

    public GraphicsTextWatcher(Graphics owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any exception from the lookup or from plotting is printed and swallowed, so typing never
        // ends the screen.
        try {
            owner.functions.get(index).label = s.toString();
            owner.plotFunction(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
