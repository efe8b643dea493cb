/*
 * Maps symbolic names for user-visible text entries to fixed 32-bit integer identifiers that other
 * code can pass around instead of the text itself. All values share the same top two bytes, 0x7f
 * and 0x0c, and differ only in the low 16 bits, matching the package, type and entry layout that
 * Android resource identifiers use. Fields are sorted by name as plain strings, not by value, so
 * neighbouring names often carry non-neighbouring numbers. Numbered families such as app_string_N,
 * alert_dlg_contentN and avt_titleN mostly occupy runs of consecutive values. The class has no
 * state or logic, so there is no call order to respect.
 */
package com.melritro.mvms;

/**
 * Holds only public static final int fields with literal initializers, so every field is a
 * compile-time constant that javac copies into each class that reads it. Editing a value here does
 * not change already-compiled callers until they are rebuilt too, and any field can serve as a
 * switch case label.
 */
public final class R$string {
    /**
     * The abs__ entries hold the lowest values in the list, 0x7f0c0000 through 0x7f0c000c, and
     * app_name follows directly at 0x7f0c000d. A value is only an index, so code should compare
     * identifiers and never do arithmetic on them.
     */
    public static final int abs__action_bar_home_description = 0x7f0c0000;
    public static final int abs__action_bar_up_description = 0x7f0c0001;
    public static final int abs__action_menu_overflow_description = 0x7f0c0002;
    public static final int abs__action_mode_done = 0x7f0c0003;
    public static final int abs__activity_chooser_view_see_all = 0x7f0c0004;
    public static final int abs__activitychooserview_choose_application = 0x7f0c0005;
    /**
     * The searchview entries show that name order and value order differ: clear is 0x0a, query
     * 0x09, search 0x08, submit 0x0b and voice 0x0c. Code that assumes adjacent names have
     * adjacent values would pick the wrong entry here.
     */
    public static final int abs__searchview_description_clear = 0x7f0c000a;
    public static final int abs__searchview_description_query = 0x7f0c0009;
    public static final int abs__searchview_description_search = 0x7f0c0008;
    public static final int abs__searchview_description_submit = 0x7f0c000b;
    public static final int abs__searchview_description_voice = 0x7f0c000c;
    public static final int abs__shareactionprovider_share_with = 0x7f0c0006;
    public static final int abs__shareactionprovider_share_with_application = 0x7f0c0007;
    /**
     * action_settings sits at 0x91, right after the p2p password warning at 0x90, even though the
     * two are far apart in this alphabetical list.
     */
    public static final int action_settings = 0x7f0c0091;
    public static final int add_device = 0x7f0c00bd;
    /**
     * Both alarm_interval (0x135) and alarm_interval_set (0x131) fall outside the numbered time
     * runs that follow. The runs are 0x12a to 0x130 and 0x136 to 0x13d.
     */
    public static final int alarm_interval = 0x7f0c0135;
    public static final int alarm_interval_set = 0x7f0c0131;
    public static final int alarm_interval_set_failure = 0x7f0c0134;
    /**
     * For N from 1 to 7, alarm_interval_simple_timeN equals 0x7f0c0136 + N. For example, N = 5
     * gives 0x13b, which matches simple_time5. The off entry at 0x136 comes just before time1 by
     * value, but it is listed after time7 because '_' sorts after the digits.
     */
    public static final int alarm_interval_simple_time1 = 0x7f0c0137;
    public static final int alarm_interval_simple_time2 = 0x7f0c0138;
    public static final int alarm_interval_simple_time3 = 0x7f0c0139;
    public static final int alarm_interval_simple_time4 = 0x7f0c013a;
    public static final int alarm_interval_simple_time5 = 0x7f0c013b;
    public static final int alarm_interval_simple_time6 = 0x7f0c013c;
    public static final int alarm_interval_simple_time7 = 0x7f0c013d;
    public static final int alarm_interval_simple_time_off = 0x7f0c0136;
    /**
     * alarm_interval_timeN equals 0x7f0c0129 + N for N from 1 to 7, so time1 is 0x12a and time7 is
     * 0x130. The set entry at 0x131 continues straight after this run.
     */
    public static final int alarm_interval_time1 = 0x7f0c012a;
    public static final int alarm_interval_time2 = 0x7f0c012b;
    public static final int alarm_interval_time3 = 0x7f0c012c;
    public static final int alarm_interval_time4 = 0x7f0c012d;
    public static final int alarm_interval_time5 = 0x7f0c012e;
    public static final int alarm_interval_time6 = 0x7f0c012f;
    public static final int alarm_interval_time7 = 0x7f0c0130;
    public static final int alarm_interval_txt = 0x7f0c0133;
    public static final int alarm_push_set = 0x7f0c0132;
    public static final int alert_dlg_add = 0x7f0c0054;
    public static final int alert_dlg_cancel = 0x7f0c0055;
    /**
     * alert_dlg_contentN equals 0x7f0c003c + N for N from 1 to 19. Because string sorting puts
     * "content10" before "content2", the second field listed is content10, at 0x3c + 10 = 0x46,
     * and content2 (0x3e) appears only after content19 (0x4f).
     */
    public static final int alert_dlg_content1 = 0x7f0c003d;
    public static final int alert_dlg_content10 = 0x7f0c0046;
    public static final int alert_dlg_content11 = 0x7f0c0047;
    public static final int alert_dlg_content12 = 0x7f0c0048;
    public static final int alert_dlg_content13 = 0x7f0c0049;
    public static final int alert_dlg_content14 = 0x7f0c004a;
    public static final int alert_dlg_content15 = 0x7f0c004b;
    public static final int alert_dlg_content16 = 0x7f0c004c;
    public static final int alert_dlg_content17 = 0x7f0c004d;
    public static final int alert_dlg_content18 = 0x7f0c004e;
    public static final int alert_dlg_content19 = 0x7f0c004f;
    public static final int alert_dlg_content2 = 0x7f0c003e;
    public static final int alert_dlg_content3 = 0x7f0c003f;
    public static final int alert_dlg_content4 = 0x7f0c0040;
    public static final int alert_dlg_content5 = 0x7f0c0041;
    public static final int alert_dlg_content6 = 0x7f0c0042;
    public static final int alert_dlg_content7 = 0x7f0c0043;
    public static final int alert_dlg_content8 = 0x7f0c0044;
    public static final int alert_dlg_content9 = 0x7f0c0045;
    /**
     * input_tip1 takes 0x50, the value right after content19 at 0x4f. The button entries continue
     * with ok 0x51, yes 0x52, no 0x53, add 0x54 and cancel 0x55, an order that differs from their
     * alphabetical order here.
     */
    public static final int alert_dlg_input_tip1 = 0x7f0c0050;
    public static final int alert_dlg_no = 0x7f0c0053;
    public static final int alert_dlg_ok = 0x7f0c0051;
    /**
     * alert_dlg_titleN equals 0x7f0c0037 + N for N from 1 to 5. title1 therefore starts at 0x38,
     * just after avt_title22 at 0x37, and title5 at 0x3c sits just before content1 at 0x3d.
     */
    public static final int alert_dlg_title1 = 0x7f0c0038;
    public static final int alert_dlg_title2 = 0x7f0c0039;
    public static final int alert_dlg_title3 = 0x7f0c003a;
    public static final int alert_dlg_title4 = 0x7f0c003b;
    public static final int alert_dlg_title5 = 0x7f0c003c;
    public static final int alert_dlg_yes = 0x7f0c0052;
    public static final int app_name = 0x7f0c000d;
    /**
     * app_string_N equals 0x7f0c0055 + N only for N from 1 to 11. The two app_string_11 variants
     * then take 0x61 and 0x62, which pushes later members up by two to 0x7f0c0057 + N. For
     * example, N = 52 gives 0x57 + 0x34 = 0x8b, matching app_string_52.
     */
    public static final int app_string_1 = 0x7f0c0056;
    public static final int app_string_10 = 0x7f0c005f;
    public static final int app_string_11 = 0x7f0c0060;
    /**
     * The iperror and ipnull variants sit between app_string_11 (0x60) and app_string_12 (0x63).
     * This is why the simple numbering formula for app_string_N changes after 11.
     */
    public static final int app_string_11_iperror = 0x7f0c0061;
    public static final int app_string_11_ipnull = 0x7f0c0062;
    public static final int app_string_12 = 0x7f0c0063;
    public static final int app_string_13 = 0x7f0c0064;
    public static final int app_string_14 = 0x7f0c0065;
    public static final int app_string_15 = 0x7f0c0066;
    public static final int app_string_16 = 0x7f0c0067;
    public static final int app_string_17 = 0x7f0c0068;
    public static final int app_string_18 = 0x7f0c0069;
    public static final int app_string_19 = 0x7f0c006a;
    public static final int app_string_2 = 0x7f0c0057;
    public static final int app_string_20 = 0x7f0c006b;
    public static final int app_string_21 = 0x7f0c006c;
    public static final int app_string_22 = 0x7f0c006d;
    public static final int app_string_23 = 0x7f0c006e;
    public static final int app_string_24 = 0x7f0c006f;
    public static final int app_string_25 = 0x7f0c0070;
    public static final int app_string_26 = 0x7f0c0071;
    public static final int app_string_27 = 0x7f0c0072;
    public static final int app_string_28 = 0x7f0c0073;
    public static final int app_string_29 = 0x7f0c0074;
    public static final int app_string_3 = 0x7f0c0058;
    public static final int app_string_30 = 0x7f0c0075;
    public static final int app_string_31 = 0x7f0c0076;
    public static final int app_string_32 = 0x7f0c0077;
    public static final int app_string_33 = 0x7f0c0078;
    public static final int app_string_34 = 0x7f0c0079;
    public static final int app_string_35 = 0x7f0c007a;
    public static final int app_string_36 = 0x7f0c007b;
    public static final int app_string_37 = 0x7f0c007c;
    public static final int app_string_38 = 0x7f0c007d;
    public static final int app_string_39 = 0x7f0c007e;
    public static final int app_string_4 = 0x7f0c0059;
    public static final int app_string_40 = 0x7f0c007f;
    public static final int app_string_41 = 0x7f0c0080;
    public static final int app_string_42 = 0x7f0c0081;
    public static final int app_string_43 = 0x7f0c0082;
    public static final int app_string_44 = 0x7f0c0083;
    public static final int app_string_45 = 0x7f0c0084;
    public static final int app_string_46 = 0x7f0c0085;
    public static final int app_string_47 = 0x7f0c0086;
    public static final int app_string_48 = 0x7f0c0087;
    public static final int app_string_49 = 0x7f0c0088;
    public static final int app_string_5 = 0x7f0c005a;
    public static final int app_string_50 = 0x7f0c0089;
    public static final int app_string_51 = 0x7f0c008a;
    public static final int app_string_52 = 0x7f0c008b;
    public static final int app_string_6 = 0x7f0c005b;
    public static final int app_string_7 = 0x7f0c005c;
    public static final int app_string_8 = 0x7f0c005d;
    public static final int app_string_9 = 0x7f0c005e;
    /**
     * app_version (0x1c) is one of the low values clustered near the usersetting help and about
     * entries (0x14 to 0x1b), not near other version-related names.
     */
    public static final int app_version = 0x7f0c001c;
    /**
     * avt_titleN equals 0x7f0c0021 + N for N from 1 to 22. For example, avt_title10 is 0x21 + 10 =
     * 0x2b and avt_title22 is 0x37. menu_title at 0x21 comes just before the run.
     */
    public static final int avt_title1 = 0x7f0c0022;
    public static final int avt_title10 = 0x7f0c002b;
    public static final int avt_title11 = 0x7f0c002c;
    public static final int avt_title12 = 0x7f0c002d;
    public static final int avt_title13 = 0x7f0c002e;
    public static final int avt_title14 = 0x7f0c002f;
    public static final int avt_title15 = 0x7f0c0030;
    public static final int avt_title16 = 0x7f0c0031;
    public static final int avt_title17 = 0x7f0c0032;
    public static final int avt_title18 = 0x7f0c0033;
    public static final int avt_title19 = 0x7f0c0034;
    public static final int avt_title2 = 0x7f0c0023;
    public static final int avt_title20 = 0x7f0c0035;
    public static final int avt_title21 = 0x7f0c0036;
    public static final int avt_title22 = 0x7f0c0037;
    public static final int avt_title3 = 0x7f0c0024;
    public static final int avt_title4 = 0x7f0c0025;
    public static final int avt_title5 = 0x7f0c0026;
    public static final int avt_title6 = 0x7f0c0027;
    public static final int avt_title7 = 0x7f0c0028;
    public static final int avt_title8 = 0x7f0c0029;
    public static final int avt_title9 = 0x7f0c002a;
    public static final int cancel_to_return = 0x7f0c00bb;
    /**
     * The company entries fill 0x0e through 0x13, right after app_name. Their value order
     * (website, skype, mail, support, phone, tel_phone) differs from the alphabetical order shown.
     */
    public static final int company_mail = 0x7f0c0010;
    public static final int company_phone = 0x7f0c0012;
    public static final int company_skype = 0x7f0c000f;
    public static final int company_support = 0x7f0c0011;
    public static final int company_tel_phone = 0x7f0c0013;
    public static final int company_website = 0x7f0c000e;
    public static final int configuration_instruction_txt = 0x7f0c0142;
    public static final int configuration_repair_txt = 0x7f0c013f;
    public static final int configuration_save_txt = 0x7f0c0143;
    public static final int configuration_streaminfo_txt = 0x7f0c0141;
    public static final int configuration_tcp_txt = 0x7f0c0140;
    public static final int conn_err_update_ipc_fail = 0x7f0c0129;
    public static final int connect_timeout = 0x7f0c011c;
    /**
     * The default_device entries run consecutively from 0x7f0c00f9 (nvr_name) to 0x7f0c00fe
     * (password). save_successful follows at 0x00ff.
     */
    public static final int default_device_ip = 0x7f0c00fb;
    public static final int default_device_nvr_name = 0x7f0c00f9;
    public static final int default_device_password = 0x7f0c00fe;
    public static final int default_device_port = 0x7f0c00fc;
    public static final int default_device_registration_type = 0x7f0c00fa;
    public static final int default_device_user_name = 0x7f0c00fd;
    /**
     * default_password (0x1f) and default_username (0x1e) are separate identifiers from
     * default_device_password and default_device_user_name. The values show that the two pairs
     * name distinct entries.
     */
    public static final int default_password = 0x7f0c001f;
    public static final int default_username = 0x7f0c001e;
    public static final int delete_device = 0x7f0c00bc;
    public static final int device = 0x7f0c009c;
    public static final int device_address = 0x7f0c00ef;
    public static final int device_channelcount = 0x7f0c00b7;
    /**
     * The repeat checks run ip 0x118, sn 0x119, mac 0x11a, and error_detection continues at 0x11b.
     * Each check has its own identifier rather than a shared one with a parameter.
     */
    public static final int device_ip_can_not_repeat = 0x7f0c0118;
    public static final int device_ipaddr = 0x7f0c00a7;
    public static final int device_mac = 0x7f0c00f2;
    public static final int device_mac_can_not_repeat = 0x7f0c011a;
    public static final int device_name = 0x7f0c00a0;
    public static final int device_nvr_name = 0x7f0c00ed;
    public static final int device_online = 0x7f0c00be;
    public static final int device_onvif_info = 0x7f0c009d;
    public static final int device_p2p_info = 0x7f0c009f;
    public static final int device_password = 0x7f0c00f4;
    public static final int device_port = 0x7f0c00f0;
    public static final int device_port_hint = 0x7f0c00f8;
    public static final int device_reach_ceiling = 0x7f0c0124;
    public static final int device_registration_type = 0x7f0c00ee;
    public static final int device_rtsp_info = 0x7f0c009e;
    public static final int device_sn = 0x7f0c00f1;
    public static final int device_sn_can_not_repeat = 0x7f0c0119;
    public static final int device_type = 0x7f0c00a2;
    public static final int device_user_name = 0x7f0c00f3;
    public static final int device_username = 0x7f0c00b3;
    public static final int devicetype_page = 0x7f0c0092;
    public static final int domain_name_resolution_fail = 0x7f0c0114;
    public static final int edit_info = 0x7f0c00b9;
    /**
     * The err_ entries cover 0x104 to 0x10c in the order mem, confailue, conn, send, auth, init,
     * sdk, nvr and code. Alphabetical position here says nothing about that order.
     */
    public static final int err_auth = 0x7f0c0108;
    public static final int err_code = 0x7f0c010c;
    public static final int err_confailue = 0x7f0c0105;
    public static final int err_conn = 0x7f0c0106;
    public static final int err_init = 0x7f0c0109;
    public static final int err_mem = 0x7f0c0104;
    public static final int err_nvr_version_too_low = 0x7f0c010b;
    public static final int err_sdk_version_too_low = 0x7f0c010a;
    public static final int err_send = 0x7f0c0107;
    public static final int error_detection = 0x7f0c011b;
    public static final int file_manager_select_tip = 0x7f0c00c9;
    public static final int getting_device_info = 0x7f0c0126;
    public static final int getting_ipc_list = 0x7f0c0127;
    public static final int got_ipc_list_fail = 0x7f0c0128;
    public static final int hard_disk_drive_is_full = 0x7f0c0120;
    public static final int input_device_ipaddr_hint = 0x7f0c00a8;
    public static final int input_device_name_hint = 0x7f0c00a1;
    public static final int input_device_password_hint = 0x7f0c00b6;
    public static final int input_device_port_hint = 0x7f0c00aa;
    public static final int input_device_username_hint = 0x7f0c00b4;
    public static final int input_mac_hint = 0x7f0c00b2;
    public static final int input_url_hint = 0x7f0c00ae;
    public static final int ip_domain = 0x7f0c00f6;
    public static final int ip_server = 0x7f0c00f7;
    public static final int is_close = 0x7f0c011f;
    public static final int is_open = 0x7f0c011e;
    public static final int is_refreshing = 0x7f0c0125;
    public static final int link_failure = 0x7f0c0102;
    public static final int link_ing = 0x7f0c0103;
    public static final int link_succeed = 0x7f0c0101;
    /**
     * The live_view_stream entries occupy 0x94 to 0x9a, and live_view_zoom_mode follows at 0x9b.
     * By value, on (0x94) precedes off (0x95), although off is listed first.
     */
    public static final int live_view_stream_fast = 0x7f0c0099;
    public static final int live_view_stream_get = 0x7f0c0096;
    public static final int live_view_stream_init = 0x7f0c009a;
    public static final int live_view_stream_off = 0x7f0c0095;
    public static final int live_view_stream_on = 0x7f0c0094;
    public static final int live_view_stream_pause = 0x7f0c0097;
    public static final int live_view_stream_slow = 0x7f0c0098;
    public static final int live_view_zoom_mode = 0x7f0c009b;
    public static final int liveview_channel_select_tip = 0x7f0c00c8;
    public static final int mac_addr_can_not_empty = 0x7f0c0111;
    public static final int menu_title = 0x7f0c0021;
    public static final int no_hard_disk_drive = 0x7f0c0121;
    public static final int nothing = 0x7f0c001d;
    public static final int nvr_type = 0x7f0c00a3;
    public static final int onvif_port = 0x7f0c00a9;
    public static final int onvif_type = 0x7f0c00a4;
    public static final int onvifport_text = 0x7f0c00ab;
    public static final int onvifsearch_page = 0x7f0c0093;
    public static final int p2p_mac = 0x7f0c00b0;
    public static final int p2p_model_unsupported = 0x7f0c013e;
    /**
     * The p2p_osd_mode0 to mode2 entries take 0x8c to 0x8e, directly after app_string_52 at 0x8b.
     * Index N maps to 0x7f0c008c + N, so mode2 is 0x8e.
     */
    public static final int p2p_osd_mode0 = 0x7f0c008c;
    public static final int p2p_osd_mode1 = 0x7f0c008d;
    public static final int p2p_osd_mode2 = 0x7f0c008e;
    public static final int p2p_password_len_warning = 0x7f0c0090;
    public static final int p2p_type = 0x7f0c00a6;
    public static final int p2p_username_len_warning = 0x7f0c008f;
    public static final int p2pmac_text = 0x7f0c00b1;
    /**
     * password (0x b5) belongs to the device entry form, next to device_username (0xb3). The
     * password_ family uses the separate range 0xe3 to 0xec.
     */
    public static final int password = 0x7f0c00b5;
    public static final int password_confirm = 0x7f0c00e7;
    public static final int password_different = 0x7f0c00eb;
    public static final int password_error = 0x7f0c00e9;
    public static final int password_input = 0x7f0c00e6;
    public static final int password_modify = 0x7f0c00e5;
    public static final int password_native_input = 0x7f0c00e8;
    public static final int password_protected_close_succeed = 0x7f0c00ec;
    public static final int password_set1 = 0x7f0c00e3;
    public static final int password_set2 = 0x7f0c00e4;
    public static final int password_set_succeed = 0x7f0c00ea;
    public static final int playback_end = 0x7f0c011d;
    /**
     * The three playback time-order entries take 0x115 (start before end), 0x116 (start before
     * current) and 0x117 (end before current). Each comparison has its own identifier.
     */
    public static final int playback_endtime_must_before_currenttime = 0x7f0c0117;
    public static final int playback_fail = 0x7f0c0123;
    public static final int playback_starttime_must_before_currenttime = 0x7f0c0116;
    public static final int playback_starttime_must_before_endtime = 0x7f0c0115;
    public static final int please_reset_playback_info = 0x7f0c0113;
    /**
     * The ptz entries form one consecutive block from 0xbf (focal_length) to 0xc6 (preset_range).
     * The listed order instead follows the names alphabetically.
     */
    public static final int ptz_aperture = 0x7f0c00c1;
    public static final int ptz_call = 0x7f0c00c3;
    public static final int ptz_del = 0x7f0c00c4;
    public static final int ptz_focal_length = 0x7f0c00bf;
    public static final int ptz_focus = 0x7f0c00c0;
    public static final int ptz_preset_point_hint = 0x7f0c00c5;
    public static final int ptz_preset_range = 0x7f0c00c6;
    public static final int ptz_set = 0x7f0c00c2;
    public static final int real_time_preview = 0x7f0c00f5;
    public static final int record_fail = 0x7f0c0122;
    public static final int rtsp_main_url = 0x7f0c00ac;
    public static final int rtsp_sub_url = 0x7f0c00ad;
    public static final int rtsp_type = 0x7f0c00a5;
    public static final int save_failure = 0x7f0c0100;
    public static final int save_info = 0x7f0c00ba;
    public static final int save_successful = 0x7f0c00ff;
    public static final int scan_fail = 0x7f0c010f;
    public static final int scan_tip_text = 0x7f0c010d;
    public static final int search_select_tip = 0x7f0c00c7;
    public static final int sn_code_can_not_empty = 0x7f0c0110;
    public static final int sn_code_format_error = 0x7f0c0112;
    public static final int sn_code_scan = 0x7f0c010e;
    public static final int start_play = 0x7f0c00b8;
    /**
     * stream_info_bit holds 0x7f0c0147, the largest value in this list. The stream_info group runs
     * cdc 0x144, res 0x145, frm 0x146 and bit 0x147, just after the configuration entries at 0x13f
     * to 0x143.
     */
    public static final int stream_info_bit = 0x7f0c0147;
    public static final int stream_info_cdc = 0x7f0c0144;
    public static final int stream_info_frm = 0x7f0c0146;
    public static final int stream_info_res = 0x7f0c0145;
    public static final int system_item_pwd_protect = 0x7f0c00e2;
    public static final int url_text = 0x7f0c00af;
    /**
     * The usersetting_about entries are split between two ranges: download_url, website, contact
     * titles, versionright and downloading sit low (0x15 to 0x1b), while the rest sit in 0xd3 to
     * 0xe1. Members of one name prefix therefore need not share a range.
     */
    public static final int usersetting_about = 0x7f0c00d3;
    public static final int usersetting_about_contact = 0x7f0c00d6;
    public static final int usersetting_about_contact_salesemail_title = 0x7f0c0019;
    public static final int usersetting_about_contact_supportemail_title = 0x7f0c0018;
    public static final int usersetting_about_download_url = 0x7f0c0015;
    public static final int usersetting_about_feature = 0x7f0c00d4;
    public static final int usersetting_about_mail1 = 0x7f0c00d8;
    public static final int usersetting_about_mail2 = 0x7f0c00d9;
    public static final int usersetting_about_newversion_downloadfail = 0x7f0c00e1;
    public static final int usersetting_about_newversion_downloading = 0x7f0c001b;
    public static final int usersetting_about_newversion_downloadsucc = 0x7f0c00e0;
    public static final int usersetting_about_newversion_found = 0x7f0c00de;
    public static final int usersetting_about_newversion_none = 0x7f0c00df;
    public static final int usersetting_about_phone = 0x7f0c00d7;
    public static final int usersetting_about_skype = 0x7f0c00da;
    public static final int usersetting_about_update = 0x7f0c00d5;
    public static final int usersetting_about_update1 = 0x7f0c00db;
    public static final int usersetting_about_update2 = 0x7f0c00dc;
    public static final int usersetting_about_update3 = 0x7f0c00dd;
    public static final int usersetting_about_update_version = 0x7f0c0016;
    public static final int usersetting_about_versionright = 0x7f0c001a;
    public static final int usersetting_about_website = 0x7f0c0017;
    /**
     * The usersetting entries for basic, path, language, security and the password actions run
     * consecutively from 0xca to 0xd2 in that value order.
     */
    public static final int usersetting_basic = 0x7f0c00ca;
    public static final int usersetting_change_password = 0x7f0c00d0;
    public static final int usersetting_clean_password = 0x7f0c00cf;
    public static final int usersetting_configuration = 0x7f0c00d2;
    public static final int usersetting_help = 0x7f0c00d1;
    public static final int usersetting_help_version = 0x7f0c0014;
    public static final int usersetting_language = 0x7f0c00cc;
    public static final int usersetting_path = 0x7f0c00cb;
    public static final int usersetting_security = 0x7f0c00cd;
    public static final int usersetting_set_password = 0x7f0c00ce;
    /**
     * video_thumb_dirname comes last by name but has the low value 0x20. It sits between
     * default_password at 0x1f and menu_title at 0x21.
     */
    public static final int video_thumb_dirname = 0x7f0c0020;
}
