/*
 * Maps names to fixed int identifiers for screen elements. Each public static final int field
 * binds one name to one value, and the class holds nothing else but an empty public constructor.
 * Callers read the fields through the class name. No method computes or changes them, and there is
 * no shared mutable state or required call order. Every initializer is an int literal, so each
 * field is a compile-time constant: javac copies its value into any class that uses it, and it can
 * serve as a case label in a switch. Fields are listed in character-code order of their names, not
 * in order of value.
 */
package com.melritro.mvms;

/**
 * Declared final, so it cannot be subclassed. Every field is static, so reading a value never
 * needs an instance, and changing a value here means recompiling every class that reads it,
 * because constant fields are inlined where they are used.
 */
public final class R$id
{

    /**
     * HDivider2 is 2131427789 and VDivider1 is one below it at 2131427788. Just above them,
     * liveview_liveitem_1 holds 2131427787, and just after them liveview_liveitem1 starts at
     * 2131427790.
     */
    public static final int HDivider2 = 2131427789;
    /**
     * The four divider names ending in L, T, R and B hold a run of four values in left, top,
     * right, bottom order: VDividerL 2131427734, HDividerT 2131427735, VDividerR 2131427736,
     * HDividerB 2131427737. The names starting with v repeat that order five higher, from
     * 2131427739 to 2131427742.
     */
    public static final int HDividerB = 2131427737;
    public static final int HDividerT = 2131427735;
    public static final int VDivider1 = 2131427788;
    public static final int VDividerL = 2131427734;
    public static final int VDividerR = 2131427736;
    /**
     * The about_ names mostly form one run from about_topbar 2131427373 to
     * about_contact_websitetext 2131427386. Within it each layout is followed by its text view,
     * for example about_feature_layout 2131427378 then about_feature_textview 2131427379.
     * about_contact_fold 2131427384 sits between about_contact_textview 2131427383 and
     * about_verright_text 2131427385, out of name order.
     */
    public static final int about_contact_fold = 2131427384;
    public static final int about_contact_layout = 2131427382;
    /**
     * Each contact row is a label name, then its value, then a line. For example,
     * about_contact_teltext_name 2131427980, about_contact_teltext 2131427981, line2 2131427982,
     * and so on up to the skype pair at 2131427989 and 2131427990. The next pair always starts
     * three above the previous one.
     */
    public static final int about_contact_salesemailtext = 2131427987;
    public static final int about_contact_salesemailtext_name = 2131427986;
    public static final int about_contact_skypetext = 2131427990;
    public static final int about_contact_skypetext_name = 2131427989;
    public static final int about_contact_supportemailtext = 2131427984;
    public static final int about_contact_supportemailtext_name = 2131427983;
    public static final int about_contact_teltext = 2131427981;
    public static final int about_contact_teltext_name = 2131427980;
    public static final int about_contact_textview = 2131427383;
    public static final int about_contact_websitetext = 2131427386;
    public static final int about_feature_layout = 2131427378;
    public static final int about_feature_textview = 2131427379;
    public static final int about_logo_image = 2131427374;
    public static final int about_name_text = 2131427375;
    public static final int about_red_dot = 2131427962;
    public static final int about_sep = 2131427376;
    public static final int about_topbar = 2131427373;
    public static final int about_txt = 2131427961;
    public static final int about_update_layout = 2131427380;
    public static final int about_update_textview = 2131427381;
    public static final int about_verright_text = 2131427385;
    /**
     * about_version_code is 2131427349, far from the other about_ values. It sits between webview
     * 2131427348 and split 2131427350, so grouping by name prefix does not imply closeness of
     * value.
     */
    public static final int about_version_code = 2131427349;
    public static final int about_version_text = 2131427377;
    /**
     * Most abs__ names fall in one run from abs__action_bar_title 2131427387 to
     * abs__search_voice_btn 2131427420. Alphabetical neighbours here are not numeric neighbours:
     * abs__action_bar is 2131427403 and abs__action_bar_container is 2131427402, one below it.
     */
    public static final int abs__action_bar = 2131427403;
    public static final int abs__action_bar_container = 2131427402;
    public static final int abs__action_bar_subtitle = 2131427388;
    public static final int abs__action_bar_title = 2131427387;
    public static final int abs__action_context_bar = 2131427404;
    public static final int abs__action_menu_divider = 2131427330;
    public static final int abs__action_menu_presenter = 2131427331;
    public static final int abs__action_mode_bar = 2131427408;
    public static final int abs__action_mode_bar_stub = 2131427407;
    public static final int abs__action_mode_close_button = 2131427391;
    public static final int abs__activity_chooser_view_content = 2131427392;
    public static final int abs__checkbox = 2131427399;
    public static final int abs__content = 2131427405;
    public static final int abs__default_activity_button = 2131427395;
    public static final int abs__expand_activities_button = 2131427393;
    /**
     * abs__home 2131427328 and abs__up 2131427329 start a separate run of six values. It continues
     * with abs__action_menu_divider 2131427330, abs__action_menu_presenter 2131427331,
     * abs__progress_circular 2131427332 and abs__progress_horizontal 2131427333, apart from the
     * main abs__ block.
     */
    public static final int abs__home = 2131427328;
    public static final int abs__icon = 2131427397;
    public static final int abs__image = 2131427394;
    public static final int abs__imageButton = 2131427389;
    public static final int abs__list_item = 2131427396;
    public static final int abs__progress_circular = 2131427332;
    public static final int abs__progress_horizontal = 2131427333;
    public static final int abs__radio = 2131427400;
    /**
     * The search values run from abs__search_bar 2131427410 to abs__search_voice_btn 2131427420 in
     * bar, badge, button, edit frame, mag icon, plate, source text, close, submit area, go, voice
     * order. edit_query 2131427409 sits directly before the run, although its name sorts
     * elsewhere.
     */
    public static final int abs__search_badge = 2131427411;
    public static final int abs__search_bar = 2131427410;
    public static final int abs__search_button = 2131427412;
    public static final int abs__search_close_btn = 2131427417;
    public static final int abs__search_edit_frame = 2131427413;
    public static final int abs__search_go_btn = 2131427419;
    public static final int abs__search_mag_icon = 2131427414;
    public static final int abs__search_plate = 2131427415;
    public static final int abs__search_src_text = 2131427416;
    public static final int abs__search_voice_btn = 2131427420;
    public static final int abs__shortcut = 2131427401;
    public static final int abs__split_action_bar = 2131427406;
    public static final int abs__submit_area = 2131427418;
    public static final int abs__textButton = 2131427390;
    public static final int abs__title = 2131427398;
    public static final int abs__up = 2131427329;
    /**
     * action_settings holds 2131428013, one above viewmode_sixteen_button 2131428012. It closes
     * the run of usersetting_, tab and viewmode_ values that begins at usersetting_topbar
     * 2131427997.
     */
    public static final int action_settings = 2131428013;
    public static final int addchecked = 2131427668;
    public static final int alarm_frame = 2131427892;
    public static final int alarm_layout = 2131427584;
    /**
     * The alarm_message_bar group runs from alarm_message_devicelist_layout 2131427459 to
     * alarm_message_list_layout 2131427466. The bar, its expanded image, text and delete-all image
     * hold 2131427461 to 2131427464, and sep_line1 2131427460 and sep_line2 2131427465 bracket
     * them.
     */
    public static final int alarm_message_bar = 2131427461;
    public static final int alarm_message_bar_delallimage = 2131427464;
    public static final int alarm_message_bar_expandedimage = 2131427462;
    public static final int alarm_message_bar_text = 2131427463;
    /**
     * alarm_message_title 2131427431 through alarm_message_delete_button 2131427436 run title,
     * button, content, ip, info, delete. devicemanager_alarm_status follows at 2131427437 despite
     * its different prefix.
     */
    public static final int alarm_message_btn = 2131427432;
    public static final int alarm_message_content = 2131427433;
    public static final int alarm_message_delete_button = 2131427436;
    public static final int alarm_message_devicelist_layout = 2131427459;
    public static final int alarm_message_info = 2131427435;
    public static final int alarm_message_ip = 2131427434;
    public static final int alarm_message_list_layout = 2131427466;
    public static final int alarm_message_title = 2131427431;
    public static final int alarm_push_list = 2131427568;
    public static final int alarm_red_dot = 2131427589;
    public static final int alarm_scrollbar = 2131427426;
    /**
     * The seven interval rows follow one formula: item n is 2131427438 + 3 × (n − 1), its image is
     * item + 1 and its text is item + 2. For n = 5 that gives item 2131427450, image 2131427451
     * and text 2131427452, matching the declared fields. Item 7 ends the run at text 2131427458.
     */
    public static final int alarm_set_interval_image1 = 2131427439;
    public static final int alarm_set_interval_image2 = 2131427442;
    public static final int alarm_set_interval_image3 = 2131427445;
    public static final int alarm_set_interval_image4 = 2131427448;
    public static final int alarm_set_interval_image5 = 2131427451;
    public static final int alarm_set_interval_image6 = 2131427454;
    public static final int alarm_set_interval_image7 = 2131427457;
    public static final int alarm_set_interval_item1 = 2131427438;
    public static final int alarm_set_interval_item2 = 2131427441;
    public static final int alarm_set_interval_item3 = 2131427444;
    public static final int alarm_set_interval_item4 = 2131427447;
    public static final int alarm_set_interval_item5 = 2131427450;
    public static final int alarm_set_interval_item6 = 2131427453;
    public static final int alarm_set_interval_item7 = 2131427456;
    public static final int alarm_set_interval_text1 = 2131427440;
    public static final int alarm_set_interval_text2 = 2131427443;
    public static final int alarm_set_interval_text3 = 2131427446;
    public static final int alarm_set_interval_text4 = 2131427449;
    public static final int alarm_set_interval_text5 = 2131427452;
    public static final int alarm_set_interval_text6 = 2131427455;
    public static final int alarm_set_interval_text7 = 2131427458;
    public static final int asset_grid = 2131427627;
    public static final int auto_focus = 2131427335;
    /**
     * The basicsetting_ values come in tabhost 2131427991, topbar 2131427992, then tabsavepath
     * 2131427993 followed by its save button 2131427994 and cancel button 2131427995. tablanguage
     * follows at 2131427996.
     */
    public static final int basicsetting_path_cancelbtn = 2131427995;
    public static final int basicsetting_path_savebtn = 2131427994;
    public static final int basicsetting_tabhost = 2131427991;
    public static final int basicsetting_topbar = 2131427992;
    public static final int bottom_layout = 2131427624;
    public static final int bottomline = 2131427842;
    public static final int cancel = 2131427669;
    /**
     * The configuration rows run 2131427467 to 2131427476. The repair row takes four values:
     * layout, checkbox, tips text, separator. The tcp row takes three (layout 2131427471, button
     * 2131427472, separator 2131427473), and so does the streaminfo row (2131427474 to
     * 2131427476).
     */
    public static final int configuration_checkbox = 2131427468;
    public static final int configuration_repair_relativelayout = 2131427467;
    public static final int configuration_repair_sep = 2131427470;
    public static final int configuration_repair_tips_tv = 2131427469;
    public static final int configuration_streaminfo_button = 2131427475;
    public static final int configuration_streaminfo_relativelayout = 2131427474;
    public static final int configuration_streaminfo_sep = 2131427476;
    public static final int configuration_tcp_button = 2131427472;
    public static final int configuration_tcp_relativelayout = 2131427471;
    public static final int configuration_tcp_sep = 2131427473;
    public static final int configuration_txt = 2131427964;
    public static final int connect_mode_txt = 2131427750;
    /**
     * date_time_parent 2131427704 and date_time_picker_layout 2131427705 are followed by the
     * pickers in calendar order. Year is 2131427706, month 2131427707, day 2131427708, hour
     * 2131427709 and minute 2131427710, one apart each, unlike their alphabetical order in this
     * listing.
     */
    public static final int date_time_parent = 2131427704;
    public static final int date_time_picker_layout = 2131427705;
    public static final int day_picker = 2131427708;
    public static final int de_select_all = 2131427625;
    /**
     * decode 2131427336 through search_book_contents_succeeded 2131427346 form one run with the
     * failed and succeeded pairs adjacent. For example, encode_failed is 2131427339 and
     * encode_succeeded is 2131427340. selected_view 2131427334 and auto_focus 2131427335 sit just
     * before the run.
     */
    public static final int decode = 2131427336;
    public static final int decode_failed = 2131427337;
    public static final int decode_succeeded = 2131427338;
    public static final int deleteIco = 2131427928;
    public static final int deleteView = 2131427927;
    public static final int device_image = 2131427370;
    /**
     * The device_ entry rows take three values each: row, edit text, then the divider image.
     * ip_row is 2131427640, device_ip_et 2131427641 and ip_devide_iv 2131427642; the port row
     * repeats this at 2131427643 to 2131427645.
     */
    public static final int device_ip_et = 2131427641;
    /**
     * The mac/sn row runs from macsn_row 2131427646 through sn_devide_iv 2131427652. It is layout
     * 2131427647, text 2131427648, qr_code 2131427649, arrow 2131427650, then device_sn_et
     * 2131427651, so qr_code falls inside it despite its name.
     */
    public static final int device_macsn_arrow = 2131427650;
    public static final int device_macsn_layout = 2131427647;
    public static final int device_macsn_tv = 2131427648;
    public static final int device_mactype_layout = 2131427654;
    public static final int device_nvr_name_et = 2131427635;
    public static final int device_password_et = 2131427658;
    public static final int device_port_et = 2131427644;
    public static final int device_registration_type_et = 2131427639;
    public static final int device_registration_type_layout = 2131427637;
    public static final int device_registration_type_row = 2131427636;
    public static final int device_registration_type_tv = 2131427660;
    /**
     * Most device_setting_ rows take four consecutive values: row, label, edit, separator. For
     * example, port is row 2131427501, text 2131427502, edit 2131427503 and separator 2131427504.
     * The rtspmainuri, rtspsuburi, p2pmac, username and password rows repeat this in steps of four
     * from 2131427505 to 2131427524.
     */
    public static final int device_setting_btn_InfoLayout = 2131427479;
    /**
     * The channel count row adds a layout between label and edit, so it spans five values: row
     * 2131427525, text 2131427526, layout 2131427527, edit 2131427528 and separator 2131427529.
     */
    public static final int device_setting_channel_count_edit = 2131427528;
    public static final int device_setting_channel_count_layout = 2131427527;
    public static final int device_setting_channel_count_row = 2131427525;
    public static final int device_setting_channel_count_sep = 2131427529;
    public static final int device_setting_channel_count_text = 2131427526;
    public static final int device_setting_deviceinfo_scrollview = 2131427481;
    public static final int device_setting_devicename_edit = 2131427484;
    public static final int device_setting_devicename_row = 2131427482;
    public static final int device_setting_devicename_sep = 2131427485;
    public static final int device_setting_devicename_tv = 2131427483;
    /**
     * The device type row also spans more than four values: row 2131427486, text 2131427487,
     * layout 2131427488, edit 2131427489, arrow 2131427490 and separator 2131427491. The next row
     * therefore starts at 2131427492 rather than four after the row.
     */
    public static final int device_setting_devicetype_arrow = 2131427490;
    public static final int device_setting_devicetype_edit = 2131427489;
    public static final int device_setting_devicetype_layout = 2131427488;
    public static final int device_setting_devicetype_row = 2131427486;
    public static final int device_setting_devicetype_sep = 2131427491;
    public static final int device_setting_devicetype_text = 2131427487;
    public static final int device_setting_ip_address_edit = 2131427499;
    public static final int device_setting_ip_address_row = 2131427497;
    public static final int device_setting_ip_address_sep = 2131427500;
    public static final int device_setting_ip_address_tv = 2131427498;
    /**
     * The type selector group is row 2131427492, then onviftype layout 2131427493, rtsptype layout
     * 2131427494, p2ptype layout 2131427495 and separator 2131427496. Value order puts rtsp before
     * p2p, while name order in this listing puts p2ptype first.
     */
    public static final int device_setting_onviftype_layout = 2131427493;
    public static final int device_setting_p2pmac_edit = 2131427515;
    public static final int device_setting_p2pmac_row = 2131427513;
    public static final int device_setting_p2pmac_sep = 2131427516;
    public static final int device_setting_p2pmac_text = 2131427514;
    public static final int device_setting_p2ptype_layout = 2131427495;
    public static final int device_setting_password_edit = 2131427523;
    public static final int device_setting_password_row = 2131427521;
    public static final int device_setting_password_sep = 2131427524;
    public static final int device_setting_password_text = 2131427522;
    public static final int device_setting_port_edit = 2131427503;
    public static final int device_setting_port_row = 2131427501;
    public static final int device_setting_port_sep = 2131427504;
    public static final int device_setting_port_text = 2131427502;
    /**
     * device_setting_progress_container is 2131427659, nowhere near device_setting_progress_frame
     * 2131427530 and device_setting_progressbar 2131427531. A shared name prefix is not a reliable
     * guide to value ranges.
     */
    public static final int device_setting_progress_container = 2131427659;
    public static final int device_setting_progress_frame = 2131427530;
    public static final int device_setting_progressbar = 2131427531;
    public static final int device_setting_rtspmainuri_edit = 2131427507;
    public static final int device_setting_rtspmainuri_row = 2131427505;
    public static final int device_setting_rtspmainuri_sep = 2131427508;
    public static final int device_setting_rtspmainuri_text = 2131427506;
    public static final int device_setting_rtspsuburi_edit = 2131427511;
    public static final int device_setting_rtspsuburi_row = 2131427509;
    public static final int device_setting_rtspsuburi_sep = 2131427512;
    public static final int device_setting_rtspsuburi_text = 2131427510;
    public static final int device_setting_rtsptype_layout = 2131427494;
    public static final int device_setting_startlive_button = 2131427480;
    public static final int device_setting_typeselector_row = 2131427492;
    public static final int device_setting_typeselector_sep = 2131427496;
    public static final int device_setting_username_edit = 2131427519;
    public static final int device_setting_username_row = 2131427517;
    public static final int device_setting_username_sep = 2131427520;
    public static final int device_setting_username_text = 2131427518;
    public static final int device_sn_et = 2131427651;
    public static final int device_sntype_layout = 2131427655;
    public static final int device_typeselector_row = 2131427653;
    public static final int device_typeselector_sep = 2131427656;
    public static final int device_user_name_et = 2131427657;
    /**
     * deviceinfo_topbar 2131427478 starts a four-value run. It continues with
     * device_setting_btn_InfoLayout 2131427479, device_setting_startlive_button 2131427480 and
     * device_setting_deviceinfo_scrollview 2131427481, just before the devicename row at
     * 2131427482.
     */
    public static final int deviceinfo_topbar = 2131427478;
    public static final int devicelist = 2131427671;
    public static final int devicelist_addlayout = 2131427663;
    public static final int devicelist_underlayout = 2131427937;
    /**
     * The four devicemanage_ buttons are listed add, deleteall, multisel, search. Their values run
     * add 2131427540, search 2131427541, multisel 2131427542, deleteall 2131427543.
     */
    public static final int devicemanage_addbtn = 2131427540;
    public static final int devicemanage_deleteallbtn = 2131427543;
    public static final int devicemanage_multiselbtn = 2131427542;
    public static final int devicemanage_searchbtn = 2131427541;
    /**
     * devicemanager_topbar 2131427365 through devicemanager_device_info 2131427372 form one run.
     * In order it is topbar, edit-button layout, add button, search, device list, device image,
     * device name and device info.
     */
    public static final int devicemanager_add_button = 2131427367;
    public static final int devicemanager_alarm_status = 2131427437;
    public static final int devicemanager_btn_EditLayout = 2131427366;
    public static final int devicemanager_btn_Layout = 2131427532;
    public static final int devicemanager_cancel_button = 2131427534;
    /**
     * devicemanager_expandedimage 2131427427, devicemanager_checkbox 2131427428,
     * devicemanager_delete_button 2131427429 and devicemanager_info_image 2131427430 form another
     * run. alarm_scrollbar 2131427426 precedes it and alarm_message_title 2131427431 follows.
     */
    public static final int devicemanager_checkbox = 2131427428;
    public static final int devicemanager_delete_button = 2131427429;
    public static final int devicemanager_device_info = 2131427372;
    public static final int devicemanager_device_list = 2131427369;
    public static final int devicemanager_device_name = 2131427371;
    public static final int devicemanager_devicelist_layout = 2131427535;
    public static final int devicemanager_devicelist_sep_line = 2131427539;
    public static final int devicemanager_expandedimage = 2131427427;
    public static final int devicemanager_info_image = 2131427430;
    public static final int devicemanager_progress_line = 2131427536;
    public static final int devicemanager_quicksearch = 2131427533;
    public static final int devicemanager_search = 2131427368;
    public static final int devicemanager_topbar = 2131427365;
    public static final int devicemng_layout = 2131427581;
    public static final int devicetype_button = 2131427550;
    public static final int devicetype_list = 2131427548;
    public static final int devicetype_textview = 2131427549;
    public static final int devicetype_topbar = 2131427547;
    public static final int disableHome = 2131427355;
    /**
     * dm_p_l_p 2131427537 and dm_p_l_t 2131427538 sit between devicemanager_progress_line
     * 2131427536 and devicemanager_devicelist_sep_line 2131427539, so their values place them
     * within the devicemanager_ run.
     */
    public static final int dm_p_l_p = 2131427537;
    public static final int dm_p_l_t = 2131427538;
    public static final int edit_password = 2131427666;
    public static final int edit_query = 2131427409;
    public static final int edit_username = 2131427664;
    public static final int encode_failed = 2131427339;
    public static final int encode_succeeded = 2131427340;
    public static final int exit = 2131427954;
    /**
     * The favorites values run from favorites_nameedit 2131427551 to favoritesinfo_list_layout
     * 2131427567. The favorites item fields hold 2131427558 to 2131427561, and the favoriteschild_
     * fields follow from 2131427562 to 2131427565.
     */
    public static final int favorites_btn_layout = 2131427552;
    public static final int favorites_de_sel_button = 2131427553;
    public static final int favorites_delete_button = 2131427554;
    public static final int favorites_item_arrow = 2131427559;
    public static final int favorites_item_checkbox = 2131427560;
    public static final int favorites_item_delete_button = 2131427561;
    public static final int favorites_item_name = 2131427558;
    public static final int favorites_layout = 2131427585;
    public static final int favorites_list_layout = 2131427555;
    public static final int favorites_nameedit = 2131427551;
    public static final int favorites_noitem = 2131427556;
    public static final int favorites_noitem_image = 2131427557;
    public static final int favoriteschild_item_delete_button = 2131427565;
    public static final int favoriteschild_item_name = 2131427564;
    public static final int favoriteschild_list_layout = 2131427563;
    public static final int favoriteschild_topbar = 2131427562;
    public static final int favoritesdeviceadd_list_layout = 2131427566;
    public static final int favoritesinfo_list_layout = 2131427567;
    public static final int flagparent_layout = 2131427745;
    /**
     * The full_ptz_ values 2131427821 to 2131427828 run auto scan, stop auto scan, zoom in, zoom
     * out, focus add, focus sub, iris add, iris sub. The ptz_ names with the same suffixes repeat
     * this order exactly 28 higher: full_ptz_iris_sub 2131427828 plus 28 is ptz_iris_sub
     * 2131427856.
     */
    public static final int full_ptz_auto_scan = 2131427821;
    public static final int full_ptz_focus_add = 2131427825;
    public static final int full_ptz_focus_sub = 2131427826;
    public static final int full_ptz_iris_add = 2131427827;
    public static final int full_ptz_iris_sub = 2131427828;
    public static final int full_ptz_stop_auto_scan = 2131427822;
    public static final int full_ptz_zoom_in = 2131427823;
    public static final int full_ptz_zoom_out = 2131427824;
    public static final int fullscreen = 2131427363;
    /**
     * The fullscreen_realplay_ buttons under the control bar 2131427830 run 2131427831 to
     * 2131427840. The order is viewmode, capture, record, ptz, quality, sound, talk, zoom,
     * favorites, stopall, unlike the alphabetical listing here.
     */
    public static final int fullscreen_realplay_capture_button = 2131427832;
    public static final int fullscreen_realplay_control_frame = 2131427808;
    public static final int fullscreen_realplay_controlbar = 2131427830;
    public static final int fullscreen_realplay_controlbar_content = 2131427809;
    public static final int fullscreen_realplay_favorites_button = 2131427839;
    public static final int fullscreen_realplay_pageindicator = 2131427807;
    public static final int fullscreen_realplay_pageindicator_frame = 2131427806;
    public static final int fullscreen_realplay_ptz_back = 2131427829;
    public static final int fullscreen_realplay_ptz_button = 2131427834;
    public static final int fullscreen_realplay_ptz_controlbar = 2131427820;
    public static final int fullscreen_realplay_quality_back_button = 2131427813;
    public static final int fullscreen_realplay_quality_button = 2131427835;
    /**
     * The quality bar group is fullscreen_realplay_quality_control_bar 2131427810, clear
     * 2131427811, fluent 2131427812 and back 2131427813. quality_clear_button 2131427785 and
     * quality_fluent_button 2131427786 form a separate adjacent pair elsewhere.
     */
    public static final int fullscreen_realplay_quality_clear_button = 2131427811;
    public static final int fullscreen_realplay_quality_control_bar = 2131427810;
    public static final int fullscreen_realplay_quality_fluent_button = 2131427812;
    public static final int fullscreen_realplay_record_button = 2131427833;
    public static final int fullscreen_realplay_sound_button = 2131427836;
    public static final int fullscreen_realplay_stopall_button = 2131427840;
    public static final int fullscreen_realplay_talk_button = 2131427837;
    public static final int fullscreen_realplay_viewmode_back_button = 2131427819;
    public static final int fullscreen_realplay_viewmode_button = 2131427831;
    public static final int fullscreen_realplay_viewmode_control_bar = 2131427814;
    /**
     * The view mode bar is control bar 2131427814, single 2131427815, four 2131427816, nine
     * 2131427817, sixteen 2131427818 and back 2131427819. The viewmode_ buttons without the
     * fullscreen prefix keep the same single, four, nine, sixteen order at 2131428009 to
     * 2131428012.
     */
    public static final int fullscreen_realplay_viewmode_four_button = 2131427816;
    public static final int fullscreen_realplay_viewmode_nine_button = 2131427817;
    public static final int fullscreen_realplay_viewmode_single_button = 2131427815;
    public static final int fullscreen_realplay_viewmode_sixteen_button = 2131427818;
    public static final int fullscreen_realplay_zoom_button = 2131427838;
    public static final int gallery = 2131427602;
    public static final int griditem_image = 2131427608;
    public static final int gridview = 2131427347;
    /**
     * guide_button 2131427570 and guide_indecator 2131427571 precede guide_content01 to
     * guide_content05, which hold 2131427572 to 2131427576. content n is therefore 2131427571 + n,
     * so content03 is 2131427574.
     */
    public static final int guide_button = 2131427570;
    public static final int guide_content01 = 2131427572;
    public static final int guide_content02 = 2131427573;
    public static final int guide_content03 = 2131427574;
    public static final int guide_content04 = 2131427575;
    public static final int guide_content05 = 2131427576;
    public static final int guide_indecator = 2131427571;
    public static final int header = 2131427607;
    public static final int help_topbar = 2131427577;
    public static final int help_webview = 2131427578;
    public static final int hideico = 2131427603;
    public static final int hideico2 = 2131427604;
    public static final int homeAsUp = 2131427356;
    public static final int hour_picker = 2131427709;
    public static final int imageview = 2131427594;
    public static final int ip_devide_iv = 2131427642;
    public static final int ip_row = 2131427640;
    public static final int launch_product_query = 2131427341;
    /**
     * left 2131427361, right 2131427362, fullscreen 2131427363 and margin 2131427364 are
     * consecutive. They come right before devicemanager_topbar 2131427365.
     */
    public static final int left = 2131427361;
    public static final int leftline = 2131427843;
    public static final int leftmenu_frag_layout = 2131427591;
    public static final int leftmenu_rootlayout = 2131427579;
    /**
     * The line fields step by three: line1 2131427979, line2 2131427982, line3 2131427985, line4
     * 2131427988. Each of line2 to line4 sits between two contact label/value pairs of the about
     * screen.
     */
    public static final int line1 = 2131427979;
    public static final int line2 = 2131427982;
    public static final int line3 = 2131427985;
    public static final int line4 = 2131427988;
    public static final int listMode = 2131427352;
    public static final int listView = 2131427545;
    public static final int livetoolbar_layout = 2131427933;
    public static final int livetoolbar_scoll = 2131427890;
    public static final int liveviewContainer = 2131427894;
    public static final int liveviewGroup = 2131427895;
    /**
     * The sixteen live1item fields follow liveview_live1itemN = 2131427900 + N. For example, N =
     * 10 gives 2131427910. The four live4item fields end at 2131427900, so live4item4 and
     * live1item1 are adjacent values.
     */
    public static final int liveview_live1item1 = 2131427901;
    /**
     * Name order lists live1item10 to live1item16 before live1item2, but their values still follow
     * the numeric suffix. live1item10 at 2131427910 comes right after live1item9 at 2131427909.
     */
    public static final int liveview_live1item10 = 2131427910;
    public static final int liveview_live1item11 = 2131427911;
    public static final int liveview_live1item12 = 2131427912;
    public static final int liveview_live1item13 = 2131427913;
    public static final int liveview_live1item14 = 2131427914;
    public static final int liveview_live1item15 = 2131427915;
    public static final int liveview_live1item16 = 2131427916;
    public static final int liveview_live1item2 = 2131427902;
    public static final int liveview_live1item3 = 2131427903;
    public static final int liveview_live1item4 = 2131427904;
    public static final int liveview_live1item5 = 2131427905;
    public static final int liveview_live1item6 = 2131427906;
    public static final int liveview_live1item7 = 2131427907;
    public static final int liveview_live1item8 = 2131427908;
    public static final int liveview_live1item9 = 2131427909;
    public static final int liveview_live4item1 = 2131427897;
    public static final int liveview_live4item2 = 2131427898;
    public static final int liveview_live4item3 = 2131427899;
    public static final int liveview_live4item4 = 2131427900;
    /**
     * liveview_liveitem1 to liveview_liveitem4 hold 2131427790 to 2131427793. liveview_liveitem_1,
     * whose name differs only by an underscore, is 2131427787, three below liveitem1, so the two
     * names must not be swapped.
     */
    public static final int liveview_liveitem1 = 2131427790;
    public static final int liveview_liveitem2 = 2131427791;
    public static final int liveview_liveitem3 = 2131427792;
    public static final int liveview_liveitem4 = 2131427793;
    public static final int liveview_liveitem_1 = 2131427787;
    public static final int liveview_scoll = 2131427896;
    public static final int mScrollView = 2131427955;
    public static final int macsn_row = 2131427646;
    public static final int mainframe_content_layout = 2131427593;
    public static final int mainframe_topbar = 2131427592;
    public static final int margin = 2131427364;
    /**
     * media_gallery_topbar 2131427598, media_gallery_leftbtn 2131427599, top_title 2131427600,
     * media_gallery_rightbtn 2131427601 and gallery 2131427602 run consecutively, so top_title
     * sits between the two gallery buttons by value.
     */
    public static final int media_gallery_leftbtn = 2131427599;
    public static final int media_gallery_rightbtn = 2131427601;
    public static final int media_gallery_topbar = 2131427598;
    public static final int media_nofiles = 2131427628;
    public static final int media_nofiles_image = 2131427629;
    public static final int media_video_capturelayout = 2131427619;
    public static final int media_video_ctrl_layout = 2131427616;
    /**
     * The media_video_ values span 2131427609 to 2131427623. Show-view layout and view come first,
     * then status, name, current time, total time, play, control layout, progress, toolbar, then
     * the capture, slow, play, fast and stop layouts.
     */
    public static final int media_video_curtimetext = 2131427613;
    public static final int media_video_fast_layout = 2131427622;
    public static final int media_video_nametext = 2131427612;
    public static final int media_video_play = 2131427615;
    public static final int media_video_playlayout = 2131427621;
    public static final int media_video_progress = 2131427617;
    public static final int media_video_showViewLayout = 2131427609;
    public static final int media_video_showview = 2131427610;
    public static final int media_video_slow_layout = 2131427620;
    public static final int media_video_status_layout = 2131427611;
    public static final int media_video_stop_layout = 2131427623;
    public static final int media_video_toolbar = 2131427618;
    public static final int media_video_totaltimetext = 2131427614;
    public static final int mediacenter_layout = 2131427583;
    /**
     * menuBtn is 2131427423, far from menuIcon 2131427950, menuText 2131427951 and menuList
     * 2131427953. separationMenuItem 2131427952 sits between menuText and menuList by value.
     */
    public static final int menuBtn = 2131427423;
    public static final int menuIcon = 2131427950;
    public static final int menuList = 2131427953;
    public static final int menuText = 2131427951;
    public static final int minute_picker = 2131427710;
    public static final int month_picker = 2131427707;
    public static final int normal = 2131427353;
    /**
     * The notification fields run image 2131427975, title 2131427976, percent 2131427977, progress
     * 2131427978. Listing order here differs because capital letters in the suffixes sort by
     * character code.
     */
    public static final int notificationImage = 2131427975;
    public static final int notificationPercent = 2131427977;
    public static final int notificationProgress = 2131427978;
    public static final int notificationTitle = 2131427976;
    public static final int notification_indicator = 2131427587;
    /**
     * nvr_list 2131427630, nvr_img 2131427631, nvr_edit_img 2131427632 and nvr_name_tv 2131427633
     * run consecutively. real_time_preview_btn 2131427634 and device_nvr_name_et 2131427635
     * follow, leading into the registration type row at 2131427636.
     */
    public static final int nvr_edit_img = 2131427632;
    public static final int nvr_img = 2131427631;
    public static final int nvr_list = 2131427630;
    public static final int nvr_name_tv = 2131427633;
    /**
     * The onvifsearch_ text values are not contiguous. They interleave with other names: topbar
     * 2131427662, devicelist_addlayout 2131427663, edit_username 2131427664, totaltext 2131427665,
     * edit_password 2131427666, succtext 2131427667, addchecked 2131427668, cancel 2131427669,
     * failtext 2131427670.
     */
    public static final int onvifsearch_failtext = 2131427670;
    public static final int onvifsearch_list_layout = 2131427943;
    public static final int onvifsearch_succtext = 2131427667;
    public static final int onvifsearch_topbar = 2131427662;
    public static final int onvifsearch_totaltext = 2131427665;
    public static final int pageindicator_frame = 2131427931;
    public static final int password_modify = 2131427682;
    public static final int password_set = 2131427680;
    /**
     * pb_toolbar 2131427755, pbtoolbar_scoll 2131427756 and pb_toolbar2 2131427757 are
     * consecutive, so the scoll value sits between the two toolbars. pb_toolbar_ctrlframe is
     * 2131427764, after the playback container, group, view item and pop frame values.
     */
    public static final int pb_toolbar = 2131427755;
    public static final int pb_toolbar2 = 2131427757;
    public static final int pb_toolbar_ctrlframe = 2131427764;
    public static final int pbtoolbar_scoll = 2131427756;
    public static final int pic_delete = 2131427626;
    public static final int play = 2131427596;
    public static final int playbackContainer = 2131427760;
    /**
     * The playback_ toolbar group runs from playback_toolbar 2131427723 to playback_toolbar2
     * 2131427733. Order is cappic, slow, pause, fast, sound, record, zoom, then toolbar1
     * 2131427731, stop 2131427732 and toolbar2.
     */
    public static final int playback_cappic_layout = 2131427724;
    public static final int playback_fast_layout = 2131427727;
    /**
     * The playback_fullscreen_ values run from toolbar 2131427711 through stopall 2131427722.
     * Timebar frame and timebar at 2131427712 and 2131427713 come before the toolbar layout at
     * 2131427714. The buttons then go capture, slow, playorpause, fast, record, sound, zoom,
     * stopall.
     */
    public static final int playback_fullscreen_capture_button = 2131427715;
    public static final int playback_fullscreen_fast_button = 2131427718;
    public static final int playback_fullscreen_playorpause_button = 2131427717;
    public static final int playback_fullscreen_pop_frame = 2131427763;
    public static final int playback_fullscreen_record_button = 2131427719;
    public static final int playback_fullscreen_slow_button = 2131427716;
    public static final int playback_fullscreen_sound_button = 2131427720;
    public static final int playback_fullscreen_stopall_button = 2131427722;
    public static final int playback_fullscreen_timebar = 2131427713;
    public static final int playback_fullscreen_timebar_frame = 2131427712;
    public static final int playback_fullscreen_toolbar = 2131427711;
    public static final int playback_fullscreen_toolbar_layout = 2131427714;
    public static final int playback_fullscreen_zoom_button = 2131427721;
    public static final int playback_layout = 2131427582;
    public static final int playback_pause_layout = 2131427726;
    public static final int playback_record_layout = 2131427729;
    public static final int playback_sepline = 2131427759;
    public static final int playback_slow_layout = 2131427725;
    public static final int playback_sound_layout = 2131427728;
    public static final int playback_stop_layout = 2131427732;
    public static final int playback_timebar = 2131427758;
    public static final int playback_toolbar = 2131427723;
    public static final int playback_toolbar1 = 2131427731;
    public static final int playback_toolbar2 = 2131427733;
    public static final int playback_viewitem = 2131427762;
    public static final int playback_viewrect = 2131427738;
    public static final int playback_zoom_layout = 2131427730;
    /**
     * The begin and end time groups have the same shape, offset by five. Begin text layout
     * 2131427688, icon 2131427689, text 2131427690, time 2131427691 and separator 2131427692 match
     * the end group at 2131427693 to 2131427697.
     */
    public static final int playbackchannel_begintext = 2131427690;
    public static final int playbackchannel_begintext_layout = 2131427688;
    public static final int playbackchannel_begintime = 2131427691;
    public static final int playbackchannel_begintime_icon = 2131427689;
    public static final int playbackchannel_begintime_sep = 2131427692;
    public static final int playbackchannel_btn_layout = 2131427686;
    public static final int playbackchannel_channellist_layout = 2131427698;
    public static final int playbackchannel_deviceimage = 2131427700;
    public static final int playbackchannel_devicemodel = 2131427702;
    public static final int playbackchannel_devicename = 2131427701;
    public static final int playbackchannel_endtext = 2131427695;
    public static final int playbackchannel_endtext_layout = 2131427693;
    public static final int playbackchannel_endtime = 2131427696;
    public static final int playbackchannel_endtime_icon = 2131427694;
    public static final int playbackchannel_endtime_sep = 2131427697;
    public static final int playbackchannel_expandimage = 2131427699;
    public static final int playbackchannel_radiobutton = 2131427703;
    public static final int playbackchannel_rootlayout = 2131427684;
    public static final int playbackchannel_startplay_button = 2131427687;
    public static final int playbackchannel_topbar = 2131427685;
    public static final int playbackgroup = 2131427761;
    public static final int playbacktopbar = 2131427754;
    public static final int playview = 2131427595;
    public static final int popfavorites_item_name = 2131427847;
    public static final int popfavorites_item_playbtn = 2131427848;
    public static final int popfavorites_list = 2131427845;
    public static final int popfavorites_text = 2131427846;
    public static final int popup_view_cont = 2131427544;
    public static final int port_devide_iv = 2131427645;
    public static final int port_row = 2131427643;
    /**
     * preset_pickerdecade 2131427780 and preset_pickerunit 2131427781 sit inside the preset pop
     * frame run. That run is frame 2131427779, the two pickers, then call 2131427782, set
     * 2131427783 and del 2131427784.
     */
    public static final int preset_pickerdecade = 2131427780;
    public static final int preset_pickerunit = 2131427781;
    public static final int preview_view = 2131427421;
    /**
     * The ptz direction fields run ptzTop 2131427917, ptzBottom 2131427918, then images L, LU, LD,
     * U, RU, R, RD, D from 2131427919 to 2131427926. Value order groups the left directions, then
     * up, then the right directions, then down.
     */
    public static final int ptzBottom = 2131427918;
    public static final int ptzImageD = 2131427926;
    public static final int ptzImageL = 2131427919;
    public static final int ptzImageLD = 2131427921;
    public static final int ptzImageLU = 2131427920;
    public static final int ptzImageR = 2131427924;
    public static final int ptzImageRD = 2131427925;
    public static final int ptzImageRU = 2131427923;
    public static final int ptzImageU = 2131427922;
    public static final int ptzTop = 2131427917;
    /**
     * ptz_auto 2131427765, ptz_focal_length 2131427766, ptz_focus 2131427767, ptz_aperture
     * 2131427768 and ptz_preset_point 2131427769 are consecutive, just before the pop frames that
     * start at 2131427770.
     */
    public static final int ptz_aperture = 2131427768;
    public static final int ptz_auto = 2131427765;
    public static final int ptz_auto_scan = 2131427849;
    public static final int ptz_focal_length = 2131427766;
    public static final int ptz_focus = 2131427767;
    public static final int ptz_focus_add = 2131427853;
    public static final int ptz_focus_sub = 2131427854;
    public static final int ptz_iris_add = 2131427855;
    public static final int ptz_iris_sub = 2131427856;
    /**
     * Each pop frame takes three values in frame, sub, add order. For example, aperture is frame
     * 2131427776, sub 2131427777 and add 2131427778. The full_ptz_ and ptz_ groups put add before
     * sub instead.
     */
    public static final int ptz_pop_aperture_add = 2131427778;
    public static final int ptz_pop_aperture_frame = 2131427776;
    public static final int ptz_pop_aperture_sub = 2131427777;
    public static final int ptz_pop_focal_length_add = 2131427772;
    public static final int ptz_pop_focal_length_frame = 2131427770;
    public static final int ptz_pop_focal_length_sub = 2131427771;
    public static final int ptz_pop_focus_add = 2131427775;
    public static final int ptz_pop_focus_frame = 2131427773;
    public static final int ptz_pop_focus_sub = 2131427774;
    public static final int ptz_pop_preset_call = 2131427782;
    public static final int ptz_pop_preset_del = 2131427784;
    public static final int ptz_pop_preset_frame = 2131427779;
    public static final int ptz_pop_preset_set = 2131427783;
    /**
     * ptz_preset_decade 2131427857, ptz_preset_unit 2131427858, ptz_preset_call 2131427859,
     * ptz_preset_set 2131427860 and ptz_preset_delete 2131427861 continue straight on from
     * ptz_iris_sub 2131427856.
     */
    public static final int ptz_preset_call = 2131427859;
    public static final int ptz_preset_decade = 2131427857;
    public static final int ptz_preset_delete = 2131427861;
    public static final int ptz_preset_point = 2131427769;
    public static final int ptz_preset_set = 2131427860;
    public static final int ptz_preset_unit = 2131427858;
    public static final int ptz_stop_auto_scan = 2131427850;
    public static final int ptz_zoom_in = 2131427851;
    public static final int ptz_zoom_out = 2131427852;
    public static final int pwd_1 = 2131427676;
    public static final int pwd_2 = 2131427677;
    public static final int pwd_3 = 2131427678;
    public static final int pwd_4 = 2131427679;
    public static final int pwd_edt = 2131427673;
    public static final int pwd_line = 2131427675;
    public static final int pwd_modify_view = 2131427683;
    public static final int pwd_set_view = 2131427681;
    public static final int pwd_status = 2131427674;
    public static final int pwd_topbar = 2131427672;
    public static final int qr_code = 2131427649;
    public static final int quality_clear_button = 2131427785;
    public static final int quality_fluent_button = 2131427786;
    public static final int quality_frame = 2131427893;
    public static final int quit = 2131427342;
    public static final int real_time_preview_btn = 2131427634;
    /**
     * The realplay_ toolbar group runs from realplay_toolbar 2131427862 to
     * realplay_frame_stopall_layout 2131427880. realplay_hscrool 2131427867 sits between the ptz
     * and viewmode layouts. The frame_ layouts follow realplay_toolbar2 2131427875.
     */
    public static final int realplay_cappic_layout = 2131427863;
    public static final int realplay_frame_favorites_layout = 2131427879;
    public static final int realplay_frame_sound_layout = 2131427877;
    public static final int realplay_frame_stopall_layout = 2131427880;
    public static final int realplay_frame_talk_layout = 2131427878;
    public static final int realplay_frame_zoom_layout = 2131427876;
    public static final int realplay_fullscreen_popctrl_frame = 2131427929;
    public static final int realplay_hscrool = 2131427867;
    public static final int realplay_layout = 2131427580;
    public static final int realplay_more_layout = 2131427936;
    public static final int realplay_ptz_layout = 2131427866;
    public static final int realplay_quality_layout = 2131427865;
    public static final int realplay_record_layout = 2131427864;
    public static final int realplay_sound_layout = 2131427870;
    public static final int realplay_stopall_layout = 2131427869;
    public static final int realplay_talk_layout = 2131427871;
    public static final int realplay_toolbar = 2131427862;
    public static final int realplay_toolbar2 = 2131427875;
    public static final int realplay_toolbar_arrow_left = 2131427873;
    public static final int realplay_toolbar_arrow_right = 2131427874;
    public static final int realplay_viewmode_layout = 2131427868;
    public static final int realplay_zoom_layout = 2131427872;
    /**
     * The realplaychannel_ values run 2131427794 to 2131427805. swipe_container 2131427796,
     * tip_container 2131427797 and tip_txt 2131427798 sit between the start-play button and the
     * channel list.
     */
    public static final int realplaychannel_btn_layout = 2131427794;
    public static final int realplaychannel_channellist = 2131427799;
    public static final int realplaychannel_checkbox = 2131427805;
    public static final int realplaychannel_deviceimage = 2131427801;
    public static final int realplaychannel_deviceip = 2131427803;
    public static final int realplaychannel_devicename = 2131427802;
    public static final int realplaychannel_expandimage = 2131427800;
    public static final int realplaychannel_indexview = 2131427804;
    public static final int realplaychannel_startplay_button = 2131427795;
    public static final int realplaytopbar = 2131427888;
    public static final int recordflag = 2131427748;
    public static final int restart_preview = 2131427343;
    public static final int return_scan_result = 2131427344;
    public static final int right = 2131427362;
    public static final int right_arrow = 2131427638;
    public static final int rightbtn = 2131427425;
    public static final int rightline = 2131427844;
    public static final int rp_ptz_ctrlframe = 2131427930;
    public static final int rp_toolbar = 2131427889;
    public static final int rp_toolbar2 = 2131427891;
    public static final int rp_toolbar_ctrlframe = 2131427935;
    public static final int scan_img = 2131427605;
    public static final int scan_select = 2131427606;
    public static final int search_book_contents_failed = 2131427345;
    public static final int search_book_contents_succeeded = 2131427346;
    /**
     * The searchlist group layout at 2131427938 is followed by its top checkbox, expanded image,
     * device count and separator up to 2131427942. Then come onvifsearch_list_layout 2131427943,
     * the searchlistitem_ fields to 2131427947, and the topbar title and right button at
     * 2131427948 and 2131427949.
     */
    public static final int searchlist_device_count = 2131427941;
    public static final int searchlist_expandedimage = 2131427940;
    public static final int searchlist_group_layout = 2131427938;
    public static final int searchlist_group_sep = 2131427942;
    public static final int searchlist_rightbtn = 2131427949;
    public static final int searchlist_top_checkbox = 2131427939;
    public static final int searchlist_topbar_title = 2131427948;
    public static final int searchlistitem_checkbox = 2131427944;
    public static final int searchlistitem_image = 2131427947;
    public static final int searchlistitem_ipandport = 2131427945;
    public static final int searchlistitem_model = 2131427946;
    public static final int selected_view = 2131427334;
    public static final int sep_line1 = 2131427460;
    public static final int sep_line2 = 2131427465;
    public static final int separationMenuItem = 2131427952;
    /**
     * disableHome 2131427355, homeAsUp 2131427356, showCustom 2131427357, showHome 2131427358,
     * showTitle 2131427359 and useLogo 2131427360 are consecutive. In this run, value order
     * matches name order.
     */
    public static final int showCustom = 2131427357;
    public static final int showHome = 2131427358;
    public static final int showTitle = 2131427359;
    public static final int slidingmenumain = 2131427957;
    public static final int sn_devide_iv = 2131427652;
    public static final int soundflag = 2131427746;
    public static final int split = 2131427350;
    public static final int statusItem = 2131427743;
    /**
     * streaminfo_layout 2131427882 is followed by codec 2131427883, framerate 2131427884,
     * resolution 2131427885 and bitrate 2131427886. view_p2p_osd_text 2131427881 and
     * view_p2p_errwarning_text 2131427887 bracket the group.
     */
    public static final int streaminfo_bitrate_text = 2131427886;
    public static final int streaminfo_codec_text = 2131427883;
    public static final int streaminfo_framerate_text = 2131427884;
    public static final int streaminfo_layout = 2131427882;
    public static final int streaminfo_resolution_text = 2131427885;
    public static final int swipe_container = 2131427796;
    public static final int switcher = 2131427597;
    public static final int tabMode = 2131427354;
    public static final int tababout = 2131428006;
    public static final int tabhelp = 2131428007;
    public static final int tablanguage = 2131427996;
    public static final int tabsavepath = 2131427993;
    public static final int talkflag = 2131427747;
    public static final int textView = 2131427546;
    public static final int tick_iv = 2131427661;
    public static final int tip_container = 2131427797;
    public static final int tip_txt = 2131427798;
    public static final int toast_text = 2131427965;
    public static final int toolbox_title = 2131427588;
    public static final int top = 2131427956;
    public static final int top_title = 2131427600;
    public static final int topbar_title = 2131427424;
    /**
     * topline 2131427841, bottomline 2131427842, leftline 2131427843 and rightline 2131427844 run
     * top, bottom, left, right. This is not the left, top, right, bottom order used by the divider
     * fields.
     */
    public static final int topline = 2131427841;
    public static final int txt = 2131427477;
    public static final int update_dialog_btn_no = 2131427974;
    public static final int update_dialog_btn_yes = 2131427973;
    public static final int update_dialog_button_line = 2131427972;
    public static final int update_dialog_content = 2131427968;
    public static final int update_dialog_notShow_checkbox = 2131427970;
    public static final int update_dialog_notShow_line = 2131427969;
    public static final int update_dialog_notShow_text = 2131427971;
    public static final int update_dialog_title = 2131427966;
    public static final int update_red_new = 2131428008;
    public static final int update_sep_line = 2131427967;
    public static final int useLogo = 2131427360;
    /**
     * After usersetting_topbar 2131427997, each usersetting_ section takes a layout then its text
     * view. Basic setting is 2131427998 and 2131427999, security 2131428000 and 2131428001, help
     * 2131428002 and 2131428003, and about 2131428004 and 2131428005.
     */
    public static final int usersetting_about_layout = 2131428004;
    public static final int usersetting_about_rlayout = 2131427960;
    public static final int usersetting_about_textview = 2131428005;
    public static final int usersetting_basic_setting_layout = 2131427998;
    public static final int usersetting_basic_setting_textview = 2131427999;
    public static final int usersetting_configuration_rlayout = 2131427963;
    public static final int usersetting_help_layout = 2131428002;
    public static final int usersetting_help_rlayout = 2131427959;
    public static final int usersetting_help_textview = 2131428003;
    public static final int usersetting_layout = 2131427586;
    public static final int usersetting_pwd_protect_rlayout = 2131427958;
    public static final int usersetting_red_dot = 2131427590;
    public static final int usersetting_security_setting_layout = 2131428000;
    public static final int usersetting_security_setting_textview = 2131428001;
    public static final int usersetting_topbar = 2131427997;
    /**
     * vGLSurfaceviewItem 2131427749 ends a run that begins with statusItem 2131427743. That run
     * continues through vTextItem, flagparent_layout, then the soundflag, talkflag and recordflag
     * fields. connect_mode_txt and the view_reconnect_ and view_record_dot fields continue it to
     * 2131427753.
     */
    public static final int vGLSurfaceviewItem = 2131427749;
    public static final int vHDividerB = 2131427742;
    public static final int vHDividerT = 2131427740;
    public static final int vTextItem = 2131427744;
    public static final int vVDividerL = 2131427739;
    public static final int vVDividerR = 2131427741;
    public static final int view_p2p_errwarning_text = 2131427887;
    public static final int view_p2p_osd_text = 2131427881;
    public static final int view_reconnect_btn = 2131427752;
    public static final int view_reconnect_wait = 2131427751;
    public static final int view_record_dot = 2131427753;
    public static final int viewfinder_view = 2131427422;
    /**
     * viewmode_single_button 2131428009, four 2131428010, nine 2131428011 and sixteen 2131428012
     * follow update_red_new 2131428008 directly.
     */
    public static final int viewmode_four_button = 2131428010;
    public static final int viewmode_frame = 2131427934;
    public static final int viewmode_nine_button = 2131428011;
    public static final int viewmode_single_button = 2131428009;
    public static final int viewmode_sixteen_button = 2131428012;
    public static final int viewpageguide = 2131427932;
    public static final int viewpager = 2131427569;
    public static final int webview = 2131427348;
    public static final int wrap_content = 2131427351;
    public static final int year_picker = 2131427706;


    /**
     * Empty public constructor with an implicit super call. No field depends on an instance, so
     * creating one neither reads nor sets any value.
     */
    public R$id()
    {
    }
}
