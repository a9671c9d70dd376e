/*
 * Holds a fixed table of named int constants and nothing else: a final outer class wraps a nested
 * final class whose 183 static final int fields run from 2131230720 to 2131230902, one apart, with
 * no gaps or repeats. The names are listed in String.compareTo order, with uppercase names first
 * because their characters sort before lowercase ones. The values rise by one with each entry, so
 * any entry's value is 2131230720 plus its zero-based position. There are no methods, no changing
 * state and no call order; since every field is final, code elsewhere can only read them.
 */
package me.isword.mapscoordinates;

/**
 * Declares no constructor, so Java supplies a public no-argument one; its only member is the
 * nested class, which callers reach as ResourceIds.Ids.NAME.
 */
public final class ResourceIds {
  /**
   * Every field here is a compile-time constant, so javac copies its value into each class that
   * reads it, and a changed value only reaches callers that are recompiled. Being constants, the
   * fields can also serve as case labels in a switch, and since no two values are equal, such
   * labels never clash.
   */
  public static final class Ids {
    /**
     * ALT through SYM are the six uppercase names; they sort ahead of every lowercase name, so
     * they take the first values, 2131230720 to 2131230725.
     */
    public static final int ALT = 2131230720;

    public static final int CTRL = 2131230721;

    public static final int FUNCTION = 2131230722;

    public static final int META = 2131230723;

    public static final int SHIFT = 2131230724;

    public static final int SYM = 2131230725;

    /**
     * action0 starts the lowercase run at position 6, value 2131230726; it precedes action_bar
     * because the digit 0 sorts before the underscore.
     */
    public static final int action0 = 2131230726;

    public static final int action_bar = 2131230727;

    /**
     * action_bar_activity_content comes after action_bar because a name that is a prefix of
     * another sorts first; the same rule orders home before homeAsUp and wrap before wrap_content.
     */
    public static final int action_bar_activity_content = 2131230728;

    public static final int action_bar_container = 2131230729;

    public static final int action_bar_root = 2131230730;

    public static final int action_bar_spinner = 2131230731;

    public static final int action_bar_subtitle = 2131230732;

    public static final int action_bar_title = 2131230733;

    public static final int action_container = 2131230734;

    public static final int action_context_bar = 2131230735;

    public static final int action_divider = 2131230736;

    public static final int action_image = 2131230737;

    public static final int action_menu_divider = 2131230738;

    public static final int action_menu_presenter = 2131230739;

    public static final int action_mode_bar = 2131230740;

    public static final int action_mode_bar_stub = 2131230741;

    public static final int action_mode_close_button = 2131230742;

    public static final int action_text = 2131230743;

    public static final int actions = 2131230744;

    public static final int activity_chooser_view_content = 2131230745;

    public static final int add = 2131230746;

    public static final int adjust_height = 2131230747;

    public static final int adjust_width = 2131230748;

    public static final int alertTitle = 2131230749;

    public static final int all = 2131230750;

    public static final int always = 2131230751;

    public static final int async = 2131230752;

    public static final int auto = 2131230753;

    public static final int baseline = 2131230754;

    public static final int beginning = 2131230755;

    public static final int blocking = 2131230756;

    public static final int bottom = 2131230757;

    public static final int buttonPanel = 2131230758;

    /**
     * The six button_ names, button_add through button_show, hold 2131230759 to 2131230764;
     * buttonPanel sits just before them at 2131230758 because the uppercase P sorts before the
     * underscore.
     */
    public static final int button_add = 2131230759;

    public static final int button_copy = 2131230760;

    public static final int button_navigate = 2131230761;

    public static final int button_save = 2131230762;

    public static final int button_share = 2131230763;

    public static final int button_show = 2131230764;

    public static final int cancel_action = 2131230765;

    public static final int center = 2131230766;

    public static final int center_horizontal = 2131230767;

    public static final int center_vertical = 2131230768;

    public static final int checkbox = 2131230769;

    public static final int chronometer = 2131230770;

    public static final int clip_horizontal = 2131230771;

    public static final int clip_vertical = 2131230772;

    public static final int collapseActionView = 2131230773;

    public static final int column = 2131230774;

    public static final int column_reverse = 2131230775;

    public static final int content = 2131230776;

    public static final int contentPanel = 2131230777;

    public static final int custom = 2131230778;

    public static final int customPanel = 2131230779;

    public static final int dark = 2131230780;

    public static final int decor_content_parent = 2131230781;

    public static final int default_activity_button = 2131230782;

    public static final int disableHome = 2131230783;

    /**
     * editText_title precedes edit_query for the same reason, T before underscore, giving
     * 2131230784 and 2131230785.
     */
    public static final int editText_title = 2131230784;

    public static final int edit_query = 2131230785;

    public static final int end = 2131230786;

    public static final int end_padder = 2131230787;

    public static final int expand_activities_button = 2131230788;

    public static final int expanded_menu = 2131230789;

    public static final int fill = 2131230790;

    public static final int fill_horizontal = 2131230791;

    public static final int fill_vertical = 2131230792;

    public static final int flex_end = 2131230793;

    public static final int flex_start = 2131230794;

    public static final int flexbox_actions = 2131230795;

    public static final int forever = 2131230796;

    public static final int group_divider = 2131230797;

    public static final int home = 2131230798;

    public static final int homeAsUp = 2131230799;

    public static final int icon = 2131230800;

    public static final int icon_group = 2131230801;

