/*
 * Immutable grouping of a title, a resource id and a target class.
 */
package app.model;

public class ItemSpec {
    public final String title;
    public final int resId;
    public final Class targetClass;

    public ItemSpec(String title, int resId, Class clazz) {
        this.title = title;
        this.resId = resId;
        this.targetClass = clazz;
    }
}
