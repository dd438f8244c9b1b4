/*
 * Holds named int identifiers for string entries as public static final fields, with no methods
 * and no instance state, so the class is only ever read through its static fields. Most fields get
 * their number in the declaration and are therefore compile-time constants that javac copies into
 * every class that reads them. The rest are blank finals filled in by the static initializer at
 * the bottom, so callers read them from this class at run time, and the first such read triggers
 * class initialization. The numbers climb down the list in steps of one with scattered gaps, from
 * 2131820545 to 2131821665, and both kinds of field interleave in that one sequence. Because the
 * class is abstract, it cannot be created with new.
 */
package unnamed;

/**
 * Класс-описание справочника ресурсов строк.
 */
public abstract class StringResources {
    /**
     * This is a blank final, so the static initializer below must assign it exactly once or
     * compilation fails. Until that block runs, it reads as 0. Because its value is not a constant
     * expression, callers fetch 2131820545 from this class at run time instead of having it copied
     * into their own bytecode.
     */
    public static final int APP_UPDATE_PATH;
    /**
     * The literal initializer makes this a compile-time constant. Javac copies 2131820546 into
     * each class that reads it, so a new number here reaches already compiled callers only after
     * they are recompiled. The blank finals such as APP_UPDATE_PATH do not behave this way.
     */
    public static final int AVAILABLE_LOCALES = 2131820546;
    /**
     * Set to 2131820550 in the static block, which places it between AVAILABLE_LOCALES at
     * 2131820546 and FALLBACK_LOCALE at 2131820551. No field in this class holds 2131820547
     * through 2131820549.
     */
    public static final int DOUBLE_HEIGHT_CONST;
    /**
     * As a constant expression, this value may appear in a switch case label or an annotation
     * element. The blank finals assigned in the static block cannot be used in either place.
     */
    public static final int FALLBACK_LOCALE = 2131820551;
    /**
     * The abc_ run takes 2131820555 through 2131820581 with one number per field and no holes, so
     * a name inserted inside this run has no free number between its neighbours.
     */
    public static final int abc_action_bar_home_description = 2131820555;
    public static final int abc_action_bar_up_description = 2131820556;
    public static final int abc_action_menu_overflow_description = 2131820557;
    public static final int abc_action_mode_done = 2131820558;
    public static final int abc_activity_chooser_view_see_all = 2131820559;
    public static final int abc_activitychooserview_choose_application = 2131820560;
    public static final int abc_capital_off = 2131820561;
    public static final int abc_capital_on = 2131820562;
    public static final int abc_menu_alt_shortcut_label = 2131820563;
    public static final int abc_menu_ctrl_shortcut_label = 2131820564;
    public static final int abc_menu_delete_shortcut_label = 2131820565;
    public static final int abc_menu_enter_shortcut_label = 2131820566;
    public static final int abc_menu_function_shortcut_label = 2131820567;
    public static final int abc_menu_meta_shortcut_label = 2131820568;
    public static final int abc_menu_shift_shortcut_label = 2131820569;
    public static final int abc_menu_space_shortcut_label = 2131820570;
    public static final int abc_menu_sym_shortcut_label = 2131820571;
    public static final int abc_prepend_shortcut_label = 2131820572;
    public static final int abc_search_hint = 2131820573;
    public static final int abc_searchview_description_clear = 2131820574;
    public static final int abc_searchview_description_query = 2131820575;
    public static final int abc_searchview_description_search = 2131820576;
    public static final int abc_searchview_description_submit = 2131820577;
    public static final int abc_searchview_description_voice = 2131820578;
    public static final int abc_shareactionprovider_share_with = 2131820579;
    public static final int abc_shareactionprovider_share_with_application = 2131820580;
    public static final int abc_toolbar_collapse_description = 2131820581;
    /**
     * Assigned 2131820584 in the static block. The inline run ends at 2131820581, so 2131820582
     * and 2131820583 belong to no field here, and action_delete follows at 2131820585.
     */
    public static final int action_cancellation;
    public static final int action_delete = 2131820585;
    public static final int action_perform_sign = 2131820588;
    /**
     * Gets 2131820589 in the static block. That is one above action_perform_sign at 2131820588 and
     * two below action_reload at 2131820591, which shows how static-block values slot into the
     * same rising sequence as inline ones.
     */
    public static final int action_print;
    public static final int action_reload = 2131820591;
    public static final int action_save = 2131820592;
    public static final int action_select = 2131820593;
    /**
     * At 2131820594 it sits exactly between the inline action_select (2131820593) and
     * action_settings (2131820595), so the two kinds of field share one numbering.
     */
    public static final int action_service;
    public static final int action_settings = 2131820595;
    /**
     * Static-block value 2131820597. The next field, activity_rent_log, is inline at 2131820598,
     * and no field here holds 2131820596.
     */
    public static final int action_toggle_selection;
    public static final int activity_rent_log = 2131820598;
    /**
     * add_r1 (2131820601) and add_tip (2131820604) are both static-block assignments. Since they
     * are not constant expressions, code that branches on them must use if-else comparisons rather
     * than switch case labels.
     */
    public static final int add_r1;
    public static final int add_tip;
    public static final int adding_not_implemented = 2131820605;
    public static final int admin_name = 2131820607;
    public static final int alert_exit_message = 2131820608;
    public static final int alert_exit_title = 2131820609;
    /**
     * The alert_exit_ pair above is inline, while this alert_save_ pair at 2131820610 and
     * 2131820611 is assigned in the static block. Despite the parallel names, the two pairs
     * therefore differ in inlining and in whether they can be used as switch labels.
     */
    public static final int alert_save_message;
    public static final int alert_save_title;
    public static final int allowed_digits = 2131820613;
    public static final int allowed_digits_decimal = 2131820614;
    public static final int allowed_digits_with_space = 2131820615;
    /**
     * The numbers jump from allowed_digits_with_space at 2131820615 to 2131820619 here, so
     * 2131820616 through 2131820618 belong to no field in this class.
     */
    public static final int app_build_date_title = 2131820619;
    public static final int app_name = 2131820620;
    public static final int app_version_name_title = 2131820621;
    public static final int app_version_title = 2131820622;
    public static final int appbar_scrolling_view_behavior = 2131820623;
    public static final int ask_confirmation_message = 2131820625;
    public static final int back = 2131820626;
    public static final int bold = 2131820628;
    public static final int bottom_sheet_behavior = 2131820629;
    public static final int bottomsheet_action_collapse = 2131820630;
    public static final int bottomsheet_action_collapse_description = 2131820631;
    public static final int bottomsheet_action_expand = 2131820632;
    public static final int bottomsheet_action_expand_description = 2131820633;
    public static final int bottomsheet_action_expand_halfway = 2131820634;
    public static final int bottomsheet_action_half_expand_description = 2131820635;
    public static final int bottomsheet_drag_handle_content_description = 2131820636;
    public static final int bottomsheet_state_collapsed = 2131820637;
    public static final int bottomsheet_state_expanded = 2131820638;
    public static final int bottomsheet_state_half_expanded = 2131820639;
    /**
     * A static-block run of six bt_ names, 2131820640 through 2131820645, continues directly from
     * the inline bottomsheet_state_half_expanded at 2131820639. The inline button11_large_text
     * then resumes at 2131820646.
     */
    public static final int bt_connect_failure;
    public static final int bt_connecting;
    public static final int bt_devices;
    public static final int bt_not_supported;
    public static final int bt_scan;
    public static final int bt_scan_refresh;
    /**
     * Numeric order here follows the characters of the names, not the digit values.
     * button11_large_text gets 2131820646 and button1_large_text gets 2131820647, which matches
     * '1' comparing below '_'.
     */
    public static final int button11_large_text = 2131820646;
    public static final int button1_large_text = 2131820647;
    public static final int button2_large_text = 2131820648;
    public static final int button2_small_text = 2131820649;
    public static final int button3_large_text = 2131820650;
    public static final int button3_small_text = 2131820651;
    public static final int button4_large_text = 2131820652;
    public static final int button4_small_text = 2131820653;
    public static final int button5_large_text = 2131820654;
    public static final int button5_small_text = 2131820655;
    public static final int button6_large_text = 2131820656;
    public static final int button6_small_text = 2131820657;
    public static final int button7_large_text = 2131820658;
    public static final int button7_small_text = 2131820659;
    public static final int button8_large_text = 2131820660;
    public static final int button8_small_text = 2131820661;
    public static final int button9_large_text = 2131820662;
    public static final int button9_small_text = 2131820663;
    /**
     * The seven call_notification_ fields hold 2131820664 through 2131820670 with no gaps, and
     * camera_permission_required takes the next number, 2131820671.
     */
    public static final int call_notification_answer_action = 2131820664;
    public static final int call_notification_answer_video_action = 2131820665;
    public static final int call_notification_decline_action = 2131820666;
    public static final int call_notification_hang_up_action = 2131820667;
    public static final int call_notification_incoming_text = 2131820668;
    public static final int call_notification_ongoing_text = 2131820669;
    public static final int call_notification_screening_text = 2131820670;
    public static final int camera_permission_required = 2131820671;
    /**
     * Static-block value 2131820673, and no field holds 2131820672. mtrl_picker_cancel
     * (2131821102) and mtrl_timepicker_cancel (2131821148) are separate identifiers with their own
     * numbers, so neither can be swapped in for this one.
     */
    public static final int cancel;
    public static final int cash_calculation = 2131820678;
    public static final int cash_closed = 2131820679;
    public static final int cash_register = 2131820680;
    /**
     * cash_register ends at 2131820680 and this field is at 2131820687, so 2131820681 through
     * 2131820686 belong to no field here.
     */
    public static final int center = 2131820687;
    /**
     * Static-block value 2131820692, which is five below character_counter_content_description at
     * 2131820694. 2131820693 has no field.
     */
    public static final int change_payment_type;
    public static final int character_counter_content_description = 2131820694;
    public static final int character_counter_overflowed_content_description = 2131820695;
    public static final int character_counter_pattern = 2131820696;
    public static final int check_connection_msg = 2131820697;
    public static final int check_usb_connection = 2131820698;
    public static final int choose_name = 2131820699;
    public static final int choose_user = 2131820701;
    public static final int clear_text_end_icon_content_description = 2131820704;
    public static final int close;
    public static final int close_cash = 2131820706;
    public static final int close_cash_title = 2131820707;
    /**
     * The common_google_play_services_ run fills 2131820711 through 2131820731 without gaps, and
     * common_open_on_phone continues at 2131820732.
     */
    public static final int common_google_play_services_enable_button = 2131820711;
    public static final int common_google_play_services_enable_text = 2131820712;
    public static final int common_google_play_services_enable_title = 2131820713;
    public static final int common_google_play_services_install_button = 2131820714;
    public static final int common_google_play_services_install_text = 2131820715;
    public static final int common_google_play_services_install_title = 2131820716;
    public static final int common_google_play_services_notification_channel_name = 2131820717;
    public static final int common_google_play_services_notification_ticker = 2131820718;
    public static final int common_google_play_services_signin_required_text = 2131820719;
    public static final int common_google_play_services_signin_required_title = 2131820720;
    public static final int common_google_play_services_try_again_text = 2131820721;
    public static final int common_google_play_services_try_again_title = 2131820722;
    public static final int common_google_play_services_unknown_issue = 2131820723;
    public static final int common_google_play_services_unsupported_text = 2131820724;
    public static final int common_google_play_services_unsupported_title = 2131820725;
    public static final int common_google_play_services_update_button = 2131820726;
    public static final int common_google_play_services_update_text = 2131820727;
    public static final int common_google_play_services_update_title = 2131820728;
    public static final int common_google_play_services_updating_client_title = 2131820729;
    public static final int common_google_play_services_updating_text = 2131820730;
    public static final int common_google_play_services_wear_update_text = 2131820731;
    public static final int common_open_on_phone = 2131820732;
    public static final int common_signin_button_text = 2131820733;
    public static final int common_signin_button_text_long = 2131820734;
    /**
     * Assigned 2131820735 in the static block, between common_signin_button_text_long (2131820734)
     * and connection_lost (2131820736). Replacing it with an inline constant would keep the number
     * but change how callers compile against it.
     */
    public static final int communication_error;
    public static final int connection_lost = 2131820736;
    public static final int connection_problem = 2131820737;
    public static final int connection_successful = 2131820738;
    public static final int connection_test_failed = 2131820739;
    public static final int connection_test_passed = 2131820740;
    public static final int connection_test_success = 2131820741;
    /**
     * Static-block value 2131820743, one below the inline create at 2131820744. Nothing holds
     * 2131820742.
     */
    public static final int correct_marked_fields;
    public static final int create = 2131820744;
    public static final int data_collect_error = 2131820748;
    public static final int data_compression_error = 2131820749;
    /**
     * data_not_reloaded (2131820751) and data_not_saved (2131820752) come from the static block
     * and sit after data_compression_error at 2131820749. 2131820750 has no field.
     */
    public static final int data_not_reloaded;
    public static final int data_not_saved;
    public static final int data_received_error = 2131820753;
    public static final int data_save_error = 2131820754;
    public static final int data_save_successfully = 2131820755;
    public static final int data_uploaded = 2131820756;
    public static final int database_upgrade_error = 2131820757;
    public static final int db_create_script_error = 2131820758;
    /**
     * Static-block value 2131820759. db_upgrade_success follows at 2131820765, so 2131820760
     * through 2131820764 belong to no field here.
     */
    public static final int db_saving_error;
    public static final int db_upgrade_success = 2131820765;
    public static final int db_version_title = 2131820766;
    public static final int defaultPrinter = 2131820767;
    public static final int demo_on = 2131820773;
    /**
     * The widest jump near this point runs from demo_on at 2131820773 to this field at 2131820816,
     * leaving 42 numbers without a field in this class.
     */
    public static final int desc = 2131820816;
    public static final int device_name = 2131820818;
    /**
     * Static-block value 2131820819, between device_name (2131820818) and device_not_registered
     * (2131820820).
     */
    public static final int device_not_active;
    public static final int device_not_registered = 2131820820;
    public static final int device_not_valid_error = 2131820821;
    public static final int device_registration_prompt = 2131820822;
    /**
     * Assigned 2131820823 in the static block, between device_registration_prompt at 2131820822
     * and dialog_username at 2131820825.
     */
    public static final int device_unregistered;
    public static final int dialog_username = 2131820825;
    public static final int discover_servers = 2131820837;
    public static final int discovery_error = 2131820838;
    public static final int discovery_found_servers = 2131820839;
    public static final int discovery_no_servers = 2131820840;
    public static final int discovery_not_on_lan = 2131820841;
    public static final int discovery_progress = 2131820842;
    public static final int discovery_scanning = 2131820843;
    public static final int displaymedia_settings_title = 2131820844;
    /**
     * This holds 2131820847, while DOUBLE_HEIGHT_CONST holds 2131820550. Despite the similar
     * names, the two are different identifiers and are not interchangeable.
     */
    public static final int double_height = 2131820847;
    public static final int download = 2131820848;
    /**
     * The download_ names form one unbroken run from 2131820848 to 2131820858. This field
     * (2131820849) and download_successful (2131820856) are filled in by the static block, and the
     * rest are inline.
     */
    public static final int download_error;
    public static final int download_fees = 2131820850;
    public static final int download_now = 2131820851;
    public static final int download_other_app = 2131820852;
    public static final int download_park = 2131820853;
    public static final int download_print_service = 2131820854;
    public static final int download_progress = 2131820855;
    public static final int download_successful;
    public static final int download_takuin = 2131820857;
    public static final int download_takuin_component = 2131820858;
    public static final int edit = 2131820866;
    public static final int edit_footer_header = 2131820867;
    public static final int edit_receipt_print = 2131820868;
    public static final int email_address = 2131820869;
    public static final int empty_data_set = 2131820871;
    /**
     * Static-block value 2131820872, directly after empty_data_set at 2131820871.
     */
    public static final int empty_field;
    public static final int enable_printerless_mode = 2131820876;
    public static final int end_date = 2131820878;
    public static final int enter_license = 2131820880;
    public static final int enter_name = 2131820881;
    public static final int enter_password = 2131820883;
    public static final int enter_server_host_first = 2131820885;
    public static final int error_a11y_label = 2131820889;
    public static final int error_cleaning_sync_scripts = 2131820890;
    public static final int error_icon_content_description = 2131820892;
    public static final int error_print_z_template = 2131820893;
    /**
     * Assigned 2131820894 in the static block. exposed_dropdown_menu_content_description follows
     * at 2131820896, so 2131820895 has no field.
     */
    public static final int error_user_sync;
    public static final int exposed_dropdown_menu_content_description = 2131820896;
    public static final int extra_time_format = 2131820897;
    public static final int fab_transformation_scrim_behavior = 2131820898;
    public static final int fab_transformation_sheet_behavior = 2131820899;
    public static final int fcm_fallback_notification_channel_label = 2131820901;
    /**
     * Nine filter_ names take 2131820904 through 2131820912, all assigned in the static block.
     * footer then jumps to 2131820927, so 2131820913 through 2131820926 belong to no field here.
     */
    public static final int filter_operator_all;
    public static final int filter_payment_all;
    public static final int filter_payment_bank;
    public static final int filter_payment_card;
    public static final int filter_payment_cash;
    public static final int filter_payment_voucher;
    public static final int filter_r1_all;
    public static final int filter_r1_none;
    public static final int filter_r1_only;
    public static final int footer = 2131820927;
    /**
     * Static-block value 2131820928, between footer (2131820927) and format_reason (2131820929).
     */
    public static final int format_currency;
    public static final int format_reason = 2131820929;
    /**
     * Assigned 2131820932 in the static block. format_reason ends at 2131820929, so 2131820930 and
     * 2131820931 have no field.
     */
    public static final int get_available_names;
    public static final int get_logo = 2131820933;
    public static final int get_receipt_template = 2131820934;
    public static final int has_logo = 2131820939;
    public static final int has_open_session = 2131820940;
    public static final int header = 2131820941;
    public static final int header_template_load_error = 2131820942;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820943;
    public static final int hint_name = 2131820944;
    public static final int icon_content_description = 2131820946;
    public static final int ignore_this_update = 2131820947;
    public static final int info = 2131820950;
    /**
     * install_fail (2131820954) and install_success (2131820955) are both static-block values.
     * info at 2131820950 and invalid_device_number at 2131820957 bracket them.
     */
    public static final int install_fail;
    public static final int install_success;
    public static final int invalid_device_number = 2131820957;
    public static final int invalid_json_data = 2131820960;
    public static final int invalid_qr_code = 2131820964;
    /**
     * Six invalid_ names from the static block take 2131820965 through 2131820970, directly after
     * the inline invalid_qr_code at 2131820964. invoices_label resumes at 2131820975.
     */
    public static final int invalid_server_response;
    public static final int invalid_time_zone;
    public static final int invalid_time_zone_message;
    public static final int invalid_userid_message;
    public static final int invalid_userid_title;
    public static final int invalid_value;
    public static final int invoices_label = 2131820975;
    public static final int is_free = 2131820976;
    public static final int is_short = 2131820977;
    public static final int item_view_role_description = 2131820978;
    public static final int label_currency = 2131820994;
    public static final int label_from = 2131820995;
    public static final int label_to = 2131820997;
    public static final int left = 2131820998;
    public static final int licence_code = 2131820999;
    /**
     * license_expire holds 2131821000 and license_expired holds 2131821001, and
     * register_license_expired holds a third number, 2131821356. The names differ by little, but
     * each is its own identifier.
     */
    public static final int license_expire;
    public static final int license_expired;
    public static final int license_label = 2131821002;
    public static final int licensing_service_error = 2131821003;
    /**
     * log_file_send_success (2131821004) and log_file_upload_error (2131821005) come from the
     * static block. login follows at 2131821007, and 2131821006 has no field.
     */
    public static final int log_file_send_success;
    public static final int log_file_upload_error;
    public static final int login = 2131821007;
    public static final int logo = 2131821010;
    /**
     * The m3_ run holds 2131821011 through 2131821029 without gaps. The static-block mail_send
     * continues it at 2131821030.
     */
    public static final int m3_exceed_max_badge_text_suffix = 2131821011;
    public static final int m3_loading_indicator_content_description = 2131821012;
    public static final int m3_overflow_linear_layout_button_content_description = 2131821013;
    public static final int m3_overflow_linear_layout_button_tooltip_text = 2131821014;
    public static final int m3_ref_typeface_brand_medium = 2131821015;
    public static final int m3_ref_typeface_brand_regular = 2131821016;
    public static final int m3_ref_typeface_plain_medium = 2131821017;
    public static final int m3_ref_typeface_plain_regular = 2131821018;
    public static final int m3_sys_motion_easing_emphasized = 2131821019;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131821020;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131821021;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131821022;
    public static final int m3_sys_motion_easing_legacy = 2131821023;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131821024;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131821025;
    public static final int m3_sys_motion_easing_linear = 2131821026;
    public static final int m3_sys_motion_easing_standard = 2131821027;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131821028;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131821029;
    /**
     * Static-block value 2131821030, between m3_sys_motion_easing_standard_decelerate (2131821029)
     * and mail_sending_error (2131821031).
     */
    public static final int mail_send;
    public static final int mail_sending_error = 2131821031;
    public static final int mail_sent_success = 2131821032;
    public static final int maintenance = 2131821033;
    /**
     * At 2131821034, this field sits numerically between maintenance (2131821033) and manager_name
     * (2131821035). Its place in the sequence is set by the number, whatever its name.
     */
    public static final int garbevo_copyright = 2131821034;
    public static final int manager_name = 2131821035;
    /**
     * The material_ run fills 2131821036 through 2131821062. The static-block menu_add follows at
     * 2131821063.
     */
    public static final int material_clock_display_divider = 2131821036;
    public static final int material_clock_toggle_content_description = 2131821037;
    public static final int material_hour_24h_suffix = 2131821038;
    public static final int material_hour_selection = 2131821039;
    public static final int material_hour_suffix = 2131821040;
    public static final int material_minute_selection = 2131821041;
    public static final int material_minute_suffix = 2131821042;
    public static final int material_motion_easing_accelerated = 2131821043;
    public static final int material_motion_easing_decelerated = 2131821044;
    public static final int material_motion_easing_emphasized = 2131821045;
    public static final int material_motion_easing_linear = 2131821046;
    public static final int material_motion_easing_standard = 2131821047;
    public static final int material_slider_range_end = 2131821048;
    public static final int material_slider_range_start = 2131821049;
    public static final int material_slider_value = 2131821050;
    public static final int material_timepicker_am = 2131821051;
    public static final int material_timepicker_clock_mode_description = 2131821052;
    public static final int material_timepicker_clock_mode_tooltip = 2131821053;
    public static final int material_timepicker_hour = 2131821054;
    public static final int material_timepicker_hour_error = 2131821055;
    public static final int material_timepicker_hour_error_24h = 2131821056;
    public static final int material_timepicker_minute = 2131821057;
    public static final int material_timepicker_minute_error = 2131821058;
    public static final int material_timepicker_pm = 2131821059;
    public static final int material_timepicker_select_time = 2131821060;
    public static final int material_timepicker_text_input_mode_description = 2131821061;
    public static final int material_timepicker_text_input_mode_tooltip = 2131821062;
    /**
     * menu_add gets 2131821063 and menu_remove gets 2131821065, both in the static block.
     * 2131821064 belongs to no field here.
     */
    public static final int menu_add;
    public static final int menu_remove;
    public static final int meter = 2131821066;
    public static final int money_received = 2131821068;
    public static final int money_to_return = 2131821069;
    public static final int msg_data_restore = 2131821070;
    /**
     * msg_device_registered (2131821071), msg_downloading (2131821072) and msg_sending_data
     * (2131821076) are static-block values interleaved with the inline msg_ names at 2131821070,
     * 2131821073, 2131821074 and 2131821077.
     */
    public static final int msg_device_registered;
    public static final int msg_downloading;
    public static final int msg_new_year = 2131821073;
    public static final int msg_new_year_detected = 2131821074;
    public static final int msg_sending_data;
    public static final int msg_sync_data = 2131821077;
    /**
     * The mtrl_ run is 72 fields holding 2131821078 through 2131821149 with no gaps. name
     * continues the sequence at 2131821150.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821078;
    public static final int mtrl_button_collapsed_content_description = 2131821079;
    public static final int mtrl_button_expanded_content_description = 2131821080;
    public static final int mtrl_button_overflow_icon_content_description = 2131821081;
    public static final int mtrl_button_snackbar_close_content_description = 2131821082;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131821083;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131821084;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131821085;
    public static final int mtrl_checkbox_button_icon_path_name = 2131821086;
    public static final int mtrl_checkbox_button_path_checked = 2131821087;
    public static final int mtrl_checkbox_button_path_group_name = 2131821088;
    public static final int mtrl_checkbox_button_path_name = 2131821089;
    public static final int mtrl_checkbox_button_path_unchecked = 2131821090;
    public static final int mtrl_checkbox_state_description_checked = 2131821091;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131821092;
    public static final int mtrl_checkbox_state_description_unchecked = 2131821093;
    public static final int mtrl_chip_close_icon_content_description = 2131821094;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821095;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821096;
    public static final int mtrl_picker_a11y_next_month = 2131821097;
    public static final int mtrl_picker_a11y_prev_month = 2131821098;
    public static final int mtrl_picker_announce_current_range_selection = 2131821099;
    public static final int mtrl_picker_announce_current_selection = 2131821100;
    public static final int mtrl_picker_announce_current_selection_none = 2131821101;
    public static final int mtrl_picker_cancel = 2131821102;
    public static final int mtrl_picker_confirm = 2131821103;
    public static final int mtrl_picker_date_header_selected = 2131821104;
    public static final int mtrl_picker_date_header_title = 2131821105;
    public static final int mtrl_picker_date_header_unselected = 2131821106;
    public static final int mtrl_picker_day_of_week_column_header = 2131821107;
    public static final int mtrl_picker_end_date_description = 2131821108;
    public static final int mtrl_picker_invalid_format = 2131821109;
    public static final int mtrl_picker_invalid_format_example = 2131821110;
    public static final int mtrl_picker_invalid_format_use = 2131821111;
    public static final int mtrl_picker_invalid_range = 2131821112;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131821113;
    public static final int mtrl_picker_navigate_to_year_description = 2131821114;
    public static final int mtrl_picker_next_month_tooltip = 2131821115;
    public static final int mtrl_picker_out_of_range = 2131821116;
    public static final int mtrl_picker_pane_title_calendar_view = 2131821117;
    public static final int mtrl_picker_pane_title_year_view = 2131821118;
    public static final int mtrl_picker_prev_month_tooltip = 2131821119;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821120;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821121;
    public static final int mtrl_picker_range_header_selected = 2131821122;
    public static final int mtrl_picker_range_header_title = 2131821123;
    public static final int mtrl_picker_range_header_unselected = 2131821124;
    public static final int mtrl_picker_save = 2131821125;
    public static final int mtrl_picker_start_date_description = 2131821126;
    public static final int mtrl_picker_text_input_date_hint = 2131821127;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821128;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821129;
    public static final int mtrl_picker_text_input_day_abbr = 2131821130;
    public static final int mtrl_picker_text_input_month_abbr = 2131821131;
    public static final int mtrl_picker_text_input_year_abbr = 2131821132;
    public static final int mtrl_picker_today_description = 2131821133;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821134;
    public static final int mtrl_picker_toggle_to_calendar_input_mode_tooltip = 2131821135;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821136;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821137;
    public static final int mtrl_picker_toggle_to_text_input_mode_tooltip = 2131821138;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821139;
    public static final int mtrl_switch_thumb_group_name = 2131821140;
    public static final int mtrl_switch_thumb_path_checked = 2131821141;
    public static final int mtrl_switch_thumb_path_morphing = 2131821142;
    public static final int mtrl_switch_thumb_path_name = 2131821143;
    public static final int mtrl_switch_thumb_path_pressed = 2131821144;
    public static final int mtrl_switch_thumb_path_unchecked = 2131821145;
    public static final int mtrl_switch_track_decoration_path = 2131821146;
    public static final int mtrl_switch_track_path = 2131821147;
    public static final int mtrl_timepicker_cancel = 2131821148;
    public static final int mtrl_timepicker_confirm = 2131821149;
    public static final int name = 2131821150;
    /**
     * Static-block value 2131821151, between the inline name (2131821150) and name_with_dots
     * (2131821152).
     */
    public static final int name_taken;
    public static final int name_with_dots = 2131821152;
    public static final int nav_rail_collapsed_a11y_label = 2131821153;
    public static final int nav_rail_expanded_a11y_label = 2131821154;
    public static final int new_version_available = 2131821156;
    public static final int new_version_label = 2131821157;
    public static final int new_version_message = 2131821158;
    public static final int next = 2131821160;
    /**
     * no (2131821162), ok (2131821178) and yes (2131821663) are all blank finals. Despite their
     * short names, none of them may serve as a switch case label.
     */
    public static final int no;
    public static final int no_access = 2131821163;
    public static final int no_receipt_print_template = 2131821166;
    /**
     * no_search_result (2131821167) and none_paired (2131821169) come from the static block and
     * interleave with no_receipt_print_template at 2131821166 and not_successfully_transferred at
     * 2131821171.
     */
    public static final int no_search_result;
    public static final int none_paired;
    public static final int not_successfully_transferred = 2131821171;
    public static final int not_terminated = 2131821172;
    public static final int nr = 2131821173;
    public static final int offer_title = 2131821175;
    public static final int ok;
    public static final int on_date = 2131821179;
    /**
     * Static-block value 2131821180. option_deselect_all follows at 2131821182, so 2131821181 has
     * no field.
     */
    public static final int operation_in_progress;
    public static final int option_deselect_all = 2131821182;
    public static final int option_select_all = 2131821183;
    public static final int option_select_range = 2131821184;
    public static final int option_select_unavailable = 2131821185;
    public static final int packing = 2131821189;
    /**
     * packing ends at 2131821189 and password is at 2131821200, leaving 2131821190 through
     * 2131821199 without a field in this class.
     */
    public static final int password = 2131821200;
    public static final int password_toggle_content_description = 2131821202;
    public static final int path_password_eye = 2131821203;
    public static final int path_password_eye_mask_strike_through = 2131821204;
    public static final int path_password_eye_mask_visible = 2131821205;
    public static final int path_password_strike_through = 2131821206;
    public static final int pause_format = 2131821207;
    public static final int payment_currency = 2131821214;
    public static final int payment_type = 2131821221;
    public static final int payment_type_label = 2131821222;
    /**
     * payment_type_label is at 2131821222 and this field is at 2131821246, so 23 numbers between
     * them belong to no field here.
     */
    public static final int permission_name = 2131821246;
    public static final int permissions = 2131821247;
    /**
     * Assigned 2131821248 in the static block. The nine pin_code_ names that follow take
     * 2131821251 through 2131821259, also from the static block, and pref_code_page resumes inline
     * at 2131821262.
     */
    public static final int person_delete_constraint_error;
    public static final int pin_code_fingerprint_not_recognized;
    public static final int pin_code_fingerprint_success;
    public static final int pin_code_fingerprint_text;
    public static final int pin_code_forgot_text;
    public static final int pin_code_step_change;
    public static final int pin_code_step_create;
    public static final int pin_code_step_disable;
    public static final int pin_code_step_enable_confirm;
    public static final int pin_code_step_unlock;
    /**
     * The pref_ names from pref_code_page to pref_title_data hold 2131821262 through 2131821273
     * without a break. pref_title_device_number then skips to 2131821275.
     */
    public static final int pref_code_page = 2131821262;
    public static final int pref_description_lan_first = 2131821263;
    public static final int pref_description_room_name = 2131821264;
    public static final int pref_description_socketio_enable = 2131821265;
    public static final int pref_description_socketio_host = 2131821266;
    public static final int pref_description_socketio_port = 2131821267;
    public static final int pref_description_sync_data = 2131821268;
    public static final int pref_header_address = 2131821269;
    public static final int pref_header_fiskal = 2131821270;
    public static final int pref_printer_driver = 2131821271;
    public static final int pref_title_bluetooth_printer = 2131821272;
    public static final int pref_title_data = 2131821273;
    public static final int pref_title_device_number = 2131821275;
    public static final int pref_title_device_settings = 2131821276;
    public static final int pref_title_edit_receipt = 2131821279;
    public static final int pref_title_export_data = 2131821280;
    public static final int pref_title_keystore_file = 2131821281;
    public static final int pref_title_keystore_password = 2131821282;
    public static final int pref_title_network_settings = 2131821283;
    public static final int pref_title_newYear = 2131821284;
    public static final int pref_title_office_name = 2131821285;
    public static final int pref_title_registration = 2131821286;
    public static final int pref_title_restore_data = 2131821287;
    public static final int pref_title_sync_data = 2131821288;
    public static final int pref_title_usb_printer = 2131821289;
    public static final int pref_title_vat_payer = 2131821290;
    public static final int pref_title_vat_payer_description = 2131821291;
    /**
     * preview (2131821293) and prew (2131821294) are one letter apart but hold different numbers,
     * so a slip between the two names compiles fine yet selects a different entry.
     */
    public static final int preview = 2131821293;
    public static final int prew = 2131821294;
    public static final int price = 2131821295;
    public static final int print = 2131821299;
    public static final int print_partial_report = 2131821302;
    public static final int print_preview = 2131821303;
    public static final int print_report_load_error = 2131821304;
    public static final int print_sale_categories_template_load_error = 2131821305;
    public static final int print_sale_closed_cash_template_load_error = 2131821306;
    public static final int print_sale_products_template_load_error = 2131821307;
    public static final int print_sale_users_template_load_error = 2131821308;
    /**
     * Static-block value 2131821309, inside the print_ run between
     * print_sale_users_template_load_error (2131821308) and print_service_not_installed
     * (2131821310).
     */
    public static final int print_service_name;
    public static final int print_service_not_installed = 2131821310;
    public static final int print_setup_title = 2131821311;
    public static final int print_template_load_error = 2131821313;
    public static final int print_template_missing = 2131821314;
    public static final int print_test_page = 2131821315;
    public static final int printer_disconnected_message = 2131821317;
    public static final int printer_offer = 2131821318;
    public static final int printer_service = 2131821319;
    public static final int printer_settings = 2131821320;
    public static final int printerless_mode = 2131821321;
    public static final int printerless_mode_active = 2131821322;
    public static final int printing_report = 2131821323;
    /**
     * Assigned 2131821324 in the static block, directly after printing_report at 2131821323.
     * product_name then jumps to 2131821332.
     */
    public static final int printing_templates_refreshed;
    public static final int product_name = 2131821332;
    public static final int qr_server_configured_status = 2131821341;
    public static final int quantity = 2131821342;
    public static final int read = 2131821345;
    public static final int receipt_content = 2131821347;
    public static final int receipt_number = 2131821348;
    public static final int receipt_parsing_error = 2131821349;
    public static final int refresh_token = 2131821352;
    public static final int register = 2131821353;
    public static final int register_closing = 2131821354;
    /**
     * Static-block value 2131821355, between register_closing (2131821354) and
     * register_license_expired (2131821356).
     */
    public static final int register_device;
    public static final int register_license_expired = 2131821356;
    public static final int register_license_not_found = 2131821357;
    public static final int registering_device_progress = 2131821358;
    public static final int reload_print_templates = 2131821359;
    public static final int rent_log = 2131821361;
    public static final int report_empty = 2131821362;
    public static final int reports_label = 2131821365;
    public static final int resource_fetch_error = 2131821367;
    public static final int retry = 2131821369;
    public static final int retry_connection_msg = 2131821370;
    public static final int right = 2131821371;
    public static final int role_admin = 2131821372;
    /**
     * role_delete_constraint_error (2131821373) and role_self_lockout_error (2131821378) are
     * static-block values set among the inline role_ names at 2131821372, 2131821375 to
     * 2131821377, and 2131821379.
     */
    public static final int role_delete_constraint_error;
    public static final int role_manager = 2131821375;
    public static final int role_name = 2131821376;
    public static final int role_name_error = 2131821377;
    public static final int role_self_lockout_error;
    public static final int role_template_load_error = 2131821379;
    public static final int role_user = 2131821380;
    public static final int roles_edit = 2131821381;
    /**
     * Static-block value 2131821382, between roles_edit (2131821381) and roles_with_dots
     * (2131821383).
     */
    public static final int roles_prompt;
    public static final int roles_with_dots = 2131821383;
    public static final int sale_by_categories = 2131821384;
    public static final int sale_by_closed_cash = 2131821385;
    public static final int sale_by_products = 2131821386;
    public static final int sale_by_users = 2131821387;
    /**
     * save holds 2131821388, while mtrl_picker_save holds 2131821125. The two are separate
     * identifiers, not aliases of one another.
     */
    public static final int save = 2131821388;
    public static final int save_failed_title = 2131821389;
    /**
     * Assigned 2131821390 in the static block, after save_failed_title at 2131821389 and before
     * scan_qr_code at 2131821391.
     */
    public static final int save_validation_incomplete_error;
    public static final int scan_qr_code = 2131821391;
    /**
     * scanning (2131821393), search_result (2131821396) and select_device (2131821400) are
     * static-block values placed among inline neighbours from 2131821391 to 2131821401.
     */
    public static final int scanning;
    public static final int search_menu_title = 2131821394;
    public static final int search_result;
    public static final int searchbar_scrolling_view_behavior = 2131821397;
    public static final int searchview_clear_text_content_description = 2131821398;
    public static final int searchview_navigation_content_description = 2131821399;
    public static final int select_device;
    public static final int select_server = 2131821401;
    public static final int send_log_output = 2131821403;
    public static final int separator = 2131821404;
    public static final int serial_number_label = 2131821405;
    public static final int server_configured = 2131821406;
    public static final int server_selected = 2131821407;
    public static final int server_selected_status = 2131821408;
    public static final int setup_printer = 2131821412;
    public static final int show_password = 2131821413;
    public static final int side_sheet_accessibility_pane_title = 2131821414;
    public static final int side_sheet_behavior = 2131821415;
    public static final int socketio_settings_title = 2131821418;
    public static final int start_date = 2131821421;
    public static final int start_time_format = 2131821422;
    /**
     * status_bar_notification_info_overflow holds 2131821424 and the next field is at 2131821472,
     * so 47 numbers in between belong to no field here.
     */
    public static final int status_bar_notification_info_overflow = 2131821424;
    /**
     * Five storage_ names take 2131821472 through 2131821476 from the static block. The inline
     * successfully_transferred continues at 2131821477.
     */
    public static final int storage_critical_message;
    public static final int storage_critical_title;
    public static final int storage_critical_toast;
    public static final int storage_low_warning;
    public static final int storage_suppress_1h;
    public static final int successfully_transferred = 2131821477;
    public static final int sync_now = 2131821479;
    public static final int sync_success = 2131821480;
    /**
     * takuin_park, takuin_ports and takuin_pos take 2131821481 through 2131821483 from the static
     * block. terminate_child_format follows at 2131821500, leaving 16 numbers without a field.
     */
    public static final int takuin_park;
    public static final int takuin_ports;
    public static final int takuin_pos;
    public static final int terminate_child_format = 2131821500;
    public static final int terminate_time_format = 2131821501;
    public static final int test_connection = 2131821502;
    public static final int testing_connection = 2131821503;
    public static final int text_options = 2131821504;
    /**
     * Static-block value 2131821505, between text_options (2131821504) and ticket_parsing_error
     * (2131821506).
     */
    public static final int ticket_header_footer_template_error;
    public static final int ticket_parsing_error = 2131821506;
    public static final int time_enter = 2131821507;
    public static final int time_leave = 2131821508;
    public static final int time_terminate = 2131821509;
    public static final int title_activity_info = 2131821512;
    public static final int title_activity_invoice_browser = 2131821513;
    public static final int title_activity_invoice_preview = 2131821514;
    public static final int title_activity_settings = 2131821516;
    public static final int title_code_page = 2131821519;
    /**
     * Assigned 2131821520 in the static block, between title_code_page (2131821519) and
     * title_data_restore (2131821521).
     */
    public static final int title_content;
    public static final int title_data_restore = 2131821521;
    public static final int title_data_sync = 2131821522;
    public static final int title_fragment_payment = 2131821523;
    public static final int title_new_year = 2131821524;
    public static final int title_new_year_detected = 2131821525;
    public static final int title_rentlog = 2131821529;
    /**
     * Static-block value 2131821530, directly after title_rentlog at 2131821529. total_label
     * follows at 2131821537.
     */
    public static final int title_response;
    public static final int total_label = 2131821537;
    public static final int turning_bt_off = 2131821540;
    public static final int turning_bt_on = 2131821541;
    public static final int unable_to_connect = 2131821542;
    public static final int unexpected_server_response = 2131821543;
    /**
     * unexpected_server_response ends at 2131821543 and this static-block value is 2131821555, so
     * 2131821544 through 2131821554 have no field. unknown_sync_problem follows at 2131821556.
     */
    public static final int unknown_status;
    public static final int unknown_sync_problem = 2131821556;
    public static final int update_app_description = 2131821558;
    public static final int upload = 2131821559;
    public static final int upload_failed = 2131821562;
    public static final int upload_receipt = 2131821565;
    /**
     * Static-block value 2131821570. upload_receipt is at 2131821565 and
     * user_create_invoice_warning is at 2131821571.
     */
    public static final int usb_devices;
    public static final int user_create_invoice_warning = 2131821571;
    /**
     * Assigned 2131821573 in the static block. 2131821572 has no field.
     */
    public static final int user_label;
    public static final int user_login_password = 2131821574;
    public static final int user_logoff = 2131821575;
    public static final int user_name = 2131821576;
    public static final int user_not_valid = 2131821577;
    /**
     * Static-block value 2131821578, between user_not_valid (2131821577) and user_number_hint
     * (2131821579).
     */
    public static final int user_number_format_error;
    public static final int user_number_hint = 2131821579;
    public static final int user_oib = 2131821580;
    public static final int users = 2131821581;
    public static final int users_label = 2131821582;
    public static final int whats_new_label = 2131821588;
    /**
     * whats_new_label holds 2131821588 and this field holds 2131821660, so 71 numbers between them
     * belong to no field in this class.
     */
    public static final int wrong_password = 2131821660;
    /**
     * Static-block value 2131821663. 2131821661 and 2131821662 have no field, and
     * z_template_load_error follows at 2131821664.
     */
    public static final int yes;
    public static final int z_template_load_error = 2131821664;
    /**
     * At 2131821665, this is the largest number in the class. It is 15,661,982 below
     * Integer.MAX_VALUE (2147483647), which bounds how far an int field here can rise.
     */
    public static final int zero = 2131821665;

