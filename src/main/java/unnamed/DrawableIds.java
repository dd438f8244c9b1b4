/*
 * Gives each of a long list of drawable-style names a fixed int value, so other code can refer to
 * an id by name instead of by its number. Every member is a public static final int with a literal
 * initializer, so there is no state to set up, no method to call first and nothing that changes at
 * run time. Going down the list, each value is larger than the one above it, and the names run in
 * character order, so the two orders match. Values span 2131230762 to 2131231229, and some numbers
 * inside that span are not assigned to any name.
 */
package unnamed;

/**
 * Declared abstract so that no code can write new DrawableIds(); the class still has the implicit
 * public no-argument constructor, so a subclass could be declared, and it would also reach these
 * fields through its own name. Because every field is a compile-time constant, javac copies the
 * number into each class that reads it. After a value here changes, every reader must be
 * recompiled or it keeps using the old number.
 */
public abstract class DrawableIds {
    /**
     * Lowest value in the class, 2131230762. Since each later value is larger, no number repeats,
     * so any of these names can appear together as case labels in one switch. Giving two names the
     * same number would make such a switch fail to compile with a duplicate-label error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230762;
    public static final int abc_action_bar_item_background_material = 2131230763;
    public static final int abc_btn_borderless_material = 2131230764;
    public static final int abc_btn_check_material = 2131230765;
    public static final int abc_btn_check_material_anim = 2131230766;
    /**
     * Trailing digits are part of the identifier, not a number the code uses: _000 holds
     * 2131230767 and _015 holds 2131230768, so the difference of 15 between the suffixes becomes a
     * step of only 1 in the values.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230767;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230768;
    public static final int abc_btn_colored_material = 2131230769;
    public static final int abc_btn_default_mtrl_shape = 2131230770;
    public static final int abc_btn_radio_material = 2131230771;
    public static final int abc_btn_radio_material_anim = 2131230772;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230773;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230774;
    /**
     * The same rule holds with five-digit suffixes: _00001 is 2131230775 and _00012 is 2131230776.
     * Zero padding keeps character order equal to numeric order here; an unpadded suffix 2 would
     * sort after 12, because the first differing characters are '2' and '1'.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230775;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230776;
    public static final int abc_cab_background_internal_bg = 2131230777;
    public static final int abc_cab_background_top_material = 2131230778;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230779;
    public static final int abc_control_background_material = 2131230780;
    public static final int abc_dialog_material_background = 2131230781;
    public static final int abc_edit_text_material = 2131230782;
    public static final int abc_ic_ab_back_material = 2131230783;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230784;
    public static final int abc_ic_clear_material = 2131230785;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230786;
    public static final int abc_ic_go_search_api_material = 2131230787;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230788;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230789;
    public static final int abc_ic_menu_overflow_material = 2131230790;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230791;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230792;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230793;
    public static final int abc_ic_search_api_material = 2131230794;
    public static final int abc_ic_voice_search_api_material = 2131230795;
    public static final int abc_item_background_holo_dark = 2131230796;
    public static final int abc_item_background_holo_light = 2131230797;
    public static final int abc_list_divider_material = 2131230798;
    public static final int abc_list_divider_mtrl_alpha = 2131230799;
    public static final int abc_list_focused_holo = 2131230800;
    public static final int abc_list_longpressed_holo = 2131230801;
    public static final int abc_list_pressed_holo_dark = 2131230802;
    public static final int abc_list_pressed_holo_light = 2131230803;
    /**
     * The selector names sort by the word after abc_list_selector_, so background_transition,
     * disabled and holo fall in that order (b, d, h). Within each pair, _dark takes the lower
     * value, as in 2131230804 for background_transition_holo_dark and 2131230805 for _light.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230804;
    public static final int abc_list_selector_background_transition_holo_light = 2131230805;
    public static final int abc_list_selector_disabled_holo_dark = 2131230806;
    public static final int abc_list_selector_disabled_holo_light = 2131230807;
    public static final int abc_list_selector_holo_dark = 2131230808;
    public static final int abc_list_selector_holo_light = 2131230809;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230810;
    public static final int abc_popup_background_mtrl_mult = 2131230811;
    public static final int abc_ratingbar_indicator_material = 2131230812;
    public static final int abc_ratingbar_material = 2131230813;
    public static final int abc_ratingbar_small_material = 2131230814;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230815;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230816;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230817;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230818;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230819;
    public static final int abc_seekbar_thumb_material = 2131230820;
    public static final int abc_seekbar_tick_mark_material = 2131230821;
    public static final int abc_seekbar_track_material = 2131230822;
    public static final int abc_spinner_mtrl_am_alpha = 2131230823;
    public static final int abc_spinner_textfield_background_material = 2131230824;
    public static final int abc_star_black_48dp = 2131230825;
    public static final int abc_star_half_black_48dp = 2131230826;
    public static final int abc_switch_thumb_material = 2131230827;
    public static final int abc_switch_track_mtrl_alpha = 2131230828;
    public static final int abc_tab_indicator_material = 2131230829;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230830;
    public static final int abc_text_cursor_material = 2131230831;
    public static final int abc_text_select_handle_left_mtrl = 2131230832;
    public static final int abc_text_select_handle_middle_mtrl = 2131230833;
    public static final int abc_text_select_handle_right_mtrl = 2131230834;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230835;
    public static final int abc_textfield_default_mtrl_alpha = 2131230836;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230837;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230838;
    public static final int abc_textfield_search_material = 2131230839;
    /**
     * Last name with the abc_ prefix, holding 2131230840. The next line, addressbook, takes
     * 2131230841, so the numbering runs straight across a change of prefix, and a prefix does not
     * mark a separate block of numbers.
     */
    public static final int abc_vector_test = 2131230840;
    public static final int addressbook = 2131230841;
    public static final int align_center = 2131230842;
    public static final int align_left = 2131230843;
    public static final int align_right = 2131230844;
    public static final int avd_hide_password = 2131230845;
    public static final int avd_show_password = 2131230846;
    public static final int ball = 2131230847;
    public static final int bank_wire = 2131230848;
    /**
     * Each plain name and its _checked partner hold neighbouring values, as in bank_wire
     * (2131230848) and bank_wire_checked (2131230849). The same holds for coins and coins_checked,
     * credit_card and credit_card_checked, and voucher and voucher_checked further down.
     */
    public static final int bank_wire_checked = 2131230849;
    public static final int basket = 2131230850;
    public static final int basket_add = 2131230851;
    public static final int basket_full = 2131230852;
    public static final int bold_font = 2131230853;
    public static final int border_ui = 2131230854;
    public static final int btn_blue_opal = 2131230855;
    public static final int btn_checkbox_checked_mtrl = 2131230856;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230857;
    public static final int btn_checkbox_unchecked_mtrl = 2131230858;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230859;
    public static final int btn_close = 2131230860;
    public static final int btn_grey_opal = 2131230861;
    /**
     * btn_radio_image (2131230862) comes before btn_radio_off_mtrl (2131230863) because 'i' sorts
     * before 'o'; the on and off variants that follow take the next values in character order.
     */
    public static final int btn_radio_image = 2131230862;
    public static final int btn_radio_off_mtrl = 2131230863;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230864;
    public static final int btn_radio_on_mtrl = 2131230865;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230866;
    public static final int btn_red_opal = 2131230867;
    /**
     * The step from btn_red_opal (2131230867) to btn_settings (2131230871) is 4, so no constant
     * here holds 2131230868, 2131230869 or 2131230870. Code that derives one id from another by
     * adding an offset, or that loops from one value to another, would land on numbers that no
     * name in this class carries.
     */
    public static final int btn_settings = 2131230871;
    public static final int btn_transparent = 2131230872;
    public static final int button_calc = 2131230873;
    public static final int clear = 2131230874;
    public static final int coins = 2131230875;
    public static final int coins_checked = 2131230876;
    public static final int common_full_open_on_phone = 2131230877;
    /**
     * The common_google_signin_btn_ names hold eighteen consecutive values, 2131230878 through
     * 2131230895, with no gap. The dark, disabled and light variants of icon and text sit side by
     * side because their names share a prefix and sort together.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230878;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230879;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230880;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230881;
    public static final int common_google_signin_btn_icon_disabled = 2131230882;
    public static final int common_google_signin_btn_icon_light = 2131230883;
    public static final int common_google_signin_btn_icon_light_focused = 2131230884;
    public static final int common_google_signin_btn_icon_light_normal = 2131230885;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230886;
    public static final int common_google_signin_btn_text_dark = 2131230887;
    public static final int common_google_signin_btn_text_dark_focused = 2131230888;
    public static final int common_google_signin_btn_text_dark_normal = 2131230889;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230890;
    public static final int common_google_signin_btn_text_disabled = 2131230891;
    public static final int common_google_signin_btn_text_light = 2131230892;
    public static final int common_google_signin_btn_text_light_focused = 2131230893;
    public static final int common_google_signin_btn_text_light_normal = 2131230894;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230895;
    public static final int count_dialog_button = 2131230896;
    public static final int credit_card = 2131230897;
    public static final int credit_card_checked = 2131230898;
    public static final int custom_btn_black_pearl = 2131230899;
    /**
     * customer (2131230900) follows custom_btn_black_pearl (2131230899): after the shared letters
     * custom, one name has '_' and the other 'e', and '_' has the lower character code.
     */
    public static final int customer = 2131230900;
    public static final int database = 2131230901;
    public static final int demo_logo = 2131230902;
    /**
     * The step here is 2: demo_logo holds 2131230902 and design_fab_background holds 2131230904,
     * so 2131230903 is not a value in this class. Steps of 2 recur before double_size (2131230910)
     * and fragment_background (2131230918).
     */
    public static final int design_fab_background = 2131230904;
    public static final int design_ic_visibility = 2131230905;
    public static final int design_ic_visibility_off = 2131230906;
    public static final int design_password_eye = 2131230907;
    public static final int design_snackbar_background = 2131230908;
    public static final int double_size = 2131230910;
    public static final int download = 2131230911;
    public static final int edit = 2131230912;
    public static final int edit_entry = 2131230913;
    public static final int edit_text_focused = 2131230914;
    public static final int edit_text_normal = 2131230915;
    public static final int edit_text_states = 2131230916;
    public static final int fragment_background = 2131230918;
    public static final int googleg_disabled_color_18 = 2131230919;
    public static final int googleg_standard_color_18 = 2131230920;
    public static final int grey_gradient = 2131230921;
    public static final int group_bottom = 2131230922;
    public static final int group_indicator = 2131230923;
    public static final int group_row = 2131230924;
    public static final int group_top = 2131230925;
    public static final int ic_action_collapse = 2131230926;
    public static final int ic_action_download = 2131230927;
    public static final int ic_action_edit = 2131230928;
    public static final int ic_action_expand = 2131230929;
    public static final int ic_action_new = 2131230930;
    public static final int ic_action_person = 2131230931;
    public static final int ic_add = 2131230932;
    public static final int ic_arrow_back_black_24 = 2131230933;
    public static final int ic_backspace_grey600_24dp = 2131230934;
    public static final int ic_basketball = 2131230935;
    public static final int ic_call_answer = 2131230936;
    public static final int ic_call_answer_low = 2131230937;
    public static final int ic_call_answer_video = 2131230938;
    public static final int ic_call_answer_video_low = 2131230939;
    public static final int ic_call_decline = 2131230940;
    public static final int ic_call_decline_low = 2131230941;
    public static final int ic_clear_black_24 = 2131230942;
    public static final int ic_clock_black_24dp = 2131230943;
    public static final int ic_drawer = 2131230944;
    public static final int ic_equal = 2131230945;
    public static final int ic_expand_less_22px = 2131230946;
    public static final int ic_expand_more_22px = 2131230947;
    /**
     * ic_expand_more_22px is 2131230947 and ic_fingerprint_error is 2131230949, another step of 2.
     * A few lines down, ic_golf (2131230954) to ic_gym (2131230957) steps by 3, and ic_gym to
     * ic_inside_pool (2131230960) steps by 3 again.
     */
    public static final int ic_fingerprint_error = 2131230949;
    public static final int ic_fingerprint_success = 2131230950;
    public static final int ic_football = 2131230951;
    public static final int ic_fp_40px = 2131230952;
    public static final int ic_free_climb = 2131230953;
    public static final int ic_golf = 2131230954;
    public static final int ic_gym = 2131230957;
    public static final int ic_inside_pool = 2131230960;
    public static final int ic_keyboard_black_24dp = 2131230961;
    public static final int ic_launcher = 2131230962;
    /**
     * ic_launcher (2131230962) to ic_m3_chip_check (2131230965) steps by 3. In character order '3'
     * comes before 'i', so the ic_m3_ names sort ahead of ic_minigolf and ic_minus, which follow
     * at 2131230968 and 2131230969.
     */
    public static final int ic_m3_chip_check = 2131230965;
    public static final int ic_m3_chip_checked_circle = 2131230966;
    public static final int ic_m3_chip_close = 2131230967;
    public static final int ic_minigolf = 2131230968;
    public static final int ic_minus = 2131230969;
    public static final int ic_mtrl_arrow_circle = 2131230970;
    public static final int ic_mtrl_checked_circle = 2131230971;
    public static final int ic_mtrl_chip_checked_black = 2131230972;
    public static final int ic_mtrl_chip_checked_circle = 2131230973;
    public static final int ic_mtrl_chip_close_circle = 2131230974;
    public static final int ic_parachute = 2131230975;
    public static final int ic_search = 2131230976;
    public static final int ic_search_black_24 = 2131230977;
    public static final int ic_trampoline = 2131230978;
    /**
     * The ic_ui_ names run from 2131230979 to 2131231003 with no gap, 25 values in all.
     * ic_ui_sun_umbrella (2131230998) precedes ic_ui_sup (2131230999) because 'n' sorts before
     * 'p'.
     */
    public static final int ic_ui_aqua_park = 2131230979;
    public static final int ic_ui_archery = 2131230980;
    public static final int ic_ui_beach_complet = 2131230981;
    public static final int ic_ui_bikeride = 2131230982;
    public static final int ic_ui_bycicle = 2131230983;
    public static final int ic_ui_canoe = 2131230984;
    public static final int ic_ui_diving = 2131230985;
    public static final int ic_ui_horseridng = 2131230986;
    public static final int ic_ui_jeep = 2131230987;
    public static final int ic_ui_jetski = 2131230988;
    public static final int ic_ui_lounge_chair = 2131230989;
    public static final int ic_ui_motorboat = 2131230990;
    public static final int ic_ui_pedalina = 2131230991;
    public static final int ic_ui_ping_pong = 2131230992;
    public static final int ic_ui_quad = 2131230993;
    public static final int ic_ui_roleblade = 2131230994;
    public static final int ic_ui_sailing = 2131230995;
    public static final int ic_ui_scooter = 2131230996;
    public static final int ic_ui_skate = 2131230997;
    public static final int ic_ui_sun_umbrella = 2131230998;
    public static final int ic_ui_sup = 2131230999;
    public static final int ic_ui_swim = 2131231000;
    public static final int ic_ui_tenis = 2131231001;
    public static final int ic_ui_wibit = 2131231002;
    public static final int ic_ui_windsurf = 2131231003;
    public static final int info = 2131231004;
    public static final int info_inactive = 2131231005;
    /**
     * info_inactive is 2131231005 and install is 2131231007. The later steps from invoices to
     * led_circle_green and from left_arrow to lock are also 2 each, so this stretch leaves three
     * numbers unassigned.
     */
    public static final int install = 2131231007;
    public static final int invoices = 2131231008;
    public static final int led_circle_green = 2131231010;
    public static final int led_circle_red = 2131231011;
    public static final int left_arrow = 2131231012;
    public static final int lock = 2131231014;
    public static final int logout = 2131231015;
    /**
     * The m3_ names take 35 consecutive values, 2131231016 to 2131231050. Among them, a name that
     * is a prefix of another comes first: m3_default_item_background (2131231022) sits just before
     * m3_default_item_background_borderless (2131231023).
     */
    public static final int m3_action_bar_item_background = 2131231016;
    public static final int m3_avd_hide_password = 2131231017;
    public static final int m3_avd_show_password = 2131231018;
    public static final int m3_bottom_sheet_drag_handle = 2131231019;
    public static final int m3_default_action_bar_item_background = 2131231020;
    public static final int m3_default_control_background = 2131231021;
    public static final int m3_default_item_background = 2131231022;
    public static final int m3_default_item_background_borderless = 2131231023;
    public static final int m3_default_list_selector_background = 2131231024;
    public static final int m3_focus_ring_action_bar_item_background = 2131231025;
    public static final int m3_focus_ring_control_background = 2131231026;
    public static final int m3_focus_ring_framework_button_background = 2131231027;
    public static final int m3_focus_ring_framework_button_background_borderless = 2131231028;
    public static final int m3_focus_ring_framework_button_background_shape = 2131231029;
    public static final int m3_focus_ring_framework_checkbox_background = 2131231030;
    public static final int m3_focus_ring_item_background = 2131231031;
    public static final int m3_focus_ring_item_background_borderless = 2131231032;
    public static final int m3_focus_ring_list_selector_background = 2131231033;
    public static final int m3_focus_ring_toolbar_action_bar_item_background = 2131231034;
    public static final int m3_focus_ring_toolbar_selectable_item_background = 2131231035;
    public static final int m3_focus_ring_toolbar_selectable_item_background_borderless = 2131231036;
    public static final int m3_ic_check_24px = 2131231037;
    public static final int m3_overflow_item_checkbox = 2131231038;
    public static final int m3_password_eye = 2131231039;
    public static final int m3_popupmenu_background_overlay = 2131231040;
    public static final int m3_radiobutton_ripple = 2131231041;
    public static final int m3_selectable_item_background = 2131231042;
    public static final int m3_selectable_item_background_borderless = 2131231043;
    public static final int m3_selection_control_ripple = 2131231044;
    public static final int m3_split_button_chevron_avd = 2131231045;
    public static final int m3_tabs_background = 2131231046;
    public static final int m3_tabs_line_indicator = 2131231047;
    public static final int m3_tabs_rounded_line_indicator = 2131231048;
    public static final int m3_tabs_transparent_background = 2131231049;
    public static final int m3_toolbar_navigation_circle_background = 2131231050;
    /**
     * mail_send (2131231051) follows the m3_ block because '3' sorts before 'a'.
     * material_cursor_drawable comes next at 2131231052, and the name after it,
     * material_ic_calendar_black_24dp, jumps to 2131231054.
     */
    public static final int mail_send = 2131231051;
    public static final int material_cursor_drawable = 2131231052;
    public static final int material_ic_calendar_black_24dp = 2131231054;
    public static final int material_ic_clear_black_24dp = 2131231055;
    public static final int material_ic_edit_black_24dp = 2131231056;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231057;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231058;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231059;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231060;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231061;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231062;
    public static final int material_shape_arch = 2131231063;
    public static final int material_shape_arrow = 2131231064;
    public static final int material_shape_boom = 2131231065;
    public static final int material_shape_bun = 2131231066;
    public static final int material_shape_burst = 2131231067;
    public static final int material_shape_circle = 2131231068;
    public static final int material_shape_clover_4 = 2131231069;
    public static final int material_shape_clover_8 = 2131231070;
    /**
     * Character order, not numeric order, places material_shape_cookie_12 (2131231071) before
     * material_shape_cookie_4 (2131231072), because the first differing characters are '1' and
     * '4'. clover_4 and clover_8 above happen to agree with numeric order as well.
     */
    public static final int material_shape_cookie_12 = 2131231071;
    public static final int material_shape_cookie_4 = 2131231072;
    public static final int material_shape_cookie_6 = 2131231073;
    public static final int material_shape_cookie_7 = 2131231074;
    public static final int material_shape_cookie_9 = 2131231075;
    public static final int material_shape_diamond = 2131231076;
    public static final int material_shape_fan = 2131231077;
    public static final int material_shape_flower = 2131231078;
    public static final int material_shape_gem = 2131231079;
    public static final int material_shape_ghostish = 2131231080;
    public static final int material_shape_heart = 2131231081;
    public static final int material_shape_hexagon = 2131231082;
    public static final int material_shape_oval = 2131231083;
    public static final int material_shape_pentagon = 2131231084;
    public static final int material_shape_pill = 2131231085;
    public static final int material_shape_pixel_circle = 2131231086;
    public static final int material_shape_pixel_triangle = 2131231087;
    public static final int material_shape_puffy = 2131231088;
    public static final int material_shape_puffy_diamond = 2131231089;
    public static final int material_shape_semicircle = 2131231090;
    public static final int material_shape_slanted_square = 2131231091;
    public static final int material_shape_soft_boom = 2131231092;
    public static final int material_shape_soft_burst = 2131231093;
    public static final int material_shape_square = 2131231094;
    public static final int material_shape_sunny = 2131231095;
    public static final int material_shape_triangle = 2131231096;
    public static final int material_shape_very_sunny = 2131231097;
    public static final int menu_settings = 2131231098;
    public static final int mtrl_bottomsheet_drag_handle = 2131231099;
    /**
     * The mtrl_checkbox_button names cover 2131231100 to 2131231109.
     * mtrl_checkbox_button_unchecked_checked comes last, after every _icon_ name, because after
     * the shared prefix 'u' sorts after 'i'.
     */
    public static final int mtrl_checkbox_button = 2131231100;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231101;
    public static final int mtrl_checkbox_button_icon = 2131231102;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231103;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231104;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231105;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231106;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231107;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231108;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231109;
    public static final int mtrl_close_24px = 2131231110;
    public static final int mtrl_dialog_background = 2131231111;
    public static final int mtrl_dropdown_arrow = 2131231112;
    public static final int mtrl_ic_arrow_drop_down = 2131231113;
    public static final int mtrl_ic_arrow_drop_up = 2131231114;
    public static final int mtrl_ic_cancel = 2131231115;
    public static final int mtrl_ic_check_mark = 2131231116;
    public static final int mtrl_ic_checkbox_checked = 2131231117;
    public static final int mtrl_ic_checkbox_unchecked = 2131231118;
    public static final int mtrl_ic_error = 2131231119;
    public static final int mtrl_ic_indeterminate = 2131231120;
    public static final int mtrl_navigation_bar_item_background = 2131231121;
    public static final int mtrl_popupmenu_background = 2131231122;
    public static final int mtrl_popupmenu_background_overlay = 2131231123;
    /**
     * mtrl_switch_thumb on its own is 2131231124, and its state variants follow up to 2131231133
     * in order of the characters after the shared prefix. For that reason _checked_pressed
     * (2131231126) precedes _checked_unchecked (2131231127).
     */
    public static final int mtrl_switch_thumb = 2131231124;
    public static final int mtrl_switch_thumb_checked = 2131231125;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231126;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231127;
    public static final int mtrl_switch_thumb_pressed = 2131231128;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231129;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231130;
    public static final int mtrl_switch_thumb_unchecked = 2131231131;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231132;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231133;
    public static final int mtrl_switch_track = 2131231134;
    public static final int mtrl_switch_track_decoration = 2131231135;
    public static final int mtrl_tabs_default_indicator = 2131231136;
    public static final int navigation_empty_icon = 2131231137;
    public static final int network_settings = 2131231138;
    /**
     * The notification_ names run from 2131231139 to 2131231150 without a gap.
     * notify_panel_notification_icon_bg follows at 2131231151 because the 'i' in notification
     * sorts before the 'y' in notify.
     */
    public static final int notification_action_background = 2131231139;
    public static final int notification_bg = 2131231140;
    public static final int notification_bg_low = 2131231141;
    public static final int notification_bg_low_normal = 2131231142;
    public static final int notification_bg_low_pressed = 2131231143;
    public static final int notification_bg_normal = 2131231144;
    public static final int notification_bg_normal_pressed = 2131231145;
    public static final int notification_icon_background = 2131231146;
    public static final int notification_oversize_large_icon_bg = 2131231147;
    public static final int notification_template_icon_bg = 2131231148;
    public static final int notification_template_icon_low_bg = 2131231149;
    public static final int notification_tile_bg = 2131231150;
    public static final int notify_panel_notification_icon_bg = 2131231151;
    /**
     * park is 2131231153, two above notify_panel_notification_icon_bg (2131231151). The lines that
     * follow step by 2 again before pin_code_round_empty (2131231156) and before print_logo
     * (2131231160).
     */
    public static final int park = 2131231153;
    public static final int payment_methods = 2131231154;
    public static final int pin_code_round_empty = 2131231156;
    public static final int pin_code_round_full = 2131231157;
    public static final int pos = 2131231158;
    public static final int print_logo = 2131231160;
    public static final int print_service = 2131231161;
    /**
     * printer_blue (2131231162) comes after print_service (2131231161): after the shared letters
     * print, one name has '_' and the other 'e', and '_' (95) is below 'e' (101) in character
     * codes.
     */
    public static final int printer_blue = 2131231162;
    public static final int printer_service = 2131231163;
    public static final int pristojbe = 2131231164;
    public static final int r1 = 2131231166;
    /**
     * The radio_ names hold 2131231167 to 2131231173. radio_btn, radio_btn_regular and
     * radio_btn_selected are consecutive (2131231168 to 2131231170) because the shorter name sorts
     * first and its longer variants follow it.
     */
    public static final int radio_bank = 2131231167;
    public static final int radio_btn = 2131231168;
    public static final int radio_btn_regular = 2131231169;
    public static final int radio_btn_selected = 2131231170;
    public static final int radio_cards = 2131231171;
    public static final int radio_coin = 2131231172;
    public static final int radio_voucher = 2131231173;
    /**
     * register starts at 2131231175, two above radio_voucher (2131231173). Between here and the
     * end, further steps of 2 come before shape_rounded (2131231186), stopwatch (2131231192) and
     * test_level_drawable (2131231199).
     */
    public static final int register = 2131231175;
    public static final int reports = 2131231176;
    public static final int right_arrow = 2131231177;
    public static final int rounded_rect = 2131231178;
    public static final int sale_chart_categories = 2131231179;
    public static final int sale_chart_closed_cash = 2131231180;
    public static final int sale_chart_products = 2131231181;
    public static final int sale_chart_users = 2131231182;
    public static final int select_deleted = 2131231183;
    public static final int settings = 2131231184;
    public static final int shape_rounded = 2131231186;
    public static final int short_time = 2131231187;
    public static final int sidro = 2131231188;
    public static final int sort = 2131231189;
    public static final int splash_screen_background = 2131231190;
    public static final int stopwatch = 2131231192;
    public static final int sync = 2131231193;
    /**
     * tab_text_color, tag_free, takuin and target (2131231194 to 2131231197) are ordered by their
     * third letter: b, g, k, r.
     */
    public static final int tab_text_color = 2131231194;
    public static final int tag_free = 2131231195;
    public static final int takuin = 2131231196;
    public static final int target = 2131231197;
    public static final int test_level_drawable = 2131231199;
    public static final int tipjar_blue = 2131231200;
    public static final int tooltip_frame_dark = 2131231201;
    public static final int tooltip_frame_light = 2131231202;
    public static final int transparent_button_focused = 2131231203;
    public static final int transparent_button_pressed = 2131231204;
    public static final int transparent_button_shape = 2131231205;
    /**
     * The ui_ names take the 18 consecutive values 2131231206 to 2131231223. Each _small or _large
     * variant sits right after its base name, as in ui_recycle (2131231217) and ui_recycle_small
     * (2131231218).
     */
    public static final int ui_cancel = 2131231206;
    public static final int ui_check = 2131231207;
    public static final int ui_exclamation = 2131231208;
    public static final int ui_exclamation_large = 2131231209;
    public static final int ui_menu_delete = 2131231210;
    public static final int ui_menu_refresh = 2131231211;
    public static final int ui_menu_save = 2131231212;
    public static final int ui_menu_save_black = 2131231213;
    public static final int ui_menu_select_all = 2131231214;
    public static final int ui_menu_unselect_all = 2131231215;
    public static final int ui_questionmark = 2131231216;
    public static final int ui_recycle = 2131231217;
    public static final int ui_recycle_small = 2131231218;
    public static final int ui_selected = 2131231219;
    public static final int ui_send = 2131231220;
    public static final int ui_stop = 2131231221;
    public static final int ui_stop_small = 2131231222;
    public static final int ui_valid = 2131231223;
    /**
     * upload (2131231224) follows the whole ui_ block because the second letters compare as 'i'
     * before 'p'.
     */
    public static final int upload = 2131231224;
    public static final int users = 2131231225;
    public static final int voucher = 2131231226;
    public static final int voucher_checked = 2131231227;
    public static final int x_report = 2131231228;
    /**
     * Highest value in the class, 2131231229, so the list spans 2131231229 - 2131230762 = 467
     * above the lowest value. Integer.MAX_VALUE (2147483647) is still 16252418 higher, so adding a
     * small offset to any of these values cannot overflow an int.
     */
    public static final int z_report = 2131231229;
}
