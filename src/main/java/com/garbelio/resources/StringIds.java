/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no state that
 * changes and no code that runs beyond assigning literal values. Other code reads a field by name,
 * for example StringIds.cancel, to get a fixed number, and this class never uses those numbers
 * itself. All 472 values form one unbroken run in which each field is exactly one greater than the
 * field above it, so the first is 2131099698 and the last is 2131100169, a spread of 471. Each
 * field is static, final and set from a literal, so the Java compiler copies its value directly
 * into every class that reads it.
 */
package com.garbelio.resources;

/**
 * Declared final, so no subclass can add constants or hide these ones. No constructor is written,
 * so Java supplies a public no-argument one. An instance would still carry no fields of its own,
 * because every member here is static and is reached through the class name. Nothing in the class
 * enforces that values are distinct, so two fields could share a number and the compiler would
 * still accept the class.
 */
public final class StringIds {
   /**
    * Starts the run of values. Any field's value equals 2131099698 plus its position counted from
    * zero. For example, actions_ is the eleventh field, at position ten, so it holds 2131099698 +
    * 10 = 2131099708. That formula only holds while no field is inserted or removed out of step.
    * Adding a name in the middle without renumbering would give it a value equal to its
    * neighbour's.
    */
   public final static int accessing = 2131099698;
   public final static int accessing_title = 2131099699;
   public final static int acknowledgements = 2131099700;
   public final static int acknowledgements_title = 2131099701;
   public final static int action = 2131099702;
   public final static int action_increase_decrease = 2131099703;
   public final static int action_set = 2131099704;
   public final static int action_settings = 2131099705;
   public final static int action_toggle = 2131099706;
   public final static int actions = 2131099707;
   /**
    * Differs from actions above only by the trailing underscore. Java treats that as a separate,
    * legal identifier, so actions holds 2131099707 and actions_ holds 2131099708. A caller who
    * picks the wrong one gets a different number with no compile error or warning, because both
    * names have the same type.
    */
   public final static int actions_ = 2131099708;
   public final static int active_sensors = 2131099709;
   public final static int active_ui = 2131099710;
   public final static int add_control = 2131099711;
   public final static int addrf = 2131099712;
   /**
    * Shares its suffix with modet_amount further down, but the two names are unrelated as far as
    * this class is concerned. One holds 2131099713 and the other 2131099987. Only the text of the
    * name ties a value to its field. The class itself does nothing to pair or group fields.
    */
   public final static int adet_amount = 2131099713;
   public final static int adet_radio = 2131099714;
   public final static int adet_record_video_desc = 2131099715;
   public final static int allow_signed_scripts_only = 2131099716;
   public final static int always_show = 2131099717;
   public final static int antibanding = 2131099718;
   public final static int antibanding_mode = 2131099719;
   public final static int are_you_sure_you_want_to_remove_this_script = 2131099720;
   /**
    * The seven aspect_ fields get values in the order their names sort as text, not in the order
    * the digits would suggest as numbers. aspect_14 (2131099724) therefore sits just before
    * aspect_21 (2131099725), and aspect_41 (2131099727) comes last before aspect_ratio
    * (2131099728). The digits are part of the identifier only and take no part in computing
    * anything.
    */
   public final static int aspect_11 = 2131099721;
   public final static int aspect_12 = 2131099722;
   public final static int aspect_13 = 2131099723;
   public final static int aspect_14 = 2131099724;
   public final static int aspect_21 = 2131099725;
   public final static int aspect_31 = 2131099726;
   public final static int aspect_41 = 2131099727;
   public final static int aspect_ratio = 2131099728;
   public final static int audio_bitrate_template = 2131099729;
   public final static int audio_mode_audio_only = 2131099730;
   public final static int audio_mode_disabled = 2131099731;
   public final static int audio_mode_enabled = 2131099732;
   public final static int audio_only = 2131099733;
   public final static int audio_sensor = 2131099734;
   public final static int audio_tasker_timeout = 2131099735;
   /**
    * Sorts after every audio_ name, and the reason is character codes. The underscore has code 95
    * and comes before every lowercase letter, which run from 97 to 122. So audio_tasker_timeout,
    * holding 2131099735, precedes this field, which holds 2131099736. The same character ordering
    * places white_balance ahead of whitebalance near the end of the table.
    */
   public final static int audiopref = 2131099736;
   public final static int auto_exposure_lock = 2131099737;
   public final static int auto_white_balance_lock = 2131099738;
   public final static int autostart = 2131099739;
   public final static int autostart_desc = 2131099740;
   public final static int background = 2131099741;
   public final static int backgroundbtn = 2131099742;
   public final static int battery_percent_sensor = 2131099743;
   public final static int battery_temperature_sensor = 2131099744;
   public final static int battery_voltage_sensor = 2131099745;
   public final static int begin_serving_video_stream = 2131099746;
   public final static int bottom = 2131099747;
   public final static int brightness = 2131099748;
   public final static int button = 2131099749;
   public final static int camera_active_idle = 2131099750;
   public final static int camera_is_used_by_another_app = 2131099751;
   public final static int camera_settings = 2131099752;
   public final static int camera_status = 2131099753;
   /**
    * Like every field here, this one is a compile-time constant. It can be used as a case label in
    * a switch over an int or as a value inside an annotation. A switch that lists two fields
    * holding the same number would not compile, so the distinct values shown here also keep such
    * switches valid.
    */
   public final static int cancel = 2131099754;
   public final static int cannot_access_internet = 2131099755;
   public final static int cannot_open_configured_camera = 2131099756;
   public final static int cannot_open_port = 2131099757;
   public final static int carrier_grade_nat = 2131099758;
   public final static int cheat_is_not_recognized = 2131099759;
   public final static int cheats = 2131099760;
   public final static int chunk_size = 2131099761;
   public final static int chunk_size_desc = 2131099762;
   public final static int chunk_size_edit = 2131099763;
   public final static int cisco_codec_required_download_q = 2131099764;
   /**
    * Opens a block of 30 consecutive fields whose names begin with cloud_. The block runs from
    * 2131099765 up to cloud_streaming_supported at 2131099794, and 2131099794 - 2131099765 + 1 =
    * 30. The shared prefix is only a naming pattern. Code that wants every cloud_ value must list
    * the fields one by one, because the class offers no collection or lookup by prefix.
    */
   public final static int cloud_account_already_exists = 2131099765;
   public final static int cloud_create_account_eula = 2131099766;
   public final static int cloud_create_an_account = 2131099767;
   public final static int cloud_create_an_account_desc = 2131099768;
   public final static int cloud_create_an_account_email_hint = 2131099769;
   public final static int cloud_create_an_account_password_hint = 2131099770;
   public final static int cloud_creating_account = 2131099771;
   public final static int cloud_faq = 2131099772;
   public final static int cloud_faq_desc = 2131099773;
   public final static int cloud_log_in = 2131099774;
   public final static int cloud_log_in_desc = 2131099775;
   public final static int cloud_log_in_password_hint = 2131099776;
   public final static int cloud_log_in_password_isnt_saved = 2131099777;
   public final static int cloud_log_in_q = 2131099778;
   public final static int cloud_log_out = 2131099779;
   public final static int cloud_log_out_desc = 2131099780;
   public final static int cloud_log_out_really = 2131099781;
   public final static int cloud_login_failed = 2131099782;
   public final static int cloud_login_too_frequent = 2131099783;
   public final static int cloud_new_user_failed = 2131099784;
   public final static int cloud_password_cannot_be_empty = 2131099785;
   public final static int cloud_roster_failed = 2131099786;
   public final static int cloud_streaming = 2131099787;
   public final static int cloud_streaming_active = 2131099788;
   public final static int cloud_streaming_active_desc = 2131099789;
   public final static int cloud_streaming_desc = 2131099790;
   public final static int cloud_streaming_not_supported = 2131099791;
   public final static int cloud_streaming_not_supported_desc = 2131099792;
   public final static int cloud_streaming_optimize = 2131099793;
   public final static int cloud_streaming_supported = 2131099794;
   public final static int color_effect = 2131099795;
   public final static int compressed_audio_bitrate = 2131099796;
   public final static int conn_template = 2131099797;
   public final static int connect_using_ivideon = 2131099798;
   public final static int connect_using_ivideon_desc = 2131099799;
   public final static int connect_using_ivideon_desc_disabled = 2131099800;
   public final static int connect_using_ivideon_desc_enabled = 2131099801;
   public final static int connect_using_ivideon_disabled = 2131099802;
   public final static int connect_using_ivideon_enabled = 2131099803;
   public final static int connect_using_local = 2131099804;
   public final static int connect_using_local_desc = 2131099805;
   public final static int connection_error = 2131099806;
   public final static int connection_error_retry = 2131099807;
   public final static int connection_settings = 2131099808;
   public final static int connections = 2131099809;
   public final static int contacting_ivideon = 2131099810;
   public final static int control_vertical = 2131099811;
   public final static int copy_ip_to_clipboard = 2131099812;
   public final static int copy_to_clipboard = 2131099813;
   public final static int copy_ui_to_clipboard = 2131099814;
   public final static int create_start_shortcut = 2131099815;
   public final static int custom_action = 2131099816;
   public final static int customize_ui = 2131099817;
   /**
    * Values are plain ints, so callers compare them with == and pass them without boxing. Storing
    * one in a collection, such as a List of Integer, boxes it. Comparing two boxed copies with ==
    * instead of equals can then give false even when both hold the same number, because these
    * values lie well outside the small range that Integer caches.
    */
   public final static int date_time_format = 2131099818;
   public final static int deact_display = 2131099819;
   public final static int deact_display_desc = 2131099820;
   public final static int default_mode_setting = 2131099821;
   public final static int delete = 2131099822;
   public final static int delete_button = 2131099823;
   public final static int details = 2131099824;
   public final static int detected_devices = 2131099825;
   public final static int disable_notification = 2131099826;
   public final static int disabled = 2131099827;
   public final static int discard_changes = 2131099828;
   public final static int disguise = 2131099829;
   public final static int disguisebtn = 2131099830;
   public final static int display_setting_name = 2131099831;
   public final static int display_value_only = 2131099832;
   public final static int do_nothing = 2131099833;
   public final static int do_you_want_to_watch_tutorial = 2131099834;
   public final static int don_t_show_app_running_in_background = 2131099835;
   public final static int downloading_the_codec = 2131099836;
   public final static int downloading_the_plugin = 2131099837;
   public final static int drawer_direction = 2131099838;
   public final static int edit_control = 2131099839;
   public final static int effects_desc = 2131099840;
   public final static int effects_title = 2131099841;
   public final static int embed_date_time = 2131099842;
   public final static int embed_gps_coords = 2131099843;
   public final static int enable_motion_detection = 2131099844;
   public final static int enable_motion_detection_desc = 2131099845;
   public final static int enable_night_vision = 2131099846;
   public final static int enable_night_vision_desc = 2131099847;
   public final static int enable_sensors = 2131099848;
   public final static int enable_sound_sensor = 2131099849;
   public final static int enabled = 2131099850;
   public final static int enter_a_cheat = 2131099851;
   public final static int enter_increment_decrement = 2131099852;
   public final static int event_is = 2131099853;
   public final static int experimental_use_lower_resolutions_when_it_s_on_and_report_issues = 2131099854;
   public final static int exposure_compensation = 2131099855;
   public final static int fade = 2131099856;
   public final static int fadebtn = 2131099857;
   public final static int failed_to_send_report_for_reason = 2131099858;
   public final static int faq = 2131099859;
   public final static int faq_another = 2131099860;
   public final static int faq_another_title = 2131099861;
   /**
    * Opens the 17 fields whose names begin with feature_, from feature_audio_aac at 2131099862 to
    * feature_video_download at 2131099878. Their order is purely alphabetical: for instance,
    * feature_photo_af follows feature_photo because the shorter name sorts first. No value here
    * encodes which feature is meant. Any meaning comes from code that reads these numbers.
    */
   public final static int feature_audio_aac = 2131099862;
   public final static int feature_audio_in = 2131099863;
   public final static int feature_audio_ogg = 2131099864;
   public final static int feature_audio_wav = 2131099865;
   public final static int feature_focus_ctl = 2131099866;
   public final static int feature_gps = 2131099867;
   public final static int feature_html = 2131099868;
   public final static int feature_immediate_photo = 2131099869;
   public final static int feature_photo = 2131099870;
   public final static int feature_photo_af = 2131099871;
   public final static int feature_ptz = 2131099872;
   public final static int feature_sensors = 2131099873;
   public final static int feature_settings = 2131099874;
   public final static int feature_torch_ctl = 2131099875;
   public final static int feature_video = 2131099876;
   public final static int feature_video_ctl = 2131099877;
   public final static int feature_video_download = 2131099878;
   public final static int fetching_the_plugin_index = 2131099879;
   public final static int ffc_hotswitch_not_available = 2131099880;
   public final static int first_value = 2131099881;
   public final static int flash_mode = 2131099882;
   public final static int flip = 2131099883;
   public final static int flip_control = 2131099884;
   public final static int flip_desc = 2131099885;
   public final static int focus = 2131099886;
   public final static int focus_control = 2131099887;
   /**
    * Because the compiler inlines each of these constants, the number ends up inside every class
    * that reads it rather than being looked up here at run time. If this file alone were
    * recompiled with a new value for focus_homing, currently 2131099888, classes built earlier
    * would keep 2131099888. They pick up the new value only when they are rebuilt too.
    */
   public final static int focus_homing = 2131099888;
   public final static int focus_mode = 2131099889;
   public final static int focus_region = 2131099890;
   public final static int focus_tips = 2131099891;
   public final static int focusbtn = 2131099892;
   public final static int force_software_audio = 2131099893;
   public final static int force_software_audio_desc = 2131099894;
   public final static int force_software_audio_only = 2131099895;
   public final static int force_software_video = 2131099896;
   public final static int force_software_video_desc = 2131099897;
   public final static int force_software_video_only = 2131099898;
   public final static int forgot_password = 2131099899;
   public final static int fps_description = 2131099900;
   public final static int fps_faq = 2131099901;
   public final static int fps_faq_title = 2131099902;
   public final static int fps_limit = 2131099903;
   public final static int fps_no_limit = 2131099904;
   public final static int front_camera = 2131099905;
   public final static int get_h264_codec = 2131099906;
   public final static int get_pro = 2131099907;
   public final static int gps_active = 2131099908;
   public final static int gps_coords_format = 2131099909;
   public final static int how_do_i_connect = 2131099910;
   public final static int how_do_you_want_to_connect = 2131099911;
   public final static int how_to_connect_mobile_connection = 2131099912;
   public final static int how_to_connect_wifi_router = 2131099913;
   public final static int howto_idk = 2131099914;
   public final static int howto_inet_inet = 2131099915;
   public final static int howto_inet_local = 2131099916;
   public final static int howto_lan_inet = 2131099917;
   public final static int howto_lan_local = 2131099918;
   public final static int hue = 2131099919;
   public final static int idle = 2131099920;
   public final static int inactivity = 2131099921;
   public final static int inactivity_timeout = 2131099922;
   public final static int inactivity_timeout_enter = 2131099923;
   public final static int including_one_for_impatient_skype_users = 2131099924;
   public final static int incorrectly_used_uk_dod_address_range = 2131099925;
   public final static int install_manage_scripts = 2131099926;
   public final static int ip_address = 2131099927;
   public final static int ip_webcam_s_url = 2131099928;
   public final static int ip_webcam_settings = 2131099929;
   public final static int ipv4 = 2131099930;
   public final static int ipv6 = 2131099931;
   public final static int ipv6_address = 2131099932;
   public final static int ipw_cheat = 2131099933;
   public final static int ipwebcam_actions = 2131099934;
   public final static int ipwebcam_crashed_send_report = 2131099935;
   public final static int ipwebcam_events = 2131099936;
   public final static int ivideon_account = 2131099937;
   public final static int ivideon_active = 2131099938;
   public final static int ivideon_faq_1 = 2131099939;
   public final static int ivideon_faq_1_desc = 2131099940;
   public final static int ivideon_faq_2 = 2131099941;
   public final static int ivideon_faq_2_desc = 2131099942;
   public final static int ivideon_faq_3 = 2131099943;
   public final static int ivideon_faq_3_desc = 2131099944;
   public final static int ivideon_faq_4 = 2131099945;
   public final static int ivideon_faq_4_desc = 2131099946;
   public final static int ivideon_faq_5 = 2131099947;
   public final static int ivideon_faq_5_desc = 2131099948;
   public final static int ivideon_faq_6 = 2131099949;
   public final static int ivideon_faq_6_desc = 2131099950;
   public final static int ivideon_faq_7 = 2131099951;
   public final static int ivideon_faq_7_desc = 2131099952;
   public final static int ivideon_is_not_supported_on_device = 2131099953;
   public final static int ivideon_logged_in = 2131099954;
   public final static int ivideon_login_email = 2131099955;
   public final static int ivideon_login_email_desc = 2131099956;
   public final static int ivideon_ready_to_stream = 2131099957;
   public final static int ivideon_test_compatibility = 2131099958;
   public final static int ivideon_test_compatibility_desc = 2131099959;
   public final static int keep_active = 2131099960;
   public final static int keep_active_desc = 2131099961;
   public final static int keep_free_space = 2131099962;
   public final static int keep_free_space_desc = 2131099963;
   public final static int keep_free_space_edit = 2131099964;
   public final static int known_issues = 2131099965;
   public final static int known_issues_title = 2131099966;
   public final static int landscape = 2131099967;
   public final static int latitude = 2131099968;
   public final static int leave_blank_if_you_don_t_need_security = 2131099969;
   public final static int ledbtn = 2131099970;
   public final static int left = 2131099971;
   public final static int license_error = 2131099972;
   public final static int local_broadcasting = 2131099973;
   public final static int local_broadcasting_desc = 2131099974;
   public final static int login = 2131099975;
   public final static int login_password = 2131099976;
   public final static int longitude = 2131099977;
   public final static int lpw_notset = 2131099978;
   public final static int lpw_set = 2131099979;
   public final static int macropixel_size = 2131099980;
   public final static int macropixel_size_desc = 2131099981;
   public final static int main_camera = 2131099982;
   public final static int manual_caption = 2131099983;
   public final static int mirror = 2131099984;
   public final static int mirror_flip = 2131099985;
   public final static int misc = 2131099986;
   public final static int modet_amount = 2131099987;
   public final static int modet_radio = 2131099988;
   public final static int more_actions = 2131099989;
   public final static int more_actions_ad = 2131099990;
   public final static int most_phones_put_processor_to_sleep_mode_when_screen_is_off = 2131099991;
   /**
    * Opens the largest prefix block in the table: 22 fields whose names begin with motion_, from
    * motion_detect at 2131099992 to motion_timeout_edit at 2131100013. Their values form one run
    * inside the wider sequence. Names such as motion_detection and motion_detection_actions are
    * separate fields, each one apart, even though one name begins with the other.
    */
   public final static int motion_detect = 2131099992;
   public final static int motion_detected = 2131099993;
   public final static int motion_detected_tasker_desc = 2131099994;
   public final static int motion_detection = 2131099995;
   public final static int motion_detection_actions = 2131099996;
   public final static int motion_detection_desc = 2131099997;
   public final static int motion_detection_event_active = 2131099998;
   public final static int motion_detection_event_sensor = 2131099999;
   /**
    * Crosses from 2131099999 to 2131100000. The step is still exactly one and the values remain
    * ten digits long, so nothing about storage or comparison changes at this point. Every value in
    * the file fits in an int, whose largest value is 2147483647.
    */
   public final static int motion_detection_sensivity = 2131100000;
   public final static int motion_detection_sensivity_desc = 2131100001;
   public final static int motion_detection_sensivity_input = 2131100002;
   public final static int motion_detection_sensor = 2131100003;
   public final static int motion_detection_sensor_desc = 2131100004;
   public final static int motion_detection_settings = 2131100005;
   public final static int motion_inactivity = 2131100006;
   public final static int motion_inactivity_edit = 2131100007;
   public final static int motion_record_video = 2131100008;
   public final static int motion_record_video_desc = 2131100009;
   public final static int motion_recording = 2131100010;
   public final static int motion_sound_detection = 2131100011;
   public final static int motion_tasker_timeout = 2131100012;
   public final static int motion_timeout_edit = 2131100013;
   public final static int mp4_locked = 2131100014;
   public final static int mp4_not_supported = 2131100015;
   /**
    * Opens eight fields whose names begin with night_vision. They run from 2131100016 to
    * night_vision_toggle at 2131100023. The three pairs ending in _edit and _value follow their
    * base names alphabetically, so night_vision_average (2131100017) comes before
    * night_vision_average_edit (2131100018) and night_vision_average_value (2131100019).
    */
   public final static int night_vision = 2131100016;
   public final static int night_vision_average = 2131100017;
   public final static int night_vision_average_edit = 2131100018;
   public final static int night_vision_average_value = 2131100019;
   public final static int night_vision_gain = 2131100020;
   public final static int night_vision_gain_edit = 2131100021;
   public final static int night_vision_gain_value = 2131100022;
   public final static int night_vision_toggle = 2131100023;
   public final static int no = 2131100024;
   public final static int no_address_detected = 2131100025;
   public final static int no_caption = 2131100026;
   public final static int no_color = 2131100027;
   public final static int no_direction = 2131100028;
   public final static int no_password = 2131100029;
   public final static int no_sound = 2131100030;
   public final static int not_now = 2131100031;
   public final static int ok = 2131100032;
   public final static int ok_i_get_it = 2131100033;
   public final static int only_available_in_pro = 2131100034;
   public final static int openh264_by_cisco = 2131100035;
   public final static int orientation = 2131100036;
   public final static int other_actions = 2131100037;
   public final static int overlay = 2131100038;
   public final static int overlay_desc = 2131100039;
   public final static int overlay_title = 2131100040;
   public final static int password = 2131100041;
   public final static int password_set = 2131100042;
   public final static int photo_res = 2131100043;
   public final static int play_sound_on_motion = 2131100044;
   public final static int plugins = 2131100045;
   public final static int port = 2131100046;
   /**
    * The numbers 1024 and 65536 here are part of the identifier text only. The field itself holds
    * 2131100047, and nothing in this class checks, limits or uses any range of numbers. Any check
    * of that kind lives in whatever code reads this value.
    */
   public final static int port_number_in_range_1024_65536 = 2131100047;
   public final static int portrait = 2131100048;
   public final static int power_mgmt = 2131100049;
   public final static int power_mgmt_desc = 2131100050;
   public final static int prevent_going_to_sleep = 2131100051;
   public final static int primary_camera = 2131100052;
   public final static int pro_desc = 2131100053;
   public final static int processing_request = 2131100054;
   public final static int quality = 2131100055;
   public final static int rear_camera = 2131100056;
   public final static int record_video = 2131100057;
   public final static int record_video_button = 2131100058;
   public final static int record_video_circular = 2131100059;
   public final static int refresh = 2131100060;
   public final static int res_warn = 2131100061;
   public final static int resolution = 2131100062;
   public final static int result = 2131100063;
   public final static int right = 2131100064;
   public final static int run_in_background = 2131100065;
   public final static int run_ipwebcam = 2131100066;
   public final static int saturation = 2131100067;
   public final static int save_changes = 2131100068;
   public final static int save_ui = 2131100069;
   public final static int saved = 2131100070;
   public final static int saved_ui_to_clipboard = 2131100071;
   public final static int saved_video_location = 2131100072;
   public final static int scene_mode = 2131100073;
   public final static int script_configure = 2131100074;
   public final static int scripts_desc = 2131100075;
   public final static int second_value = 2131100076;
   public final static int secondary_camera = 2131100077;
   public final static int seconds = 2131100078;
   public final static int seeker = 2131100079;
   public final static int select_action = 2131100080;
   public final static int select_caption = 2131100081;
   public final static int select_enabled_features = 2131100082;
   public final static int select_features_that_require_password = 2131100083;
   public final static int send_ip_via = 2131100084;
   public final static int sensor_retention = 2131100085;
   public final static int sensor_retention_edit = 2131100086;
   public final static int sensors = 2131100087;
   public final static int sensors_desc = 2131100088;
   public final static int service_control = 2131100089;
   public final static int shallow_sleep = 2131100090;
   public final static int shallow_sleep_desc = 2131100091;
   public final static int share_ip = 2131100092;
   public final static int signed_scripts_only_for_lite = 2131100093;
   public final static int skype_faq = 2131100094;
   public final static int skype_faq_title = 2131100095;
   public final static int sleep_behavior = 2131100096;
   public final static int sound_detection_sensor_desc = 2131100097;
   public final static int sound_event_sensor = 2131100098;
   public final static int sound_timeout_sensor = 2131100099;
   public final static int start_from_homescreen = 2131100100;
   public final static int start_server = 2131100101;
   public final static int stop = 2131100102;
   public final static int stop_camera = 2131100103;
   public final static int stop_camera_desc = 2131100104;
   public final static int stopbtn = 2131100105;
   public final static int stream_boot_warn = 2131100106;
   public final static int take_photo = 2131100107;
   public final static int take_photo_af = 2131100108;
   public final static int take_photo_button = 2131100109;
   public final static int tasker = 2131100110;
   public final static int tasker_identifier = 2131100111;
   public final static int tasker_label_ipwebcam_camera_activated = 2131100112;
   public final static int tasker_label_ipwebcam_camera_deactivated = 2131100113;
   public final static int tasker_label_ipwebcam_custom_event = 2131100114;
   public final static int tasker_label_ipwebcam_motion_detection = 2131100115;
   public final static int text = 2131100116;
   public final static int text_bg_color = 2131100117;
   public final static int text_color = 2131100118;
   public final static int text_format = 2131100119;
   public final static int text_format_desc = 2131100120;
   public final static int text_format_help = 2131100121;
   public final static int text_overlay = 2131100122;
   public final static int text_position = 2131100123;
   public final static int the_url_has_been_copied_to_clipboard = 2131100124;
   public final static int toggle_led = 2131100125;
   public final static int toggle_preview = 2131100126;
   public final static int top = 2131100127;
   public final static int torch_disabled = 2131100128;
   public final static int torch_enabled = 2131100129;
   public final static int try_out_mkv_q = 2131100130;
   public final static int ui_settings = 2131100131;
   public final static int unknown_error = 2131100132;
   public final static int unsigned_scripts_disabled = 2131100133;
   public final static int upside_down = 2131100134;
   public final static int upside_down_portrait = 2131100135;
   public final static int usb_camera_by = 2131100136;
   public final static int usb_cameras = 2131100137;
   public final static int usb_refresh_desc = 2131100138;
   public final static int use_customized_ui = 2131100139;
   public final static int use_default_ui = 2131100140;
   public final static int use_front_facing_camera = 2131100141;
   public final static int user_interface = 2131100142;
   public final static int vertical_orientation = 2131100143;
   public final static int video_bitrate = 2131100144;
   public final static int video_bitrate_template = 2131100145;
   public final static int video_chunk_len = 2131100146;
   /**
    * Opens six fields whose names begin with video_format, running from 2131100147 to
    * video_format_webm at 2131100152. video_format_mp4_nosupport follows video_format_mp4, one
    * value apart, because a name that extends another sorts right after it. The order is set by
    * the names alone and says nothing about which format any code would choose.
    */
   public final static int video_format = 2131100147;
   public final static int video_format_cisco = 2131100148;
   public final static int video_format_mov = 2131100149;
   public final static int video_format_mp4 = 2131100150;
   public final static int video_format_mp4_nosupport = 2131100151;
   public final static int video_format_webm = 2131100152;
   public final static int video_orientation = 2131100153;
   public final static int video_preferences = 2131100154;
   public final static int video_preview = 2131100155;
   public final static int video_preview_desc = 2131100156;
   public final static int video_quality = 2131100157;
   public final static int video_recording = 2131100158;
   public final static int video_recording_desc = 2131100159;
   public final static int video_resolution = 2131100160;
   public final static int video_settings_desc = 2131100161;
   public final static int warn = 2131100162;
   public final static int watch_tutorial = 2131100163;
   public final static int what_should_i_do = 2131100164;
   public final static int white_balance = 2131100165;
   /**
    * Sits directly after white_balance and holds 2131100166, one more than that field's
    * 2131100165. The two names differ only by one underscore, yet they are distinct constants.
    * Code that uses one in place of the other compiles silently and passes a different number.
    */
   public final static int whitebalance = 2131100166;
   public final static int wrong_email = 2131100167;
   public final static int yes = 2131100168;
   /**
    * Ends the run at 2131100169, the largest value in the class. That leaves 2147483647 -
    * 2131100169 = 16383478 before the int range would overflow. Continuing the sequence by one per
    * added field therefore stays far inside the type's limits.
    */
   public final static int zoom = 2131100169;
}
