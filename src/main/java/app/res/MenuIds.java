/*
 * Holds seven int constants for menu names, numbered without gaps from 2131558400 to 2131558406,
 * well above every value in the drawable list.
 */
package app.res;

public final class MenuIds {
    public static final int attachment_menu = 2131558400;
    public static final int channel_menu_option = 2131558401;
    public static final int crop_image_menu = 2131558402;
    public static final int group_create_menu = 2131558403;
    public static final int menu_contact = 2131558404;
    public static final int mobicom_basic_menu_for_normal_message = 2131558405;
    public static final int mobicom_main_menu = 2131558406;
}
