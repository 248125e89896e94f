/*
 * Reads and writes string preferences in one private SharedPreferences file, and resolves colors
 * from the current Context's theme. getSetting creates prefs and editor on its first call.
 * putSetting, resetDefaults and applySpecialTheme use editor directly, so a getSetting call must
 * come first on the same instance. Boolean settings are stored as strings, and any value other
 * than "false" counts as true.
 */
package app.calc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.alnezo.fastentools.R;

import java.util.Calendar;

public final class SettingsManager {
    public final Context context;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public SettingsManager(Context context) {
        this.context = context;
    }

    /**
     * On one fixed day of the year, sets a black theme on the context and stores dark mode
     * together with a fixed set of color names.
     */
    public void applySpecialTheme() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (month == Calendar.OCTOBER && day == 31) {
            context.setTheme(R.style.AppThemeBlack);
            editor.putString("dark", "true");
            editor.apply();
            editor.putString("color", "DeepBlue");
            editor.putString("input", "Red");
            editor.putString("output", "Red");
            editor.apply();
        }
    }

    public int getPrimaryTextColor() {
        TypedValue typedValue = new TypedValue();
        int[] textColorAttr = new int[] { android.R.attr.textColorPrimary };
        int indexOfAttrTextColor = 0;
        // Passing typedValue.data, which is 0, as the style resource makes the lookup use the
        // context's theme; 0 is returned when the attribute has no color.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, textColorAttr);
        int color = a.getColor(indexOfAttrTextColor, 0);
        a.recycle();
        return color;
    }

    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so data holds the final color value rather than a reference.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public ColorPalette getThemeHelper() {
        return ColorPalette.getInstance(context, this);
    }

    /**
     * Color names are mapped to int colors by ColorPalette; "Pink" and "Cyan" are used when
     * nothing is stored.
     */
    public int getInputColor() {
        String inputName = getSetting("input", "Pink");
        return getThemeHelper().getColor(inputName);
    }

    public int getOutputColor() {
        String outputName = getSetting("output", "Cyan");
        return getThemeHelper().getColor(outputName);
    }

    public String getColorName() {
        return getSetting("color", "Cyan");
    }

    public boolean isCalcEnabled() {
        return !"false".equals(getSetting("calc", "true"));
    }

    public boolean isDarkMode() {
        // Dark mode defaults to off, unlike the calc and hints flags, which default to on.
        return !"false".equals(getSetting("dark", "false"));
    }

    public boolean isHintsEnabled() {
        return !"false".equals(getSetting("hints", "true"));
    }

    public boolean isRussian() {
        Resources resources = context.getResources();
        Configuration currentConfig = resources.getConfiguration();
        return "ru".equals(currentConfig.locale.getLanguage());
    }

    /**
     * Resets the three color names but leaves dark mode and the other flags untouched.
     */
    public void resetDefaults() {
        editor.putString("input", "Pink");
        editor.putString("output", "Cyan");
        editor.putString("color", "Cyan");
        editor.apply();
    }

    public String getSetting(String key, String defaultValue) {
        // Opens the "mysettings" file and its editor on first use; later calls reuse both.
        if (prefs == null) {
            prefs = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        return prefs.getString(key, defaultValue);
    }

    public void putSetting(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }
}
