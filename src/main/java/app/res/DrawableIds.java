/*
 * Maps each drawable name used by the program to a fixed int, with one public static final int
 * field per name, so other code can pass a number wherever an int ID is expected. The class has no
 * state and no methods. Every field is a compile-time constant, so javac copies its value into
 * each class that reads it. A changed value therefore takes effect in those classes only after
 * they are recompiled as well. Values rise strictly from the first field to the last, so no two
 * fields in this class share a number.
 */
package app.res;

/**
 * Declared final, so no subclass can add or shadow fields. With no constructor written, Java still
 * supplies a public no-argument one, but an instance carries no data, so fields are read through
 * the class name, as in DrawableIds.circle.
 */
public final class DrawableIds {
    /**
     * The lowest value in the class, 2131230728. The last field, unread_message_background, holds
     * 2131231330, so every value here lies in a span of 603 numbers (2131231330 - 2131230728 + 1),
     * and only 234 fields use that span.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    /**
     * First break in the sequence: the field above holds 2131230731 and this one holds 2131230733,
     * so no field in this class equals 2131230732. Code that reaches an ID by adding an offset to
     * a neighbour's value can land on a number with no name here, so take each value from its own
     * field rather than by arithmetic.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    /**
     * Same step of two as above: abc_btn_radio_material holds 2131230737 and this field holds
     * 2131230739, leaving 2131230738 unnamed. The _000 and _015 pairs for check and radio each
     * keep adjacent values, 2131230733/2131230734 and 2131230739/2131230740.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    /**
     * The suffixes _00001 and _00012 differ by 11, yet the two fields hold adjacent values,
     * 2131230741 and 2131230742. A suffix does not predict its value, so one of these numbers
     * cannot be derived from the other.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_star_black_16dp = 2131230761;
    public static final int abc_ic_star_black_36dp = 2131230762;
    public static final int abc_ic_star_black_48dp = 2131230763;
    public static final int abc_ic_star_half_black_16dp = 2131230764;
    public static final int abc_ic_star_half_black_36dp = 2131230765;
    public static final int abc_ic_star_half_black_48dp = 2131230766;
    public static final int abc_ic_voice_search_api_material = 2131230767;
    public static final int abc_item_background_holo_dark = 2131230768;
    public static final int abc_item_background_holo_light = 2131230769;
    public static final int abc_list_divider_material = 2131230770;
    public static final int abc_list_divider_mtrl_alpha = 2131230771;
    public static final int abc_list_focused_holo = 2131230772;
    public static final int abc_list_longpressed_holo = 2131230773;
    public static final int abc_list_pressed_holo_dark = 2131230774;
    public static final int abc_list_pressed_holo_light = 2131230775;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
    public static final int abc_list_selector_background_transition_holo_light = 2131230777;
    public static final int abc_list_selector_disabled_holo_dark = 2131230778;
    public static final int abc_list_selector_disabled_holo_light = 2131230779;
    public static final int abc_list_selector_holo_dark = 2131230780;
    public static final int abc_list_selector_holo_light = 2131230781;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
    public static final int abc_popup_background_mtrl_mult = 2131230783;
    public static final int abc_ratingbar_indicator_material = 2131230784;
    public static final int abc_ratingbar_material = 2131230785;
    public static final int abc_ratingbar_small_material = 2131230786;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
    public static final int abc_seekbar_thumb_material = 2131230792;
    public static final int abc_seekbar_tick_mark_material = 2131230793;
    public static final int abc_seekbar_track_material = 2131230794;
    public static final int abc_spinner_mtrl_am_alpha = 2131230795;
    public static final int abc_spinner_textfield_background_material = 2131230796;
    public static final int abc_switch_thumb_material = 2131230797;
    public static final int abc_switch_track_mtrl_alpha = 2131230798;
    public static final int abc_tab_indicator_material = 2131230799;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230800;
    public static final int abc_text_cursor_material = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230804;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230807;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    /**
     * Ends the abc_ block at 2131230813. The next field continues at 2131230814 with no gap, so
     * the boundary between name prefixes does not show in the numbers.
     */
    public static final int abc_vector_test = 2131230813;
    /**
     * Values follow the alphabetical order of the names across prefixes: abc_ sorts before admin_,
     * which sorts before al_, and each later name in that order holds a larger value.
     */
    public static final int admin_text = 2131230814;
    public static final int al_count_button_shape = 2131230815;
    public static final int al_imageless_rich_message_price_border = 2131230816;
    public static final int al_rich_message_border = 2131230817;
    public static final int al_rich_message_edit_text_border = 2131230818;
    public static final int al_rich_message_image_border = 2131230819;
    public static final int al_rich_message_image_transparent_border = 2131230820;
    public static final int al_rich_messaging_price_border = 2131230821;
    /**
     * This name sorts before the applozic_ fields because "apl" comes before "app". That matches
     * its value, 2131230822, which is one below applozic_arrow_down's 2131230823. Renaming a field
     * changes no number, but every reference to the old name then fails to compile.
     */
    public static final int aplozic_ic_action_go_to_today = 2131230822;
    public static final int applozic_arrow_down = 2131230823;
    public static final int applozic_audio_delete = 2131230824;
    public static final int applozic_audio_mic_inverted = 2131230825;
    public static final int applozic_audio_normal = 2131230826;
    public static final int applozic_audio_record = 2131230827;
    public static final int applozic_channel_custom_message = 2131230828;
    public static final int applozic_chat_left_icon = 2131230829;
    public static final int applozic_group_icon = 2131230830;
    /**
     * Another step of two: applozic_group_icon holds 2131230830 and this field holds 2131230832,
     * so 2131230831 has no field in this class.
     */
    public static final int applozic_ic_action_about = 2131230832;
    public static final int applozic_ic_action_add = 2131230833;
    public static final int applozic_ic_action_attachment = 2131230834;
    public static final int applozic_ic_action_call = 2131230835;
    public static final int applozic_ic_action_call_holo_light = 2131230836;
    public static final int applozic_ic_action_camera = 2131230837;
    public static final int applozic_ic_action_camera_new = 2131230838;
    public static final int applozic_ic_action_cancel = 2131230839;
    public static final int applozic_ic_action_chat = 2131230840;
    public static final int applozic_ic_action_edit = 2131230841;
    public static final int applozic_ic_action_forward = 2131230842;
    public static final int applozic_ic_action_highlight_remove = 2131230843;
    public static final int applozic_ic_action_message_delivered = 2131230844;
    public static final int applozic_ic_action_message_pending = 2131230845;
    public static final int applozic_ic_action_message_read = 2131230846;
    public static final int applozic_ic_action_message_schedule = 2131230847;
    public static final int applozic_ic_action_message_sent = 2131230848;
    public static final int applozic_ic_action_search = 2131230849;
    public static final int applozic_ic_action_time = 2131230850;
    public static final int applozic_ic_action_video = 2131230851;
    public static final int applozic_ic_applozic_broadcast = 2131230852;
    public static final int applozic_ic_contact_picture_180_holo_light = 2131230853;
    public static final int applozic_ic_contact_picture_holo_light = 2131230854;
    public static final int applozic_ic_image_camera_alt = 2131230855;
    public static final int applozic_ic_image_photo_album = 2131230856;
    public static final int applozic_ic_location_on_white_24dp = 2131230857;
    public static final int applozic_ic_mode_edit_white = 2131230858;
    public static final int applozic_ic_music_note = 2131230859;
    public static final int applozic_ic_my_location_white_18dp = 2131230860;
    public static final int applozic_ic_person_add_white = 2131230861;
    public static final int applozic_ic_person_white = 2131230862;
    public static final int applozic_map_offline_thumbnail = 2131230863;
    public static final int applozic_mic_pressed = 2131230864;
    public static final int applozic_profile_dot = 2131230865;
    public static final int applozic_receive_message_bubble = 2131230866;
    public static final int applozic_received_message = 2131230867;
    public static final int applozic_relative_layout_drawable = 2131230868;
    public static final int applozic_sent_message = 2131230869;
    public static final int applozic_sent_message_bubble = 2131230870;
    public static final int applozic_upload_dot = 2131230871;
    public static final int applozic_video_default_thumbnail = 2131230872;
    public static final int applozic_video_play_icon = 2131230873;
    public static final int avd_hide_password = 2131230874;
    public static final int avd_show_password = 2131230875;
    /**
     * A jump of 46, from avd_show_password's 2131230875 to 2131230921. Everything in between has
     * no name here, and 2131230922 is skipped before cancel_icon.
     */
    public static final int button_circle = 2131230921;
    public static final int cancel_icon = 2131230923;
    public static final int chat_received_drawable = 2131230924;
    public static final int circle = 2131230925;
    public static final int circle_arrow_down_download = 2131230926;
    public static final int circle_arrow_upload = 2131230927;
    /**
     * Comes four after circle_arrow_upload's 2131230927. The 18 common_google_signin_btn_ fields
     * below run from 2131230932 to 2131230949 without a gap, one value per field.
     */
    public static final int common_full_open_on_phone = 2131230931;
    public static final int common_google_signin_btn_icon_dark = 2131230932;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230933;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230934;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230935;
    public static final int common_google_signin_btn_icon_disabled = 2131230936;
    public static final int common_google_signin_btn_icon_light = 2131230937;
    public static final int common_google_signin_btn_icon_light_focused = 2131230938;
    public static final int common_google_signin_btn_icon_light_normal = 2131230939;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230940;
    public static final int common_google_signin_btn_text_dark = 2131230941;
    public static final int common_google_signin_btn_text_dark_focused = 2131230942;
    public static final int common_google_signin_btn_text_dark_normal = 2131230943;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230944;
    public static final int common_google_signin_btn_text_disabled = 2131230945;
    public static final int common_google_signin_btn_text_light = 2131230946;
    public static final int common_google_signin_btn_text_light_focused = 2131230947;
    public static final int common_google_signin_btn_text_light_normal = 2131230948;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230949;
    /**
     * MenuIds has a field named crop_image_menu that holds 2131558402, a different value from
     * these three, 2131230950 to 2131230952. A drawable field and a menu field are therefore not
     * interchangeable, even when their names look alike.
     */
    public static final int crop_image_menu_flip = 2131230950;
    public static final int crop_image_menu_rotate_left = 2131230951;
    public static final int crop_image_menu_rotate_right = 2131230952;
    /**
     * The six design_ fields take 2131230958 to 2131230963 in a single run, after a gap of five
     * from the crop_image_menu_ values.
     */
    public static final int design_bottom_navigation_item_background = 2131230958;
    public static final int design_fab_background = 2131230959;
    public static final int design_ic_visibility = 2131230960;
    public static final int design_ic_visibility_off = 2131230961;
    public static final int design_password_eye = 2131230962;
    public static final int design_snackbar_background = 2131230963;
    /**
     * Jumps 29, from 2131230963 to 2131230992. The googleg_ pair and group_2 then run
     * consecutively up to 2131230994.
     */
    public static final int googleg_disabled_color_18 = 2131230992;
    public static final int googleg_standard_color_18 = 2131230993;
    public static final int group_2 = 2131230994;
    /**
     * The ic_ fields are widely spaced: 2131231026, 2131231035, then 2131231074 to 2131231076,
     * 2131231080, 2131231083, 2131231085 and 2131231106. Adjacent names here do not imply adjacent
     * numbers.
     */
    public static final int ic_communication_call_missed = 2131231026;
    public static final int ic_documentreceive = 2131231035;
    public static final int ic_mtrl_chip_checked_black = 2131231074;
    public static final int ic_mtrl_chip_checked_circle = 2131231075;
    public static final int ic_mtrl_chip_close_circle = 2131231076;
    public static final int ic_pause_circle_outline = 2131231080;
    public static final int ic_phone_missed_white_24dp = 2131231083;
    public static final int ic_play_circle_outline = 2131231085;
    public static final int ic_videocam_white_24px = 2131231106;
    public static final int input = 2131231112;
    /**
     * The widest jump in the class, 110, from input's 2131231112 to 2131231222.
     */
    public static final int layout_shadow_border = 2131231222;
    /**
     * The twelve mobicom_ fields hold 2131231227 to 2131231238 without a gap.
     * mobiframework_circular_text_view follows at 2131231239, because "mobic" sorts before
     * "mobif".
     */
    public static final int mobicom_attachment_download = 2131231227;
    public static final int mobicom_attachment_file = 2131231228;
    public static final int mobicom_emoji_23ec = 2131231229;
    public static final int mobicom_emoticons_icon = 2131231230;
    public static final int mobicom_ic_action_send = 2131231231;
    public static final int mobicom_ic_action_send_now = 2131231232;
    public static final int mobicom_ic_delete_white_18dp = 2131231233;
    public static final int mobicom_new_attachment = 2131231234;
    public static final int mobicom_notification_location_icon = 2131231235;
    public static final int mobicom_social_forward = 2131231236;
    public static final int mobicom_social_reply = 2131231237;
    public static final int mobicom_social_share = 2131231238;
    public static final int mobiframework_circular_text_view = 2131231239;
    /**
     * Starts an unbroken run of 16 fields, from 2131231249 here to online_circle's 2131231264. The
     * run covers navigation_empty_icon, all the notification_ fields,
     * notify_panel_notification_icon_bg and the offline/online pair.
     */
    public static final int mtrl_tabs_default_indicator = 2131231249;
    public static final int navigation_empty_icon = 2131231250;
    public static final int notification_action_background = 2131231251;
    public static final int notification_bg = 2131231252;
    public static final int notification_bg_low = 2131231253;
    public static final int notification_bg_low_normal = 2131231254;
    public static final int notification_bg_low_pressed = 2131231255;
    public static final int notification_bg_normal = 2131231256;
    public static final int notification_bg_normal_pressed = 2131231257;
    public static final int notification_icon_background = 2131231258;
    public static final int notification_template_icon_bg = 2131231259;
    public static final int notification_template_icon_low_bg = 2131231260;
    public static final int notification_tile_bg = 2131231261;
    /**
     * notify_ sorts after every notification_ field because "notify" follows "notification" at the
     * fifth letter, so this field takes the value after notification_tile_bg's.
     */
    public static final int notify_panel_notification_icon_bg = 2131231262;
    public static final int offline_circle = 2131231263;
    public static final int online_circle = 2131231264;
    /**
     * The three quickcontact_badge_small fields take 2131231274 to 2131231276, after a gap of ten
     * from online_circle's 2131231264.
     */
    public static final int quickcontact_badge_small = 2131231274;
    public static final int quickcontact_badge_small_pressed = 2131231275;
    public static final int quickcontact_badge_small_unpressed = 2131231276;
    public static final int rounded_square_invite = 2131231279;
    public static final int rounded_square_unblock = 2131231280;
    /**
     * slide_left sorts before slidearrow because "_" precedes "a" in character order. The values
     * agree: 2131231308 for slide_left and 2131231309 for slidearrow.
     */
    public static final int slide_arrow_left = 2131231306;
    public static final int slide_arrow_right = 2131231307;
    public static final int slide_left = 2131231308;
    public static final int slidearrow = 2131231309;
    /**
     * The tooltip pair holds 2131231315 and 2131231316, and only unread_message_background
     * follows.
     */
    public static final int tooltip_frame_dark = 2131231315;
    public static final int tooltip_frame_light = 2131231316;
    /**
     * The last field and the highest value, 2131231330. Java does not reject two constants with
     * equal values, so a new field can duplicate an existing number and still compile. Keeping the
     * values distinct is left to whoever edits this list.
     */
    public static final int unread_message_background = 2131231330;
}
