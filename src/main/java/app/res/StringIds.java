/*
 * Maps readable names to int ids that the rest of the program refers to by field name rather than
 * by number. Every field is public, static and final with a literal initializer. That makes each
 * one a compile-time constant, which the compiler copies into every class that uses it, so a
 * changed value only reaches callers once they are recompiled. The class holds no other state and
 * no methods, so callers need no set order of calls and no setup. Values rise with declaration
 * order from 2131755008 to 2131755991, with gaps, except in one place where a later line holds a
 * smaller value.
 */
package app.res;

/**
 * Holds string Ids.
 */
public final class StringIds {
    /**
     * Add_Contacts holds the smallest value here and zero_groups_on_app, the last field, holds the
     * largest, 2131755991, so every id falls inside a window of 984 numbers. Subtracting any two
     * ids fits in an int, but adding any two does not: 2 × 2131755008 = 4263510016, which exceeds
     * Integer.MAX_VALUE of 2147483647 and wraps to a negative int.
     */
    public static final int Add_Contacts = 2131755008;
    public static final int Add_caption = 2131755009;
    public static final int Contact = 2131755010;
    /**
     * Java names are case-sensitive, so Delete_conversation here and delete_conversation further
     * down are two separate fields, holding 2131755011 and 2131755261, 250 apart. Using one where
     * the other was meant compiles without any warning.
     */
    public static final int Delete_conversation = 2131755011;
    /**
     * No two fields here share a value, so any of them can appear together as case labels in one
     * switch. A new field that reused an existing value, such as 2131755012, would make a switch
     * listing both fail to compile with a duplicate label.
     */
    public static final int Group = 2131755012;
    public static final int JUST_NOW = 2131755013;
    public static final int Location = 2131755014;
    public static final int New_Attachment = 2131755015;
    /**
     * Values are not a dense run. New_Attachment plus 1 gives 2131755016, which no field here
     * holds, so code must not derive one id from another by adding an offset.
     */
    public static final int ScheduleText = 2131755017;

    /**
     * Upper-case names such as YESTERDAY and JUST_NOW follow the same rule as the lower-case ones:
     * each is one int id with a literal value, 2131755018 here, and not a date or a time.
     */
    public static final int YESTERDAY = 2131755018;
    /**
     * Blank lines inside the class, such as the ones above and below this run, do not mark gaps or
     * groups in the values. The abc_ fields run without a break from 2131755020 to 2131755046,
     * straight across those blank lines.
     */
    public static final int abc_action_bar_home_description = 2131755020;
    public static final int abc_action_bar_up_description = 2131755021;
    public static final int abc_action_menu_overflow_description = 2131755022;
    public static final int abc_action_mode_done = 2131755023;

    public static final int abc_activity_chooser_view_see_all = 2131755024;
    public static final int abc_activitychooserview_choose_application = 2131755025;
    public static final int abc_capital_off = 2131755026;
    public static final int abc_capital_on = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;

    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * After the unbroken abc_ run ends at 2131755046, this value jumps to 2131755050, so
     * 2131755047 through 2131755049 belong to no field here.
     */
    public static final int account_disconnection_message = 2131755050;
    public static final int action_settings = 2131755051;
    /**
     * activity_contact_detail and the contactsListActivity field further down are ints like their
     * neighbours, not class references. Neither can be passed where a Class object is expected.
     */
    public static final int activity_contact_detail = 2131755052;

    public static final int activity_contacts_list = 2131755053;
    public static final int activity_contacts_title = 2131755054;
    /**
     * Names that sit next to each other do not have adjacent values. add holds 2131755056 and
     * add_member 2131755059, with nothing here at 2131755057 or 2131755058.
     */
    public static final int add = 2131755056;
    public static final int add_member = 2131755059;
    public static final int adding_channel_user = 2131755064;

