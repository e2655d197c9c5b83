/*
 * Holds a flat table of 1498 public int constants, each pairing a name with a fixed hexadecimal
 * value; there are no methods, no instance fields and no logic. Every value shares the upper
 * sixteen bits 0x7f09, and the lower sixteen bits rise by one per declaration, from 0x0000 for ALT
 * to 0x05d9 for zoom. A constant's value is therefore 0x7f090000 plus its zero-based position in
 * the file. Declarations are sorted by the raw character codes of their names, which puts
 * uppercase-led names first and ranks the underscore between uppercase and lowercase letters.
 * Callers read the constants by name, and because each is a compile-time constant, its value is
 * copied into the calling code when that code is compiled.
 */
package app.databinding;

/**
 * The class is final, so no subclass can extend the table. Every member is static, so code reads a
 * constant as ViewIds.NAME without any instance. Each field is public, static, final and set from
 * a literal, which makes it a constant expression. Callers can therefore use it as a switch case
 * label, and the compiler folds the number into their bytecode instead of loading the field at run
 * time.
 */
public final class ViewIds {
  
  /**
   * Position 0 of the sequence. 0x7f090000 is 2131296256 in decimal (127 × 16777216 + 9 × 65536),
   * and every later value adds its position to this base. For example, TOP_START at position 16 is
   * 0x7f090000 + 0x10 = 0x7f090010. Every value stays below 0x80000000, so each one is a positive
   * int, and comparing or sorting by value needs no unsigned handling.
   */
  public static final int ALT = 0x7f090000;

  /**
   * The seventeen names from ALT to TOP_START begin with an uppercase letter. Uppercase codes 0x41
   * to 0x5a are below lowercase codes 0x61 to 0x7a, so this block sorts ahead of accelerate.
   * Ignoring case, BOTTOM_END would instead fall next to bottom, which holds a different value,
   * 0x7f0900d7.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  public static final int CTRL = 0x7f090003;

  public static final int CW270 = 0x7f090004;

  public static final int CW90 = 0x7f090005;

  /**
   * CW270 and CW90 come before CropOverlayView because their second character, W (0x57), is below
   * r (0x72). CW270 precedes CW90 because 2 (0x32) is below 9 (0x39). This is a string comparison,
   * not a numeric one, so 270 ranks before 90.
   */
  public static final int CropOverlayView = 0x7f090006;

  public static final int CropProgressBar = 0x7f090007;

  /**
   * Done (0x7f090008) is a separate constant from doneButtonTv (0x7f0901a3). Its capital D places
   * it in the opening uppercase block, far from the lowercase d names, and Java treats names that
   * differ only in case as distinct.
   */
  public static final int Done = 0x7f090008;

  public static final int FUNCTION = 0x7f090009;

  /**
   * Mixes camel case and an underscore in one name. It is distinct from image, imageView and
   * image_view, whose values 0x7f090254, 0x7f090256 and 0x7f09025a sit in the lowercase block.
   * Swapping one of these names for another still compiles but yields a different number.
   */
  public static final int ImageView_image = 0x7f09000a;

  public static final int META = 0x7f09000b;

  public static final int Next = 0x7f09000c;

  public static final int SHIFT = 0x7f09000d;

  public static final int SYM = 0x7f09000e;

  public static final int TOP_END = 0x7f09000f;

  public static final int TOP_START = 0x7f090010;

  /**
   * First lowercase-led name, at position 17 (0x11). All 1481 remaining constants, 0x11 through
   * 0x5d9, begin with a lowercase letter. Within their names, digits and uppercase letters still
   * sort below lowercase ones.
   */
  public static final int accelerate = 0x7f090011;

  public static final int accessibility_action_clickable_span = 0x7f090012;

  /**
   * The thirty-two accessibility_custom_action_N constants, N from 0 to 31, fill the contiguous
   * range 0x7f090013 to 0x7f090032. Their order inside it follows text, not number: _0, _1, _10 to
   * _19, _2, _20 to _29, _3, _30, _31, then _4 to _9. So the value for a given N cannot be
   * computed as accessibility_custom_action_0 + N. For N = 2 that sum gives 0x7f090015, which is
   * accessibility_custom_action_10, while accessibility_custom_action_2 is 0x7f09001f.
   */
  public static final int accessibility_custom_action_0 = 0x7f090013;

  public static final int accessibility_custom_action_1 = 0x7f090014;

  public static final int accessibility_custom_action_10 = 0x7f090015;

  public static final int accessibility_custom_action_11 = 0x7f090016;

  public static final int accessibility_custom_action_12 = 0x7f090017;

  public static final int accessibility_custom_action_13 = 0x7f090018;

  public static final int accessibility_custom_action_14 = 0x7f090019;

  public static final int accessibility_custom_action_15 = 0x7f09001a;

  public static final int accessibility_custom_action_16 = 0x7f09001b;

  public static final int accessibility_custom_action_17 = 0x7f09001c;

  public static final int accessibility_custom_action_18 = 0x7f09001d;

  public static final int accessibility_custom_action_19 = 0x7f09001e;

  /**
   * Lands on 0x7f09001f because the twelve group members that sort before it (_0, _1 and _10
   * through _19) occupy 0x13 through 0x1e, and 0x13 + 12 = 0x1f.
   */
  public static final int accessibility_custom_action_2 = 0x7f09001f;

  public static final int accessibility_custom_action_20 = 0x7f090020;

  public static final int accessibility_custom_action_21 = 0x7f090021;

  public static final int accessibility_custom_action_22 = 0x7f090022;

  public static final int accessibility_custom_action_23 = 0x7f090023;

  public static final int accessibility_custom_action_24 = 0x7f090024;

  public static final int accessibility_custom_action_25 = 0x7f090025;

  public static final int accessibility_custom_action_26 = 0x7f090026;

  public static final int accessibility_custom_action_27 = 0x7f090027;

  public static final int accessibility_custom_action_28 = 0x7f090028;

  public static final int accessibility_custom_action_29 = 0x7f090029;

  /**
   * Position 0x2a follows _2 and the ten entries _20 to _29 (0x1f to 0x29). _30 and _31 then take
   * 0x2b and 0x2c, ahead of _4 at 0x2d.
   */
  public static final int accessibility_custom_action_3 = 0x7f09002a;

  public static final int accessibility_custom_action_30 = 0x7f09002b;

  public static final int accessibility_custom_action_31 = 0x7f09002c;

  public static final int accessibility_custom_action_4 = 0x7f09002d;

  public static final int accessibility_custom_action_5 = 0x7f09002e;

  public static final int accessibility_custom_action_6 = 0x7f09002f;

  public static final int accessibility_custom_action_7 = 0x7f090030;

  public static final int accessibility_custom_action_8 = 0x7f090031;

  public static final int accessibility_custom_action_9 = 0x7f090032;

  /**
   * action0 precedes actionButton because the digit 0 (0x30) is below B (0x42). A name that is a
   * prefix of another comes first, so action_bar precedes action_bar_activity_content. Both
   * results come from comparing character codes one at a time.
   */
  public static final int action0 = 0x7f090033;

  public static final int actionButton = 0x7f090034;

  /**
   * actionButton1 to actionButton3 are consecutive at 0x7f090035 to 0x7f090037, so actionButton1 +
   * (n − 1) gives actionButtonN for n from 1 to 3. This holds only while no name sorts among them.
   * actionButtonLayout follows at 0x7f090038 because L (0x4c) is above 3 (0x33).
   */
  public static final int actionButton1 = 0x7f090035;

  public static final int actionButton2 = 0x7f090036;

  public static final int actionButton3 = 0x7f090037;

  public static final int actionButtonLayout = 0x7f090038;

  public static final int actionDivider2 = 0x7f090039;

  public static final int actionDivider3 = 0x7f09003a;

  public static final int actionLayout = 0x7f09003b;

  public static final int actionNo = 0x7f09003c;

  public static final int actionYes = 0x7f09003d;

  /**
   * Names with an underscore after action come after every actionX camel-case name, because the
   * underscore code 0x5f is above all uppercase letters. That places action_bar at 0x7f09003e,
   * right after actionYes at 0x7f09003d.
   */
  public static final int action_bar = 0x7f09003e;

  public static final int action_bar_activity_content = 0x7f09003f;

  public static final int action_bar_container = 0x7f090040;

  public static final int action_bar_root = 0x7f090041;

  public static final int action_bar_spinner = 0x7f090042;

  public static final int action_bar_subtitle = 0x7f090043;

  public static final int action_bar_title = 0x7f090044;

  public static final int action_container = 0x7f090045;

  public static final int action_context_bar = 0x7f090046;

  public static final int action_divider = 0x7f090047;

  public static final int action_image = 0x7f090048;

  public static final int action_menu_divider = 0x7f090049;

  public static final int action_menu_presenter = 0x7f09004a;

  public static final int action_mode_bar = 0x7f09004b;

  public static final int action_mode_bar_stub = 0x7f09004c;

  public static final int action_mode_close_button = 0x7f09004d;

  public static final int action_text = 0x7f09004e;

  /**
   * actions (0x7f09004f) follows action_text (0x7f09004e) and every other action_ name, because s
   * (0x73) is above the underscore (0x5f).
   */
  public static final int actions = 0x7f09004f;

  public static final int active = 0x7f090050;

  public static final int activity_chooser_view_content = 0x7f090051;

  public static final int add = 0x7f090052;

  public static final int addRoomTv = 0x7f090053;

  public static final int add_member_to_channel = 0x7f090054;

  public static final int adjust_height = 0x7f090055;

  public static final int adjust_width = 0x7f090056;

  public static final int adminTextView = 0x7f090057;

  public static final int adultCountDecBt = 0x7f090058;

  public static final int adultCountIncrementBt = 0x7f090059;

  public static final int adultCountTv = 0x7f09005a;

  public static final int alCaptionText = 0x7f09005b;

  public static final int alFaqLayout = 0x7f09005c;

  public static final int alFaqReplyLayout = 0x7f09005d;

  public static final int alGenericCardContainer = 0x7f09005e;

  public static final int alImageListContainer = 0x7f09005f;

  public static final int alImageView = 0x7f090060;

  public static final int alListItemRecycler = 0x7f090061;

  public static final int alListMessageLayout = 0x7f090062;

  public static final int alRichMessageView = 0x7f090063;

  public static final int alRoomDetailsTv = 0x7f090064;

  public static final int alertTitle = 0x7f090065;

  public static final int align = 0x7f090066;

  public static final int all = 0x7f090067;

  public static final int alphabeticImage = 0x7f090068;

  public static final int always = 0x7f090069;

  public static final int animationFinish = 0x7f09006a;

  public static final int animationStart = 0x7f09006b;

  public static final int animationView = 0x7f09006c;

  public static final int animationViewGift = 0x7f09006d;

  public static final int anticipate = 0x7f09006e;

  public static final int app_bar = 0x7f09006f;

  public static final int applozicLabel = 0x7f090070;

  public static final int applozicUserProfile = 0x7f090071;

  public static final int applozic_audio_seekbar = 0x7f090072;

  public static final int applozic_call_duration = 0x7f090073;

  public static final int applozic_call_image_type = 0x7f090074;

  public static final int applozic_call_status = 0x7f090075;

  public static final int applozic_call_timing = 0x7f090076;

  public static final int applozic_channel_profile_camera = 0x7f090077;

  public static final int applozic_contact_text_relative_layout = 0x7f090078;

  public static final int applozic_custom_message_layout_content = 0x7f090079;

  public static final int applozic_datausage_section_rl = 0x7f09007a;

  public static final int applozic_datausage_verticalline_rl = 0x7f09007b;

  public static final int applozic_doc_download_progress = 0x7f09007c;

  public static final int applozic_doc_download_progress_rl = 0x7f09007d;

  public static final int applozic_doc_downloaded = 0x7f09007e;

  public static final int applozic_doc_file_name = 0x7f09007f;

  public static final int applozic_doc_file_size = 0x7f090080;

