/*
 * Holds integer identifiers for drawable resources, most of them notification and icon
 * backgrounds, as constants.
 */
package app.resources;

public final class NotificationDrawables
{
    /**
     * Being static final int constants, these values are copied into any code that reads them when
     * it is compiled, so changing one requires recompiling that code.
     */
    public static final int abc_vector_test = 2131230811;
    public static final int notification_action_background = 2131230971;
    public static final int notification_bg = 2131230972;
    public static final int notification_bg_low = 2131230973;
    public static final int notification_bg_low_normal = 2131230974;
    public static final int notification_bg_low_pressed = 2131230975;
    public static final int notification_bg_normal = 2131230976;
    public static final int notification_bg_normal_pressed = 2131230977;
    public static final int notification_icon_background = 2131230978;
    public static final int notification_template_icon_bg = 2131230979;
    public static final int notification_template_icon_low_bg = 2131230980;
    public static final int notification_tile_bg = 2131230981;
    public static final int notify_panel_notification_icon_bg = 2131230982;
}
