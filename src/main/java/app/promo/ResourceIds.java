/*
 * Holds named int constants, one per identifier, with no methods. Names are listed in
 * case-sensitive character order and each value is strictly larger than the one before, so no two
 * constants here share a value. Because every field is static, final and initialized with a
 * literal, the Java compiler copies the numbers into classes that read them. A changed value
 * therefore only takes effect in those classes after they are recompiled.
 */
package app.promo;

public final class ResourceIds {

    /**
     * This is the lowest value here, 2131230731. Every later constant is larger, up to
     * wrap_content at 2131231050, so the whole range stays below the lowest StringResources value
     * of 2131623939.
     */
    public static final int accessibility_action_clickable_span = 2131230731;

    /**
     * The numbered accessibility_custom_action_ constants take consecutive values from 2131230732
     * to 2131230763, but in text order of their suffix, not numeric order: _1 is followed by _10
     * through _19 and only then by _2.
     */
    public static final int accessibility_custom_action_0 = 2131230732;

    public static final int accessibility_custom_action_1 = 2131230733;

    public static final int accessibility_custom_action_10 = 2131230734;

    public static final int accessibility_custom_action_11 = 2131230735;

    public static final int accessibility_custom_action_12 = 2131230736;

    public static final int accessibility_custom_action_13 = 2131230737;

    public static final int accessibility_custom_action_14 = 2131230738;

    public static final int accessibility_custom_action_15 = 2131230739;

    public static final int accessibility_custom_action_16 = 2131230740;

    public static final int accessibility_custom_action_17 = 2131230741;

    public static final int accessibility_custom_action_18 = 2131230742;

    public static final int accessibility_custom_action_19 = 2131230743;

    /**
     * _2 sits at 2131230744, twelve above _0 at 2131230732, because eleven constants (_1 and _10
     * to _19) sort before it; the numeric suffix cannot be used as an offset from _0.
     */
    public static final int accessibility_custom_action_2 = 2131230744;

    public static final int accessibility_custom_action_20 = 2131230745;

    public static final int accessibility_custom_action_21 = 2131230746;

    public static final int accessibility_custom_action_22 = 2131230747;

    public static final int accessibility_custom_action_23 = 2131230748;

    public static final int accessibility_custom_action_24 = 2131230749;

    public static final int accessibility_custom_action_25 = 2131230750;

    public static final int accessibility_custom_action_26 = 2131230751;

    public static final int accessibility_custom_action_27 = 2131230752;

    public static final int accessibility_custom_action_28 = 2131230753;

    public static final int accessibility_custom_action_29 = 2131230754;

    public static final int accessibility_custom_action_3 = 2131230755;

    /**
     * _30 and _31 (2131230756 and 2131230757) come right after _3 and before _4, again following
     * character order.
     */
    public static final int accessibility_custom_action_30 = 2131230756;

    public static final int accessibility_custom_action_31 = 2131230757;

    public static final int accessibility_custom_action_4 = 2131230758;

    public static final int accessibility_custom_action_5 = 2131230759;

    public static final int accessibility_custom_action_6 = 2131230760;

    public static final int accessibility_custom_action_7 = 2131230761;

    public static final int accessibility_custom_action_8 = 2131230762;

    public static final int accessibility_custom_action_9 = 2131230763;

    /**
     * From action1 at 2131230764 through alertTitle at 2131230786 the values are consecutive, one
     * per constant, with action1 and action2 first because digits sort before the underscore.
     */
    public static final int action1 = 2131230764;

    public static final int action2 = 2131230765;

    public static final int action_bar = 2131230766;

    public static final int action_bar_activity_content = 2131230767;

    public static final int action_bar_container = 2131230768;

    public static final int action_bar_root = 2131230769;

    public static final int action_bar_spinner = 2131230770;

    public static final int action_bar_subtitle = 2131230771;

    public static final int action_bar_title = 2131230772;

    public static final int action_container = 2131230773;

    public static final int action_context_bar = 2131230774;

    public static final int action_divider = 2131230775;

    public static final int action_image = 2131230776;

    public static final int action_menu_divider = 2131230777;

    public static final int action_menu_presenter = 2131230778;

    public static final int action_mode_bar = 2131230779;

    public static final int action_mode_bar_stub = 2131230780;

    public static final int action_mode_close_button = 2131230781;

    public static final int action_text = 2131230782;

    public static final int actions = 2131230783;

    public static final int activity_chooser_view_content = 2131230784;

    public static final int add = 2131230785;

    public static final int alertTitle = 2131230786;

    /**
     * Values are not always consecutive: async is 2131230793, seven above alertTitle, and no
     * constant in this class holds the six numbers in between.
     */
    public static final int async = 2131230793;

    public static final int blocking = 2131230801;

    public static final int bottom = 2131230802;

    public static final int browser_actions_header_text = 2131230804;

    public static final int browser_actions_menu_item_icon = 2131230805;

    public static final int browser_actions_menu_item_text = 2131230806;

    public static final int browser_actions_menu_items = 2131230807;

    public static final int browser_actions_menu_view = 2131230808;

    public static final int buttonPanel = 2131230811;

    public static final int checkbox = 2131230818;

    public static final int checked = 2131230819;

    public static final int chronometer = 2131230821;

    /**
     * The name close also exists in StringResources with the value 2131623979; the two constants
     * differ, so the class qualifier decides which number a caller gets.
     */
    public static final int close = 2131230824;

    public static final int content = 2131230828;

    public static final int contentPanel = 2131230829;

    public static final int custom = 2131230833;