  public static final int applozic_download_image = 0x7f090081;

  public static final int applozic_file_info_inner_layout = 0x7f090082;

  public static final int applozic_group_member_info = 0x7f090083;

  public static final int applozic_group_members = 0x7f090084;

  public static final int applozic_group_name = 0x7f090085;

  public static final int applozic_group_profile = 0x7f090086;

  public static final int applozic_group_profile_camera = 0x7f090087;

  public static final int applozic_message_info_attachment_filename = 0x7f090088;

  public static final int applozic_message_info_attachment_icon = 0x7f090089;

  public static final int applozic_message_info_attachmentview = 0x7f09008a;

  public static final int applozic_message_info_default_layout = 0x7f09008b;

  public static final int applozic_message_info_delivered_header_card = 0x7f09008c;

  public static final int applozic_message_info_delivered_list_card = 0x7f09008d;

  public static final int applozic_message_info_delivered_list_view = 0x7f09008e;

  public static final int applozic_message_info_message_text = 0x7f09008f;

  public static final int applozic_message_info_progress_bar = 0x7f090090;

  public static final int applozic_message_info_read_card = 0x7f090091;

  public static final int applozic_message_info_read_header_card = 0x7f090092;

  public static final int applozic_message_info_read_list = 0x7f090093;

  public static final int applozic_notification_section_rl = 0x7f090094;

  public static final int applozic_notification_status = 0x7f090095;

  public static final int applozic_notification_verticalline_rl = 0x7f090096;

  public static final int applozic_profile_contact = 0x7f090097;

  public static final int applozic_profile_contact_section_heading = 0x7f090098;

  public static final int applozic_profile_contact_section_rl = 0x7f090099;

  public static final int applozic_profile_contact_verticalline_rl = 0x7f09009a;

  public static final int applozic_profile_data_usage = 0x7f09009b;

  public static final int applozic_profile_displayname = 0x7f09009c;

  public static final int applozic_profile_displayname_section_heading = 0x7f09009d;

  public static final int applozic_profile_displayname_section_rl = 0x7f09009e;

  public static final int applozic_profile_displayname_verticalline_rl = 0x7f09009f;

  public static final int applozic_profile_logout = 0x7f0900a0;

  public static final int applozic_profile_notification_heading = 0x7f0900a1;

  public static final int applozic_profile_section_heading = 0x7f0900a2;

  public static final int applozic_profile_section_rl = 0x7f0900a3;

  public static final int applozic_profile_status = 0x7f0900a4;

  public static final int applozic_profile_status_online = 0x7f0900a5;

  public static final int applozic_profile_title = 0x7f0900a6;

  public static final int applozic_profile_verticalline_rl = 0x7f0900a7;

  public static final int applozic_retry__image = 0x7f0900a8;

  public static final int applozic_switch_notification = 0x7f0900a9;

  public static final int applozic_user_phone_cardview = 0x7f0900aa;

  public static final int applozic_user_profile = 0x7f0900ab;

  public static final int applozic_user_profile_camera = 0x7f0900ac;

  public static final int applozic_user_status = 0x7f0900ad;

  public static final int applzoic_email_cardview = 0x7f0900ae;

  public static final int applzoic_last_sean_status_cardView = 0x7f0900af;

  public static final int applzoic_name_cardView = 0x7f0900b0;

  public static final int asConfigured = 0x7f0900b1;

  public static final int async = 0x7f0900b2;

  public static final int attach_button = 0x7f0900b3;

  public static final int attached_file = 0x7f0900b4;

  public static final int attachmentIcon = 0x7f0900b5;

  public static final int attachment_doc_relative_layout = 0x7f0900b6;

  public static final int attachment_download_cancel = 0x7f0900b7;

  public static final int attachment_download_layout = 0x7f0900b8;

  public static final int attachment_download_progress_layout = 0x7f0900b9;

  public static final int attachment_layout = 0x7f0900ba;

  public static final int attachment_preview_layout = 0x7f0900bb;

  public static final int attachment_retry_layout = 0x7f0900bc;

  public static final int attachment_retry_text = 0x7f0900bd;

  public static final int attachment_size_text = 0x7f0900be;

  public static final int audioIcon = 0x7f0900bf;

  public static final int audio_cancel = 0x7f0900c0;

  public static final int audio_duration_textView = 0x7f0900c1;

  public static final int audio_mic_imageview = 0x7f0900c2;

  public static final int audio_record_frame_layout = 0x7f0900c3;

  public static final int audio_record_icon_image_view = 0x7f0900c4;

  public static final int audio_recording_text = 0x7f0900c5;

  public static final int audio_send = 0x7f0900c6;

  public static final int auto = 0x7f0900c7;

  public static final int automatic = 0x7f0900c8;

  public static final int av = 0x7f0900c9;

  public static final int avi = 0x7f0900ca;

  public static final int barrier = 0x7f0900cb;

  public static final int beginning = 0x7f0900cc;

  public static final int biv = 0x7f0900cd;

  public static final int blocking = 0x7f0900ce;

  public static final int blur_view = 0x7f0900cf;

  public static final int bodyText = 0x7f0900d0;

  public static final int bold = 0x7f0900d1;

  /**
   * bookingAction, bookingAction1, bookingAction2 and bookingAction3 are consecutive at 0x7f0900d2
   * to 0x7f0900d5. Digits sort below every letter, so the numbered names sit directly after the
   * bare one. both follows at 0x7f0900d6.
   */
  public static final int bookingAction = 0x7f0900d2;

  public static final int bookingAction1 = 0x7f0900d3;

  public static final int bookingAction2 = 0x7f0900d4;

  public static final int bookingAction3 = 0x7f0900d5;

  public static final int both = 0x7f0900d6;

  public static final int bottom = 0x7f0900d7;

  public static final int bottomBar = 0x7f0900d8;

  public static final int bottomBarDisabled = 0x7f0900d9;

  public static final int bottomLine = 0x7f0900da;

  public static final int bottomToUp = 0x7f0900db;

  public static final int bounce = 0x7f0900dc;

  public static final int broadcast = 0x7f0900dd;

  public static final int browser_actions_header_text = 0x7f0900de;

  public static final int browser_actions_menu_item_icon = 0x7f0900df;

  public static final int browser_actions_menu_item_text = 0x7f0900e0;

  public static final int browser_actions_menu_items = 0x7f0900e1;

  public static final int browser_actions_menu_view = 0x7f0900e2;

  /**
   * The btX names run from btAdHelper (0x7f0900e3) to btUpdate (0x7f090104). They are followed by
   * bt_back (0x7f090105) through bt_zoom_out (0x7f09010c), and then by btnApply (0x7f09010d). That
   * order follows character codes: uppercase letters, then the underscore, then lowercase n.
   */
  public static final int btAdHelper = 0x7f0900e3;

  public static final int btAddOrEditHumanWithMachine = 0x7f0900e4;

  public static final int btApply = 0x7f0900e5;

  public static final int btApprove = 0x7f0900e6;

  public static final int btBack = 0x7f0900e7;

  public static final int btCancel = 0x7f0900e8;

  public static final int btChangePw = 0x7f0900e9;

  public static final int btClear = 0x7f0900ea;

  public static final int btConfirmError = 0x7f0900eb;

  public static final int btConfirmOTP = 0x7f0900ec;

  public static final int btDeny = 0x7f0900ed;

  public static final int btDenyError = 0x7f0900ee;

  public static final int btForgetPassword = 0x7f0900ef;

  public static final int btLeft = 0x7f0900f0;

  public static final int btLikeFbFanpage = 0x7f0900f1;

  public static final int btLogin = 0x7f0900f2;

  public static final int btMoreApp = 0x7f0900f3;

  public static final int btNextScreen = 0x7f0900f4;

  public static final int btNotification = 0x7f0900f5;

  public static final int btOkay = 0x7f0900f6;

  public static final int btPrevScreen = 0x7f0900f7;

  public static final int btRateApp = 0x7f0900f8;

  public static final int btResendOTP = 0x7f0900f9;

  public static final int btRight = 0x7f0900fa;

  public static final int btSave = 0x7f0900fb;

  public static final int btSelectFinish = 0x7f0900fc;

  public static final int btSend = 0x7f0900fd;

  public static final int btSendContractor = 0x7f0900fe;

  public static final int btShareApp = 0x7f0900ff;

  public static final int btStartSync = 0x7f090100;

  public static final int btStopSync = 0x7f090101;

  public static final int btSuggest = 0x7f090102;

  public static final int btSupport = 0x7f090103;

  public static final int btUpdate = 0x7f090104;

  public static final int bt_back = 0x7f090105;

  public static final int bt_cmt = 0x7f090106;

  public static final int bt_download = 0x7f090107;

  public static final int bt_page = 0x7f090108;

  public static final int bt_report = 0x7f090109;

  public static final int bt_share = 0x7f09010a;

  public static final int bt_zoom_in = 0x7f09010b;

  public static final int bt_zoom_out = 0x7f09010c;

  public static final int btnApply = 0x7f09010d;

  public static final int btnDefault = 0x7f09010e;

  public static final int btnHistoryProcess = 0x7f09010f;

  /**
   * btnSave (0x7f090110) and btnSaveLocal (0x7f090111) precede btn_cancel (0x7f090112), the same
   * rule one level deeper. S (0x53) is below the underscore, and the shorter prefix btnSave comes
   * before btnSaveLocal.
   */
  public static final int btnSave = 0x7f090110;

  public static final int btnSaveLocal = 0x7f090111;

  public static final int btn_cancel = 0x7f090112;

  public static final int btn_close = 0x7f090113;

  public static final int btn_confirm = 0x7f090114;

  public static final int btn_crop = 0x7f090115;

  public static final int btn_cut_confirm = 0x7f090116;

  public static final int btn_rotaion = 0x7f090117;

  public static final int butt = 0x7f090118;

  public static final int buttonLabel = 0x7f090119;

  public static final int buttonPanel = 0x7f09011a;

  public static final int buttonStart = 0x7f09011b;

  /**
   * calendarView (0x7f09011c) and calendar_view (0x7f09011d) are neighbours one apart. Both are
   * valid constants, so using one in place of the other compiles without error but yields the
   * other number.
   */
  public static final int calendarView = 0x7f09011c;

  public static final int calendar_view = 0x7f09011d;

  public static final int calligraphy_tag_id = 0x7f09011e;

  public static final int cameraIcon = 0x7f09011f;

  public static final int cancel_action = 0x7f090120;

  public static final int cancel_button = 0x7f090121;

  public static final int captionText = 0x7f090122;

  public static final int cardView = 0x7f090123;

  public static final int cardViewReason = 0x7f090124;

  /**
   * cardViewReason (0x7f090124) sits between cardView (0x7f090123) and card_view (0x7f090125)
   * because R (0x52) is below the underscore (0x5f). This makes cardView and card_view two apart,
   * not adjacent.
   */
  public static final int card_view = 0x7f090125;

  public static final int catv_day = 0x7f090126;

  public static final int catv_end = 0x7f090127;

  public static final int catv_middle = 0x7f090128;

  public static final int catv_start = 0x7f090129;

  public static final int cb = 0x7f09012a;

  /**
   * cbFilter1 to cbFilter4 are consecutive at 0x7f09012b to 0x7f09012e. With the current set of
   * names, cbFilter1 + (n − 1) yields cbFilterN for n from 1 to 4.
   */
  public static final int cbFilter1 = 0x7f09012b;

  public static final int cbFilter2 = 0x7f09012c;

  public static final int cbFilter3 = 0x7f09012d;

  public static final int cbFilter4 = 0x7f09012e;

  /**
   * Every value in the table is distinct, so any set of these constants can share one switch as
   * case labels without a duplicate-label compile error. center, centerCrop, centerInside,
   * center_horizontal and center_vertical are one such set, holding 0x7f09012f to 0x7f090133.
   */
  public static final int center = 0x7f09012f;

  public static final int centerCrop = 0x7f090130;

  public static final int centerInside = 0x7f090131;