    public static final int admin_text = 2131755065;
    public static final int al_audio = 2131755068;
    public static final int al_camera = 2131755069;
    public static final int al_contact = 2131755070;
    public static final int al_file = 2131755071;
    public static final int al_location = 2131755072;
    public static final int al_location_string = 2131755073;
    public static final int al_price = 2131755074;
    public static final int al_video = 2131755075;
    public static final int alert_for_empty_message = 2131755076;
    public static final int alphabet = 2131755077;
    /**
     * app_name, 2131755086, comes nine values after alphabet's 2131755077, and the next field,
     * appbar_scrolling_view_behavior, skips 2131755087.
     */
    public static final int app_name = 2131755086;

    public static final int appbar_scrolling_view_behavior = 2131755088;
    public static final int applozic_Cropping_failed = 2131755089;
    public static final int applozic_account_closed = 2131755090;

    public static final int applozic_add_user_to_multiple_channel_error_info_in_logs = 2131755091;
    public static final int applozic_audio_permission_missing = 2131755092;
    public static final int applozic_channel_error_info_in_logs = 2131755093;
    public static final int applozic_contacts_loading_error = 2131755094;
    public static final int applozic_contacts_loading_info = 2131755095;
    public static final int applozic_enter_group_name = 2131755096;
    public static final int applozic_failed_to_load_contact = 2131755097;

    public static final int applozic_free_version_not_allowed_on_release_build = 2131755098;
    public static final int applozic_message_info = 2131755099;
    public static final int applozic_message_info_no_network = 2131755100;
    public static final int applozic_my_profile_option_info = 2131755101;
    public static final int applozic_network_usage = 2131755102;
    public static final int applozic_resending_attachment = 2131755103;
    public static final int applozic_select_photo = 2131755104;
    public static final int applozic_server_error = 2131755105;
    public static final int applozic_userId_error_info_in_logs = 2131755106;
    public static final int applozic_user_already_in_a_group = 2131755107;
    public static final int applozic_user_profile_heading = 2131755108;
    public static final int attach_file = 2131755111;
    public static final int attach_price = 2131755112;
    public static final int attachment_retry = 2131755113;

    public static final int attachment_string = 2131755114;
    public static final int audio_message = 2131755115;