    static {
        // Every blank final declared above is assigned here exactly once; the 101 stores are plain
        // literals. No store reads another field, so their order does not matter, and none can
        // throw, so class initialization cannot fail inside this block.
        APP_UPDATE_PATH = 2131820545;
        DOUBLE_HEIGHT_CONST = 2131820550;
        action_cancellation = 2131820584;
        action_print = 2131820589;
        action_service = 2131820594;
        action_toggle_selection = 2131820597;
        add_r1 = 2131820601;
        add_tip = 2131820604;
        alert_save_message = 2131820610;
        alert_save_title = 2131820611;
        bt_connect_failure = 2131820640;
        bt_connecting = 2131820641;
        bt_devices = 2131820642;
        bt_not_supported = 2131820643;
        bt_scan = 2131820644;
        bt_scan_refresh = 2131820645;
        cancel = 2131820673;
        change_payment_type = 2131820692;
        close = 2131820705;
        // Because the value is stored here rather than in the declaration, a reader that triggers
        // class initialization sees 2131820735 only after this line has run.
        communication_error = 2131820735;
        correct_marked_fields = 2131820743;
        data_not_reloaded = 2131820751;
        data_not_saved = 2131820752;
        db_saving_error = 2131820759;
        device_not_active = 2131820819;
        device_unregistered = 2131820823;
        download_error = 2131820849;
        download_successful = 2131820856;
        empty_field = 2131820872;
        error_user_sync = 2131820894;
        filter_operator_all = 2131820904;
        filter_payment_all = 2131820905;
        filter_payment_bank = 2131820906;
        filter_payment_card = 2131820907;
        filter_payment_cash = 2131820908;
        filter_payment_voucher = 2131820909;
        filter_r1_all = 2131820910;
        filter_r1_none = 2131820911;
        filter_r1_only = 2131820912;
        format_currency = 2131820928;
        get_available_names = 2131820932;
        install_fail = 2131820954;
        install_success = 2131820955;
        invalid_server_response = 2131820965;
        invalid_time_zone = 2131820966;
        invalid_time_zone_message = 2131820967;
        invalid_userid_message = 2131820968;
        invalid_userid_title = 2131820969;
        invalid_value = 2131820970;
        license_expire = 2131821000;
        license_expired = 2131821001;
        log_file_send_success = 2131821004;
        log_file_upload_error = 2131821005;
        mail_send = 2131821030;
        menu_add = 2131821063;
        menu_remove = 2131821065;
        msg_device_registered = 2131821071;
        msg_downloading = 2131821072;
        msg_sending_data = 2131821076;
        name_taken = 2131821151;
        no = 2131821162;
        no_search_result = 2131821167;
        none_paired = 2131821169;
        // ok is assigned 2131821178 here, between the inline offer_title (2131821175) and on_date
        // (2131821179) in the overall sequence.
        ok = 2131821178;
        operation_in_progress = 2131821180;
        person_delete_constraint_error = 2131821248;
        pin_code_fingerprint_not_recognized = 2131821251;
        pin_code_fingerprint_success = 2131821252;
        pin_code_fingerprint_text = 2131821253;
        pin_code_forgot_text = 2131821254;
        pin_code_step_change = 2131821255;
        pin_code_step_create = 2131821256;
        pin_code_step_disable = 2131821257;
        pin_code_step_enable_confirm = 2131821258;
        pin_code_step_unlock = 2131821259;
        print_service_name = 2131821309;
        printing_templates_refreshed = 2131821324;
        register_device = 2131821355;
        role_delete_constraint_error = 2131821373;
        role_self_lockout_error = 2131821378;
        roles_prompt = 2131821382;
        save_validation_incomplete_error = 2131821390;
        scanning = 2131821393;
        search_result = 2131821396;
        select_device = 2131821400;
        storage_critical_message = 2131821472;
        storage_critical_title = 2131821473;
        storage_critical_toast = 2131821474;
        storage_low_warning = 2131821475;
        storage_suppress_1h = 2131821476;
        takuin_park = 2131821481;
        takuin_ports = 2131821482;
        takuin_pos = 2131821483;
        ticket_header_footer_template_error = 2131821505;
        title_content = 2131821520;
        title_response = 2131821530;
        unknown_status = 2131821555;
        usb_devices = 2131821570;
        user_label = 2131821573;
        user_number_format_error = 2131821578;
        // This is the last store in the block; once it runs, every blank final holds its number.
        // yes ends at 2131821663, two below the largest inline value, zero, at 2131821665.
        yes = 2131821663;
    }
}