  public static final int center_horizontal = 0x7f090132;

  public static final int center_vertical = 0x7f090133;

  public static final int chains = 0x7f090134;

  public static final int channelIcon = 0x7f090135;

  public static final int channelImage = 0x7f090136;

  public static final int channelName = 0x7f090137;

  public static final int channelNameCancel = 0x7f090138;

  public static final int channelNameOk = 0x7f090139;

  public static final int channel_delete_relativeLayout = 0x7f09013a;

  public static final int channel_exit_relativeLayout = 0x7f09013b;

  public static final int channel_message = 0x7f09013c;

  public static final int chat_location = 0x7f09013d;

  public static final int chat_screen_date = 0x7f09013e;

  public static final int chat_screen_day = 0x7f09013f;

  public static final int checkSpinnerItem = 0x7f090140;

  public static final int checkbox = 0x7f090141;

  public static final int checked = 0x7f090142;

  public static final int childCountDecBt = 0x7f090143;

  public static final int childCountIncrementBt = 0x7f090144;

  public static final int childCountTv = 0x7f090145;

  /**
   * chip1 to chip3 (0x7f090147 to 0x7f090149) fall between chip (0x7f090146) and chip_group
   * (0x7f09014a). Digits sort below the underscore, and a bare prefix sorts before its extensions.
   */
  public static final int chip = 0x7f090146;

  public static final int chip1 = 0x7f090147;

  public static final int chip2 = 0x7f090148;

  public static final int chip3 = 0x7f090149;

  public static final int chip_group = 0x7f09014a;

  public static final int chooice = 0x7f09014b;

  public static final int chronometer = 0x7f09014c;

  public static final int clear_text = 0x7f09014d;

  public static final int clip_horizontal = 0x7f09014e;

  public static final int clip_vertical = 0x7f09014f;

  public static final int clockwise = 0x7f090150;

  public static final int close_attachment_layout = 0x7f090151;

  public static final int close_btn = 0x7f090152;

  public static final int close_button = 0x7f090153;

  public static final int collapseActionView = 0x7f090154;

  public static final int collapse_view = 0x7f090155;

  public static final int commentsWebView = 0x7f090156;

  public static final int compass_skeleton = 0x7f090157;

  public static final int confirm_button = 0x7f090158;

  public static final int contactIcon = 0x7f090159;

  public static final int contactImage = 0x7f09015a;

  public static final int contactNumberEt = 0x7f09015b;

  public static final int contactNumberTextView = 0x7f09015c;

  public static final int contact_edit_btn = 0x7f09015d;

  public static final int contact_share_add_btn = 0x7f09015e;

  public static final int contact_share_emailId = 0x7f09015f;

  public static final int contact_share_image = 0x7f090160;

  public static final int contact_share_layout = 0x7f090161;

  public static final int contact_share_tv_name = 0x7f090162;

  public static final int contact_share_tv_no = 0x7f090163;

  public static final int container = 0x7f090164;

  /**
   * Reading a constant variable such as this one from another class does not trigger
   * initialization of this class. Its value is already folded into the reader, so the field is not
   * loaded at run time.
   */
  public static final int content = 0x7f090165;

  public static final int contentPanel = 0x7f090166;

  public static final int content_frame = 0x7f090167;

  public static final int contextFrameLayout = 0x7f090168;

  public static final int conversationRecyclerView = 0x7f090169;

  public static final int conversation_contact_photo = 0x7f09016a;

  public static final int conversation_fragment_pane = 0x7f09016b;

  public static final int conversation_message = 0x7f09016c;

  public static final int conversation_scheduler = 0x7f09016d;

  public static final int conversation_send = 0x7f09016e;

  public static final int conversations = 0x7f09016f;

  public static final int coordinator = 0x7f090170;

  public static final int cos = 0x7f090171;

  public static final int counterclockwise = 0x7f090172;

  public static final int createdAtTime = 0x7f090173;

  public static final int created_by = 0x7f090174;

  public static final int cropImageView = 0x7f090175;

  public static final int cropInside = 0x7f090176;

  public static final int cropOutside = 0x7f090177;

  public static final int crop_image_menu_crop = 0x7f090178;

  public static final int crop_image_menu_flip = 0x7f090179;

  public static final int crop_image_menu_flip_horizontally = 0x7f09017a;

  public static final int crop_image_menu_flip_vertically = 0x7f09017b;

  public static final int crop_image_menu_rotate_left = 0x7f09017c;

  public static final int crop_image_menu_rotate_right = 0x7f09017d;

  public static final int ctrParent = 0x7f09017e;

  public static final int ctrSeekBar = 0x7f09017f;

  public static final int custom = 0x7f090180;

  public static final int customPanel = 0x7f090181;

  public static final int cut = 0x7f090182;

  public static final int cv = 0x7f090183;

  public static final int cvContractor = 0x7f090184;

  public static final int cvRecordDetail = 0x7f090185;

  public static final int dark = 0x7f090186;

  public static final int dataBinding = 0x7f090187;

  public static final int data_layout = 0x7f090188;

  public static final int date_picker_actions = 0x7f090189;

  public static final int decelerate = 0x7f09018a;

  public static final int decor_content_parent = 0x7f09018b;

  public static final int default_activity_button = 0x7f09018c;

  public static final int deleteConversation = 0x7f09018d;

  public static final int delete_channel_button = 0x7f09018e;

  public static final int deltaRelative = 0x7f09018f;

  public static final int design_bottom_sheet = 0x7f090190;

  public static final int design_menu_item_action_area = 0x7f090191;

  public static final int design_menu_item_action_area_stub = 0x7f090192;

  public static final int design_menu_item_text = 0x7f090193;

  public static final int design_navigation_view = 0x7f090194;

  public static final int dial = 0x7f090195;

  public static final int dialogButtonNO = 0x7f090196;

  public static final int dialogButtonOK = 0x7f090197;

  public static final int dialog_button = 0x7f090198;

  public static final int dimensions = 0x7f090199;

  public static final int direct = 0x7f09019a;

  public static final int disableHome = 0x7f09019b;

  public static final int disabledFilterView = 0x7f09019c;

  public static final int disabledView = 0x7f09019d;

  public static final int displayName = 0x7f09019e;

  public static final int displayNameLayout = 0x7f09019f;

  public static final int displayName_edit_btn = 0x7f0901a0;

  public static final int divider = 0x7f0901a1;

  public static final int doc_icon = 0x7f0901a2;

  public static final int doneButtonTv = 0x7f0901a3;

  public static final int down = 0x7f0901a4;

  public static final int download_calcle_icon = 0x7f0901a5;

  public static final int download_doc_linear_layout = 0x7f0901a6;

  public static final int download_doc_relative_layout = 0x7f0901a7;

  public static final int download_image = 0x7f0901a8;

  /**
   * dragDown, dragLeft, dragRight and dragUp take 0x7f0901a9 to 0x7f0901ac in that alphabetical
   * order. Any other ordering of the four directions cannot be derived by adding an offset to
   * dragDown.
   */
  public static final int dragDown = 0x7f0901a9;

  public static final int dragLeft = 0x7f0901aa;

  public static final int dragRight = 0x7f0901ab;

  public static final int dragUp = 0x7f0901ac;

  public static final int drag_view = 0x7f0901ad;

  public static final int draggable_view = 0x7f0901ae;

  public static final int drawer_layout = 0x7f0901af;

  public static final int dropdown_menu = 0x7f0901b0;

  /**
   * easeIn (0x7f0901b1) precedes easeInOut (0x7f0901b2) as its prefix. easeOut (0x7f0901b3)
   * follows both because O (0x4f) is above I (0x49).
   */
  public static final int easeIn = 0x7f0901b1;

  public static final int easeInOut = 0x7f0901b2;

  public static final int easeOut = 0x7f0901b3;

  public static final int editText = 0x7f0901b4;

  public static final int edit_channel_name = 0x7f0901b5;

  public static final int edit_query = 0x7f0901b6;

  public static final int edit_text_linear_layout = 0x7f0901b7;

  public static final int edt = 0x7f0901b8;

  public static final int edtAmountOfWork = 0x7f0901b9;

  public static final int edtNote = 0x7f0901ba;

  public static final int edtSearch = 0x7f0901bb;

  public static final int email = 0x7f0901bc;

  public static final int emailIdEt = 0x7f0901bd;

  public static final int emojicons_frame_layout = 0x7f0901be;

  public static final int emoticons_btn = 0x7f0901bf;

  public static final int emptyConversation = 0x7f0901c0;

  public static final int end = 0x7f0901c1;

  public static final int end_padder = 0x7f0901c2;

  public static final int enterAlways = 0x7f0901c3;

  public static final int enterAlwaysCollapsed = 0x7f0901c4;

  public static final int error_edit_text_view = 0x7f0901c5;

  public static final int et = 0x7f0901c6;

  /**
   * et0 to et3 are consecutive at 0x7f0901c7 to 0x7f0901ca, so et0 + n is etN for n from 0 to 3.
   * The next value, 0x7f0901cb, belongs to etCreatorApprove.
   */
  public static final int et0 = 0x7f0901c7;

  public static final int et1 = 0x7f0901c8;

  public static final int et2 = 0x7f0901c9;

  public static final int et3 = 0x7f0901ca;

  public static final int etCreatorApprove = 0x7f0901cb;

  public static final int etDate = 0x7f0901cc;

  public static final int etError = 0x7f0901cd;

  public static final int etExCode = 0x7f0901ce;

  public static final int etFromDate = 0x7f0901cf;

  public static final int etInputErrorDescription = 0x7f0901d0;

  public static final int etNote = 0x7f0901d1;

  public static final int etNoteEvaluationConstructionProgress = 0x7f0901d2;

  public static final int etNoteMainContentArising = 0x7f0901d3;

  public static final int etNoteWorkPerformed = 0x7f0901d4;

  public static final int etNumber = 0x7f0901d5;

  public static final int etNumberOfTechnical = 0x7f0901d6;

  public static final int etNumberOfWorkers = 0x7f0901d7;

  public static final int etReason = 0x7f0901d8;

  public static final int etSelect = 0x7f0901d9;

  public static final int etSelectContractor = 0x7f0901da;

  public static final int etSelectMaterial = 0x7f0901db;

  public static final int etSelectProject = 0x7f0901dc;

  public static final int etSelectStatus = 0x7f0901dd;

  public static final int etSelectTime = 0x7f0901de;

  public static final int etSelectWorkDiaryConstruction = 0x7f0901df;

  public static final int etStatus = 0x7f0901e0;

  public static final int etTitle = 0x7f0901e1;

  public static final int etToDate = 0x7f0901e2;

  public static final int exitUntilCollapsed = 0x7f0901e3;

  public static final int exit_channel = 0x7f0901e4;

  public static final int exo_artwork = 0x7f0901e5;

  public static final int exo_buffering = 0x7f0901e6;

  public static final int exo_content_frame = 0x7f0901e7;

  public static final int exo_controller = 0x7f0901e8;

  public static final int exo_controller_placeholder = 0x7f0901e9;

  public static final int exo_duration = 0x7f0901ea;

  public static final int exo_error_message = 0x7f0901eb;

  public static final int exo_ffwd = 0x7f0901ec;

  public static final int exo_next = 0x7f0901ed;

  public static final int exo_overlay = 0x7f0901ee;

  public static final int exo_pause = 0x7f0901ef;

  public static final int exo_play = 0x7f0901f0;

  public static final int exo_position = 0x7f0901f1;

  public static final int exo_prev = 0x7f0901f2;

  public static final int exo_progress = 0x7f0901f3;

  public static final int exo_repeat_toggle = 0x7f0901f4;

  public static final int exo_rew = 0x7f0901f5;

  public static final int exo_shuffle = 0x7f0901f6;

  public static final int exo_shutter = 0x7f0901f7;

  public static final int exo_subtitles = 0x7f0901f8;

  public static final int exo_track_selection_view = 0x7f0901f9;

  public static final int expand_activities_button = 0x7f0901fa;