    public static final int icon_only = 2131230802;

    public static final int ifRoom = 2131230803;

    public static final int image = 2131230804;

    /**
     * imageButton_delete and imageButton_rename take adjacent values 2131230805 and 2131230806;
     * because both orders hold, a name inserted between them in sorted order would move rename and
     * every later entry up by one.
     */
    public static final int imageButton_delete = 2131230805;

    public static final int imageButton_rename = 2131230806;

    public static final int imageView_header = 2131230807;

    public static final int info = 2131230808;

    public static final int italic = 2131230809;

    public static final int item_touch_helper_previous_elevation = 2131230810;

    public static final int left = 2131230811;

    public static final int light = 2131230812;

    public static final int line1 = 2131230813;

    public static final int line3 = 2131230814;

    public static final int listMode = 2131230815;

    public static final int list_item = 2131230816;

    public static final int media_actions = 2131230817;

    public static final int menu_google_maps = 2131230818;

    public static final int menu_settings = 2131230819;

    public static final int message = 2131230820;

    public static final int middle = 2131230821;

    public static final int multiply = 2131230822;

    public static final int never = 2131230823;

    public static final int none = 2131230824;

    public static final int normal = 2131230825;

    public static final int notification_background = 2131230826;

    public static final int notification_main_column = 2131230827;

    public static final int notification_main_column_container = 2131230828;

    public static final int nowrap = 2131230829;

    public static final int parentPanel = 2131230830;

    public static final int progressBar = 2131230831;

    public static final int progress_circular = 2131230832;

    public static final int progress_horizontal = 2131230833;

    public static final int radio = 2131230834;

    /**
     * recyclerView_locations is entry 115 in zero-based counting, and 2131230720 plus 115 gives
     * its value 2131230835, which checks the position rule in the middle of the table.
     */
    public static final int recyclerView_locations = 2131230835;

    public static final int right = 2131230836;

    public static final int right_icon = 2131230837;

    public static final int right_side = 2131230838;

    public static final int row = 2131230839;

    public static final int row_reverse = 2131230840;

    public static final int screen = 2131230841;

    public static final int scrollIndicatorDown = 2131230842;

    public static final int scrollIndicatorUp = 2131230843;

    public static final int scrollView = 2131230844;

    public static final int search_badge = 2131230845;

    public static final int search_bar = 2131230846;

    public static final int search_button = 2131230847;

    public static final int search_close_btn = 2131230848;

    public static final int search_edit_frame = 2131230849;

    public static final int search_go_btn = 2131230850;

    public static final int search_mag_icon = 2131230851;

    public static final int search_plate = 2131230852;

    public static final int search_src_text = 2131230853;

    public static final int search_voice_btn = 2131230854;

    public static final int select_dialog_listview = 2131230855;

    public static final int shortcut = 2131230856;

    public static final int showCustom = 2131230857;

    public static final int showHome = 2131230858;

    public static final int showTitle = 2131230859;

    /**
     * space_around, space_between and space_evenly precede spacer because the underscore sorts
     * before r; the four values are 2131230860 to 2131230863.
     */
    public static final int space_around = 2131230860;

    public static final int space_between = 2131230861;

    public static final int space_evenly = 2131230862;

    public static final int spacer = 2131230863;

    public static final int spinner_type = 2131230864;

    public static final int split_action_bar = 2131230865;

    public static final int src_atop = 2131230866;

    public static final int src_in = 2131230867;

    public static final int src_over = 2131230868;

    public static final int standard = 2131230869;

    public static final int start = 2131230870;

    public static final int status_bar_latest_event_content = 2131230871;

    public static final int stretch = 2131230872;

    public static final int submenuarrow = 2131230873;

    public static final int submit_area = 2131230874;

    public static final int tabMode = 2131230875;

    public static final int tag_transition_group = 2131230876;

    public static final int tag_unhandled_key_event_manager = 2131230877;

    public static final int tag_unhandled_key_listeners = 2131230878;

    public static final int text = 2131230879;

    public static final int text2 = 2131230880;

    public static final int textSpacerNoButtons = 2131230881;

    public static final int textSpacerNoTitle = 2131230882;

    /**
     * The five textView_ names occupy 2131230883 to 2131230887 and follow textSpacerNoTitle
     * because V sorts after S.
     */
    public static final int textView_name = 2131230883;

    public static final int textView_subtitle = 2131230884;

    public static final int textView_title = 2131230885;

    public static final int textView_type = 2131230886;

    public static final int textView_value = 2131230887;

    public static final int time = 2131230888;

    public static final int title = 2131230889;

    public static final int titleDividerNoCustom = 2131230890;

    public static final int title_template = 2131230891;

    public static final int top = 2131230892;

    public static final int topPanel = 2131230893;

    public static final int uniform = 2131230894;

    public static final int up = 2131230895;

    public static final int useLogo = 2131230896;

    /**
     * viewSwitcher_locations, 2131230897, is the only name starting with v, so it sits between
     * useLogo and wide.
     */
    public static final int viewSwitcher_locations = 2131230897;

    public static final int wide = 2131230898;

    public static final int withText = 2131230899;

    public static final int wrap = 2131230900;

    public static final int wrap_content = 2131230901;

    /**
     * wrap_reverse is the last entry, position 182, so the table ends at 2131230902; that value
     * stays below Integer.MAX_VALUE, 2147483647, so every constant here is a positive int.
     */
    public static final int wrap_reverse = 2131230902;
  }
}