    public static final int audio_or_camera_permission_not_granted = 2131755116;
    public static final int audio_recording_send_text = 2131755117;
    public static final int audio_string = 2131755118;
    public static final int bottom_sheet_behavior = 2131755120;
    public static final int broadcast_creating_info = 2131755121;
    public static final int broadcast_delete_button = 2131755122;
    public static final int broadcast_exit_button = 2131755123;
    public static final int broadcast_string = 2131755124;
    /**
     * The _pref_key suffix does not change the type. This field holds the int 2131755125; any
     * preference key it names is not stored in this class.
     */
    public static final int call_history_display_within_messages_pref_key = 2131755125;
    public static final int camera_audio_permission = 2131755126;
    public static final int camera_option = 2131755127;
    public static final int cancel = 2131755128;
    public static final int cancel_text = 2131755130;
    public static final int cancel_transaction = 2131755131;
    /**
     * A gap of 13 separates cancel_transaction at 2131755131 from this value, 2131755144.
     */
    public static final int channel_add_alert = 2131755144;
    public static final int channel_create_title = 2131755145;
    public static final int channel_created_by = 2131755146;
    public static final int channel_delete_group_button = 2131755147;
    public static final int channel_deleting = 2131755148;
    public static final int channel_edit_alert = 2131755149;
    public static final int channel_exit = 2131755150;
    public static final int channel_exit_button = 2131755151;
    public static final int channel_member_exit = 2131755152;
    public static final int channel_member_title = 2131755153;
    public static final int channel_members_title = 2131755154;
    public static final int channel_name_empty = 2131755155;
    public static final int channel_update = 2131755156;
    public static final int character_counter_content_description = 2131755157;
    /**
     * character_counter_pattern holds 2131755159, not a pattern. Passing it where a format String
     * is expected does not compile, while passing it where an int is expected compiles without
     * complaint.
     */
    public static final int character_counter_pattern = 2131755159;
    public static final int chats = 2131755161;
    /**
     * google play services strings
     */
    public static final int common_google_play_services_enable_button = 2131755174;
    /**
     * The block under the heading comment above runs from 2131755174 through 2131755191 with no
     * gaps: 18 fields, each one more than the field before it.
     */
    public static final int common_google_play_services_enable_text = 2131755175;
    public static final int common_google_play_services_enable_title = 2131755176;
    public static final int common_google_play_services_install_button = 2131755177;
    public static final int common_google_play_services_install_text = 2131755178;
    public static final int common_google_play_services_install_title = 2131755179;
    public static final int common_google_play_services_notification_channel_name = 2131755180;
    public static final int common_google_play_services_notification_ticker = 2131755181;
    public static final int common_google_play_services_unknown_issue = 2131755182;
    public static final int common_google_play_services_unsupported_text = 2131755183;
    public static final int common_google_play_services_update_button = 2131755184;
    public static final int common_google_play_services_update_text = 2131755185;
    public static final int common_google_play_services_update_title = 2131755186;
    public static final int common_google_play_services_updating_text = 2131755187;
    public static final int common_google_play_services_wear_update_text = 2131755188;
    public static final int common_open_on_phone = 2131755189;
    public static final int common_signin_button_text = 2131755190;
    public static final int common_signin_button_text_long = 2131755191;
    /**
     * confirm, at 2131755193, skips 2131755192, the number right after the last field of the block
     * above.
     */
    public static final int confirm = 2131755193;
    public static final int confirm_your_number = 2131755198;
    public static final int contact_permission = 2131755219;
    public static final int contact_permission_granted = 2131755220;
    public static final int contact_permission_not_granted = 2131755221;
    public static final int contact_string = 2131755222;
    public static final int contact_sync_in_progress = 2131755223;
    public static final int contactsListActivity = 2131755224;
    public static final int contacts_list_search_results_title = 2131755225;
    public static final int contacts_not_found = 2131755226;
    public static final int conversation = 2131755231;
    public static final int conversation_options = 2131755232;
    public static final int conversations = 2131755233;
    public static final int copied_message = 2131755234;
    public static final int copy = 2131755235;
    public static final int created_at_time = 2131755239;
    public static final int crop_image_activity_no_permissions = 2131755242;
    public static final int crop_image_activity_title = 2131755243;
    public static final int crop_image_menu_crop = 2131755244;
    public static final int crop_image_menu_flip = 2131755245;
    public static final int crop_image_menu_flip_horizontally = 2131755246;
    public static final int crop_image_menu_flip_vertically = 2131755247;
    public static final int crop_image_menu_rotate_left = 2131755248;
    public static final int crop_image_menu_rotate_right = 2131755249;
    public static final int current_location = 2131755250;
    public static final int data_usage = 2131755251;
    /**
     * defaultDate and defaultTime hold ids, 2131755253 and 2131755254, not a date or a time.
     * Handing either to date arithmetic would treat the id as a count of some unit.
     */
    public static final int defaultDate = 2131755253;
    public static final int defaultTime = 2131755254;
    public static final int delete = 2131755259;
    public static final int delete_channel_messages_and_channel_info = 2131755260;
    /**
     * This field pairs with Delete_conversation near the top. Their names differ only in the case
     * of the first letter, so check which one a caller means before changing either value.
     */
    public static final int delete_conversation = 2131755261;
    public static final int delete_conversation_failed = 2131755262;
    public static final int delete_group = 2131755263;
    public static final int delete_thread_text = 2131755265;
    public static final int deleting_channel_user = 2131755267;
    public static final int delivered = 2131755268;
    public static final int delivery_report_pref_key = 2131755269;
    public static final int delivery_status = 2131755270;
    /**
     * Fields ending in _string, such as device_key_string, still hold an int, here 2131755274, not
     * text.
     */
    public static final int device_key_string = 2131755274;
    public static final int device_registration_id = 2131755275;
    public static final int dial = 2131755276;
    public static final int dialog_add_group_user = 2131755277;
    public static final int dialog_delete_conversation_confir = 2131755278;
    public static final int dialog_delete_conversation_title = 2131755279;
    public static final int dialog_remove_group_user = 2131755280;
    public static final int display_name = 2131755281;
    public static final int done = 2131755283;
    public static final int edit = 2131755288;
    public static final int edit_group_name = 2131755289;
    public static final int eight_Hours = 2131755290;
    public static final int email = 2131755291;
    public static final int email_verified = 2131755292;
    public static final int empty_conversations = 2131755293;
    public static final int enable_vibration_notification = 2131755294;
    public static final int enter_message_hint = 2131755295;
    public static final int enter_mt_message_hint = 2131755296;
    public static final int enter_support_query_hint = 2131755297;
    /**
     * error, 2131755310, comes 13 past enter_support_query_hint's 2131755297.
     * exit_channel_message_info then jumps another 30, to 2131755340.
     */
    public static final int error = 2131755310;
    public static final int exit_channel_message_info = 2131755340;
    public static final int exit_group = 2131755341;
    /**
     * The jump from exit_group's 2131755341 to 2131755375 is 34, one of the widest gaps in the
     * class.
     */
    public static final int fab_transformation_scrim_behavior = 2131755375;
    public static final int fab_transformation_sheet_behavior = 2131755376;
    public static final int failed_to_leave_group = 2131755377;
    public static final int failed_to_load_contact = 2131755378;
    public static final int failed_to_report_message = 2131755379;
    public static final int fcm_fallback_notification_channel_label = 2131755382;
    public static final int file_does_not_exist = 2131755383;
    public static final int file_name_will_come_here_for_attachment = 2131755384;
    public static final int file_not_selected = 2131755385;
    /**
     * The duration-like names five_min, one_min, two_min, ten_min, one_week, one_year and
     * eight_Hours all hold ids, not amounts of time. five_min is 2131755388, not 5 or 300000, so
     * passing it where a duration is expected compiles and yields a wrong span.
     */
    public static final int five_min = 2131755388;
    public static final int form_action_success = 2131755397;
    public static final int forward = 2131755398;
    public static final int gallery = 2131755401;
    public static final int go_back = 2131755408;
    public static final int groupType_info = 2131755414;
    public static final int group_creating_info = 2131755415;
    public static final int group_has_been_deleted_text = 2131755416;
    public static final int group_members_limit_exceeds = 2131755417;
    public static final int group_name_hint = 2131755418;
    public static final int group_name_info = 2131755419;
    public static final int group_not_exist = 2131755420;
    public static final int group_sms_freq_key = 2131755421;
    public static final int group_string = 2131755422;
    public static final int hello_world = 2131755442;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755443;
    public static final int hold_to_record_release_to_send = 2131755454;
    /**
     * incoming_call, 2131755489, sits 35 past hold_to_record_release_to_send's 2131755454. missed
     * and outgoing_call also hold plain ids.
     */
    public static final int incoming_call = 2131755489;
    public static final int info = 2131755490;
    public static final int info_app_not_found_to_open_file = 2131755491;
    /**
     * info_attachment_max_allowed_file_size holds the id 2131755492, not a size. Comparing a file
     * length against it would test against that id number.
     */
    public static final int info_attachment_max_allowed_file_size = 2131755492;
    public static final int info_attachment_max_allowed_file_size_exceeded = 2131755493;
    public static final int info_broadcast_message = 2131755494;
    public static final int info_file_attachment_error = 2131755495;
    public static final int info_file_attachment_mime_type_not_supported = 2131755496;
    public static final int info_message_scheduled = 2131755497;