  public static final int expanded_container = 0x7f0901fb;

  public static final int expanded_menu = 0x7f0901fc;

  public static final int expansionLayout = 0x7f0901fd;

  public static final int extended_sending_option_layout = 0x7f0901fe;

  public static final int extra_animation = 0x7f0901ff;

  public static final int fab_start_new = 0x7f090200;

  public static final int fade = 0x7f090201;

  public static final int fakeKeyboard = 0x7f090202;

  public static final int fast_forward = 0x7f090203;

  public static final int fast_rewind = 0x7f090204;

  public static final int fast_scroller = 0x7f090205;

  public static final int fileIcon = 0x7f090206;

  public static final int fill = 0x7f090207;

  public static final int fill_horizontal = 0x7f090208;

  public static final int fill_vertical = 0x7f090209;

  public static final int filled = 0x7f09020a;

  public static final int firstNameEt = 0x7f09020b;

  public static final int first_column_item = 0x7f09020c;

  public static final int first_image = 0x7f09020d;

  public static final int first_item = 0x7f09020e;

  public static final int fit = 0x7f09020f;

  public static final int fitCenter = 0x7f090210;

  public static final int fitEnd = 0x7f090211;

  public static final int fitStart = 0x7f090212;

  public static final int fitToContents = 0x7f090213;

  /**
   * fitXY (0x7f090214) and fitXy (0x7f090215) differ only in the case of one letter. Java names
   * are case-sensitive, so they are two constants, and Y (0x59) sorting below y (0x79) puts fitXY
   * first.
   */
  public static final int fitXY = 0x7f090214;

  public static final int fitXy = 0x7f090215;

  public static final int fixed = 0x7f090216;

  public static final int fixed_height = 0x7f090217;

  public static final int fixed_width = 0x7f090218;

  public static final int fl = 0x7f090219;

  public static final int flAddAcceptanceWorkDetails = 0x7f09021a;

  public static final int flAddHumanWithMachines = 0x7f09021b;

  public static final int flAddMachines = 0x7f09021c;

  public static final int flAddMaterial = 0x7f09021d;

  public static final int flAddWeather = 0x7f09021e;

  public static final int flContainer = 0x7f09021f;

  public static final int flContainerLogout = 0x7f090220;

  public static final int flWorkItem = 0x7f090221;

  public static final int fl_navigation_buttons_bar = 0x7f090222;

  public static final int flip = 0x7f090223;

  public static final int flowLayout = 0x7f090224;

  public static final int flydown = 0x7f090225;

  public static final int flyup = 0x7f090226;

  public static final int footerAd = 0x7f090227;

  public static final int forever = 0x7f090228;

  public static final int forward = 0x7f090229;

  public static final int fragment_container_view_tag = 0x7f09022a;

  public static final int fragment_main_layout = 0x7f09022b;

  /**
   * The seven weekday names are placed by alphabetical position, not calendar order. friday is
   * 0x7f09022c, monday 0x7f090340, saturday 0x7f09040f, sunday 0x7f09047b, thursday 0x7f0904a9,
   * tuesday 0x7f0904c4 and wednesday 0x7f0905cf. No day index maps to these values by arithmetic.
   */
  public static final int friday = 0x7f09022c;

  public static final int full_screen_image = 0x7f09022d;

  public static final int full_screen_progress_bar = 0x7f09022e;

  public static final int galleryImageView = 0x7f09022f;

  public static final int gallery_list = 0x7f090230;

  public static final int ghost_view = 0x7f090231;

  public static final int ghost_view_holder = 0x7f090232;

  public static final int glide_custom_view_target_tag = 0x7f090233;

  public static final int gone = 0x7f090234;

  public static final int grid = 0x7f090235;

  public static final int groupParticipantsTexView = 0x7f090236;

  public static final int group_divider = 0x7f090237;

  public static final int groups = 0x7f090238;

  public static final int hardware = 0x7f090239;

  public static final int headerImage = 0x7f09023a;

  public static final int headerIndicator = 0x7f09023b;

  public static final int headerText = 0x7f09023c;

  public static final int hideable = 0x7f09023d;

  /**
   * hmi0 to hmi6 take 0x7f09023e to 0x7f090244, and hmiFile follows at 0x7f090245 because digits
   * sort below letters. So hmi0 + n is hmiN only for n from 0 to 6; n = 7 lands on hmiFile.
   */
  public static final int hmi0 = 0x7f09023e;

  public static final int hmi1 = 0x7f09023f;

  public static final int hmi2 = 0x7f090240;

  public static final int hmi3 = 0x7f090241;

  public static final int hmi4 = 0x7f090242;

  public static final int hmi5 = 0x7f090243;

  public static final int hmi6 = 0x7f090244;

  public static final int hmiFile = 0x7f090245;

  public static final int hmiProgressApproved = 0x7f090246;

  public static final int hmiProgressCombination = 0x7f090247;

  public static final int hmiProgressDetail = 0x7f090248;

  public static final int home = 0x7f090249;

  public static final int homeAsUp = 0x7f09024a;

  public static final int horizontal = 0x7f09024b;

  public static final int hotelPriceTv = 0x7f09024c;

  public static final int hsv = 0x7f09024d;

  public static final int hybrid = 0x7f09024e;

  public static final int icon = 0x7f09024f;

  public static final int icon_group = 0x7f090250;

  public static final int icon_only = 0x7f090251;

  public static final int idle = 0x7f090252;

  public static final int ifRoom = 0x7f090253;

  public static final int image = 0x7f090254;

  public static final int imageCancel = 0x7f090255;

  public static final int imageView = 0x7f090256;

  public static final int imageViewForAttachmentType = 0x7f090257;

  public static final int imageViewForPhoto = 0x7f090258;

  public static final int imageViewRLayout = 0x7f090259;

  public static final int image_view = 0x7f09025a;

  public static final int image_view_crop = 0x7f09025b;

  public static final int image_view_logo = 0x7f09025c;

  public static final int image_view_state_aspect_ratio = 0x7f09025d;

  public static final int image_view_state_rotate = 0x7f09025e;

  public static final int image_view_state_scale = 0x7f09025f;

  public static final int imgIcon = 0x7f090260;

  public static final int imv = 0x7f090261;

  public static final int imvAllCheck = 0x7f090262;

  public static final int imvArr = 0x7f090263;

  public static final int imvCheck = 0x7f090264;

  public static final int imvClose = 0x7f090265;

  public static final int imvComment = 0x7f090266;

  public static final int imvDelete = 0x7f090267;

  public static final int imvDropdown = 0x7f090268;

  public static final int imvError = 0x7f090269;

  public static final int imvPicture = 0x7f09026a;

  public static final int imvPictures = 0x7f09026b;

  public static final int imvSave = 0x7f09026c;

  public static final int imvsurface = 0x7f09026d;

  public static final int indicator_container = 0x7f09026e;

  public static final int individual_message_send_layout = 0x7f09026f;

  public static final int info = 0x7f090270;

  public static final int info_broadcast = 0x7f090271;

  public static final int inside = 0x7f090272;

  public static final int invisible = 0x7f090273;

  public static final int invite = 0x7f090274;

  public static final int isTyping = 0x7f090275;

  public static final int italic = 0x7f090276;

  public static final int item_touch_helper_previous_elevation = 0x7f090277;

  public static final int iv = 0x7f090278;

  public static final int ivAddPhoto = 0x7f090279;

  public static final int ivAvatar = 0x7f09027a;

  public static final int ivBack = 0x7f09027b;

  public static final int ivBkgSelectProject = 0x7f09027c;

  public static final int ivCheck = 0x7f09027d;

  public static final int ivChecked = 0x7f09027e;

  public static final int ivClose = 0x7f09027f;

  public static final int ivControl = 0x7f090280;

  public static final int ivCross = 0x7f090281;

  public static final int ivDelete = 0x7f090282;

  public static final int ivEdit = 0x7f090283;

  public static final int ivErrorInfor = 0x7f090284;

  public static final int ivHistory = 0x7f090285;

  public static final int ivInfor = 0x7f090286;

  public static final int ivLeft = 0x7f090287;

  public static final int ivMenu = 0x7f090288;

  public static final int ivNext = 0x7f090289;

  public static final int ivPrev = 0x7f09028a;

  public static final int ivProjectPDF = 0x7f09028b;

  public static final int ivRemove = 0x7f09028c;

  public static final int ivRight = 0x7f09028d;

  public static final int ivSave = 0x7f09028e;

  public static final int ivSpinnerImage = 0x7f09028f;

  public static final int ivStatus = 0x7f090290;

  public static final int ivStatusRead = 0x7f090291;

  public static final int ivTimeLine = 0x7f090292;

  public static final int ivTree = 0x7f090293;

  public static final int ivVendor = 0x7f090294;

  /**
   * ivAvatar (0x7f090274) and iv_avatar (0x7f090295) differ only by case and an underscore, yet
   * are separate constants 27 positions apart (0x295 − 0x27a = 0x1b).
   */
  public static final int iv_avatar = 0x7f090295;

  public static final int iv_background = 0x7f090296;

  public static final int iv_bkg = 0x7f090297;

  public static final int iv_cancel = 0x7f090298;

  public static final int iv_clear = 0x7f090299;

  public static final int iv_cover = 0x7f09029a;

  public static final int iv_done = 0x7f09029b;

  public static final int iv_gift = 0x7f09029c;

  public static final int iv_icon = 0x7f09029d;

  /**
   * iv_icon_0 to iv_icon_5 are consecutive at 0x7f09029e to 0x7f0902a3, so iv_icon_0 + n gives
   * iv_icon_n for n from 0 to 5. iv_icon_back follows at 0x7f0902a4, so n = 6 would land on it.
   */
  public static final int iv_icon_0 = 0x7f09029e;

  public static final int iv_icon_1 = 0x7f09029f;

  public static final int iv_icon_2 = 0x7f0902a0;

  public static final int iv_icon_3 = 0x7f0902a1;

  public static final int iv_icon_4 = 0x7f0902a2;

  public static final int iv_icon_5 = 0x7f0902a3;

  public static final int iv_icon_back = 0x7f0902a4;

  public static final int iv_icon_menu = 0x7f0902a5;

  public static final int iv_image = 0x7f0902a6;

  public static final int iv_media = 0x7f0902a7;

  public static final int iv_needle = 0x7f0902a8;

  public static final int iv_next = 0x7f0902a9;

  public static final int iv_next_month = 0x7f0902aa;

  public static final int iv_photo = 0x7f0902ab;

  public static final int iv_prev = 0x7f0902ac;

  public static final int iv_previous_month = 0x7f0902ad;

  public static final int iv_scroller_bg = 0x7f0902ae;

  public static final int iv_scroller_indicator = 0x7f0902af;

  public static final int iv_shadow = 0x7f0902b0;

  public static final int jack_animation = 0x7f0902b1;

  public static final int jumpToEnd = 0x7f0902b2;

  public static final int jumpToStart = 0x7f0902b3;

  public static final int kmFlowLayout = 0x7f0902b4;

  public static final int lActionBar = 0x7f0902b5;

  public static final int lEditTextEmail = 0x7f0902b6;

  public static final int lEditTextId = 0x7f0902b7;

  public static final int lEditTextPw = 0x7f0902b8;

  public static final int lEditTextSelectConstruction = 0x7f0902b9;

  public static final int lEditTextSelectContract = 0x7f0902ba;

  public static final int lEditTextSelectProject = 0x7f0902bb;

  public static final int labeled = 0x7f0902bc;

  public static final int largeLabel = 0x7f0902bd;

  public static final int lastNameEt = 0x7f0902be;

  public static final int lastSeenAtTextView = 0x7f0902bf;

  public static final int layoutProgress = 0x7f0902c0;

  public static final int layoutTime = 0x7f0902c1;

  public static final int layoutUpdate = 0x7f0902c2;

  public static final int layout_aspect_ratio = 0x7f0902c3;

  public static final int layout_child_activity = 0x7f0902c4;

