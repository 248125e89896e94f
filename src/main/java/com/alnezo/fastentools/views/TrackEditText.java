package com.alnezo.fastentools.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText whose context-menu Paste and Cut run the registered callbacks instead of the
 * default action; the callbacks change the text themselves.
 */
public class TrackEditText extends AppCompatEditText {
    public final List<ActionCallback> pasteCallbacks = new ArrayList<>();
    public final List<ActionCallback> cutCallbacks = new ArrayList<>();

    public TrackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            for (ActionCallback callback : pasteCallbacks)
                callback.onAction();
            return true;
        }
        if (id == android.R.id.cut) {
            for (ActionCallback callback : cutCallbacks)
                callback.onAction();
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public interface ActionCallback {
        void onAction();
    }
}