    public static final int info_message_sync = 2131755498;

    public static final int info_sample_contact_list = 2131755499;

    public static final int instruction_go_back_to_recent_conversation_list = 2131755506;
    public static final int instruction_long_press_message = 2131755507;
    public static final int instruction_open_conversation_thread = 2131755508;
    public static final int internet_connection_for_group_name_info = 2131755509;
    public static final int internet_connection_not_available = 2131755510;
    public static final int invalid_message_matching_pattern = 2131755511;
    public static final int invite = 2131755512;

    public static final int invite_message = 2131755513;
    public static final int is_typing = 2131755514;
    public static final int kb45 = 2131755515;
    /**
     * The four last_*_sync_time fields, 2131755518 through 2131755521, are consecutive ids, not
     * stored times. Comparing them with a clock reading has no meaning.
     */
    public static final int last_inbox_sync_time = 2131755518;
    public static final int last_message_stat_sync_time = 2131755519;
    public static final int last_outbox_sync_time = 2131755520;
    public static final int last_sms_sync_time = 2131755521;
    public static final int launch_mobitexter_app = 2131755522;
    public static final int leave_channel = 2131755523;
    public static final int location_permission = 2131755527;
    public static final int location_permission_granted = 2131755528;
    public static final int location_permission_not_granted = 2131755529;
    public static final int location_sending_cancelled = 2131755530;
    public static final int location_service_settings = 2131755531;
    public static final int location_services_disabled_message = 2131755532;

