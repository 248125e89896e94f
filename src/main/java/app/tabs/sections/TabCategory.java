/*
 * Tab categories, keys of the shared item map.
 */
package app.tabs.sections;

public enum TabCategory {
    ALGEBRA, GEOMETRY, CONVERTER, TEXT, MISC
}
