/*
 * Wraps Toast.makeText with the short duration, so callers pass only a context and text.
 */
package app.tools.core.helpers.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public final class ToastHelper {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
