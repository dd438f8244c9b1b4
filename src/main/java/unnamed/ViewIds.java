/*
 * Holds only int constants, one per name, with no methods or state; being abstract, the class is
 * only read through its static fields. Names run in character-code order, and in the order shown
 * each value is larger than the one before, though many values in between are skipped. Names that
 * look alike still hold different numbers, so each view must be referred to by its exact constant.
 */
package unnamed;

/**
 * Identificadores de recursos de vistas.
 */
public abstract class ViewIds {
    /**
     * Every field is a static final int set from a literal, which makes it a compile-time
     * constant. Java copies such values into each class that reads them, so changing a number here
     * does not reach callers that are already compiled until they are compiled again. The same
     * property lets these names be used as switch case labels.
     */
    public static final int BOTTOM_END = 2131296257;
    /**
     * Names are sorted by raw character code, and uppercase letters come before lowercase. That is
     * why every name starting with a capital letter comes before "above".
     */
    public static final int BOTTOM_START = 2131296258;
    /**
     * NO_DEBUG (2131296262, entry 6) comes right after BOTTOM_START (entry 2), so entries 3 to 5
     * do not appear here. Gaps like this occur all through the list. A value cannot be derived
     * from a constant's position in the list or from the count of constants above it.
     */
    public static final int NO_DEBUG = 2131296262;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take three consecutive values, 2131296264 to
     * 2131296266. 2131296263, between NO_DEBUG and SHOW_ALL, belongs to no name here.
     */
    public static final int SHOW_ALL = 2131296264;
    public static final int SHOW_PATH = 2131296265;
    public static final int SHOW_PROGRESS = 2131296266;
    /**
     * SplashLayout falls between SHOW_PROGRESS and TOP_END because 'H' (72) sorts before 'p'
     * (112), and 'S' sorts before 'T'.
     */
    public static final int SplashLayout = 2131296269;
    /**
     * TOP_END and TOP_START (2131296270, 2131296271) are an adjacent pair like BOTTOM_END and
     * BOTTOM_START. The two pairs are 13 apart, so no top id can be computed from its bottom one.
     */
    public static final int TOP_END = 2131296270;
    public static final int TOP_START = 2131296271;
    /**
     * This is the first lowercase name and the lowest value among the lowercase names
     * (2131296272).
     */
    public static final int above = 2131296272;
    /**
     * accelerate follows above directly at 2131296273. From above to accessibility_custom_action_9
     * the values run with no gap.
     */
    public static final int accelerate = 2131296273;
    /**
     * accessibility_action_clickable_span sorts before every accessibility_custom_action name
     * because, where the names first differ, 'a' (97) is below 'c' (99).
     */
    public static final int accessibility_action_clickable_span = 2131296274;
    /**
     * accessibility_custom_action_0 through _31 are thirty-two names filling 2131296275 to
     * 2131296306 without a gap. The block as a whole is contiguous, although the order inside it
     * is textual.
     */
    public static final int accessibility_custom_action_0 = 2131296275;
    /**
     * The numbered accessibility actions are sorted as text, not as numbers. action_1 (2131296276)
     * is followed directly by action_10 (2131296277), and action_2 only comes at 2131296287. The
     * id for action n cannot be computed as action_0 plus n. For example, action_0 + 2 gives
     * 2131296277, which is action_10, not action_2.
     */
    public static final int accessibility_custom_action_1 = 2131296276;
    /**
     * The teens run consecutively, 2131296277 to 2131296286. Only inside such a two-digit block
     * does one more in the last digit mean one more in value.
     */
    public static final int accessibility_custom_action_10 = 2131296277;
    public static final int accessibility_custom_action_11 = 2131296278;
    public static final int accessibility_custom_action_12 = 2131296279;
    public static final int accessibility_custom_action_13 = 2131296280;
    public static final int accessibility_custom_action_14 = 2131296281;
    public static final int accessibility_custom_action_15 = 2131296282;
    public static final int accessibility_custom_action_16 = 2131296283;
    public static final int accessibility_custom_action_17 = 2131296284;
    public static final int accessibility_custom_action_18 = 2131296285;
    public static final int accessibility_custom_action_19 = 2131296286;
    /**
     * action_2 is eleven entries after action_1 because action_10 through action_19 sort between
     * them.
     */
    public static final int accessibility_custom_action_2 = 2131296287;
    /**
     * action_20 to action_29 fill 2131296288 to 2131296297 and come after action_2, because "2" is
     * a prefix of "20" and the shorter prefix sorts first.
     */
    public static final int accessibility_custom_action_20 = 2131296288;
    public static final int accessibility_custom_action_21 = 2131296289;
    public static final int accessibility_custom_action_22 = 2131296290;
    public static final int accessibility_custom_action_23 = 2131296291;
    public static final int accessibility_custom_action_24 = 2131296292;
    public static final int accessibility_custom_action_25 = 2131296293;
    public static final int accessibility_custom_action_26 = 2131296294;
    public static final int accessibility_custom_action_27 = 2131296295;
    public static final int accessibility_custom_action_28 = 2131296296;
    public static final int accessibility_custom_action_29 = 2131296297;
    /**
     * action_3 (2131296298) lands after action_29 and just before action_30 and action_31.
     * action_31 is the highest numbered action here.
     */
    public static final int accessibility_custom_action_3 = 2131296298;
    public static final int accessibility_custom_action_30 = 2131296299;
    public static final int accessibility_custom_action_31 = 2131296300;
    /**
     * From action_4 on no two-digit names remain, so action_4 to action_9 are consecutive,
     * 2131296301 to 2131296306, which is the last value of the block.
     */
    public static final int accessibility_custom_action_4 = 2131296301;
    public static final int accessibility_custom_action_5 = 2131296302;
    public static final int accessibility_custom_action_6 = 2131296303;
    public static final int accessibility_custom_action_7 = 2131296304;
    public static final int accessibility_custom_action_8 = 2131296305;
    public static final int accessibility_custom_action_9 = 2131296306;
    /**
     * action0 sorts before actionDown because '0' (48) is below 'D' (68).
     */
    public static final int action0 = 2131296308;
    /**
     * 2131296307, between accessibility_custom_action_9 and action0, belongs to no name here, so
     * actionDown is two above the end of the accessibility block.
     */
    public static final int actionDown = 2131296309;
    /**
     * actionDownUp follows actionDown because a name that is a prefix of another sorts first. It
     * has its own value and is not formed from actionDown and actionUp.
     */
    public static final int actionDownUp = 2131296310;
    public static final int actionUp = 2131296311;
    /**
     * action_R1 comes after actionUp because '_' (95) sorts after every uppercase letter. It comes
     * before action_add because 'R' (82) is below 'a' (97).
     */
    public static final int action_R1 = 2131296312;
    /**
     * action_add starts the action_ names with a lowercase letter after them. action_add and add
     * (2131296355) are different ids.
     */
    public static final int action_add = 2131296313;
    /**
     * action_bar and its six longer forms run consecutively from 2131296314 to 2131296320, since
     * every action_bar_ name sorts right after action_bar and nothing else falls among them.
     */
    public static final int action_bar = 2131296314;
    public static final int action_bar_activity_content = 2131296315;
    public static final int action_bar_container = 2131296316;
    public static final int action_bar_root = 2131296317;
    public static final int action_bar_spinner = 2131296318;
    public static final int action_bar_subtitle = 2131296319;
    public static final int action_bar_title = 2131296320;
    /**
     * action_cancellation (2131296321) is unrelated to cancel_action (2131296482) and the other
     * cancel names. The same words in a different order give a different id.
     */
    public static final int action_cancellation = 2131296321;
    public static final int action_container = 2131296322;
    public static final int action_context_bar = 2131296323;
    /**
     * action_delete and action_divider are adjacent at 2131296324 and 2131296325. 2131296326 is
     * unused before action_image at 2131296327.
     */
    public static final int action_delete = 2131296324;
    public static final int action_divider = 2131296325;
    public static final int action_image = 2131296327;
    /**
     * action_mail is 2131296330, after the unused 2131296328 and 2131296329. The action_menu_ and
     * action_mode_ names that follow run consecutively to 2131296335.
     */
    public static final int action_mail = 2131296330;
    public static final int action_menu_divider = 2131296331;
    public static final int action_menu_presenter = 2131296332;
    public static final int action_mode_bar = 2131296333;
    public static final int action_mode_bar_stub = 2131296334;
    public static final int action_mode_close_button = 2131296335;
    /**
     * action_payment_type (2131296338) skips two values after action_mode_close_button, and
     * action_print (2131296340) skips one more. The action_ names are close together but not all
     * adjacent.
     */
    public static final int action_payment_type = 2131296338;
    public static final int action_print = 2131296340;
    public static final int action_reload = 2131296341;
    /**
     * action_save and action_send each sit one value past an unused number (2131296342,
     * 2131296344). From action_send to action_upload the values run without gaps.
     */
    public static final int action_save = 2131296343;
    public static final int action_send = 2131296345;
    public static final int action_settings = 2131296346;
    public static final int action_start = 2131296347;
    public static final int action_text = 2131296348;
    public static final int action_tip = 2131296349;
    public static final int action_toggle_selection = 2131296350;
    public static final int action_upload = 2131296351;
    /**
     * actions sorts after every action_ name because 's' (115) is above '_' (95).
     */
    public static final int actions = 2131296353;
    public static final int activity_chooser_view_content = 2131296354;
    /**
     * add (2131296355) and action_add (2131296313) are distinct. 2131296356 is unused before
     * adjust_height.
     */
    public static final int add = 2131296355;
    public static final int adjust_height = 2131296357;
    public static final int adjust_width = 2131296358;
    public static final int advance = 2131296359;
    /**
     * alertTitle is 2131296360. title (2131297203), header_title and month_title are each separate
     * constants.
     */
    public static final int alertTitle = 2131296360;
    public static final int aligned = 2131296362;
    public static final int allStates = 2131296364;
    /**
     * animateToEnd and animateToStart are adjacent (2131296368, 2131296369), with End first
     * because 'E' (69) is below 'S' (83). The same holds for autoCompleteToEnd and jumpToEnd.
     */
    public static final int animateToEnd = 2131296368;
    public static final int animateToStart = 2131296369;
    /**
     * antiClockwise (2131296370) comes before anticipate (2131296371) because the first difference
     * is 'C' (67) against 'c' (99). clockwise, counterclockwise and dragAnticlockwise are further
     * separate ids.
     */
    public static final int antiClockwise = 2131296370;
    public static final int anticipate = 2131296371;
    public static final int arc = 2131296372;
    public static final int asConfigured = 2131296373;
    public static final int async = 2131296374;
    public static final int auto = 2131296375;
    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart are consecutive (2131296376 to
     * 2131296378). neverCompleteToEnd and neverCompleteToStart are a separate pair at 2131296870
     * and 2131296871.
     */
    public static final int autoComplete = 2131296376;
    public static final int autoCompleteToEnd = 2131296377;
    public static final int autoCompleteToStart = 2131296378;
    public static final int autoHide = 2131296379;
    public static final int autoLimit = 2131296380;
    /**
     * autocomplete_layout (2131296381) follows autoLimit, not autoComplete, because 'c' (99) sorts
     * after every uppercase letter, including 'L' (76).
     */
    public static final int autocomplete_layout = 2131296381;
    public static final int availableSpace = 2131296382;
    /**
     * The four avenir_ names are consecutive, 2131296383 to 2131296386, in text order. roboto_ has
     * five names at 2131297016 to 2131297020.
     */
    public static final int avenir_bold = 2131296383;
    public static final int avenir_demi = 2131296384;
    public static final int avenir_medium = 2131296385;
    public static final int avenir_regular = 2131296386;
    public static final int axisRelative = 2131296387;
    /**
     * baseline is 2131296391. The values 2131296388 to 2131296390, after axisRelative, are unused
     * here.
     */
    public static final int baseline = 2131296391;
    public static final int below = 2131296394;
    public static final int bestChoice = 2131296395;
    public static final int blocking = 2131296396;
    /**
     * bottom (2131296397) is its own id, apart from BOTTOM_END and BOTTOM_START. Java names are
     * case-sensitive, so the uppercase names do not share its value.
     */
    public static final int bottom = 2131296397;
    public static final int bounce = 2131296398;
    /**
     * btn0 to btn9 happen to be consecutive (2131296402 to 2131296411). Nothing in this class
     * keeps that true if names are added between them, so refer to each digit button by its own
     * constant rather than adding a digit to btn0.
     */
    public static final int btn0 = 2131296402;
    /**
     * There is no btn10, so for btn0 to btn9 text order and digit order agree. This is unlike the
     * accessibility and pin-code numbered names.
     */
    public static final int btn1 = 2131296403;
    public static final int btn2 = 2131296404;
    public static final int btn3 = 2131296405;
    public static final int btn4 = 2131296406;
    public static final int btn5 = 2131296407;
    public static final int btn6 = 2131296408;
    public static final int btn7 = 2131296409;
    public static final int btn8 = 2131296410;
    public static final int btn9 = 2131296411;
    /**
     * btnCancel (2131296413) and btn_cancel (2131296469) are separate ids that differ only in case
     * and an underscore. Passing one where the other is meant finds a different view, or none at
     * all.
     */
    public static final int btnCancel = 2131296413;
    /**
     * btnChooseName to btnDel run without gaps (2131296414 to 2131296418), directly after
     * btnCancel.
     */
    public static final int btnChooseName = 2131296414;
    public static final int btnClear = 2131296415;
    public static final int btnDate = 2131296416;
    public static final int btnDecimal = 2131296417;
    public static final int btnDel = 2131296418;
    /**
     * btnEsc (2131296428) is ten values past btnDel. The btn names after it are spread out:
     * btnGetLogo 2131296431, btnOk 2131296435, btnPreviewReceipt 2131296438.
     */
    public static final int btnEsc = 2131296428;
    public static final int btnGetLogo = 2131296431;
    public static final int btnOk = 2131296435;
    public static final int btnPreviewReceipt = 2131296438;
    /**
     * btnRefresh and btnRegister are adjacent (2131296441, 2131296442). Refresh sorts first
     * because 'f' (102) is below 'g' (103).
     */
    public static final int btnRefresh = 2131296441;
    public static final int btnRegister = 2131296442;
    /**
     * btn_cancel and btn_login follow all the btnX names because '_' sorts after uppercase letters
     * such as 'R' in btnRegister.
     */
    public static final int btn_cancel = 2131296469;
    /**
     * btn_login is 2131296470, one above btn_cancel. btnCancel and btn_cancel are 56 apart.
     */
    public static final int btn_login = 2131296470;
    /**
     * buttonPanel follows the btn_ names because, at the second character, 'u' (117) is above 't'
     * (116).
     */
    public static final int buttonPanel = 2131296474;
    public static final int callMeasure = 2131296481;
    /**
     * cancel_action, cancel_button, btnCancel and btn_cancel are four distinct values; none is an
     * alias of another.
     */
    public static final int cancel_action = 2131296482;
    /**
     * cancel_action and cancel_button are adjacent (2131296482, 2131296483), with action first
     * because 'a' is below 'b'. confirm_button is a separate id at 2131296522.
     */
    public static final int cancel_button = 2131296483;
    /**
     * canvas follows cancel_button because, at the fourth character, 'v' (118) is above 'c' (99).
     */
    public static final int canvas = 2131296484;
    public static final int carryVelocity = 2131296485;
    public static final int cbDoubleHeight = 2131296495;
    public static final int cbShowPassword = 2131296497;
    /**
     * center, centerCrop and centerInside are consecutive (2131296500 to 2131296502).
     * circle_center, start_center and top_center are unrelated ids.
     */
    public static final int center = 2131296500;
    public static final int centerCrop = 2131296501;
    public static final int centerInside = 2131296502;
    public static final int chain = 2131296505;
    public static final int chain2 = 2131296506;
    /**
     * check (2131296508), checkbox (2131296511) and checked (2131296512) are three ids. unchecked
     * is 2131297283, and no arithmetic links it to checked.
     */
    public static final int check = 2131296508;
    public static final int checkbox = 2131296511;
    public static final int checked = 2131296512;
    public static final int chronometer = 2131296513;
    public static final int circle_center = 2131296514;
    public static final int clear_text = 2131296515;
    /**
     * clockwise (2131296518) and counterclockwise (2131296533) are 15 apart. dragAnticlockwise and
     * dragClockwise are another pair, at 2131296574 and 2131296575.
     */
    public static final int clockwise = 2131296518;
    public static final int closest = 2131296519;
    public static final int compress = 2131296521;
    public static final int confirm_button = 2131296522;
    public static final int constraint = 2131296523;
    public static final int container = 2131296524;
    /**
     * content (2131296525) and contentPanel (2131296526) are adjacent but distinct. container
     * (2131296524) sorts just before them because, at the fifth character, 'a' is below 'e'.
     */
    public static final int content = 2131296525;
    public static final int contentPanel = 2131296526;
    public static final int contiguous = 2131296527;
    public static final int continuousVelocity = 2131296528;
    public static final int coordinator = 2131296529;
    public static final int cos = 2131296530;
    public static final int counterclockwise = 2131296533;
    public static final int cradle = 2131296534;
    public static final int currentState = 2131296535;
    /**
     * custom, customPanel and custom_tab are consecutive (2131296536 to 2131296538). They are
     * ordered by what follows the shared prefix: nothing, then 'P' (80), then '_' (95).
     */
    public static final int custom = 2131296536;
    public static final int customPanel = 2131296537;
    public static final int custom_tab = 2131296538;
    public static final int cut = 2131296541;
    public static final int dark = 2131296542;
    /**
     * dateFrom and dateTo are adjacent (2131296543, 2131296544). from (2131296664), tvDate and
     * invoicesDate are other ids.
     */
    public static final int dateFrom = 2131296543;
    public static final int dateTo = 2131296544;
    public static final int date_picker_actions = 2131296545;
    public static final int decelerate = 2131296547;
    public static final int decelerateAndComplete = 2131296548;
    public static final int decor_content_parent = 2131296549;
    public static final int default_activity_button = 2131296550;
    public static final int deltaRelative = 2131296551;
    /**
     * design_bottom_sheet is 2131296556, with 2131296552 to 2131296555 unused after deltaRelative.
     * The design_ names then run without gaps to 2131296560.
     */
    public static final int design_bottom_sheet = 2131296556;
    public static final int design_menu_item_action_area = 2131296557;
    public static final int design_menu_item_action_area_stub = 2131296558;
    public static final int design_menu_item_text = 2131296559;
    public static final int design_navigation_view = 2131296560;
    public static final int dialog_button = 2131296561;
    public static final int direct = 2131296563;
    public static final int disabled = 2131296568;
    public static final int disjoint = 2131296569;
    public static final int doubleRipple = 2131296571;
    public static final int downloadApp = 2131296572;
    /**
     * The eight drag names fill 2131296574 to 2131296581 in text order: Anticlockwise, Clockwise,
     * Down, End, Left, Right, Start, Up.
     */
    public static final int dragAnticlockwise = 2131296574;
    public static final int dragClockwise = 2131296575;
    public static final int dragDown = 2131296576;
    public static final int dragEnd = 2131296577;
    public static final int dragLeft = 2131296578;
    public static final int dragRight = 2131296579;
    public static final int dragStart = 2131296580;
    public static final int dragUp = 2131296581;
    public static final int dropdown_menu = 2131296583;
    /**
     * easeIn, easeInOut and easeOut are consecutive (2131296584 to 2131296586). easeIn comes
     * before easeInOut because it is a prefix of it.
     */
    public static final int easeIn = 2131296584;
    public static final int easeInOut = 2131296585;
    public static final int easeOut = 2131296586;
    /**
     * east (2131296587), north (2131296876), south (2131297074) and west (2131297308) are spread
     * through the list by name, so no compass id can be derived from another.
     */
    public static final int east = 2131296587;
    public static final int edge = 2131296588;
    /**
     * editTextDeviceName and editTextLicense are adjacent (2131296594, 2131296595).
     * textViewDeviceName and textViewLicenceCode, spelt with a c, are a separate pair at
     * 2131297180 and 2131297181.
     */
    public static final int editTextDeviceName = 2131296594;
    public static final int editTextLicense = 2131296595;
    public static final int edit_query = 2131296601;
    public static final int edit_text_id = 2131296602;
    public static final int elastic = 2131296603;
    public static final int embed = 2131296604;
    /**
     * end, endToStart and end_padder are consecutive (2131296605 to 2131296607). startToEnd is a
     * separate id at 2131297097.
     */
    public static final int end = 2131296605;
    public static final int endToStart = 2131296606;
    public static final int end_padder = 2131296607;
    public static final int entireSpace = 2131296610;
    public static final int escape = 2131296613;
    /**
     * etCount (2131296617) and etPackage (2131296627) are ten apart. etPassword follows etPackage
     * directly, and passwordEdit (2131296922) is a different id.
     */
    public static final int etCount = 2131296617;
    public static final int etPackage = 2131296627;
    public static final int etPassword = 2131296628;
    public static final int etRoleName = 2131296631;
    public static final int expand_activities_button = 2131296636;
    public static final int expanded_menu = 2131296637;
    public static final int fade = 2131296640;
    public static final int fill = 2131296641;
    public static final int filled = 2131296644;
    /**
     * fitCenter, fitEnd and fitStart are consecutive (2131296646 to 2131296648). fitXY is
     * 2131296650 because 2131296649 is unused here.
     */
    public static final int fitCenter = 2131296646;
    public static final int fitEnd = 2131296647;
    public static final int fitStart = 2131296648;
    public static final int fitXY = 2131296650;
    public static final int fixed = 2131296651;
    public static final int flip = 2131296652;
    public static final int floating = 2131296653;
    public static final int fontStyleBold = 2131296654;
    /**
     * footerLine1 to footerLine5 and footerLineHolder fill 2131296655 to 2131296660. The
     * headerLine names repeat that shape 28 higher, at 2131296683 to 2131296688; the offset holds
     * only for these values as listed.
     */
    public static final int footerLine1 = 2131296655;
    public static final int footerLine2 = 2131296656;
    public static final int footerLine3 = 2131296657;
    public static final int footerLine4 = 2131296658;
    public static final int footerLine5 = 2131296659;
    public static final int footerLineHolder = 2131296660;
    public static final int forever = 2131296661;
    public static final int fragment = 2131296662;
    public static final int fragment_container_view_tag = 2131296663;
    public static final int from = 2131296664;
    public static final int frost = 2131296665;
    public static final int fullscreen_header = 2131296666;
    public static final int getReceiptTemplate = 2131296667;
    public static final int ghost_view = 2131296668;
    public static final int ghost_view_holder = 2131296669;
    public static final int gone = 2131296670;
    public static final int group_divider = 2131296673;
    public static final int guideline = 2131296676;
    /**
     * hasLogo (2131296681), btnGetLogo, tvGetLogo and logoView are four different ids.
     */
    public static final int hasLogo = 2131296681;
    public static final int headerLine1 = 2131296683;
    public static final int headerLine2 = 2131296684;
    public static final int headerLine3 = 2131296685;
    public static final int headerLine4 = 2131296686;
    public static final int headerLine5 = 2131296687;
    public static final int headerLineHolder = 2131296688;
    public static final int header_title = 2131296689;
    public static final int hidden = 2131296690;
    public static final int hide_ime_id = 2131296691;
    public static final int home = 2131296693;
    public static final int honorRequest = 2131296695;
    public static final int horizontal = 2131296696;
    public static final int horizontal_only = 2131296697;
    public static final int ibClose = 2131296698;
    public static final int icon = 2131296699;
    public static final int icon_group = 2131296700;
    public static final int icon_only = 2131296701;
    public static final int ignore = 2131296703;
    public static final int ignoreRequest = 2131296704;
    /**
     * imBtnCenterAlign, imBtnLeftAlign and imBtnRightAlign are consecutive (2131296705 to
     * 2131296707) in text order, which puts Center before Left.
     */
    public static final int imBtnCenterAlign = 2131296705;
    public static final int imBtnLeftAlign = 2131296706;
    public static final int imBtnRightAlign = 2131296707;
    /**
     * image and imageView are adjacent (2131296708, 2131296709). immediateStop then jumps to
     * 2131296723, leaving thirteen values unused.
     */
    public static final int image = 2131296708;
    public static final int imageView = 2131296709;
    public static final int immediateStop = 2131296723;
    public static final int included = 2131296724;
    public static final int indeterminate = 2131296725;
    public static final int indirect = 2131296726;
    public static final int info = 2131296727;
    /**
     * invisible (2131296732), visible (2131297305), gone and hidden are four separate ids, and
     * none can be derived from another.
     */
    public static final int invisible = 2131296732;
    /**
     * invoice_prew (2131296734) comes before invoicesDate (2131296735) because '_' (95) is below
     * 's' (115). listInvoices (2131296776) is a third id.
     */
    public static final int invoice_prew = 2131296734;
    public static final int invoicesDate = 2131296735;
    public static final int inward = 2131296736;
    public static final int italic = 2131296742;
    public static final int item_touch_helper_previous_elevation = 2131296743;
    public static final int jumpToEnd = 2131296744;
    public static final int jumpToStart = 2131296745;
    public static final int keyboard_button_imageview = 2131296746;
    public static final int keyboard_button_textview = 2131296747;
    /**
     * labelDo (2131296750) comes before labeled (2131296751) because 'D' (68) is below 'e' (101).
     * unlabeled is 2131297287.
     */
    public static final int labelDo = 2131296750;
    public static final int labeled = 2131296751;
    public static final int layout = 2131296752;
    public static final int layoutShowPassword = 2131296754;
    /**
     * left, leftToRight and right, rightToLeft form two adjacent pairs (2131296756 and 2131296757,
     * 2131297012 and 2131297013). The two pairs are 256 apart.
     */
    public static final int left = 2131296756;
    public static final int leftToRight = 2131296757;
    public static final int legacy = 2131296759;
    public static final int licence_layout = 2131296760;
    public static final int light = 2131296762;
    /**
     * line1 is followed directly by line3, and there is no line2 constant in this class.
     */
    public static final int line1 = 2131296763;
    /**
     * line3 is 2131296764 and linear jumps to 2131296772, so the seven values between them are
     * unused here.
     */
    public static final int line3 = 2131296764;
    public static final int linear = 2131296772;
    public static final int linearLayout1 = 2131296774;
    /**
     * listInvoices, listMode, listPermissions, listRoles and listUsers climb with gaps (2131296776
     * to 2131296784). list_item (2131296787) comes after them all because '_' (95) is above every
     * uppercase letter.
     */
    public static final int listInvoices = 2131296776;
    public static final int listMode = 2131296777;
    public static final int listPermissions = 2131296778;
    public static final int listRoles = 2131296780;
    public static final int listUsers = 2131296784;
    public static final int list_item = 2131296787;
    public static final int llPackage = 2131296788;
    public static final int logoView = 2131296789;
    /**
     * m3_side_sheet (2131296791) comes first among the m names because '3' (51) is below every
     * letter.
     */
    public static final int m3_side_sheet = 2131296791;
    public static final int marquee = 2131296793;
    public static final int masked = 2131296794;
    public static final int match_constraint = 2131296795;
    public static final int match_parent = 2131296796;
    /**
     * The twenty material_ names run without a gap from 2131296797 to 2131296816. In text order,
     * the clock, hour, label, minute, textinput, timepicker and value names follow one another.
     */
    public static final int material_clock_display = 2131296797;
    public static final int material_clock_display_and_toggle = 2131296798;
    public static final int material_clock_face = 2131296799;
    public static final int material_clock_hand = 2131296800;
    public static final int material_clock_level = 2131296801;
    public static final int material_clock_period_am_button = 2131296802;
    public static final int material_clock_period_pm_button = 2131296803;
    public static final int material_clock_period_toggle = 2131296804;
    public static final int material_hour_text_input = 2131296805;
    public static final int material_hour_tv = 2131296806;
    public static final int material_label = 2131296807;
    public static final int material_minute_text_input = 2131296808;
    public static final int material_minute_tv = 2131296809;
    public static final int material_textinput_timepicker = 2131296810;
    public static final int material_timepicker_cancel_button = 2131296811;
    public static final int material_timepicker_container = 2131296812;
    public static final int material_timepicker_mode_button = 2131296813;
    public static final int material_timepicker_ok_button = 2131296814;
    public static final int material_timepicker_view = 2131296815;
    public static final int material_value_index = 2131296816;
    public static final int matrix = 2131296817;
    public static final int media_actions = 2131296818;
    public static final int menu = 2131296819;
    public static final int message = 2131296820;
    public static final int middle = 2131296821;
    public static final int mini = 2131296822;
    /**
     * month_grid is 2131296824, with 2131296823 unused after mini. The month_ names fill
     * 2131296824 to 2131296829, and motion_base follows at 2131296830.
     */
    public static final int month_grid = 2131296824;
    public static final int month_navigation_bar = 2131296825;
    public static final int month_navigation_fragment_toggle = 2131296826;
    public static final int month_navigation_next = 2131296827;
    public static final int month_navigation_previous = 2131296828;
    public static final int month_title = 2131296829;
    public static final int motion_base = 2131296830;
    /**
     * The mtrl_ names run from 2131296831 to 2131296856 with no gap. The calendar, card, child,
     * internal, motion, picker, snackbar and view_tag groups follow one another by text.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296831;
    public static final int mtrl_calendar_days_of_week = 2131296832;
    public static final int mtrl_calendar_frame = 2131296833;
    public static final int mtrl_calendar_main_pane = 2131296834;
    public static final int mtrl_calendar_months = 2131296835;
    public static final int mtrl_calendar_selection_frame = 2131296836;
    public static final int mtrl_calendar_text_input_frame = 2131296837;
    public static final int mtrl_calendar_year_selector_frame = 2131296838;
    public static final int mtrl_card_checked_layer_id = 2131296839;
    public static final int mtrl_child_content_container = 2131296840;
    public static final int mtrl_internal_children_alpha_tag = 2131296841;
    public static final int mtrl_motion_snapshot_view = 2131296842;
    public static final int mtrl_picker_edit_text_date = 2131296843;
    public static final int mtrl_picker_edit_text_range_end = 2131296844;
    public static final int mtrl_picker_edit_text_range_start = 2131296845;
    public static final int mtrl_picker_fullscreen = 2131296846;
    public static final int mtrl_picker_header = 2131296847;
    public static final int mtrl_picker_header_selection_text = 2131296848;
    public static final int mtrl_picker_header_title_and_selection = 2131296849;
    public static final int mtrl_picker_header_toggle = 2131296850;
    public static final int mtrl_picker_text_input_date = 2131296851;
    public static final int mtrl_picker_text_input_range_end = 2131296852;
    public static final int mtrl_picker_text_input_range_start = 2131296853;
    public static final int mtrl_picker_title_text = 2131296854;
    public static final int mtrl_snackbar_close = 2131296855;
    public static final int mtrl_view_tag_bottom_padding = 2131296856;
    public static final int multiply = 2131296857;
    public static final int nameEdit = 2131296858;
    /**
     * The eight navigation_bar_item_ names fill 2131296859 to 2131296866.
     * navigation_header_container and navigation_menu_subheader_label continue to 2131296868.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131296859;
    public static final int navigation_bar_item_content_container = 2131296860;
    public static final int navigation_bar_item_icon_container = 2131296861;
    public static final int navigation_bar_item_icon_view = 2131296862;
    public static final int navigation_bar_item_inner_content_container = 2131296863;
    public static final int navigation_bar_item_labels_group = 2131296864;
    public static final int navigation_bar_item_large_label_view = 2131296865;
    public static final int navigation_bar_item_small_label_view = 2131296866;
    public static final int navigation_header_container = 2131296867;
    public static final int navigation_menu_subheader_label = 2131296868;
    public static final int neverCompleteToEnd = 2131296870;
    public static final int neverCompleteToStart = 2131296871;
    public static final int noState = 2131296873;
    public static final int none = 2131296874;
    public static final int normal = 2131296875;
    public static final int north = 2131296876;
    public static final int notification_background = 2131296877;
    public static final int notification_main_column = 2131296878;
    public static final int notification_main_column_container = 2131296879;
    /**
     * oibEdit (2131296881) sits between off and on because 'i' (105) falls between 'f' (102) and
     * 'n' (110).
     */
    public static final int off = 2131296880;
    public static final int oibEdit = 2131296881;
    public static final int on = 2131296882;
    /**
     * open_search_bar_ has three names (2131296884 to 2131296886) and open_search_view_ has
     * fifteen (2131296887 to 2131296901), all contiguous. 2131296883, before them, is unused here.
     */
    public static final int open_search_bar_placeholder_text_view = 2131296884;
    public static final int open_search_bar_text_view = 2131296885;
    public static final int open_search_bar_text_view_container = 2131296886;
    public static final int open_search_view_background = 2131296887;
    public static final int open_search_view_clear_button = 2131296888;
    public static final int open_search_view_content_container = 2131296889;
    public static final int open_search_view_divider = 2131296890;
    public static final int open_search_view_dummy_text_view = 2131296891;
    public static final int open_search_view_dummy_toolbar = 2131296892;
    public static final int open_search_view_edit_text = 2131296893;
    public static final int open_search_view_header_container = 2131296894;
    public static final int open_search_view_root = 2131296895;
    public static final int open_search_view_scrim = 2131296896;
    public static final int open_search_view_search_prefix = 2131296897;
    public static final int open_search_view_status_bar_spacer = 2131296898;
    public static final int open_search_view_text_container = 2131296899;
    public static final int open_search_view_toolbar = 2131296900;
    public static final int open_search_view_toolbar_container = 2131296901;
    public static final int outline = 2131296902;
    public static final int outward = 2131296903;
    public static final int overflow_button = 2131296904;
    public static final int overshoot = 2131296905;
    public static final int packed = 2131296906;
    public static final int pager = 2131296907;
    public static final int parallax = 2131296908;
    /**
     * parent, parentPanel, parentPrewView and parentRelative are consecutive (2131296909 to
     * 2131296912). parent_matrix is 2131296914 because 2131296913 is unused.
     */
    public static final int parent = 2131296909;
    public static final int parentPanel = 2131296910;
    public static final int parentPrewView = 2131296911;
    public static final int parentRelative = 2131296912;
    public static final int parent_matrix = 2131296914;
    /**
     * passwordEdit and password_toggle are adjacent (2131296922, 2131296923), with Edit first
     * because 'E' (69) is below '_' (95). etPassword, cbShowPassword and layoutShowPassword are
     * other ids.
     */
    public static final int passwordEdit = 2131296922;
    public static final int password_toggle = 2131296923;
    public static final int path = 2131296924;
    public static final int pathRelative = 2131296925;
    public static final int percent = 2131296927;
    /**
     * permissionTitle (2131296929) and permission_row (2131296930) are adjacent. listPermissions
     * is 2131296778.
     */
    public static final int permissionTitle = 2131296929;
    public static final int permission_row = 2131296930;
    public static final int pin = 2131296931;
    /**
     * pin_code_button_10 (2131296934) sits between button_1 and button_2 because of text ordering.
     * As with the accessibility actions, pin_code_button_0 plus a digit does not give that digit's
     * button. For example, pin_code_button_0 + 2 is 2131296934, which is button_10.
     */
    public static final int pin_code_button_0 = 2131296932;
    /**
     * pin_code_button_0 to pin_code_button_10 are eleven names filling 2131296932 to 2131296942
     * without a gap. As with the accessibility actions, the block is contiguous but ordered as
     * text.
     */
    public static final int pin_code_button_1 = 2131296933;
    public static final int pin_code_button_10 = 2131296934;
    public static final int pin_code_button_2 = 2131296935;
    public static final int pin_code_button_3 = 2131296936;
    public static final int pin_code_button_4 = 2131296937;
    public static final int pin_code_button_5 = 2131296938;
    public static final int pin_code_button_6 = 2131296939;
    public static final int pin_code_button_7 = 2131296940;
    public static final int pin_code_button_8 = 2131296941;
    public static final int pin_code_button_9 = 2131296942;
    /**
     * pin_code_button_clear follows button_9 because lowercase 'c' (99) sorts after the digit '9'
     * (57).
     */
    public static final int pin_code_button_clear = 2131296943;
    /**
     * After pin_code_button_clear, the rest of the pin_code_ names run without a gap to 2131296957
     * in text order. That puts the row names in the order first, fourth, second, third
     * (2131296946, 2131296948, 2131296955, 2131296957).
     */
    public static final int pin_code_fingerprint_imageview = 2131296944;
    public static final int pin_code_fingerprint_textview = 2131296945;
    public static final int pin_code_first_row = 2131296946;
    public static final int pin_code_forgot_textview = 2131296947;
    public static final int pin_code_fourth_row = 2131296948;
    public static final int pin_code_gray_bar = 2131296949;
    public static final int pin_code_keyboard_button_ripple = 2131296950;
    public static final int pin_code_keyboard_view = 2131296951;
    public static final int pin_code_logo_imageview = 2131296952;
    public static final int pin_code_round = 2131296953;
    public static final int pin_code_round_view = 2131296954;
    public static final int pin_code_second_row = 2131296955;
    public static final int pin_code_step_textview = 2131296956;
    public static final int pin_code_third_row = 2131296957;
    public static final int position = 2131296959;
    public static final int postLayout = 2131296960;
    public static final int pressed = 2131296961;
    /**
     * progress is 2131296976. progress_circular follows at 2131296979 and progress_horizontal at
     * 2131296980.
     */
    public static final int progress = 2131296976;
    public static final int progress_circular = 2131296979;
    public static final int progress_horizontal = 2131296980;
    public static final int protection_layout = 2131296982;
    public static final int radio = 2131296985;
    /**
     * rbEdit, rbNoAccess and rbRead are consecutive (2131296997 to 2131296999) in text order E, N,
     * R.
     */
    public static final int rbEdit = 2131296997;
    public static final int rbNoAccess = 2131296998;
    public static final int rbRead = 2131296999;
    /**
     * rectangle (2131297001) and rectangles (2131297002) differ by one letter and one value, so
     * mixing them up gives the wrong id.
     */
    public static final int rectangle = 2131297001;
    public static final int rectangles = 2131297002;
    public static final int report_drawn = 2131297005;
    public static final int retreat = 2131297009;
    public static final int reverseSawtooth = 2131297010;
    public static final int right = 2131297012;
    public static final int rightToLeft = 2131297013;
    public static final int right_icon = 2131297014;
    public static final int right_side = 2131297015;
    public static final int roboto_bold = 2131297016;
    public static final int roboto_light = 2131297017;
    public static final int roboto_medium = 2131297018;
    public static final int roboto_regular = 2131297019;
    public static final int roboto_thin = 2131297020;
    /**
     * roleSpinner (2131297021), etRoleName and listRoles are separate ids. usersSpinner is
     * 2131297292.
     */
    public static final int roleSpinner = 2131297021;
    public static final int round_container = 2131297022;
    public static final int rounded = 2131297023;
    /**
     * row (2131297024), row_container (2131297026) and row_index_key (2131297027) are separate
     * ids, with 2131297025 unused. permission_row is 2131296930.
     */
    public static final int row = 2131297024;
    public static final int row_container = 2131297026;
    public static final int row_index_key = 2131297027;
    public static final int save_non_transition_alpha = 2131297029;
    public static final int save_overlay_view = 2131297030;
    public static final int sawtooth = 2131297031;
    public static final int scale = 2131297032;
    public static final int screen = 2131297034;
    public static final int scrollIndicatorDown = 2131297036;
    public static final int scrollIndicatorUp = 2131297037;
    public static final int scrollView = 2131297038;
    public static final int scrollable = 2131297039;
    /**
     * search_badge to search_src_text are consecutive (2131297040 to 2131297048). search_voice_btn
     * is 2131297050 because 2131297049 is unused.
     */
    public static final int search_badge = 2131297040;
    public static final int search_bar = 2131297041;
    public static final int search_button = 2131297042;
    public static final int search_close_btn = 2131297043;
    public static final int search_edit_frame = 2131297044;
    public static final int search_go_btn = 2131297045;
    public static final int search_mag_icon = 2131297046;
    public static final int search_plate = 2131297047;
    public static final int search_src_text = 2131297048;
    public static final int search_voice_btn = 2131297050;
    public static final int select_dialog_listview = 2131297051;
    public static final int selected = 2131297052;
    public static final int selection_type = 2131297053;
    /**
     * sharedValueSet and sharedValueUnset are adjacent (2131297059, 2131297060) and are two
     * separate ids.
     */
    public static final int sharedValueSet = 2131297059;
    public static final int sharedValueUnset = 2131297060;
    public static final int shortcut = 2131297061;
    public static final int simpleRipple = 2131297065;
    /**
     * sin (2131297066) and cos (2131296530) are unrelated values, and each must be used by its own
     * name.
     */
    public static final int sin = 2131297066;
    public static final int skipped = 2131297068;
    public static final int slide = 2131297069;
    public static final int snackbar_action = 2131297070;
    public static final int snackbar_text = 2131297071;
    public static final int south = 2131297074;
    public static final int spacer = 2131297075;
    public static final int special_effects_controller_view_tag = 2131297076;
    /**
     * spinnerOperator and spinnerPayment are adjacent (2131297078, 2131297079). spinnerR1 is
     * 2131297081, and action_R1 (2131296312) is a different id.
     */
    public static final int spinnerOperator = 2131297078;
    public static final int spinnerPayment = 2131297079;
    public static final int spinnerR1 = 2131297081;
    public static final int spline = 2131297085;
    public static final int split_action_bar = 2131297086;
    public static final int spread = 2131297087;
    public static final int spread_inside = 2131297088;
    public static final int spring = 2131297089;
    public static final int square = 2131297090;
    /**
     * src_atop, src_in and src_over are consecutive (2131297091 to 2131297093).
     */
    public static final int src_atop = 2131297091;
    public static final int src_in = 2131297092;
    public static final int src_over = 2131297093;
    public static final int standard = 2131297094;
    /**
     * start, startHorizontal, startToEnd, startVertical and start_center are consecutive
     * (2131297095 to 2131297099). start_center is last because '_' (95) is above 'V' (86).
     */
    public static final int start = 2131297095;
    public static final int startHorizontal = 2131297096;
    public static final int startToEnd = 2131297097;
    public static final int startVertical = 2131297098;
    public static final int start_center = 2131297099;
    public static final int staticLayout = 2131297100;
    public static final int staticPostLayout = 2131297101;
    public static final int status_bar_latest_event_content = 2131297102;
    public static final int stop = 2131297106;
    public static final int stretch = 2131297107;
    public static final int submenuarrow = 2131297108;
    public static final int submit_area = 2131297109;
    public static final int subtitle = 2131297110;
    public static final int syncList = 2131297113;
    public static final int tabMode = 2131297115;
    public static final int tabs = 2131297116;
    /**
     * The fifteen tag_ names fill 2131297117 to 2131297131 with no gap, in text order.
     */
    public static final int tag_accessibility_actions = 2131297117;
    public static final int tag_accessibility_clickable_spans = 2131297118;
    public static final int tag_accessibility_heading = 2131297119;
    public static final int tag_accessibility_pane_title = 2131297120;
    public static final int tag_compat_insets_dispatch = 2131297121;
    public static final int tag_on_apply_window_listener = 2131297122;
    public static final int tag_on_receive_content_listener = 2131297123;
    public static final int tag_on_receive_content_mime_types = 2131297124;
    public static final int tag_screen_reader_focusable = 2131297125;
    public static final int tag_state_description = 2131297126;
    public static final int tag_system_bar_state_monitor = 2131297127;
    public static final int tag_transition_group = 2131297128;
    public static final int tag_unhandled_key_event_manager = 2131297129;
    public static final int tag_unhandled_key_listeners = 2131297130;
    public static final int tag_window_insets_animation_callback = 2131297131;
    /**
     * text (2131297139) and text2 (2131297140) are adjacent. textAlignGroup and textCopyright
     * follow at 2131297141 and 2131297142.
     */
    public static final int text = 2131297139;
    public static final int text2 = 2131297140;
    public static final int textAlignGroup = 2131297141;
    public static final int textCopyright = 2131297142;
    public static final int textSpacerNoButtons = 2131297149;
    public static final int textSpacerNoTitle = 2131297150;
    /**
     * textView1, textView13, textView2 and textView8 appear in text order, not numeric order, and
     * their values are not contiguous: 2131297155, 2131297159, 2131297166, 2131297176.
     */
    public static final int textView1 = 2131297155;
    public static final int textView13 = 2131297159;
    public static final int textView2 = 2131297166;
    public static final int textView8 = 2131297176;
    public static final int textViewDeviceName = 2131297180;
    public static final int textViewLicenceCode = 2131297181;
    /**
     * The text_input_ names (2131297190 to 2131297192) come after every textView name because '_'
     * (95) is above 'V' (86). They come before textinput_ because '_' is below 'i' (105), and
     * 2131297193 is unused between the two groups.
     */
    public static final int text_input_end_icon = 2131297190;
    public static final int text_input_error_icon = 2131297191;
    public static final int text_input_start_icon = 2131297192;
    public static final int textinput_counter = 2131297194;
    public static final int textinput_error = 2131297195;
    public static final int textinput_helper_text = 2131297196;
    public static final int textinput_placeholder = 2131297197;
    public static final int textinput_prefix_text = 2131297198;
    public static final int textinput_suffix_text = 2131297199;
    public static final int time = 2131297201;
    /**
     * title, titleDividerNoCustom and title_template are consecutive (2131297203 to 2131297205).
     * tvTitle1, header_title and alertTitle are other ids.
     */
    public static final int title = 2131297203;
    public static final int titleDividerNoCustom = 2131297204;
    public static final int title_template = 2131297205;
    /**
     * top (2131297211), topPanel and top_center are consecutive. TOP_END and TOP_START are
     * separate uppercase ids near the start of the list.
     */
    public static final int top = 2131297211;
    public static final int topPanel = 2131297212;
    public static final int top_center = 2131297213;
    public static final int touch_outside = 2131297215;
    /**
     * The eight transition_ names fill 2131297218 to 2131297225 without a gap.
     */
    public static final int transition_clip = 2131297218;
    public static final int transition_current_scene = 2131297219;
    public static final int transition_image_transform = 2131297220;
    public static final int transition_layout_save = 2131297221;
    public static final int transition_pause_alpha = 2131297222;
    public static final int transition_position = 2131297223;
    public static final int transition_scene_layoutid_cache = 2131297224;
    public static final int transition_transform = 2131297225;
    public static final int triangle = 2131297226;
    /**
     * tvDate and tvDemoMode are adjacent (2131297229, 2131297230). tvFailureReason jumps to
     * 2131297244, leaving 2131297231 to 2131297243 unused here.
     */
    public static final int tvDate = 2131297229;
    public static final int tvDemoMode = 2131297230;
    public static final int tvFailureReason = 2131297244;
    public static final int tvGetLogo = 2131297245;
    /**
     * tvTitle1 and tvTitle2 are adjacent values (2131297266, 2131297267), unlike the textView
     * names above.
     */
    public static final int tvTitle1 = 2131297266;
    public static final int tvTitle2 = 2131297267;
    /**
     * unchecked (2131297283) and uniform (2131297284) are adjacent. unlabeled is 2131297287 and up
     * is 2131297288.
     */
    public static final int unchecked = 2131297283;
    public static final int uniform = 2131297284;
    public static final int unlabeled = 2131297287;
    public static final int up = 2131297288;
    public static final int usersSpinner = 2131297292;
    /**
     * vertical and vertical_only are adjacent (2131297295, 2131297296), as horizontal and
     * horizontal_only are at 2131296696 and 2131296697. The two pairs are 599 apart.
     */
    public static final int vertical = 2131297295;
    public static final int vertical_only = 2131297296;
    /**
     * The view_ names run from 2131297298 to 2131297304 without a gap, and visible follows at
     * 2131297305.
     */
    public static final int view_offset_helper = 2131297298;
    public static final int view_transition = 2131297299;
    public static final int view_tree_disjoint_parent = 2131297300;
    public static final int view_tree_lifecycle_owner = 2131297301;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297302;
    public static final int view_tree_saved_state_registry_owner = 2131297303;
    public static final int view_tree_view_model_store_owner = 2131297304;
    public static final int visible = 2131297305;
    /**
     * visible_removing_fragment_view_tag (2131297306) follows visible because visible is a prefix
     * of it. fragment_container_view_tag is a different id.
     */
    public static final int visible_removing_fragment_view_tag = 2131297306;
    /**
     * west is 2131297308, skipping 2131297307. wide (2131297311) skips two more values.
     */
    public static final int west = 2131297308;
    public static final int wide = 2131297311;
    public static final int with_icon = 2131297313;
    public static final int withinBounds = 2131297314;
    /**
     * wrap, wrap_content and wrap_content_constrained are consecutive (2131297315 to 2131297317),
     * and each is a prefix of the next.
     */
    public static final int wrap = 2131297315;
    public static final int wrap_content = 2131297316;
    public static final int wrap_content_constrained = 2131297317;
    /**
     * x_left and x_right come last because 'x' is the highest leading character used here.
     */
    public static final int x_left = 2131297320;
    /**
     * The largest value, 2131297321, is 0x7F090429. Its entry is 1065, well inside the 16-bit
     * entry field of 0 to 65535. The high byte 0x7F leaves the int sign bit clear, so every id
     * here is positive. None can equal 0 or the platform's View.NO_ID (-1), which are used for "no
     * id".
     */
    public static final int x_right = 2131297321;
}
