/*
 * Groups fixed int constants under notification and shadow names so callers can refer to them by
 * name. As public static final primitives set from literals, they are compile-time constants that
 * the compiler inlines where they are used. The class is abstract, so it cannot be instantiated
 * directly, and all its members are static.
 */
package app.notification;

public abstract class NotificationResources {
    public static final int above_shadow = 2131230812;
    public static final int below_shadow = 2131230868;
    public static final int notification_action_background = 2131230944;
    public static final int notification_bg = 2131230945;
    public static final int notification_bg_low = 2131230946;
    public static final int notification_bg_low_normal = 2131230947;
    public static final int notification_bg_low_pressed = 2131230948;
    public static final int notification_bg_normal = 2131230949;
    public static final int notification_bg_normal_pressed = 2131230950;
    public static final int notification_icon_background = 2131230951;
    public static final int notification_template_icon_bg = 2131230952;
    public static final int notification_template_icon_low_bg = 2131230953;
    public static final int notification_tile_bg = 2131230954;
    public static final int notify_panel_notification_icon_bg = 2131230955;
}