    public static final int location_services_disabled_title = 2131755533;
    public static final int log_email_subject = 2131755534;
    public static final int logout = 2131755545;
    public static final int make_admin_text_info = 2131755553;
    public static final int make_group_admin = 2131755554;
    public static final int mandatory_fields = 2131755555;
    public static final int mb_10 = 2131755557;
    public static final int media_auto_download = 2131755558;
    public static final int menu_add_contact = 2131755559;
    public static final int menu_edit_contact = 2131755560;
    public static final int menu_search = 2131755561;
    public static final int message = 2131755562;
    public static final int messageOptions = 2131755563;
    public static final int message_option_string = 2131755566;
    public static final int message_reported_successfully = 2131755567;
    public static final int message_text = 2131755569;
    public static final int missed = 2131755571;
    public static final int mobicom_max_attachment_warning = 2131755572;
    public static final int mobicom_select_attachment_text = 2131755573;
    public static final int mobiframework_title_device = 2131755574;
    public static final int mobiframework_title_group = 2131755575;
    public static final int mobile_number = 2131755576;
    public static final int mobitexter_contact_sync_key = 2131755577;
    public static final int mt = 2131755580;
    public static final int mtrl_chip_close_icon_content_description = 2131755582;
    /**
     * mute_Group and unmute_Group, 2131755615 and 2131755924, are unrelated numbers. Neither value
     * can be reached from the other by any offset or flag bit that this class sets up.
     */
    public static final int mute_Group = 2131755615;
    public static final int mute_group_for = 2131755616;
    public static final int mute_user_for = 2131755617;
    public static final int name = 2131755618;
    public static final int negetiveButtonText = 2131755624;
    public static final int new_broadcast_name_info = 2131755625;
    public static final int new_channel_name_hint = 2131755626;
    public static final int next = 2131755628;
    public static final int no_alert = 2131755629;
    public static final int no_contact_selected = 2131755631;
    public static final int no_contacts = 2131755632;
    public static final int no_conversation = 2131755633;
    public static final int no_groups = 2131755636;
    public static final int no_status = 2131755637;
    public static final int notifications = 2131755642;
    public static final int off = 2131755648;
    public static final int ok_alert = 2131755650;
    public static final int ok_text = 2131755651;
    public static final int one_min = 2131755652;
    public static final int one_week = 2131755653;
    public static final int one_year = 2131755654;
    public static final int online = 2131755655;
    public static final int outgoing_call = 2131755659;
    public static final int participants = 2131755660;
    public static final int password_toggle_content_description = 2131755662;
    public static final int patch_available = 2131755663;
    public static final int path_password_eye = 2131755664;
    public static final int path_password_eye_mask_strike_through = 2131755665;
    public static final int path_password_eye_mask_visible = 2131755666;
    public static final int path_password_strike_through = 2131755667;
    public static final int phone = 2131755671;
    public static final int phone_call_permission = 2131755672;
    public static final int phone_call_permission_granted = 2131755673;
    public static final int phone_call_permission_not_granted = 2131755674;
    public static final int phone_camera_and_audio_permission_granted = 2131755675;
    public static final int phone_camera_permission = 2131755676;
    public static final int phone_camera_permission_granted = 2131755677;
    public static final int phone_camera_permission_not_granted = 2131755678;
    public static final int phone_number_key = 2131755679;
    public static final int phone_number_not_present = 2131755680;
    /**
     * This is the one place where declaration order and value order part. phone_state_permisssion
     * holds 2131755683, yet the two lines after it hold 2131755681 and 2131755682. Code that
     * assumes each field is larger than the one above it fails here.
     */
    public static final int phone_state_permisssion = 2131755683;
    /**
     * phone_state_permission_granted and the field after it use a different spelling from
     * phone_state_permisssion above. Each name compiles only as written, so a caller must match it
     * exactly.
     */
    public static final int phone_state_permission_granted = 2131755681;
    public static final int phone_state_permission_not_granted = 2131755682;
    public static final int photo_string = 2131755686;
    public static final int pick_image_intent_chooser_title = 2131755687;
    public static final int please_wait_creating_group_of_two = 2131755694;
    public static final int please_wait_info = 2131755695;
    public static final int powered_by_applozic = 2131755722;
    public static final int powered_by_applozic_message = 2131755723;
    public static final int price = 2131755724;
    public static final int processing_please_wait = 2131755733;
    public static final int profile_contact = 2131755735;
    public static final int profile_contact_number = 2131755736;
    public static final int profile_status = 2131755740;
    public static final int push_notifications = 2131755753;
    public static final int quick_conversation_loading = 2131755759;
    public static final int read = 2131755762;
    public static final int read_sms_permission = 2131755763;
    public static final int read_sms_permission_granted = 2131755764;
    public static final int read_sms_permission_not_granted = 2131755765;
    public static final int received_sms_sync_pref_key = 2131755767;
    public static final int record_audio = 2131755768;
    public static final int record_audio_permission_granted = 2131755769;
    public static final int record_audio_permission_not_granted = 2131755770;
    public static final int refresh = 2131755778;
    public static final int release_log_warning_message = 2131755781;
    public static final int remove = 2131755782;
    public static final int remove_image = 2131755783;
    public static final int remove_member = 2131755784;
    public static final int removing_channel_user = 2131755785;
    public static final int reply = 2131755786;
    public static final int report = 2131755787;
    public static final int resend = 2131755789;
    public static final int restricted_words_are_not_allowed = 2131755791;
    /**
     * rupee_symbol holds an int, not a symbol. Concatenating it into a String, as in "" +
     * rupee_symbol, yields the digits 2131755793.
     */
    public static final int rupee_symbol = 2131755793;
    public static final int sales_manager = 2131755801;
    public static final int schedule = 2131755808;
    public static final int scheduleDialogHeader = 2131755809;
    public static final int scheduledDateText = 2131755810;
    public static final int scheduledTimeText = 2131755811;
    public static final int search_hint = 2131755812;
    public static final int search_match_other = 2131755814;
    public static final int search_menu_title = 2131755815;
    public static final int search_not_found_for_messages = 2131755816;
    public static final int search_title = 2131755817;
    public static final int select_at_least = 2131755818;
    public static final int select_email_app_chooser_title = 2131755822;
    public static final int select_file = 2131755823;
    /**
     * select_file_count_limit holds 2131755824, not a count. Using it as a loop bound or a size
     * check would allow over two billion items.
     */
    public static final int select_file_count_limit = 2131755824;
    public static final int selectionRequestText = 2131755831;
    public static final int self_destruct = 2131755832;
    public static final int send_location = 2131755835;
    public static final int send_logs = 2131755836;
    public static final int send_message_to = 2131755837;
    public static final int send_text = 2131755838;
    public static final int send_your_current_location = 2131755842;
    public static final int sent_sms_sync_pref_key = 2131755843;
    public static final int share = 2131755846;
    public static final int shareOptions = 2131755847;
    public static final int share_contact = 2131755849;
    public static final int skip = 2131755850;
    public static final int slide_to_cancel = 2131755862;
    public static final int sms = 2131755863;
    public static final int snap_text = 2131755864;
    /**
     * sort_contacts_by_lastSeenAt and sort_contacts_by_recent_chats hold adjacent values,
     * 2131755865 and 2131755866. Both are distinct, so they can serve as separate case labels, but
     * neither value encodes an order.
     */
    public static final int sort_contacts_by_lastSeenAt = 2131755865;
    public static final int sort_contacts_by_recent_chats = 2131755866;
    public static final int start_New = 2131755870;
    public static final int start_text = 2131755871;
    public static final int status = 2131755872;
    public static final int status_bar_notification_info_overflow = 2131755873;
    public static final int stop = 2131755874;
    public static final int stop_service = 2131755875;
    public static final int storage_permission = 2131755876;
    public static final int storage_permission_granted = 2131755877;
    public static final int storage_permission_not_granted = 2131755878;
    public static final int subtitle_last_seen_at_time = 2131755879;
    public static final int success = 2131755880;
    public static final int sync_messages_from_server = 2131755889;
    public static final int sync_older_messages = 2131755890;
    public static final int take_photo = 2131755895;
    public static final int tap_on_mic_button_to_record_audio = 2131755896;
    public static final int ten_min = 2131755906;
    /**
     * testTime, 2131755907, follows ten_min, 2131755906, and is an int id like the rest, not a
     * time.
     */
    public static final int testTime = 2131755907;
    public static final int title_activity_mobi_com = 2131755908;
    public static final int today = 2131755911;
    public static final int two_min = 2131755912;
    public static final int unable_share_message = 2131755919;
    public static final int unable_to_fetch_location = 2131755920;
    public static final int unable_to_play_requested_audio_file = 2131755921;
    public static final int unmute_Group = 2131755924;
    public static final int update_channel_title_name = 2131755926;
    public static final int update_push_registration = 2131755928;
    public static final int user_block = 2131755930;
    public static final int user_block_info = 2131755931;
    public static final int user_has_been_deleted_text = 2131755932;
    public static final int user_has_disabled_his_chat = 2131755933;
    public static final int user_is_already_exists = 2131755934;
    public static final int user_is_blocked = 2131755935;
    /**
     * user_key_string, like device_key_string, is an int, 2131755936. Whatever key it names is not
     * held here.
     */
    public static final int user_key_string = 2131755936;
    public static final int user_logout_info = 2131755937;
    public static final int user_name = 2131755938;
    public static final int user_name_info = 2131755939;
    public static final int user_not_in_this_group_text = 2131755940;
    public static final int user_online = 2131755941;
    public static final int user_un_block = 2131755942;
    public static final int user_un_block_info = 2131755943;
    public static final int verification_send_sms_itself = 2131755944;
    public static final int verification_success = 2131755945;
    public static final int verify_contact_number = 2131755946;
    public static final int verify_phone_number_notify_message = 2131755947;
    public static final int video_message = 2131755948;
    public static final int video_string = 2131755950;
    public static final int view_option_string = 2131755952;
    public static final int waiting_for_current_location = 2131755953;
    public static final int warning = 2131755956;
    public static final int wearable_action_label = 2131755961;
    public static final int wearable_action_title = 2131755962;
    /**
     * webhook_enable_key holds the int 2131755964, not a boolean. Any nonzero test on it is always
     * true, so it cannot switch anything on or off by itself.
     */
    public static final int webhook_enable_key = 2131755964;
    public static final int welcome_message = 2131755965;
    public static final int when_on_cellular_network = 2131755967;
    public static final int when_on_wifi = 2131755968;
    /**
     * yes_alert, 2131755982, sits 14 past when_on_wifi's 2131755968.
     */
    public static final int yes_alert = 2131755982;
    public static final int you_dont_have_any_network_access_info = 2131755983;
    public static final int you_have_disabled_chat = 2131755984;
    public static final int you_need_network_access_for_block_or_unblock = 2131755986;
    public static final int you_need_network_access_for_delete = 2131755987;
    public static final int you_string = 2131755988;
    public static final int zero_friends_on_app = 2131755989;
    public static final int zero_friends_on_phone = 2131755990;
    /**
     * This is the largest value in the class, 15727656 below Integer.MAX_VALUE. A field added
     * after it keeps the ascending order only if its literal exceeds 2131755991, and any literal
     * above 2147483647 would not compile as an int.
     */
    public static final int zero_groups_on_app = 2131755991;
}