  public static final int layout_content = 0x7f0902c5;

  public static final int layout_left_menu = 0x7f0902c6;

  public static final int layout_right_menu = 0x7f0902c7;

  public static final int layout_rotate_wheel = 0x7f0902c8;

  public static final int layout_scale_wheel = 0x7f0902c9;

  public static final int layout_selected_album_drop_down = 0x7f0902ca;

  public static final int left = 0x7f0902cb;

  public static final int leftToRight = 0x7f0902cc;

  public static final int left_overlay = 0x7f0902cd;

  public static final int light = 0x7f0902ce;

  public static final int line = 0x7f0902cf;

  public static final int line1 = 0x7f0902d0;

  /**
   * line3 directly follows line1, at 0x7f0902d1 against 0x7f0902d0. The suffix difference of 2
   * does not match the value difference of 1, so suffixes here cannot be added to a base value.
   */
  public static final int line3 = 0x7f0902d1;

  public static final int lineBottom = 0x7f0902d2;

  public static final int lineHorizontal0 = 0x7f0902d3;

  public static final int lineVertical = 0x7f0902d4;

  public static final int linear = 0x7f0902d5;

  public static final int linearLayout = 0x7f0902d6;

  public static final int linearLayout2 = 0x7f0902d7;

  public static final int listCardView = 0x7f0902d8;

  public static final int listItemHeaderText = 0x7f0902d9;

  public static final int listItemImage = 0x7f0902da;

  public static final int listItemLayout = 0x7f0902db;

  public static final int listItemText = 0x7f0902dc;

  public static final int listMode = 0x7f0902dd;

  public static final int list_item = 0x7f0902de;

  public static final int ll = 0x7f0902df;

  public static final int llAcceptanceWorkDetailsGroup = 0x7f0902e0;

  public static final int llBottom = 0x7f0902e1;

  public static final int llCancelReason = 0x7f0902e2;

  public static final int llConstruction = 0x7f0902e3;

  public static final int llContract = 0x7f0902e4;

  public static final int llContractor = 0x7f0902e5;

  public static final int llControl = 0x7f0902e6;

  public static final int llDeleteError = 0x7f0902e7;

  public static final int llErrorChat = 0x7f0902e8;

  public static final int llFilter = 0x7f0902e9;

  public static final int llHomeMenu = 0x7f0902ea;

  public static final int llInformation = 0x7f0902eb;

  public static final int llLabel = 0x7f0902ec;

  public static final int llMachinesGroup = 0x7f0902ed;

  public static final int llMaterialGroup = 0x7f0902ee;

  public static final int llNewWorkDiary = 0x7f0902ef;

  public static final int llOTP = 0x7f0902f0;

  public static final int llPercent = 0x7f0902f1;

  public static final int llPhotos = 0x7f0902f2;

  public static final int llRootView = 0x7f0902f3;

  public static final int llSaveSend = 0x7f0902f4;

  public static final int llTilteDate = 0x7f0902f5;

  public static final int llUpdate = 0x7f0902f6;

  public static final int llView = 0x7f0902f7;

  public static final int llViewGroup = 0x7f0902f8;

  public static final int llWeatherGroup = 0x7f0902f9;

  public static final int ll_buttons = 0x7f0902fa;

  public static final int ll_content = 0x7f0902fb;

  public static final int ll_control = 0x7f0902fc;

  public static final int ll_guide = 0x7f0902fd;

  /**
   * ll_icon_0 to ll_icon_5 occupy 0x7f0902fe to 0x7f090303. No name sorts inside this run or the
   * iv_icon_ run, so ll_icon_n − iv_icon_n is the same for every n: 0x2fe − 0x29e = 0x60, or 96.
   */
  public static final int ll_icon_0 = 0x7f0902fe;

  public static final int ll_icon_1 = 0x7f0902ff;

  public static final int ll_icon_2 = 0x7f090300;

  public static final int ll_icon_3 = 0x7f090301;

  public static final int ll_icon_4 = 0x7f090302;

  public static final int ll_icon_5 = 0x7f090303;

  public static final int ll_layout = 0x7f090304;

  public static final int ll_main = 0x7f090305;

  public static final int ll_month_header = 0x7f090306;

  public static final int ll_root_tv = 0x7f090307;

  /**
   * lnAdview (0x7f090308) and ln_adview (0x7f090309) are neighbours that differ only by the case
   * of one letter and an underscore. A caller holding one does not hold the other's value.
   */
  public static final int lnAdview = 0x7f090308;

  public static final int ln_adview = 0x7f090309;

  public static final int lnb = 0x7f09030a;

  public static final int lnlBottom = 0x7f09030b;

  public static final int lnlParent = 0x7f09030c;

  public static final int lnlSpinner = 0x7f09030d;

  public static final int load_more_progressbar = 0x7f09030e;

  public static final int loadingProgress = 0x7f09030f;

  public static final int locationIcon = 0x7f090310;

  public static final int lockAbleNestedScrollView = 0x7f090311;

  public static final int lockViewPager = 0x7f090312;

  public static final int logout = 0x7f090313;

  public static final int lottie_layer_name = 0x7f090314;

  public static final int magicIndicator = 0x7f090315;

  public static final int mainList = 0x7f090316;

  public static final int mainViewGroup = 0x7f090317;

  public static final int main_attachment_view = 0x7f090318;

  public static final int main_edit_text_linear_layout = 0x7f090319;

  public static final int map = 0x7f09031a;

  public static final int masked = 0x7f09031b;

  public static final int matrix = 0x7f09031c;

  public static final int mcv = 0x7f09031d;

  public static final int media_actions = 0x7f09031e;

  public static final int media_container = 0x7f09031f;

  public static final int media_download_progress_bar = 0x7f090320;

  public static final int media_upload_progress_bar = 0x7f090321;

  public static final int menu_crop = 0x7f090322;

  public static final int menu_loader = 0x7f090323;

  public static final int menu_search = 0x7f090324;

  public static final int message = 0x7f090325;

  public static final int messageLayout = 0x7f090326;

  public static final int messageList = 0x7f090327;

  public static final int messageTemplateTv = 0x7f090328;

  public static final int messageText = 0x7f090329;

  public static final int messageTextInsideLayout = 0x7f09032a;

  public static final int messageTextLayout = 0x7f09032b;

  public static final int messageTextView = 0x7f09032c;

  public static final int messageUnread = 0x7f09032d;

  public static final int message_drop_down = 0x7f09032e;

  public static final int message_unread_count_textView = 0x7f09032f;

  public static final int middle = 0x7f090330;

  public static final int mini = 0x7f090331;

  public static final int minimize = 0x7f090332;

  public static final int mobicomMessageTemplateView = 0x7f090333;

  public static final int mobicom_attachment_cancel_btn = 0x7f090334;

  public static final int mobicom_attachment_delete_btn = 0x7f090335;

  public static final int mobicom_attachment_edit_text = 0x7f090336;

  public static final int mobicom_attachment_file_name = 0x7f090337;

  public static final int mobicom_attachment_file_size = 0x7f090338;

  public static final int mobicom_attachment_grid_View = 0x7f090339;

  public static final int mobicom_attachment_image = 0x7f09033a;

  public static final int mobicom_attachment_send_btn = 0x7f09033b;

  public static final int mobicom_multimedia_icon = 0x7f09033c;

  public static final int mobicom_multimedia_options = 0x7f09033d;

  public static final int mobicom_multimedia_options1 = 0x7f09033e;

  public static final int mobicom_multimedia_text = 0x7f09033f;

  public static final int monday = 0x7f090340;

  public static final int monospace = 0x7f090341;

  public static final int month_grid = 0x7f090342;

  public static final int month_navigation_bar = 0x7f090343;

  public static final int month_navigation_fragment_toggle = 0x7f090344;

  public static final int month_navigation_next = 0x7f090345;

  public static final int month_navigation_previous = 0x7f090346;

  public static final int month_title = 0x7f090347;

  public static final int month_view = 0x7f090348;

  public static final int mtf_card = 0x7f090349;

  public static final int mtf_editTextLayout = 0x7f09034a;

  public static final int mtf_image = 0x7f09034b;

  public static final int mtf_label = 0x7f09034c;

  public static final int mtrl_calendar_day_selector_frame = 0x7f09034d;

  public static final int mtrl_calendar_days_of_week = 0x7f09034e;

  public static final int mtrl_calendar_frame = 0x7f09034f;

  public static final int mtrl_calendar_main_pane = 0x7f090350;

  public static final int mtrl_calendar_months = 0x7f090351;

  public static final int mtrl_calendar_selection_frame = 0x7f090352;

  public static final int mtrl_calendar_text_input_frame = 0x7f090353;

  public static final int mtrl_calendar_year_selector_frame = 0x7f090354;

  public static final int mtrl_card_checked_layer_id = 0x7f090355;

  public static final int mtrl_child_content_container = 0x7f090356;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090357;

  public static final int mtrl_picker_fullscreen = 0x7f090358;

  public static final int mtrl_picker_header = 0x7f090359;

  public static final int mtrl_picker_header_selection_text = 0x7f09035a;

  public static final int mtrl_picker_header_title_and_selection = 0x7f09035b;

  public static final int mtrl_picker_header_toggle = 0x7f09035c;

  public static final int mtrl_picker_text_input_date = 0x7f09035d;

  public static final int mtrl_picker_text_input_range_end = 0x7f09035e;

  public static final int mtrl_picker_text_input_range_start = 0x7f09035f;

  public static final int mtrl_picker_title_text = 0x7f090360;

  public static final int multi_attachment_heading_layout = 0x7f090361;

  public static final int multiple = 0x7f090362;

  public static final int multiply = 0x7f090363;

  public static final int muteGroup = 0x7f090364;

  public static final int my_toolbar = 0x7f090365;

  public static final int nameTextLayout = 0x7f090366;

  public static final int name_textView = 0x7f090367;

  public static final int name_time = 0x7f090368;

  public static final int nav_controller_view_tag = 0x7f090369;

  public static final int navigationDrawer = 0x7f09036a;

  public static final int navigation_header_container = 0x7f09036b;

  public static final int nestedScrollView = 0x7f09036c;

  public static final int never = 0x7f09036d;

  public static final int newChannelName = 0x7f09036e;

  public static final int noConversations = 0x7f09036f;

  public static final int noOfGuestsTv = 0x7f090370;

  public static final int noScroll = 0x7f090371;

  public static final int no_gradient = 0x7f090372;

  public static final int none = 0x7f090373;

  public static final int normal = 0x7f090374;

  public static final int notification_background = 0x7f090375;

  public static final int notification_main_column = 0x7f090376;

  public static final int notification_main_column_container = 0x7f090377;

  public static final int nsv = 0x7f090378;

  public static final int nsvInspection = 0x7f090379;

  /**
   * numberPickerH, numberPickerM and numberPickerS take 0x7f09037a, 0x7f09037b and 0x7f09037c.
   * Their H, M, S order happens to be alphabetical, so the three stay consecutive.
   */
  public static final int numberPickerH = 0x7f09037a;

  public static final int numberPickerM = 0x7f09037b;

  public static final int numberPickerS = 0x7f09037c;

  public static final int off = 0x7f09037d;

  public static final int on = 0x7f09037e;

  public static final int onAttachStateChangeListener = 0x7f09037f;

  public static final int onDateChanged = 0x7f090380;

  public static final int onTouch = 0x7f090381;

  public static final int one = 0x7f090382;

  public static final int onlineTextView = 0x7f090383;

  public static final int outline = 0x7f090384;

  public static final int outside = 0x7f090385;

  public static final int oval = 0x7f090386;

  public static final int packed = 0x7f090387;

  public static final int pager = 0x7f090388;

  public static final int parallax = 0x7f090389;

  public static final int parent = 0x7f09038a;

  public static final int parentPanel = 0x7f09038b;

  public static final int parentRelative = 0x7f09038c;

  public static final int parent_matrix = 0x7f09038d;

