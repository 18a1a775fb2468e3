package com.belremex.speaking;

/**
 * Each field is a color resource identifier, not a color value. Resolve it through the platform's
 * resource lookup before drawing with it, because the raw int is not an ARGB color. All 250 fields
 * share the upper half 0x7f0b. Their low halves cover 0x0000 through 0x00f9 with no gaps and no
 * repeats. Every field is static final with a constant initializer, so classes that reference a
 * field get the number inlined when they are compiled. Changing a value here does not reach
 * callers that were built against the old value.
 */
public final class R$color {
    /**
     * Fields are listed by name, not by ID. These first four sit at 0x000e to 0x0011, after the
     * uppercase group at 0x0001 to 0x000d. Lookups go by value, so reordering lines changes
     * nothing. Renumbering a field changes which resource it names.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0b000e;
    public static final int abc_search_url_text_normal = 0x7f0b000f;
    public static final int abc_search_url_text_pressed = 0x7f0b0010;
    public static final int abc_search_url_text_selected = 0x7f0b0011;
    /**
     * The uppercase names are fields separate from their lowercase look-alikes. BLACK_COLOR
     * (0x7f0b0001) and black (0x7f0b002b) are two different IDs. Java names are case-sensitive, so
     * swapping one for the other in a caller silently resolves a different resource.
     */
    public static final int BLACK_COLOR = 0x7f0b0001;
    public static final int BLUE_SOVIO = 0x7f0b0002;
    public static final int BLUE_STRONG = 0x7f0b0003;
    public static final int GRAY_COLOR = 0x7f0b0004;
    public static final int GREEN_COLOR = 0x7f0b0005;
    public static final int GREY = 0x7f0b0006;
    public static final int GREY_HINT = 0x7f0b0007;
    public static final int LIGHT_GRAY_COLOR = 0x7f0b0008;
    /**
     * The name is spelled as it stands. Callers must use this exact spelling, and a corrected
     * spelling would not compile against this class.
     */
    public static final int OGRANGE_COLOR = 0x7f0b0009;
    public static final int RED_COLOR = 0x7f0b000a;
    public static final int TITLE_BLUE_COLOR = 0x7f0b000b;
    /**
     * TRANSPARENT (0x7f0b000c), transparent (0x7f0b00db) and fbutton_color_transparent
     * (0x7f0b007d) are three distinct IDs. None of them stands in for another.
     */
    public static final int TRANSPARENT = 0x7f0b000c;
    public static final int WHITE_COLOR = 0x7f0b000d;
    /**
     * From here through abc_tint_switch_track, IDs run 0x00e0 to 0x00f4. This run sits above every
     * other field except the five at 0x00f5 to 0x00f9: com_facebook_button_text_color,
     * com_facebook_send_button_text_color, selector_button, switch_thumb_material_dark and
     * switch_thumb_material_light. The low IDs stop at 0x00df. These IDs are out of sequence with
     * their neighbours in the listing but still unique.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0b00e0;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0b00e1;
    public static final int abc_btn_colored_borderless_text_material = 0x7f0b00e2;
    public static final int abc_btn_colored_text_material = 0x7f0b00e3;
    public static final int abc_color_highlight_material = 0x7f0b00e4;
    public static final int abc_hint_foreground_material_dark = 0x7f0b00e5;
    public static final int abc_hint_foreground_material_light = 0x7f0b00e6;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0b00e7;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0b00e8;
    public static final int abc_primary_text_material_dark = 0x7f0b00e9;
    public static final int abc_primary_text_material_light = 0x7f0b00ea;
    public static final int abc_search_url_text = 0x7f0b00eb;
    public static final int abc_secondary_text_material_dark = 0x7f0b00ec;
    public static final int abc_secondary_text_material_light = 0x7f0b00ed;
    public static final int abc_tint_btn_checkable = 0x7f0b00ee;
    public static final int abc_tint_default = 0x7f0b00ef;
    public static final int abc_tint_edittext = 0x7f0b00f0;
    public static final int abc_tint_seek_thumb = 0x7f0b00f1;
    public static final int abc_tint_spinner = 0x7f0b00f2;
    public static final int abc_tint_switch_thumb = 0x7f0b00f3;
    public static final int abc_tint_switch_track = 0x7f0b00f4;
    public static final int accent_material_dark = 0x7f0b0012;
    public static final int accent_material_light = 0x7f0b0013;
    public static final int actions_bg = 0x7f0b0014;
    public static final int actions_divider = 0x7f0b0015;
    public static final int backgroundBookmark = 0x7f0b0016;
    public static final int backgroundButtonNegative = 0x7f0b0017;
    public static final int backgroundButtonPositive = 0x7f0b0018;
    public static final int backgroundButtonVocabulary = 0x7f0b0019;
    public static final int backgroundDialogFinish = 0x7f0b001a;
    public static final int backgroundDrankItemGame = 0x7f0b001b;
    public static final int backgroundGame = 0x7f0b001c;
    public static final int backgroundHeader = 0x7f0b001d;
    public static final int backgroundItemGame = 0x7f0b001e;
    public static final int backgroundItemVocabulary = 0x7f0b001f;
    public static final int backgroundLessonDetail = 0x7f0b0020;
    public static final int backgroundVocabulary = 0x7f0b0021;
    public static final int background_floating_material_dark = 0x7f0b0022;
    public static final int background_floating_material_light = 0x7f0b0023;
    public static final int background_material_dark = 0x7f0b0024;
    public static final int background_material_light = 0x7f0b0025;
    public static final int background_tab_pressed = 0x7f0b0026;
    public static final int bestTextColor = 0x7f0b0027;
    public static final int bgActivitySetting = 0x7f0b0028;
    public static final int bg_item_none = 0x7f0b0029;
    public static final int bg_item_select = 0x7f0b002a;
    public static final int black = 0x7f0b002b;
    public static final int black_grey = 0x7f0b002c;
    public static final int blue = 0x7f0b002d;
    public static final int blue_heavy = 0x7f0b002e;
    public static final int bottom_bar_bg = 0x7f0b002f;
    public static final int bottom_bar_text = 0x7f0b0030;
    public static final int bright_foreground_dark = 0x7f0b0031;
    public static final int bright_foreground_dark_inverse = 0x7f0b0032;
    public static final int bright_foreground_disabled_material_dark = 0x7f0b0033;
    public static final int bright_foreground_disabled_material_light = 0x7f0b0034;
    public static final int bright_foreground_inverse_material_dark = 0x7f0b0035;
    public static final int bright_foreground_inverse_material_light = 0x7f0b0036;
    public static final int bright_foreground_material_dark = 0x7f0b0037;
    public static final int bright_foreground_material_light = 0x7f0b0038;
    public static final int buttonGameWordSelect = 0x7f0b0039;
    public static final int button_material_dark = 0x7f0b003a;
    public static final int button_material_light = 0x7f0b003b;
    public static final int cardview_dark_background = 0x7f0b003c;
    public static final int cardview_light_background = 0x7f0b003d;
    public static final int cardview_shadow_end_color = 0x7f0b003e;
    public static final int cardview_shadow_start_color = 0x7f0b003f;
    public static final int colorAccent = 0x7f0b0040;
    public static final int colorAccentLight = 0x7f0b0041;
    public static final int colorBackground = 0x7f0b0042;
    public static final int colorItemGame = 0x7f0b0043;
    public static final int colorNextQuiz = 0x7f0b0044;
    public static final int colorPrimary = 0x7f0b0045;
    public static final int colorPrimaryDark = 0x7f0b0046;
    public static final int colorViewLearningWord = 0x7f0b0047;
    public static final int colorViewMasteredWord = 0x7f0b0048;
    public static final int colorViewReviewingWord = 0x7f0b0049;
    public static final int colorWordGame = 0x7f0b004a;
    public static final int com_facebook_blue = 0x7f0b004b;
    public static final int com_facebook_button_background_color = 0x7f0b004c;
    public static final int com_facebook_button_background_color_disabled = 0x7f0b004d;
    public static final int com_facebook_button_background_color_focused = 0x7f0b004e;
    public static final int com_facebook_button_background_color_focused_disabled = 0x7f0b004f;
    public static final int com_facebook_button_background_color_pressed = 0x7f0b0050;
    public static final int com_facebook_button_background_color_selected = 0x7f0b0051;
    public static final int com_facebook_button_border_color_focused = 0x7f0b0052;
    public static final int com_facebook_button_login_background_color = 0x7f0b0053;
    public static final int com_facebook_button_login_silver_background_color = 0x7f0b0054;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0b0055;
    public static final int com_facebook_button_send_background_color = 0x7f0b0056;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f0b0057;
    /**
     * This ID is 0x00f5, which falls between neighbours at 0x0057 and 0x0058 in the listing. It
     * belongs to the upper run of IDs, so its place in alphabetical order says nothing about its
     * value.
     */
    public static final int com_facebook_button_text_color = 0x7f0b00f5;
    public static final int com_facebook_device_auth_text = 0x7f0b0058;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f0b0059;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f0b005a;
    public static final int com_facebook_likeview_text_color = 0x7f0b005b;
    public static final int com_facebook_messenger_blue = 0x7f0b005c;
    /**
     * This ID is 0x00f6, which falls between neighbours at 0x005c and 0x005d in the listing. It is
     * one of the five IDs above the abc_ run.
     */
    public static final int com_facebook_send_button_text_color = 0x7f0b00f6;
    public static final int com_facebook_share_button_text_color = 0x7f0b005d;
    public static final int com_smart_login_code = 0x7f0b005e;
    public static final int comment = 0x7f0b005f;
    public static final int dark_slate_gray = 0x7f0b0060;
    public static final int dim_foreground_disabled_material_dark = 0x7f0b0061;
    public static final int dim_foreground_disabled_material_light = 0x7f0b0062;
    public static final int dim_foreground_material_dark = 0x7f0b0063;
    public static final int dim_foreground_material_light = 0x7f0b0064;
    public static final int divider = 0x7f0b0065;
    public static final int dividerDark = 0x7f0b0066;
    public static final int dividerLight = 0x7f0b0067;
    public static final int emptyTextColor = 0x7f0b0068;
    public static final int fbutton_color_alizarin = 0x7f0b0069;
    public static final int fbutton_color_amethyst = 0x7f0b006a;
    public static final int fbutton_color_asbestos = 0x7f0b006b;
    public static final int fbutton_color_belize_hole = 0x7f0b006c;
    public static final int fbutton_color_carrot = 0x7f0b006d;
    public static final int fbutton_color_clouds = 0x7f0b006e;
    public static final int fbutton_color_concrete = 0x7f0b006f;
    public static final int fbutton_color_emerald = 0x7f0b0070;
    public static final int fbutton_color_green = 0x7f0b0071;
    public static final int fbutton_color_green_sea = 0x7f0b0072;
    public static final int fbutton_color_midnight_blue = 0x7f0b0073;
    public static final int fbutton_color_nephritis = 0x7f0b0074;
    public static final int fbutton_color_orange = 0x7f0b0075;
    public static final int fbutton_color_orange_white = 0x7f0b0076;
    public static final int fbutton_color_peter_river = 0x7f0b0077;
    public static final int fbutton_color_pomegranate = 0x7f0b0078;
    public static final int fbutton_color_pumpkin = 0x7f0b0079;
    public static final int fbutton_color_purple = 0x7f0b007a;
    public static final int fbutton_color_silver = 0x7f0b007b;
    public static final int fbutton_color_sun_flower = 0x7f0b007c;
    public static final int fbutton_color_transparent = 0x7f0b007d;
    public static final int fbutton_color_turquoise = 0x7f0b007e;
    public static final int fbutton_color_wet_asphalt = 0x7f0b007f;
    public static final int fbutton_color_wisteria = 0x7f0b0080;
    public static final int fbutton_color_yellow = 0x7f0b0081;
    public static final int fbutton_default_color = 0x7f0b0082;
    public static final int fbutton_default_shadow_color = 0x7f0b0083;
    public static final int foreground_material_dark = 0x7f0b0084;
    public static final int foreground_material_light = 0x7f0b0085;
    public static final int gps_color = 0x7f0b0086;
    public static final int grayBackground = 0x7f0b0087;
    public static final int gray_1 = 0x7f0b0088;
    public static final int gray_2 = 0x7f0b0089;
    public static final int highlighted_text_material_dark = 0x7f0b008a;
    public static final int highlighted_text_material_light = 0x7f0b008b;
    public static final int iconDark = 0x7f0b008c;
    public static final int iconLight = 0x7f0b008d;
    public static final int itemBackground = 0x7f0b008e;
    public static final int itemText = 0x7f0b008f;
    public static final int launcherColor2 = 0x7f0b0090;
    public static final int launcherColor3 = 0x7f0b0091;
    public static final int launcherColor4 = 0x7f0b0092;
    public static final int launcherColor5 = 0x7f0b0093;
    public static final int launcherForeground2 = 0x7f0b0094;
    public static final int launcherForeground3 = 0x7f0b0095;
    public static final int launcherForeground4 = 0x7f0b0096;
    public static final int launcherForeground5 = 0x7f0b0097;
    public static final int launcherTextWelcome = 0x7f0b0098;
    public static final int loadingBackground = 0x7f0b0099;
    public static final int markerColor = 0x7f0b009a;
    public static final int material_blue_grey_800 = 0x7f0b009b;
    public static final int material_blue_grey_900 = 0x7f0b009c;
    public static final int material_blue_grey_950 = 0x7f0b009d;
    public static final int material_deep_teal_200 = 0x7f0b009e;
    public static final int material_deep_teal_500 = 0x7f0b009f;
    public static final int material_grey_100 = 0x7f0b00a0;
    public static final int material_grey_300 = 0x7f0b00a1;
    public static final int material_grey_50 = 0x7f0b00a2;
    public static final int material_grey_600 = 0x7f0b00a3;
    public static final int material_grey_800 = 0x7f0b00a4;
    public static final int material_grey_850 = 0x7f0b00a5;
    public static final int material_grey_900 = 0x7f0b00a6;
    public static final int menu_icon = 0x7f0b00a7;
    /**
     * This is the lowest ID in the class, with a low half of 0x0000, even though it is listed
     * among the n names. The full value 0x7f0b0000 is nonzero, so it is not the 0 commonly passed
     * to mean "no resource".
     */
    public static final int notification_action_color_filter = 0x7f0b0000;
    public static final int notification_icon_bg_color = 0x7f0b00a8;
    public static final int notification_material_background_media_default_color = 0x7f0b00a9;
    public static final int pink = 0x7f0b00aa;
    public static final int primary_dark_material_dark = 0x7f0b00ab;
    public static final int primary_dark_material_light = 0x7f0b00ac;
    public static final int primary_material_dark = 0x7f0b00ad;
    public static final int primary_material_light = 0x7f0b00ae;
    public static final int primary_text_default_material_dark = 0x7f0b00af;
    public static final int primary_text_default_material_light = 0x7f0b00b0;
    public static final int primary_text_disabled_material_dark = 0x7f0b00b1;
    public static final int primary_text_disabled_material_light = 0x7f0b00b2;
    public static final int purple = 0x7f0b00b3;
    public static final int red_heavy = 0x7f0b00b4;
    public static final int removeButton = 0x7f0b00b5;
    public static final int rippleDark = 0x7f0b00b6;
    public static final int rippleLight = 0x7f0b00b7;
    public static final int ripple_material_dark = 0x7f0b00b8;
    public static final int ripple_material_light = 0x7f0b00b9;
    public static final int secondary_text_default_material_dark = 0x7f0b00ba;
    public static final int secondary_text_default_material_light = 0x7f0b00bb;
    public static final int secondary_text_disabled_material_dark = 0x7f0b00bc;
    public static final int secondary_text_disabled_material_light = 0x7f0b00bd;
    /**
     * This ID is 0x00f7, out of sequence between 0x00bd and 0x00be. It is part of the upper run.
     */
    public static final int selector_button = 0x7f0b00f7;
    public static final int silver_white = 0x7f0b00be;
    public static final int switch_thumb_disabled_material_dark = 0x7f0b00bf;
    public static final int switch_thumb_disabled_material_light = 0x7f0b00c0;
    /**
     * switch_thumb_material_dark and switch_thumb_material_light take the last two IDs, 0x00f8 and
     * 0x00f9. switch_thumb_normal_material_dark and switch_thumb_normal_material_light, on the
     * next lines, are separate fields at 0x00c1 and 0x00c2.
     */
    public static final int switch_thumb_material_dark = 0x7f0b00f8;
    public static final int switch_thumb_material_light = 0x7f0b00f9;
    public static final int switch_thumb_normal_material_dark = 0x7f0b00c1;
    public static final int switch_thumb_normal_material_light = 0x7f0b00c2;
    /**
     * tabBackgroud (0x00c3) and tabBackground (0x00c4) are different fields with different IDs. A
     * caller using one never gets the other, so keep each spelling exactly as it stands.
     */
    public static final int tabBackgroud = 0x7f0b00c3;
    public static final int tabBackground = 0x7f0b00c4;
    public static final int tabTextNormal = 0x7f0b00c5;
    public static final int textColorDialogFinish = 0x7f0b00c6;
    public static final int textColorTitle = 0x7f0b00c7;
    public static final int textColorTitleGame = 0x7f0b00c8;
    public static final int textColorVocabulary = 0x7f0b00c9;
    public static final int textCorrectAnswer = 0x7f0b00ca;
    public static final int textDisabledDark = 0x7f0b00cb;
    public static final int textDisabledLight = 0x7f0b00cc;
    public static final int textDontKnowWord = 0x7f0b00cd;
    public static final int textHintDark = 0x7f0b00ce;
    public static final int textHintLight = 0x7f0b00cf;
    public static final int textInCorrectAnswer = 0x7f0b00d0;
    public static final int textMessage = 0x7f0b00d1;
    public static final int textNeedPass = 0x7f0b00d2;
    public static final int textPrimaryDark = 0x7f0b00d3;
    public static final int textPrimaryLight = 0x7f0b00d4;
    public static final int textSecondaryDark = 0x7f0b00d5;
    public static final int textSecondaryLight = 0x7f0b00d6;
    public static final int textStatusWord = 0x7f0b00d7;
    public static final int title_lesson = 0x7f0b00d8;
    /**
     * translucent_dark (0x00d9) and translucenter_dark (0x00da) are separate IDs. The two names
     * differ only in their middle letters, so check which one a caller means before changing
     * either.
     */
    public static final int translucent_dark = 0x7f0b00d9;
    public static final int translucenter_dark = 0x7f0b00da;
    public static final int transparent = 0x7f0b00db;
    public static final int white = 0x7f0b00dc;
    public static final int white_simple = 0x7f0b00dd;
    public static final int windowBackground = 0x7f0b00de;
    public static final int yellow = 0x7f0b00df;
}