    public static final int customPanel = 2131230834;

    public static final int decor_content_parent = 2131230837;

    public static final int default_activity_button = 2131230838;

    public static final int dialog_button = 2131230843;

    public static final int edit_query = 2131230858;

    public static final int end = 2131230859;

    public static final int execBtn = 2131230860;

    public static final int expand_activities_button = 2131230862;

    public static final int expanded_menu = 2131230863;

    public static final int finishLayout = 2131230871;

    public static final int forever = 2131230873;

    /**
     * foridpass also appears in StringResources as 2131624006; that is a different number from
     * this one.
     */
    public static final int foridpass = 2131230874;

    public static final int group_divider = 2131230881;

    public static final int helpLayout = 2131230885;

    public static final int home = 2131230887;

    public static final int icon = 2131230890;

    public static final int icon_group = 2131230891;

    public static final int idEdit = 2131230892;

    public static final int image = 2131230896;

    /**
     * info is likewise paired with StringResources.info at 2131624012, a separate value.
     */
    public static final int info = 2131230897;

    public static final int italic = 2131230899;

    public static final int left = 2131230905;

    public static final int line1 = 2131230906;

    /**
     * line1 and line3 hold consecutive values, 2131230906 and 2131230907; there is no line2
     * constant.
     */
    public static final int line3 = 2131230907;

    public static final int listMode = 2131230909;

    /**
     * list_item (2131230910) follows listMode (2131230909) because ordering is by character code,
     * where uppercase 'M' comes before the underscore.
     */
    public static final int list_item = 2131230910;

    public static final int message = 2131230916;

    public static final int multiply = 2131230920;

    public static final int newpasslayout = 2131230923;

    public static final int none = 2131230926;

    public static final int normal = 2131230927;

    public static final int notification_background = 2131230928;

    public static final int notification_main_column = 2131230929;

    public static final int notification_main_column_container = 2131230930;

    public static final int off = 2131230932;

    public static final int okBtn = 2131230933;

    public static final int on = 2131230934;

    public static final int parentPanel = 2131230937;

    public static final int passEdit = 2131230939;

    public static final int passEditNew = 2131230940;

    public static final int progress_circular = 2131230948;

    public static final int progress_horizontal = 2131230949;

    public static final int radio = 2131230950;

    public static final int reviewBtn = 2131230959;

    public static final int right = 2131230960;

    public static final int right_icon = 2131230961;

    public static final int right_side = 2131230962;

    public static final int screen = 2131230966;

    public static final int scrollIndicatorDown = 2131230967;

    public static final int scrollIndicatorUp = 2131230968;

    public static final int scrollLayout = 2131230969;

    /**
     * scrollView and scrollview differ only in the case of one letter and are separate constants,
     * 2131230970 and 2131230971; uppercase 'V' sorts first, and a caller that mixes them up gets
     * the other value.
     */
    public static final int scrollView = 2131230970;

    public static final int scrollview = 2131230971;

    /**
     * The search_ group and select_dialog_listview take eleven consecutive values, 2131230972 to
     * 2131230982.
     */
    public static final int search_badge = 2131230972;

    public static final int search_bar = 2131230973;

    public static final int search_button = 2131230974;

    public static final int search_close_btn = 2131230975;

    public static final int search_edit_frame = 2131230976;

    public static final int search_go_btn = 2131230977;

    public static final int search_mag_icon = 2131230978;

    public static final int search_plate = 2131230979;

    public static final int search_src_text = 2131230980;

    public static final int search_voice_btn = 2131230981;

    public static final int select_dialog_listview = 2131230982;

    public static final int settingLayout = 2131230985;

    public static final int shortcut = 2131230986;

    public static final int spacer = 2131230991;

    public static final int spinner = 2131230992;

    public static final int split_action_bar = 2131230994;

    public static final int src_atop = 2131230998;

    public static final int src_in = 2131230999;

    public static final int src_over = 2131231000;

    public static final int standard = 2131231001;

    public static final int start = 2131231003;

    public static final int submenuarrow = 2131231011;

    public static final int submit_area = 2131231012;

    public static final int tabMode = 2131231014;

    /**
     * The tag_ constants and the text entries after them run consecutively from 2131231015 through
     * time at 2131231027.
     */
    public static final int tag_accessibility_actions = 2131231015;

    public static final int tag_accessibility_clickable_spans = 2131231016;

    public static final int tag_accessibility_heading = 2131231017;

    public static final int tag_accessibility_pane_title = 2131231018;

    public static final int tag_screen_reader_focusable = 2131231019;

    public static final int tag_transition_group = 2131231020;

    public static final int tag_unhandled_key_event_manager = 2131231021;

    public static final int tag_unhandled_key_listeners = 2131231022;

    public static final int text = 2131231023;

    public static final int text2 = 2131231024;

    public static final int textSpacerNoButtons = 2131231025;

    public static final int textSpacerNoTitle = 2131231026;

    public static final int time = 2131231027;

    public static final int title = 2131231029;

    /**
     * titleDividerNoCustom sorts between title and title_template because uppercase 'D' comes
     * before the underscore.
     */
    public static final int titleDividerNoCustom = 2131231030;

    public static final int title_template = 2131231031;

    public static final int top = 2131231033;

    public static final int topPanel = 2131231035;

    public static final int unchecked = 2131231040;

    public static final int uniform = 2131231041;

    public static final int up = 2131231043;

    /**
     * This is the last and largest value in the class, 2131231050.
     */
    public static final int wrap_content = 2131231050;
}