  public static final int participantsCardView = 0x7f09038e;

  public static final int password_toggle = 0x7f09038f;

  public static final int path = 0x7f090390;

  public static final int pathRelative = 0x7f090391;

  public static final int paymentWebView = 0x7f090392;

  public static final int pb = 0x7f090393;

  public static final int pdfView = 0x7f090394;

  public static final int peekHeight = 0x7f090395;

  public static final int percent = 0x7f090396;

  public static final int phantom_animation = 0x7f090397;

  public static final int phone = 0x7f090398;

  public static final int pin = 0x7f090399;

  public static final int pivot = 0x7f09039a;

  public static final int position = 0x7f09039b;

  public static final int preview = 0x7f09039c;

  public static final int price1Tv = 0x7f09039d;

  public static final int price2Tv = 0x7f09039e;

  public static final int priceTitleTextView = 0x7f09039f;

  public static final int priceValueTextview = 0x7f0903a0;

  public static final int productDescription = 0x7f0903a1;

  public static final int productImage = 0x7f0903a2;

  public static final int productImageOverlay = 0x7f0903a3;

  public static final int productLocation = 0x7f0903a4;

  public static final int productName = 0x7f0903a5;

  public static final int productNameSingleLine = 0x7f0903a6;

  public static final int productNameSplitLayout = 0x7f0903a7;

  public static final int productPrice = 0x7f0903a8;

  public static final int productRating = 0x7f0903a9;

  public static final int profileImageBarrier = 0x7f0903aa;

  public static final int profile_image_relative_layout = 0x7f0903ab;

  /**
   * progress (0x7f0903ac) is followed by progressBar, progress_circular and progress_horizontal at
   * 0x7f0903ad to 0x7f0903af. The camel-case extension sorts before the underscore ones.
   */
  public static final int progress = 0x7f0903ac;

  public static final int progressBar = 0x7f0903ad;

  public static final int progress_circular = 0x7f0903ae;

  public static final int progress_horizontal = 0x7f0903af;

  public static final int qtyTitleTextView = 0x7f0903b0;

  public static final int qtyValueTextView = 0x7f0903b1;

  public static final int questionText = 0x7f0903b2;

  public static final int quick_conversation_fragment_pane = 0x7f0903b3;

  public static final int radial = 0x7f0903b4;

  public static final int radio = 0x7f0903b5;

  public static final int range = 0x7f0903b6;

  public static final int rcv = 0x7f0903b7;

  public static final int rcvItem = 0x7f0903b8;

  public static final int rcvParent = 0x7f0903b9;

  public static final int rcvPicture = 0x7f0903ba;

  public static final int rcvResult = 0x7f0903bb;

  public static final int rdImportant = 0x7f0903bc;

  public static final int rdIsAnonymousContract = 0x7f0903bd;

  public static final int rdNotOk = 0x7f0903be;

  public static final int rdOk = 0x7f0903bf;

  public static final int realZoom = 0x7f0903c0;

  public static final int real_time_blur_view = 0x7f0903c1;

  public static final int record_button = 0x7f0903c2;

  public static final int recording_time_text_view = 0x7f0903c3;

  public static final int rectangle = 0x7f0903c4;

  public static final int rectangles = 0x7f0903c5;

  /**
   * recyclerMultiSelection (0x7f0903c6) and recyclerView (0x7f0903c7) precede
   * recycler_content_list (0x7f0903c8). Any uppercase continuation ranks below the underscore.
   */
  public static final int recyclerMultiSelection = 0x7f0903c6;

  public static final int recyclerView = 0x7f0903c7;

  public static final int recycler_content_list = 0x7f0903c8;

  public static final int recycler_header_list = 0x7f0903c9;

  public static final int recycler_line_list = 0x7f0903ca;

  public static final int refresh = 0x7f0903cb;

  public static final int relativeLayout = 0x7f0903cc;

  public static final int removeRoomTv = 0x7f0903cd;

  public static final int replyNameTextView = 0x7f0903ce;

  public static final int reply_message_layout = 0x7f0903cf;

  public static final int restart = 0x7f0903d0;

  public static final int result = 0x7f0903d1;

  public static final int retry_doc_relative_layout = 0x7f0903d2;

  public static final int reverse = 0x7f0903d3;

  public static final int reverseSawtooth = 0x7f0903d4;

  public static final int right = 0x7f0903d5;

  public static final int right_icon = 0x7f0903d6;

  public static final int right_overlay = 0x7f0903d7;

  public static final int right_side = 0x7f0903d8;

  public static final int rl = 0x7f0903d9;

  public static final int rlAmount = 0x7f0903da;

  public static final int rlAvatar = 0x7f0903db;

  public static final int rlDelete = 0x7f0903dc;

  public static final int rlList = 0x7f0903dd;

  public static final int rlProjectInformation = 0x7f0903de;

  public static final int rlProress = 0x7f0903df;

  public static final int rlRoot = 0x7f0903e0;

  public static final int rlRootView = 0x7f0903e1;

  public static final int rlSelectProject = 0x7f0903e2;

  public static final int rlTitle = 0x7f0903e3;

  public static final int rlUpdate = 0x7f0903e4;

  public static final int rlWebview = 0x7f0903e5;

  public static final int rl_control = 0x7f0903e6;

  public static final int rl_menu = 0x7f0903e7;

  public static final int rl_photo = 0x7f0903e8;

  public static final int rl_splash = 0x7f0903e9;

  public static final int rltParent = 0x7f0903ea;

  public static final int rltTitle = 0x7f0903eb;

  public static final int roomRootLayout = 0x7f0903ec;

  public static final int roomTypeTv = 0x7f0903ed;

  /**
   * rootView, rootViewHomeMenu and rootViewVinActionBar (0x7f0903f0 to 0x7f0903f2) come before
   * root_container and root_view (0x7f0903f3, 0x7f0903f4). As a result, rootView and root_view are
   * four apart.
   */
  public static final int rootLayout = 0x7f0903ee;

  public static final int rootSelectionLayout = 0x7f0903ef;

  public static final int rootView = 0x7f0903f0;

  public static final int rootViewHomeMenu = 0x7f0903f1;

  public static final int rootViewVinActionBar = 0x7f0903f2;

  public static final int root_container = 0x7f0903f3;

  public static final int root_view = 0x7f0903f4;

  public static final int rotate_scroll_wheel = 0x7f0903f5;

  public static final int round = 0x7f0903f6;

  public static final int rounded = 0x7f0903f7;

  public static final int rv = 0x7f0903f8;

  public static final int rvAcceptanceWorkDetails = 0x7f0903f9;

  public static final int rvDevice = 0x7f0903fa;

  public static final int rvHumanWithMachines = 0x7f0903fb;

  public static final int rvInspections = 0x7f0903fc;

  public static final int rvItems = 0x7f0903fd;

  public static final int rvLookupDocument = 0x7f0903fe;

  public static final int rvLookupLegalRecord = 0x7f0903ff;

  public static final int rvMaterial = 0x7f090400;

  public static final int rvMenu = 0x7f090401;

  public static final int rvNote = 0x7f090402;

  public static final int rvNotification = 0x7f090403;

  public static final int rvProcessCombination = 0x7f090404;

  public static final int rvProcessDetail = 0x7f090405;

  public static final int rvRecord = 0x7f090406;

  public static final int rvWorkDiary = 0x7f090407;

  public static final int rv_album = 0x7f090408;

  public static final int rv_album_drop_down = 0x7f090409;

  public static final int rv_media = 0x7f09040a;

  public static final int rv_selected_media = 0x7f09040b;

  public static final int same_level = 0x7f09040c;

  public static final int sans = 0x7f09040d;

  public static final int satellite = 0x7f09040e;

  public static final int saturday = 0x7f09040f;

  public static final int save_non_transition_alpha = 0x7f090410;

  public static final int save_overlay_view = 0x7f090411;

  public static final int sawtooth = 0x7f090412;

  public static final int scale = 0x7f090413;

  public static final int scale_scroll_wheel = 0x7f090414;

  public static final int scheduleOption = 0x7f090415;

  public static final int scheduleOptionFrame = 0x7f090416;

  public static final int schedule_header = 0x7f090417;

  public static final int scheduledDate = 0x7f090418;

  public static final int scheduledDateText = 0x7f090419;

  public static final int scheduledTime = 0x7f09041a;

  public static final int scheduledTimeText = 0x7f09041b;

  public static final int screen = 0x7f09041c;

  public static final int scroll = 0x7f09041d;

  public static final int scrollIndicatorDown = 0x7f09041e;

  public static final int scrollIndicatorUp = 0x7f09041f;

  public static final int scrollView = 0x7f090420;

  public static final int scroll_view = 0x7f090421;

  public static final int scrollable = 0x7f090422;

  public static final int search_badge = 0x7f090423;

  public static final int search_bar = 0x7f090424;

  public static final int search_button = 0x7f090425;

  public static final int search_close_btn = 0x7f090426;

  public static final int search_edit_frame = 0x7f090427;

  public static final int search_go_btn = 0x7f090428;

  public static final int search_mag_icon = 0x7f090429;

  public static final int search_plate = 0x7f09042a;

  public static final int search_src_text = 0x7f09042b;

  public static final int search_voice_btn = 0x7f09042c;

  public static final int second_image = 0x7f09042d;

  public static final int second_view = 0x7f09042e;

  public static final int secretMessageSpinnerFrame = 0x7f09042f;

  public static final int secret_message_spinner = 0x7f090430;

  public static final int seekBar = 0x7f090431;

  public static final int select_dialog_listview = 0x7f090432;

  public static final int selected = 0x7f090433;

  public static final int selectionRequest = 0x7f090434;

  public static final int selfDestruct = 0x7f090435;

  public static final int sendLocation = 0x7f090436;

  public static final int sendTextLogs = 0x7f090437;

  public static final int sendTypeFrame = 0x7f090438;

  public static final int sendTypeSpinner = 0x7f090439;

  public static final int sentOrReceivedIcon = 0x7f09043a;

  public static final int separator = 0x7f09043b;

  public static final int serif = 0x7f09043c;

  public static final int serviceDisconnectionLayout = 0x7f09043d;

  public static final int shade = 0x7f09043e;

  public static final int shadowLine = 0x7f09043f;

  public static final int shadow_view = 0x7f090440;

  public static final int shareOptions = 0x7f090441;

  public static final int shine_button = 0x7f090442;

  public static final int shortcut = 0x7f090443;

  public static final int showCustom = 0x7f090444;

  public static final int showHome = 0x7f090445;

  public static final int showTitle = 0x7f090446;

  public static final int sin = 0x7f090447;

  public static final int single = 0x7f090448;

  public static final int singleTextItem = 0x7f090449;

  public static final int skipCollapsed = 0x7f09044a;

  public static final int slide = 0x7f09044b;

  public static final int slide_LinearLayout = 0x7f09044c;

  public static final int slide_image_view = 0x7f09044d;

  public static final int slide_to_cancel_text_view = 0x7f09044e;

  public static final int sliding_pane_layout = 0x7f09044f;

  public static final int smReceivers = 0x7f090450;

  public static final int smTime = 0x7f090451;

  public static final int smallLabel = 0x7f090452;

  public static final int snackbar_action = 0x7f090453;

  public static final int snackbar_text = 0x7f090454;

  public static final int snap = 0x7f090455;

  public static final int snapMargins = 0x7f090456;

  public static final int software = 0x7f090457;

  public static final int spStatus = 0x7f090458;

  public static final int space = 0x7f090459;

  public static final int spaceBottom = 0x7f09045a;

  public static final int spaceTop = 0x7f09045b;

  public static final int spacer = 0x7f09045c;

  public static final int spherical_view = 0x7f09045d;

  public static final int spinner = 0x7f09045e;

  public static final int spinner_show = 0x7f09045f;

  public static final int spline = 0x7f090460;

  public static final int split_action_bar = 0x7f090461;

  public static final int spread = 0x7f090462;

  public static final int spread_inside = 0x7f090463;

