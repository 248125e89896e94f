package app.tools.core.util;

import android.app.Activity;

import app.calc.util.SettingsManager;

/**
 * Loads the stored settings before the start screen writes to them: SettingsManager creates its
 * editor on the first read only.
 */
public final class SettingsSetup {

    public static void apply(Activity activity, SettingsManager settings) {
        settings.getSetting("color", "Cyan");
    }
}
