/*
 * Maps twelve color names to color ints and back, with a second pair of tables for dark mode that
 * differs from the first only for DeepBlue. Construction also finds the slot after the stored
 * color in the active name table's iteration order and keeps it in selectedPosition. One shared
 * instance is built lazily by getInstance, and getColor normalizes a name's case before looking it
 * up in the table the current dark-mode setting picks.
 */
package app.calc.util;

import android.content.Context;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.alnezo.fastentools.R;

import java.util.Collection;
import java.util.HashMap;

public final class ColorPalette {

  public final SettingsManager resolver;
  /**
   * Set once by getInstance; later calls return it even when passed a different context or
   * resolver.
   */
  public static ColorPalette instance;

  public ColorPalette(Context context, SettingsManager resolver) {
    this.nameToColor = new HashMap<String, Integer>();
    this.nameToColorAlt = new HashMap<String, Integer>();
    this.colorToName = new SparseArray<String>();
    this.colorToNameAlt = new SparseArray<String>();
    this.resolver = resolver;
    // Keys are case-sensitive; getColor produces keys with only the first letter capitalized,
    // except DeepBlue, which it maps separately.
    nameToColor.put("Green", ContextCompat.getColor(context, R.color.Emerald));
    nameToColor.put("Pink", ContextCompat.getColor(context, R.color.Pink600));
    nameToColor.put("Red", ContextCompat.getColor(context, R.color.Alizarin));
    nameToColor.put("Yellow", ContextCompat.getColor(context, R.color.SunFlower));
    nameToColor.put("Orange", ContextCompat.getColor(context, R.color.Orange));
    nameToColor.put("DeepBlue", ContextCompat.getColor(context, R.color.BlueSea));
    nameToColor.put("Cyan", ContextCompat.getColor(context, R.color.PeterRiver));
    nameToColor.put("Purple", ContextCompat.getColor(context, R.color.Wisteria));
    nameToColor.put("Indigo", ContextCompat.getColor(context, R.color.Indigo500));
    nameToColor.put("Grey", ContextCompat.getColor(context, R.color.Grey600));
    nameToColor.put("Teal", ContextCompat.getColor(context, R.color.Teal600));
    nameToColor.put("Brown", ContextCompat.getColor(context, R.color.Brown600));

    nameToColorAlt.put("Green", ContextCompat.getColor(context, R.color.Emerald));
    nameToColorAlt.put("Pink", ContextCompat.getColor(context, R.color.Pink600));
    nameToColorAlt.put("Red", ContextCompat.getColor(context, R.color.Alizarin));
    nameToColorAlt.put("Yellow", ContextCompat.getColor(context, R.color.SunFlower));
    nameToColorAlt.put("Orange", ContextCompat.getColor(context, R.color.Orange));
    nameToColorAlt.put("DeepBlue", ContextCompat.getColor(context, R.color.BlueSea600));
    nameToColorAlt.put("Cyan", ContextCompat.getColor(context, R.color.PeterRiver));
    nameToColorAlt.put("Purple", ContextCompat.getColor(context, R.color.Wisteria));
    nameToColorAlt.put("Indigo", ContextCompat.getColor(context, R.color.Indigo500));
    nameToColorAlt.put("Grey", ContextCompat.getColor(context, R.color.Grey600));
    nameToColorAlt.put("Teal", ContextCompat.getColor(context, R.color.Teal600));
    nameToColorAlt.put("Brown", ContextCompat.getColor(context, R.color.Brown600));

    // These SparseArrays are keyed by the resolved color int, so if two resources resolved to the
    // same int, the later put would replace the earlier name.
    colorToName.put(ContextCompat.getColor(context, R.color.Emerald), "Green");
    colorToName.put(ContextCompat.getColor(context, R.color.Pink600), "Pink");
    colorToName.put(ContextCompat.getColor(context, R.color.Alizarin), "Red");
    colorToName.put(ContextCompat.getColor(context, R.color.SunFlower), "Yellow");
    colorToName.put(ContextCompat.getColor(context, R.color.Orange), "Orange");
    colorToName.put(ContextCompat.getColor(context, R.color.BlueSea), "DeepBlue");
    colorToName.put(ContextCompat.getColor(context, R.color.PeterRiver), "Cyan");
    colorToName.put(ContextCompat.getColor(context, R.color.Wisteria), "Purple");
    colorToName.put(ContextCompat.getColor(context, R.color.Indigo500), "Indigo");
    colorToName.put(ContextCompat.getColor(context, R.color.Grey600), "Grey");
    colorToName.put(ContextCompat.getColor(context, R.color.Teal600), "Teal");
    colorToName.put(ContextCompat.getColor(context, R.color.Brown600), "Brown");

    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Emerald), "Green");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Pink600), "Pink");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Alizarin), "Red");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.SunFlower), "Yellow");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Orange), "Orange");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.BlueSea600), "DeepBlue");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.PeterRiver), "Cyan");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Wisteria), "Purple");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Indigo500), "Indigo");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Grey600), "Grey");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Teal600), "Teal");
    colorToNameAlt.put(ContextCompat.getColor(context, R.color.Brown600), "Brown");

    // The stored name must be a key of the chosen table: get returns null for an unknown name, and
    // unboxing it into an int throws NullPointerException.
    String color = resolver.getColorName();
    HashMap<String, Integer> colors = resolver.isDarkMode() ? nameToColorAlt : nameToColor;
    int selectedColor = colors.get(color);
    Collection<Integer> values = colors.values();
    int position = 0;
    // position after the stored color, wrapping around
    for (Integer codedColor : values) {
      // Comparing an Integer with an int unboxes it, so the colors are compared by value, not by
      // reference.
      if (codedColor == selectedColor) {
        // The increment runs before the modulo: with 12 entries, a match at position 3 gives 4,
        // and a match at position 11 gives 12 % 12 = 0. HashMap iteration order, not insertion
        // order, decides the positions.
        selectedPosition = ++position % values.size();
        break;
      }
      position++;
    }
  }
  public final HashMap<String, Integer> nameToColor;
  public final HashMap<String, Integer> nameToColorAlt;
  public final SparseArray<String> colorToName;
  public final SparseArray<String> colorToNameAlt;
  public int selectedPosition;

  /**
   * The first call builds the shared palette from its arguments; later calls ignore theirs.
   */
  public static ColorPalette getInstance(Context context, SettingsManager resolver) {
    ColorPalette palette = instance;
    if (palette == null) {
      palette = new ColorPalette(context, resolver);
      instance = palette;
    }
    return palette;
  }

  /**
   * Lowercases the name, then capitalizes only its first character, so "RED" and "red" both become
   * "Red"; "deepblue" in any case is handled apart because its key has an inner capital. An empty
   * name throws at charAt(0), and an unknown name makes the final get return null, which unboxing
   * to int turns into a NullPointerException.
   */
  public int getColor(String colorName) {
    StringBuilder builder = new StringBuilder();
    String lower = colorName.toLowerCase();

    String key;
    if ("deepblue".equals(lower)) {
      key = "DeepBlue";
    } else {
      builder.append(String.valueOf(lower.charAt(0)).toUpperCase());
      String rest = lower.substring(1);
      key = builder.append(rest).toString();
    }

    // The table is chosen on every call, so a dark-mode change after construction takes effect
    // here, while selectedPosition keeps its value from construction.
    return (resolver.isDarkMode() ? this.nameToColorAlt : this.nameToColor).get(key);
  }

}