  public static final int square = 0x7f090464;

  public static final int src_atop = 0x7f090465;

  public static final int src_in = 0x7f090466;

  public static final int src_over = 0x7f090467;

  public static final int standard = 0x7f090468;

  /**
   * start (0x7f090469) is followed by startHorizontal and startVertical (0x7f09046a, 0x7f09046b)
   * and then start_new (0x7f09046c). H ranks below V, and both rank below the underscore.
   */
  public static final int start = 0x7f090469;

  public static final int startHorizontal = 0x7f09046a;

  public static final int startVertical = 0x7f09046b;

  public static final int start_new = 0x7f09046c;

  public static final int state_aspect_ratio = 0x7f09046d;

  public static final int state_rotate = 0x7f09046e;

  public static final int state_scale = 0x7f09046f;

  public static final int static_mapview = 0x7f090470;

  public static final int status = 0x7f090471;

  public static final int status_bar_latest_event_content = 0x7f090472;

  public static final int status_edit_btn = 0x7f090473;

  public static final int status_message_layout = 0x7f090474;

  public static final int stretch = 0x7f090475;

  public static final int subTitle = 0x7f090476;

  public static final int submenuarrow = 0x7f090477;

  public static final int submitDetails = 0x7f090478;

  public static final int submit_area = 0x7f090479;

  public static final int subtitle = 0x7f09047a;

  public static final int sunday = 0x7f09047b;

  public static final int surface = 0x7f09047c;

  public static final int surface_view = 0x7f09047d;

  public static final int sv = 0x7f09047e;

  public static final int sv_left_menu = 0x7f09047f;

  public static final int sv_menu_holder = 0x7f090480;

  public static final int sv_right_menu = 0x7f090481;

  public static final int sweep = 0x7f090482;

  public static final int swipeBackLayout = 0x7f090483;

  public static final int swipeRefreshLayout = 0x7f090484;

  public static final int swipe_container = 0x7f090485;

  public static final int switchButton = 0x7f090486;

  /**
   * tabMode (0x7f090488) sits between tabLayout (0x7f090487) and tab_layout (0x7f090489), so the
   * two similarly named constants are two apart.
   */
  public static final int tabLayout = 0x7f090487;

  public static final int tabMode = 0x7f090488;

  public static final int tab_layout = 0x7f090489;

  public static final int tag_accessibility_actions = 0x7f09048a;

  public static final int tag_accessibility_clickable_spans = 0x7f09048b;

  public static final int tag_accessibility_heading = 0x7f09048c;

  public static final int tag_accessibility_pane_title = 0x7f09048d;

  public static final int tag_screen_reader_focusable = 0x7f09048e;

  public static final int tag_transition_group = 0x7f09048f;

  public static final int tag_unhandled_key_event_manager = 0x7f090490;

  public static final int tag_unhandled_key_listeners = 0x7f090491;

  public static final int tempForLayoutAdjustment = 0x7f090492;

  public static final int terrain = 0x7f090493;

  public static final int test_checkbox_android_button_tint = 0x7f090494;

  public static final int test_checkbox_app_button_tint = 0x7f090495;

  /**
   * text1 and text2 (0x7f090497, 0x7f090498) follow text (0x7f090496) directly. textEnd comes next
   * at 0x7f090499 because digits sort below uppercase letters.
   */
  public static final int text = 0x7f090496;

  public static final int text1 = 0x7f090497;

  public static final int text2 = 0x7f090498;

  public static final int textEnd = 0x7f090499;

  public static final int textSpacerNoButtons = 0x7f09049a;

  public static final int textSpacerNoTitle = 0x7f09049b;

  public static final int textStart = 0x7f09049c;

  public static final int textView = 0x7f09049d;

  public static final int textWatcher = 0x7f09049e;

  public static final int text_input_end_icon = 0x7f09049f;

  public static final int text_input_start_icon = 0x7f0904a0;

  public static final int text_view_rotate = 0x7f0904a1;

  public static final int text_view_scale = 0x7f0904a2;

  public static final int textinput_counter = 0x7f0904a3;

  public static final int textinput_error = 0x7f0904a4;

  public static final int textinput_helper_text = 0x7f0904a5;

  public static final int textinput_prefix_text = 0x7f0904a6;

  public static final int textinput_suffix_text = 0x7f0904a7;

  public static final int texture_view = 0x7f0904a8;

  public static final int thursday = 0x7f0904a9;

  public static final int time = 0x7f0904aa;

  public static final int timeContainer = 0x7f0904ab;

  /**
   * title (0x7f0904ac) precedes titleDividerNoCustom and titleSpinner (0x7f0904ad, 0x7f0904ae),
   * which in turn precede title_container (0x7f0904af).
   */
  public static final int title = 0x7f0904ac;

  public static final int titleDividerNoCustom = 0x7f0904ad;

  public static final int titleSpinner = 0x7f0904ae;

  public static final int title_container = 0x7f0904af;

  public static final int title_template = 0x7f0904b0;

  public static final int toggle = 0x7f0904b1;

  public static final int toolbar = 0x7f0904b2;

  public static final int toolbar_layout = 0x7f0904b3;

  public static final int toolbar_map_screen = 0x7f0904b4;

  public static final int toolbar_subtitle = 0x7f0904b5;

  public static final int toolbar_title = 0x7f0904b6;

  public static final int top = 0x7f0904b7;

  public static final int topPanel = 0x7f0904b8;

  public static final int totalPriceDistTv = 0x7f0904b9;

  public static final int totalPriceTv = 0x7f0904ba;

  public static final int touch_outside = 0x7f0904bb;

  public static final int transitionToEnd = 0x7f0904bc;

  public static final int transitionToStart = 0x7f0904bd;

  public static final int transition_current_scene = 0x7f0904be;

  public static final int transition_layout_save = 0x7f0904bf;

  public static final int transition_position = 0x7f0904c0;

  public static final int transition_scene_layoutid_cache = 0x7f0904c1;

  public static final int transition_transform = 0x7f0904c2;

  public static final int triangle = 0x7f0904c3;

  public static final int tuesday = 0x7f0904c4;

  public static final int tv = 0x7f0904c5;

  /**
   * tv0 to tv3 are consecutive at 0x7f0904c6 to 0x7f0904c9, so tv0 + n is tvN for n from 0 to 3.
   * The next value, 0x7f0904ca, belongs to tvAmountOfWork.
   */
  public static final int tv0 = 0x7f0904c6;

  public static final int tv1 = 0x7f0904c7;

  public static final int tv2 = 0x7f0904c8;

  public static final int tv3 = 0x7f0904c9;

  public static final int tvAmountOfWork = 0x7f0904ca;

  public static final int tvBody = 0x7f0904cb;

  public static final int tvBuildingCode = 0x7f0904cc;

  public static final int tvCalendar = 0x7f0904cd;

  public static final int tvCancelReason = 0x7f0904ce;

  public static final int tvCategoryInDay = 0x7f0904cf;

  public static final int tvChangePw = 0x7f0904d0;

  public static final int tvChooseWork = 0x7f0904d1;

  public static final int tvCode = 0x7f0904d2;

  public static final int tvConstruction = 0x7f0904d3;

  public static final int tvConstructionItem = 0x7f0904d4;

  public static final int tvConstructorName = 0x7f0904d5;

  public static final int tvContent = 0x7f0904d6;

  public static final int tvContractor = 0x7f0904d7;

  public static final int tvContractors = 0x7f0904d8;

  public static final int tvCreator = 0x7f0904d9;

  public static final int tvCreatorName = 0x7f0904da;

  public static final int tvCurrentCheckList = 0x7f0904db;

  public static final int tvCurrentCheckListData = 0x7f0904dc;

  public static final int tvDate = 0x7f0904dd;

  public static final int tvDateDeliver = 0x7f0904de;

  public static final int tvDeliverCode = 0x7f0904df;

  public static final int tvDeliverSide = 0x7f0904e0;

  public static final int tvDeliverSour = 0x7f0904e1;

  public static final int tvDuration = 0x7f0904e2;

  public static final int tvEmpty = 0x7f0904e3;

  public static final int tvEmptyData = 0x7f0904e4;

  public static final int tvErrorDescription = 0x7f0904e5;

  public static final int tvErrorGroup = 0x7f0904e6;

  public static final int tvErrorItem = 0x7f0904e7;

  public static final int tvExCode = 0x7f0904e8;

  public static final int tvFilterBy = 0x7f0904e9;

  public static final int tvFirstLevel = 0x7f0904ea;

  public static final int tvForgetPassword = 0x7f0904eb;

  public static final int tvFromDate = 0x7f0904ec;

  public static final int tvFromTime = 0x7f0904ed;

  public static final int tvGroupName = 0x7f0904ee;

  public static final int tvHeader = 0x7f0904ef;

  public static final int tvIdeal = 0x7f0904f0;

  public static final int tvImpactDetail = 0x7f0904f1;

  public static final int tvItem = 0x7f0904f2;

  public static final int tvLabel = 0x7f0904f3;

  public static final int tvLabelBuildingCode = 0x7f0904f4;

  public static final int tvLabelChat = 0x7f0904f5;

  public static final int tvLabelConstructionItems = 0x7f0904f6;

  public static final int tvLabelContent = 0x7f0904f7;

  public static final int tvLabelContractor = 0x7f0904f8;

  public static final int tvLabelDeleteError = 0x7f0904f9;

  public static final int tvLabelDone = 0x7f0904fa;

  public static final int tvLabelErrorDescription = 0x7f0904fb;

  public static final int tvLabelErrorGroup = 0x7f0904fc;

  public static final int tvLabelErrorLevel = 0x7f0904fd;

  public static final int tvLabelExCode = 0x7f0904fe;

  public static final int tvLabelFirstLevel = 0x7f0904ff;

  public static final int tvLabelImpactDetail = 0x7f090500;

  public static final int tvLabelIsAnonymousContract = 0x7f090501;

  public static final int tvLabelName = 0x7f090502;

  public static final int tvLabelNotDone = 0x7f090503;

  public static final int tvLabelNote = 0x7f090504;

  public static final int tvLabelNumberPhoto = 0x7f090505;

  public static final int tvLabelPhase = 0x7f090506;

  public static final int tvLabelPhotoCount = 0x7f090507;

  public static final int tvLabelPhotos = 0x7f090508;

  public static final int tvLabelProblemDetail = 0x7f090509;

  public static final int tvLabelProcess = 0x7f09050a;

  public static final int tvLabelProject = 0x7f09050b;

  public static final int tvLabelReason = 0x7f09050c;

  public static final int tvLabelReasonDetail = 0x7f09050d;

  public static final int tvLabelReasons = 0x7f09050e;

  public static final int tvLabelResoleDetail = 0x7f09050f;

  public static final int tvLabelSecondLevel = 0x7f090510;

  /**
   * tvLableErrorDescription (0x7f090511) and tvLabelErrorDescription (0x7f0904fb) are separate
   * constants 22 positions apart. Their sixth characters differ: e (0x65) ranks below l (0x6c).
   */
  public static final int tvLableErrorDescription = 0x7f090511;

  public static final int tvLableExCode = 0x7f090512;

  public static final int tvLogin = 0x7f090513;

  public static final int tvMaterial = 0x7f090514;

  public static final int tvMessage = 0x7f090515;

  public static final int tvMsg = 0x7f090516;

  public static final int tvName = 0x7f090517;

  public static final int tvNetworkStatus = 0x7f090518;

  public static final int tvNext = 0x7f090519;

  public static final int tvNote = 0x7f09051a;

  public static final int tvNoteContent = 0x7f09051b;

  public static final int tvNoteEvaluationConstructionProgress = 0x7f09051c;

  public static final int tvNoteHistories = 0x7f09051d;

  public static final int tvNoteMainContentArising = 0x7f09051e;

  public static final int tvNoteWorkPerformed = 0x7f09051f;

  public static final int tvNumber = 0x7f090520;

  public static final int tvNumberOfTechnical = 0x7f090521;

