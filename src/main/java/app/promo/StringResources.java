/*
 * Holds named int constants for string entries, with no methods. Names are in case-sensitive
 * character order with strictly increasing values from 2131623939 to 2131624084, so no two share a
 * value, and the whole range lies above every ResourceIds value. As compile-time constants, the
 * numbers are copied into classes that read them, and those classes must be recompiled when a
 * value here changes.
 */
package app.promo;

public final class StringResources {

    /**
     * The abc_ constants fill the consecutive values 2131623939 through 2131623965, one per name,
     * with no gaps.
     */
    public static final int abc_action_bar_home_description = 2131623939;

    public static final int abc_action_bar_up_description = 2131623940;

    public static final int abc_action_menu_overflow_description = 2131623941;

    public static final int abc_action_mode_done = 2131623942;

    public static final int abc_activity_chooser_view_see_all = 2131623943;

    /**
     * abc_activitychooserview_choose_application follows abc_activity_chooser_view_see_all because
     * the underscore sorts before lowercase 'c'.
     */
    public static final int abc_activitychooserview_choose_application = 2131623944;

    public static final int abc_capital_off = 2131623945;

    public static final int abc_capital_on = 2131623946;

    public static final int abc_menu_alt_shortcut_label = 2131623947;

    public static final int abc_menu_ctrl_shortcut_label = 2131623948;

    public static final int abc_menu_delete_shortcut_label = 2131623949;

    public static final int abc_menu_enter_shortcut_label = 2131623950;

    public static final int abc_menu_function_shortcut_label = 2131623951;

    public static final int abc_menu_meta_shortcut_label = 2131623952;

    public static final int abc_menu_shift_shortcut_label = 2131623953;

    public static final int abc_menu_space_shortcut_label = 2131623954;

    public static final int abc_menu_sym_shortcut_label = 2131623955;

    public static final int abc_prepend_shortcut_label = 2131623956;

    public static final int abc_search_hint = 2131623957;

    public static final int abc_searchview_description_clear = 2131623958;

    public static final int abc_searchview_description_query = 2131623959;

    public static final int abc_searchview_description_search = 2131623960;

    public static final int abc_searchview_description_submit = 2131623961;

    public static final int abc_searchview_description_voice = 2131623962;

    public static final int abc_shareactionprovider_share_with = 2131623963;

    public static final int abc_shareactionprovider_share_with_application = 2131623964;

    public static final int abc_toolbar_collapse_description = 2131623965;

    /**
     * app_name is 2131623968, which leaves 2131623966 and 2131623967 unassigned in this class.
     */
    public static final int app_name = 2131623968;

    public static final int blank = 2131623969;

    public static final int cancel = 2131623971;

    public static final int caution = 2131623972;

    public static final int changePass = 2131623974;

    public static final int chgpass = 2131623975;

    public static final int chgpassng = 2131623976;

    public static final int chgpassok = 2131623977;

    /**
     * This shares its name with ResourceIds.close (2131230824) but holds a different number; the
     * two are not interchangeable.
     */
    public static final int close = 2131623979;

    public static final int common_google_play_services_unknown_issue = 2131623981;

    public static final int creid = 2131623988;

    public static final int dummy = 2131623990;

    public static final int entryid = 2131623992;

    public static final int entryidng = 2131623993;

    public static final int entryidok = 2131623994;

    public static final int entryname = 2131623995;

    public static final int error = 2131623996;

    /**
     * excec (2131624000) comes before exception (2131624001) because after the shared prefix exce,
     * 'c' sorts before 'p'.
     */
    public static final int excec = 2131624000;

    public static final int exception = 2131624001;

    /**
     * This is also named in ResourceIds, where foridpass is 2131230874, while this constant is
     * 2131624006.
     */
    public static final int foridpass = 2131624006;

    public static final int help = 2131624007;

    public static final int idc = 2131624008;

    public static final int idpassaction = 2131624009;

    public static final int idpasserror = 2131624010;

    public static final int idpassx = 2131624011;

    public static final int info = 2131624012;

    /**
     * initMsg precedes initializing because uppercase 'M' sorts before lowercase 'i'.
     */
    public static final int initMsg = 2131624016;

    public static final int initializing = 2131624017;

    public static final int login = 2131624020;

    public static final int loginng = 2131624021;

    public static final int loginok = 2131624022;

    public static final int nameng = 2131624025;

    public static final int nameok = 2131624026;

    public static final int newpassc = 2131624027;

    public static final int nicknamec = 2131624029;

    public static final int no = 2131624030;

    public static final int nochange = 2131624032;

    public static final int noid = 2131624035;

    public static final int nopass = 2131624036;

    public static final int ok = 2131624046;

    public static final int passc = 2131624048;

    public static final int play = 2131624049;

    public static final int ranking = 2131624050;

    public static final int review = 2131624053;

    /**
     * s1 through s7 hold consecutive values, 2131624054 to 2131624060, so s7 minus s1 is 6.
     */
    public static final int s1 = 2131624054;

    public static final int s2 = 2131624055;

    public static final int s3 = 2131624056;

    public static final int s4 = 2131624057;

    public static final int s5 = 2131624058;

    public static final int s6 = 2131624059;

    public static final int s7 = 2131624060;

    /**
     * scoreng jumps to 2131624063, three above s7.
     */
    public static final int scoreng = 2131624063;

    public static final int search_menu_title = 2131624064;

    public static final int selectapp = 2131624066;

    public static final int server = 2131624068;

    public static final int set = 2131624069;

    public static final int setting = 2131624070;

    public static final int status_bar_notification_info_overflow = 2131624076;

    public static final int stopapp = 2131624077;

    /**
     * stopapp2 (2131624078) directly follows stopapp (2131624077), since a longer name with the
     * same prefix sorts after it.
     */
    public static final int stopapp2 = 2131624078;

    public static final int thanks = 2131624080;

    /**
     * This is the largest value in this class, 2131624084.
     */
    public static final int yes = 2131624084;
}