  public static final int tvNumberOfWorkers = 0x7f090522;

  /**
   * tvOK (0x7f090523) and tvOk (0x7f090524) differ only in the case of K. K (0x4b) ranks below k
   * (0x6b), so tvOK comes first.
   */
  public static final int tvOK = 0x7f090523;

  public static final int tvOk = 0x7f090524;

  public static final int tvPage = 0x7f090525;

  public static final int tvPicture = 0x7f090526;

  public static final int tvPolicy = 0x7f090527;

  public static final int tvPrev = 0x7f090528;

  public static final int tvProblemDetail = 0x7f090529;

  public static final int tvProgress = 0x7f09052a;

  public static final int tvProgress1 = 0x7f09052b;

  public static final int tvProgressCurrent = 0x7f09052c;

  public static final int tvProgressStart = 0x7f09052d;

  public static final int tvProject = 0x7f09052e;

  public static final int tvProjectConstruction = 0x7f09052f;

  public static final int tvProjectContract = 0x7f090530;

  public static final int tvProjectName = 0x7f090531;

  public static final int tvQuality = 0x7f090532;

  public static final int tvQuantity = 0x7f090533;

  public static final int tvQuantityDeliver = 0x7f090534;

  /**
   * tvQuantity (0x7f090533) and tvQuantityDeliver (0x7f090534) come before tvQuantitytvleft
   * (0x7f090535) because D (0x44) ranks below t (0x74). tvQuantyity (0x7f090536) follows because
   * its eighth character y (0x79) is above i (0x69).
   */
  public static final int tvQuantitytvleft = 0x7f090535;

  public static final int tvQuantyity = 0x7f090536;

  public static final int tvReason = 0x7f090537;

  public static final int tvReasonDetail = 0x7f090538;

  public static final int tvRefreshTokenList = 0x7f090539;

  public static final int tvResoleDetail = 0x7f09053a;

  public static final int tvSecondLevel = 0x7f09053b;

  public static final int tvSelectContract = 0x7f09053c;

  public static final int tvSelectProject = 0x7f09053d;

  public static final int tvSpinnerContent = 0x7f09053e;

  public static final int tvStatus = 0x7f09053f;

  public static final int tvSuggest = 0x7f090540;

  public static final int tvSummary = 0x7f090541;

  public static final int tvSyncStatus = 0x7f090542;

  public static final int tvTime = 0x7f090543;

  public static final int tvTimeCount = 0x7f090544;

  public static final int tvTitle = 0x7f090545;

  public static final int tvToDate = 0x7f090546;

  public static final int tvToTime = 0x7f090547;

  public static final int tvTree = 0x7f090548;

  public static final int tvType = 0x7f090549;

  public static final int tvTypeEmailToGetPassword = 0x7f09054a;

  public static final int tvTypeOTP = 0x7f09054b;

  public static final int tvTypeTitle = 0x7f09054c;

  public static final int tvUnit = 0x7f09054d;

  public static final int tvUom = 0x7f09054e;

  public static final int tvUomQuantityDeliver = 0x7f09054f;

  public static final int tvUserName = 0x7f090550;

  public static final int tvValue = 0x7f090551;

  public static final int tvVendorCreator = 0x7f090552;

  public static final int tvVendorName = 0x7f090553;

  public static final int tvVersion = 0x7f090554;

  public static final int tvWelcome = 0x7f090555;

  public static final int tv_bubble = 0x7f090556;

  public static final int tv_button = 0x7f090557;

  public static final int tv_copyright = 0x7f090558;

  public static final int tv_count = 0x7f090559;

  public static final int tv_count_down = 0x7f09055a;

  public static final int tv_date = 0x7f09055b;

  public static final int tv_day_name = 0x7f09055c;

  public static final int tv_day_number = 0x7f09055d;

  public static final int tv_degree = 0x7f09055e;

  /**
   * tv_icon_0 to tv_icon_5 form the third six-member run, with tv_icon_n = 0x7f09055f + n. So
   * tv_icon_n − iv_icon_n is 0x55f − 0x29e = 0x2c1, or 705, for every n from 0 to 5.
   */
  public static final int tv_icon_0 = 0x7f09055f;

  public static final int tv_icon_1 = 0x7f090560;

  public static final int tv_icon_2 = 0x7f090561;

  public static final int tv_icon_3 = 0x7f090562;

  public static final int tv_icon_4 = 0x7f090563;

  public static final int tv_icon_5 = 0x7f090564;

  public static final int tv_label = 0x7f090565;

  public static final int tv_loading = 0x7f090566;

  public static final int tv_message = 0x7f090567;

  public static final int tv_month_name = 0x7f090568;

  public static final int tv_name = 0x7f090569;

  public static final int tv_number = 0x7f09056a;

  public static final int tv_page = 0x7f09056b;

  public static final int tv_progress = 0x7f09056c;

  public static final int tv_range_end_date = 0x7f09056d;

  public static final int tv_range_start_date = 0x7f09056e;

  public static final int tv_size = 0x7f09056f;

  public static final int tv_title = 0x7f090570;

  public static final int tv_update = 0x7f090571;

  /**
   * tvdateFrom (0x7f090572) comes after every tv_ name, ending with tv_update at 0x7f090571,
   * because lowercase d (0x64) is above the underscore. tvdateTo and tvleft follow for the same
   * reason.
   */
  public static final int tvdateFrom = 0x7f090572;

  public static final int tvdateTo = 0x7f090573;

  public static final int tvleft = 0x7f090574;

  public static final int txtName = 0x7f090575;

  public static final int txtPoweredByApplozic = 0x7f090576;

  public static final int txtTitle = 0x7f090577;

  public static final int txtcount = 0x7f090578;

  public static final int ucrop = 0x7f090579;

  public static final int ucrop_frame = 0x7f09057a;

  public static final int ucrop_photobox = 0x7f09057b;

  public static final int unblock = 0x7f09057c;

  public static final int unchecked = 0x7f09057d;

  public static final int uniform = 0x7f09057e;

  public static final int unlabeled = 0x7f09057f;

  public static final int unmuteGroup = 0x7f090580;

  public static final int unreadSmsCount = 0x7f090581;

  public static final int up = 0x7f090582;

  public static final int upload_camera_layout = 0x7f090583;

  public static final int upload_gallery_layout = 0x7f090584;

  public static final int upload_remove_image_layout = 0x7f090585;

  public static final int useLogo = 0x7f090586;

  public static final int userBlock = 0x7f090587;

  public static final int userName = 0x7f090588;

  public static final int userUnBlock = 0x7f090589;

  public static final int user_not_able_to_chat_layout = 0x7f09058a;

  public static final int user_not_able_to_chat_textView = 0x7f09058b;

  public static final int v_line = 0x7f09058c;

  public static final int vertical = 0x7f09058d;

  public static final int vetWorkDiary = 0x7f09058e;

  public static final int videoIcon = 0x7f09058f;

  public static final int video_call = 0x7f090590;

  public static final int video_icon = 0x7f090591;

  public static final int view = 0x7f090592;

  public static final int view2 = 0x7f090593;

  /**
   * viewAction1 to viewAction3 are consecutive at 0x7f090594 to 0x7f090596, after view
   * (0x7f090592) and view2 (0x7f090593). So viewAction1 + (n − 1) gives viewActionN for n from 1
   * to 3.
   */
  public static final int viewAction1 = 0x7f090594;

  public static final int viewAction2 = 0x7f090595;

  public static final int viewAction3 = 0x7f090596;

  public static final int viewDivider = 0x7f090597;

  public static final int viewGroup = 0x7f090598;

  public static final int viewGroupExpand = 0x7f090599;

  public static final int viewOverlay = 0x7f09059a;

  public static final int viewPager = 0x7f09059b;

  public static final int viewShadowBottomBar = 0x7f09059c;

  public static final int viewSpace = 0x7f09059d;

  public static final int view_bottom = 0x7f09059e;

  public static final int view_bubble = 0x7f09059f;

  public static final int view_desc = 0x7f0905a0;

  public static final int view_done_bottom = 0x7f0905a1;

  public static final int view_done_top = 0x7f0905a2;

  public static final int view_header = 0x7f0905a3;

  public static final int view_image = 0x7f0905a4;

  public static final int view_left_line = 0x7f0905a5;

  public static final int view_offset_helper = 0x7f0905a6;

  public static final int view_overlay = 0x7f0905a7;

  public static final int view_right_line = 0x7f0905a8;

  public static final int view_scroller = 0x7f0905a9;

  public static final int view_selected_album = 0x7f0905aa;

  public static final int view_selected_album_drop_down = 0x7f0905ab;

  public static final int view_selected_media = 0x7f0905ac;

  public static final int view_space_bottom = 0x7f0905ad;

  public static final int view_space_top = 0x7f0905ae;

  public static final int view_zoom_out = 0x7f0905af;

  /**
   * viewPager (0x7f09059b) and viewpager (0x7f0905b0) differ only in the case of P but are 21
   * positions apart. Uppercase P sends viewPager ahead of every lowercase view name.
   */
  public static final int viewpager = 0x7f0905b0;

  public static final int viewpump_layout_res = 0x7f0905b1;

  public static final int viewpump_tag_id = 0x7f0905b2;

  public static final int vinActionBar = 0x7f0905b3;

  public static final int vinEditText = 0x7f0905b4;

  public static final int vinEditTextConstructionItems = 0x7f0905b5;

  public static final int vinEditTextContact = 0x7f0905b6;

  public static final int vinEditTextErrorGroup = 0x7f0905b7;

  public static final int vinEditTextErrorItem = 0x7f0905b8;

  public static final int vinEditTextInspections = 0x7f0905b9;

  public static final int vinEditTextNewPw = 0x7f0905ba;

  public static final int vinEditTextNewPwConfirm = 0x7f0905bb;

  public static final int vinEditTextOldPw = 0x7f0905bc;

  public static final int vinEditTextPhases = 0x7f0905bd;

  public static final int vinEditTextRecord = 0x7f0905be;

  public static final int vinEditTextSearch = 0x7f0905bf;

  public static final int vinEditTextSearchDocument = 0x7f0905c0;

  public static final int vinEditTextSearchLegalRecord = 0x7f0905c1;

  public static final int vinRootView = 0x7f0905c2;

  public static final int vinStatusTextView = 0x7f0905c3;

  public static final int visible = 0x7f0905c4;

  public static final int visible_removing_fragment_view_tag = 0x7f0905c5;

  public static final int vp = 0x7f0905c6;

  public static final int waiting = 0x7f0905c7;

  public static final int wdAcceptanceWorkDetailsViewGroup = 0x7f0905c8;

  public static final int wdHumanWithMachineView = 0x7f0905c9;

  public static final int wdMachinesViewGroup = 0x7f0905ca;

  public static final int wdMaterialViewGroup = 0x7f0905cb;

  public static final int wdSafeViewGroup = 0x7f0905cc;

  public static final int wdWeatherCreateView = 0x7f0905cd;

  public static final int wdWeatherViewGroup = 0x7f0905ce;

  public static final int wednesday = 0x7f0905cf;

  public static final int when_playing = 0x7f0905d0;

  public static final int wide = 0x7f0905d1;

  public static final int withText = 0x7f0905d2;

  public static final int wrap = 0x7f0905d3;

  public static final int wrap_content = 0x7f0905d4;

  public static final int wrapper_controls = 0x7f0905d5;

  public static final int wrapper_reset_rotate = 0x7f0905d6;

  public static final int wrapper_rotate_by_angle = 0x7f0905d7;

  public static final int wrapper_states = 0x7f0905d8;

  /**
   * Last entry, at position 1497 (0x5d9), with value 0x7f0905d9 = 2131297753. The table spans 1498
   * values with no gaps, from 2131296256 to 2131297753. Inserting a name earlier in sorted order
   * while keeping the pattern would raise every later constant by one. Callers hold inlined
   * copies, so each would need recompiling to see the new values.
   */
  public static final int zoom = 0x7f0905d9;
}
