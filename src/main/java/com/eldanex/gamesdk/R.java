package com.eldanex.gamesdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int bottom_top_enter_anim = 2130771980;
        public static final int bottom_top_exit_anim = 2130771981;
        public static final int center_enter_anim = 2130771994;
        public static final int center_exit_anim = 2130771995;
        public static final int left_right_enter_anim = 2130772002;
        public static final int left_right_exit_anim = 2130772003;
        public static final int right_left_enter_anim = 2130772007;
        public static final int right_left_exit_anim = 2130772008;
        public static final int top_bottom_enter_anim = 2130772009;
        public static final int top_bottom_exit_anim = 2130772010;

        private anim() {
        }
    }

    public static final class attr {
        public static final int JoystickView_background_color = 2130903040;
        public static final int JoystickView_bar_background_color = 2130903041;
        public static final int JoystickView_bar_stroke_color = 2130903042;
        public static final int JoystickView_bar_stroke_ratio = 2130903043;
        public static final int JoystickView_bar_stroke_width = 2130903044;
        public static final int JoystickView_stroke_color = 2130903045;
        public static final int JoystickView_stroke_width = 2130903046;

        private attr() {
        }
    }

    public static final class bool {
        public static final int mock_ali_logic_runnable = 2130968579;

        private bool() {
        }
    }

    public static final class color {
        public static final int dialog_black = 2131034255;
        public static final int dialog_radiobutton_textcolor = 2131034256;
        public static final int dialog_transparent = 2131034257;
        public static final int dialog_white = 2131034258;
        public static final int welink_cloudgame_Black = 2131034403;
        public static final int welink_cloudgame_White = 2131034404;
        public static final int welink_cloudgame_colorAccent = 2131034405;
        public static final int welink_cloudgame_colorPrimary = 2131034406;
        public static final int welink_cloudgame_colorPrimaryDark = 2131034407;
        public static final int welink_cloudgame_dialog_background = 2131034408;
        public static final int welink_cloudgame_list_green_selector = 2131034409;
        public static final int welink_cloudgame_mengsong_color = 2131034410;
        public static final int welink_cloudgame_sendbtn = 2131034411;
        public static final int welink_cloudgame_sendbtn_no = 2131034412;
        public static final int welink_cloudgame_shizi_touch_color = 2131034413;
        public static final int welink_cloudgame_textcolor2 = 2131034414;
        public static final int welink_cloudgame_transparent = 2131034415;
        public static final int welink_game_mouse_btn_text_selector = 2131034416;
        public static final int welink_text_btn_down_color = 2131034417;
        public static final int welink_text_btn_up_color = 2131034418;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dialog_item_menu_width = 2131099957;
        public static final int dialog_item_textsize = 2131099958;
        public static final int dialog_title_size = 2131099959;
        public static final int dialog_view_btn_height = 2131099960;
        public static final int dialog_view_height = 2131099961;
        public static final int dialog_view_info_text_size = 2131099962;
        public static final int dialog_view_title_marginTop = 2131099963;
        public static final int dialog_view_title_text_size = 2131099964;
        public static final int dialog_view_width = 2131099965;
        public static final int welink_button_shizi_item_margin = 2131100217;
        public static final int welink_button_shizi_leftright_item_height = 2131100218;
        public static final int welink_button_shizi_leftright_item_heights = 2131100219;
        public static final int welink_button_shizi_leftright_item_width = 2131100220;
        public static final int welink_button_shizi_updown_item_height = 2131100221;
        public static final int welink_button_shizi_updown_item_width = 2131100222;
        public static final int welink_game_button_abxy_margin = 2131100223;
        public static final int welink_game_button_right_yaogan_marginright = 2131100224;
        public static final int welink_game_button_shizi_width = 2131100225;
        public static final int welink_game_button_wsad_width = 2131100226;
        public static final int welink_game_button_y_margintop = 2131100227;
        public static final int welink_game_custompad_item_menu_width = 2131100228;
        public static final int welink_game_custompad_item_textsize = 2131100229;
        public static final int welink_game_custompad_menu_title_size = 2131100230;
        public static final int welink_game_dialog_close_btn_widdth = 2131100231;
        public static final int welink_game_dialog_info_layout_height = 2131100232;
        public static final int welink_game_dialog_info_layout_margintop = 2131100233;
        public static final int welink_game_dialog_info_layout_width = 2131100234;
        public static final int welink_game_dialog_list_text_size = 2131100235;
        public static final int welink_game_dialog_view_btn_height = 2131100236;
        public static final int welink_game_dialog_view_height = 2131100237;
        public static final int welink_game_dialog_view_info_text_size = 2131100238;
        public static final int welink_game_dialog_view_title_text_size = 2131100239;
        public static final int welink_game_dialog_view_width = 2131100240;
        public static final int welink_game_download_view_title_marginTop = 2131100241;
        public static final int welink_game_download_view_title_size = 2131100242;
        public static final int welink_game_game_config_right_width = 2131100243;
        public static final int welink_game_game_config_width = 2131100244;
        public static final int welink_game_gamejoystick_button_lbrb_margintop = 2131100245;
        public static final int welink_game_gamejoystick_button_lt_margintop = 2131100246;
        public static final int welink_game_gamejoystick_button_rightyaogan_marginleft = 2131100247;
        public static final int welink_game_gamejoystick_button_rt_margintop = 2131100248;
        public static final int welink_game_gameleft_dialog_gamename_text_size = 2131100249;
        public static final int welink_game_input_tanmu_layout_height = 2131100250;
        public static final int welink_game_joystick_button_abxy = 2131100251;
        public static final int welink_game_joystick_button_left_yaogan = 2131100252;
        public static final int welink_game_joystick_button_menu_height = 2131100253;
        public static final int welink_game_joystick_button_mouse = 2131100254;
        public static final int welink_game_joystick_button_right_yaogan = 2131100255;
        public static final int welink_game_joystick_button_rtlt_height = 2131100256;
        public static final int welink_game_joystick_button_rtlt_width = 2131100257;
        public static final int welink_game_joystick_button_shizi = 2131100258;
        public static final int welink_game_joystick_button_start_width = 2131100259;
        public static final int welink_game_left_yaogan_margintop = 2131100260;
        public static final int welink_game_live_stop_width = 2131100261;
        public static final int welink_game_login_btn_text_size = 2131100262;
        public static final int welink_game_login_textsize = 2131100263;
        public static final int welink_game_login_title_textsize = 2131100264;
        public static final int welink_game_login_view_btn_height = 2131100265;
        public static final int welink_game_login_view_btn_widht = 2131100266;
        public static final int welink_game_login_view_height = 2131100267;
        public static final int welink_game_login_view_width = 2131100268;
        public static final int welink_game_mouse_text_size = 2131100269;
        public static final int welink_game_nav_text_size = 2131100270;
        public static final int welink_game_popwindow_btn_height = 2131100271;
        public static final int welink_game_shizijian_margintop = 2131100272;
        public static final int welink_game_tanmu_btn_width = 2131100273;
        public static final int welink_game_tanmu_input_layout_height = 2131100274;
        public static final int welink_game_tanmu_send_btn_width = 2131100275;
        public static final int welink_joystick_button_left_yaogan = 2131100276;
        public static final int welink_joystick_button_right_yaogan = 2131100277;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_closed = 2131165320;
        public static final int custom_game_control_selector = 2131165330;
        public static final int custom_input_selector = 2131165331;
        public static final int definition_selector = 2131165332;
        public static final int dialog_btn_backgroud_selector = 2131165339;
        public static final int dialog_btn_text_selector = 2131165340;
        public static final int dialog_custome_background = 2131165341;
        public static final int game_exit_selector = 2131165345;
        public static final int menu_custom_gamecontrol = 2131165378;
        public static final int menu_custom_gamecontrol_select = 2131165379;
        public static final int menu_definition = 2131165380;
        public static final int menu_definition_select = 2131165381;
        public static final int menu_game_exit = 2131165382;
        public static final int menu_game_exit_select = 2131165383;
        public static final int menu_input = 2131165384;
        public static final int menu_input_select = 2131165385;
        public static final int progress_small = 2131165409;
        public static final int save_custom_config_cancel_normal = 2131165412;
        public static final int save_custom_config_cancel_select = 2131165413;
        public static final int save_custom_config_cancel_selector = 2131165414;
        public static final int save_custom_config_default_normal = 2131165415;
        public static final int save_custom_config_default_select = 2131165416;
        public static final int save_custom_config_default_selector = 2131165417;
        public static final int save_custom_config_save_normal = 2131165418;
        public static final int save_custom_config_save_select = 2131165419;
        public static final int save_custom_config_save_selector = 2131165420;
        public static final int seekbar_backgroud_selector = 2131165422;
        public static final int server_btn_backgroud_selector = 2131165423;
        public static final int welink_game_btn_a_selector = 2131165462;
        public static final int welink_game_btn_b_selector = 2131165463;
        public static final int welink_game_btn_closed = 2131165464;
        public static final int welink_game_btn_custom_cancel_selector = 2131165465;
        public static final int welink_game_btn_custom_default_selector = 2131165466;
        public static final int welink_game_btn_custom_feedback_selector = 2131165467;
        public static final int welink_game_btn_custom_gamepad_selector = 2131165468;
        public static final int welink_game_btn_custom_gamepadinfo_selector = 2131165469;
        public static final int welink_game_btn_custom_input_selector = 2131165470;
        public static final int welink_game_btn_custom_save_selector = 2131165471;
        public static final int welink_game_btn_custom_show_gamepad_selector = 2131165472;
        public static final int welink_game_btn_definition_selector = 2131165473;
        public static final int welink_game_btn_edittext_selector = 2131165474;
        public static final int welink_game_btn_game_exit_selector = 2131165475;
        public static final int welink_game_btn_hideorshow_joystick_button_selector = 2131165476;
        public static final int welink_game_btn_lb_selector = 2131165477;
        public static final int welink_game_btn_ls_selector = 2131165478;
        public static final int welink_game_btn_lt_selector = 2131165479;
        public static final int welink_game_btn_menu_selector = 2131165480;
        public static final int welink_game_btn_mouse_left_selector = 2131165481;
        public static final int welink_game_btn_mouse_middle_selector = 2131165482;
        public static final int welink_game_btn_mouse_middle_slidedown_selector = 2131165483;
        public static final int welink_game_btn_mouse_middle_slideup_selector = 2131165484;
        public static final int welink_game_btn_mouse_right_selector = 2131165485;
        public static final int welink_game_btn_rb_selector = 2131165486;
        public static final int welink_game_btn_rs_selector = 2131165487;
        public static final int welink_game_btn_rt_selector = 2131165488;
        public static final int welink_game_btn_select_selector = 2131165489;
        public static final int welink_game_btn_shizi_down_selector = 2131165490;
        public static final int welink_game_btn_shizi_left_selector = 2131165491;
        public static final int welink_game_btn_shizi_right_selector = 2131165492;
        public static final int welink_game_btn_shizi_up_selector = 2131165493;
        public static final int welink_game_btn_start_selector = 2131165494;
        public static final int welink_game_btn_text_backgroud_selector = 2131165495;
        public static final int welink_game_btn_x_selector = 2131165496;
        public static final int welink_game_btn_y_selector = 2131165497;
        public static final int welink_game_button_empty = 2131165498;
        public static final int welink_game_dialog_background = 2131165499;
        public static final int welink_game_dialog_btn_backgroud_selector = 2131165500;
        public static final int welink_game_dialog_btn_text_selector = 2131165501;
        public static final int welink_game_gloud_toast_bk = 2131165502;
        public static final int welink_game_icon_logout = 2131165503;
        public static final int welink_game_joy_stick_bar = 2131165504;
        public static final int welink_game_joystick_bk = 2131165505;
        public static final int welink_game_joystick_select_bk = 2131165506;
        public static final int welink_game_menu_custom_feedback = 2131165507;
        public static final int welink_game_menu_custom_feedback_select = 2131165508;
        public static final int welink_game_menu_custom_gamepad = 2131165509;
        public static final int welink_game_menu_custom_gamepad_select = 2131165510;
        public static final int welink_game_menu_custom_gamepadinfo = 2131165511;
        public static final int welink_game_menu_custom_gamepadinfo_select = 2131165512;
        public static final int welink_game_menu_custom_input = 2131165513;
        public static final int welink_game_menu_custom_input_select = 2131165514;
        public static final int welink_game_menu_showgamepad_select = 2131165515;
        public static final int welink_game_mouse_button_left = 2131165516;
        public static final int welink_game_mouse_button_left_on = 2131165517;
        public static final int welink_game_mouse_button_middle = 2131165518;
        public static final int welink_game_mouse_button_middle_on = 2131165519;
        public static final int welink_game_mouse_button_right = 2131165520;
        public static final int welink_game_mouse_button_right_on = 2131165521;
        public static final int welink_game_mouse_button_slidedown = 2131165522;
        public static final int welink_game_mouse_button_slidedown_on = 2131165523;
        public static final int welink_game_mouse_button_upslide = 2131165524;
        public static final int welink_game_mouse_button_upslide_on = 2131165525;
        public static final int welink_game_new_dialog_btn_backgroud_selector = 2131165526;
        public static final int welink_game_pad_button_a = 2131165527;
        public static final int welink_game_pad_button_a_on = 2131165528;
        public static final int welink_game_pad_button_b = 2131165529;
        public static final int welink_game_pad_button_b_on = 2131165530;
        public static final int welink_game_pad_button_delete = 2131165531;
        public static final int welink_game_pad_button_delete_normal = 2131165532;
        public static final int welink_game_pad_button_directiion_down_new = 2131165533;
        public static final int welink_game_pad_button_directiion_left_new = 2131165534;
        public static final int welink_game_pad_button_directiion_right_new = 2131165535;
        public static final int welink_game_pad_button_directiion_up_new = 2131165536;
        public static final int welink_game_pad_button_edit_no = 2131165537;
        public static final int welink_game_pad_button_edit_select = 2131165538;
        public static final int welink_game_pad_button_l_jyaogan = 2131165539;
        public static final int welink_game_pad_button_lb = 2131165540;
        public static final int welink_game_pad_button_lb_on = 2131165541;
        public static final int welink_game_pad_button_ls = 2131165542;
        public static final int welink_game_pad_button_ls_on = 2131165543;
        public static final int welink_game_pad_button_lt = 2131165544;
        public static final int welink_game_pad_button_lt_on = 2131165545;
        public static final int welink_game_pad_button_menu = 2131165546;
        public static final int welink_game_pad_button_menu_on = 2131165547;
        public static final int welink_game_pad_button_r_yaogan = 2131165548;
        public static final int welink_game_pad_button_rb = 2131165549;
        public static final int welink_game_pad_button_rb_on = 2131165550;
        public static final int welink_game_pad_button_rs = 2131165551;
        public static final int welink_game_pad_button_rs_on = 2131165552;
        public static final int welink_game_pad_button_rt = 2131165553;
        public static final int welink_game_pad_button_rt_on = 2131165554;
        public static final int welink_game_pad_button_select = 2131165555;
        public static final int welink_game_pad_button_select_on = 2131165556;
        public static final int welink_game_pad_button_shizi_bg = 2131165557;
        public static final int welink_game_pad_button_shizi_bg_on = 2131165558;
        public static final int welink_game_pad_button_shizi_down = 2131165559;
        public static final int welink_game_pad_button_shizi_down_on = 2131165560;
        public static final int welink_game_pad_button_shizi_left = 2131165561;
        public static final int welink_game_pad_button_shizi_left_on = 2131165562;
        public static final int welink_game_pad_button_shizi_right = 2131165563;
        public static final int welink_game_pad_button_shizi_right_on = 2131165564;
        public static final int welink_game_pad_button_shizi_up = 2131165565;
        public static final int welink_game_pad_button_shizi_up_on = 2131165566;
        public static final int welink_game_pad_button_shizixiao_bg = 2131165567;
        public static final int welink_game_pad_button_shizixiao_bg_on = 2131165568;
        public static final int welink_game_pad_button_start = 2131165569;
        public static final int welink_game_pad_button_start_on = 2131165570;
        public static final int welink_game_pad_button_x = 2131165571;
        public static final int welink_game_pad_button_x_on = 2131165572;
        public static final int welink_game_pad_button_y = 2131165573;
        public static final int welink_game_pad_button_y_on = 2131165574;
        public static final int welink_game_pad_button_yidong_bg = 2131165575;
        public static final int welink_game_pad_button_yidong_bg_on = 2131165576;
        public static final int welink_game_pad_custompad_cancel_normal = 2131165577;
        public static final int welink_game_pad_custompad_cancel_select = 2131165578;
        public static final int welink_game_pad_custompad_default_normal = 2131165579;
        public static final int welink_game_pad_custompad_default_select = 2131165580;
        public static final int welink_game_pad_custompad_save_normal = 2131165581;
        public static final int welink_game_pad_custompad_save_select = 2131165582;
        public static final int welink_game_pad_game_hide_button = 2131165583;
        public static final int welink_game_pad_game_hide_button_on = 2131165584;
        public static final int welink_game_pad_game_menu_definition = 2131165585;
        public static final int welink_game_pad_game_menu_definition_select = 2131165586;
        public static final int welink_game_pad_game_menu_exit = 2131165587;
        public static final int welink_game_pad_game_menu_exit_select = 2131165588;
        public static final int welink_game_pad_game_menu_keyboard = 2131165589;
        public static final int welink_game_pad_game_menu_keyboard_select = 2131165590;
        public static final int welink_game_pad_game_menu_showgamepad = 2131165591;
        public static final int welink_game_progress_small = 2131165592;
        public static final int welink_game_shizi_bg = 2131165593;
        public static final int welink_game_zhonggao = 2131165594;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bite_layout = 2131230811;
        public static final int custom_handle_control = 2131230853;
        public static final int default_btn = 2131230861;
        public static final int dialog_seek = 2131230870;
        public static final int fangxiang_view = 2131230908;
        public static final int gamepad_box = 2131230925;
        public static final int gamepad_keybrod = 2131230926;
        public static final int gamepad_rg = 2131230927;
        public static final int gamepad_touch = 2131230928;
        public static final int hint = 2131230942;
        public static final int iv_custom_gamecontrol = 2131230972;
        public static final int iv_definition_bitrate = 2131230973;
        public static final int iv_exit = 2131230976;
        public static final int iv_input = 2131230984;
        public static final int iv_show_custom_gamepad = 2131230988;
        public static final int parent = 2131231100;
        public static final int pointPos = 2131231113;
        public static final int rl_custom_gamecontrol = 2131231140;
        public static final int rl_definition_bitrate = 2131231141;
        public static final int rl_exit = 2131231142;
        public static final int rl_input = 2131231146;
        public static final int rl_show_custom_gamepad = 2131231153;
        public static final int save_btn = 2131231181;
        public static final int seekbar = 2131231202;
        public static final int tv_cancel = 2131231296;
        public static final int tv_content = 2131231302;
        public static final int tv_current = 2131231304;
        public static final int tv_custom_gamecontrol = 2131231305;
        public static final int tv_definition_bitrate = 2131231306;
        public static final int tv_exit = 2131231307;
        public static final int tv_input = 2131231326;
        public static final int tv_show_custom_gamepad = 2131231356;
        public static final int tv_sure = 2131231361;
        public static final int tv_title = 2131231366;
        public static final int tv_userid = 2131231373;
        public static final int welink_button_shizi_down = 2131231409;
        public static final int welink_button_shizi_downleft = 2131231410;
        public static final int welink_button_shizi_downright = 2131231411;
        public static final int welink_button_shizi_layout = 2131231412;
        public static final int welink_button_shizi_left = 2131231413;
        public static final int welink_button_shizi_line = 2131231414;
        public static final int welink_button_shizi_right = 2131231415;
        public static final int welink_button_shizi_up = 2131231416;
        public static final int welink_button_shizi_upleft = 2131231417;
        public static final int welink_button_shizi_upright = 2131231418;
        public static final int welink_cloudgame_close_btn = 2131231419;
        public static final int welink_cloudgame_custompad_cancel_btn = 2131231420;
        public static final int welink_cloudgame_custompad_cancel_btn_layout = 2131231421;
        public static final int welink_cloudgame_custompad_config_layout = 2131231422;
        public static final int welink_cloudgame_custompad_default_btn = 2131231423;
        public static final int welink_cloudgame_custompad_save_btn = 2131231424;
        public static final int welink_cloudgame_custompad_title = 2131231425;
        public static final int welink_cloudgame_download_view_update_info = 2131231426;
        public static final int welink_cloudgame_ll_pop = 2131231427;
        public static final int welink_game_btn_mouse_Ctrl = 2131231428;
        public static final int welink_game_btn_mouse_E = 2131231429;
        public static final int welink_game_btn_mouse_Enter = 2131231430;
        public static final int welink_game_btn_mouse_Esc = 2131231431;
        public static final int welink_game_btn_mouse_F = 2131231432;
        public static final int welink_game_btn_mouse_R = 2131231433;
        public static final int welink_game_btn_mouse_Space = 2131231434;
        public static final int welink_game_btn_mouse_T = 2131231435;
        public static final int welink_game_btn_mouse_X = 2131231436;
        public static final int welink_game_btn_mouse_Y = 2131231437;
        public static final int welink_game_btn_mouse_middle_upslide = 2131231438;
        public static final int welink_game_button_A = 2131231439;
        public static final int welink_game_button_B = 2131231440;
        public static final int welink_game_button_BACK = 2131231441;
        public static final int welink_game_button_LB = 2131231442;
        public static final int welink_game_button_LS = 2131231443;
        public static final int welink_game_button_LT = 2131231444;
        public static final int welink_game_button_RB = 2131231445;
        public static final int welink_game_button_RS = 2131231446;
        public static final int welink_game_button_RT = 2131231447;
        public static final int welink_game_button_START = 2131231448;
        public static final int welink_game_button_X = 2131231449;
        public static final int welink_game_button_Y = 2131231450;
        public static final int welink_game_button_left_yaogan = 2131231451;
        public static final int welink_game_button_menu = 2131231452;
        public static final int welink_game_button_mouse_downslide = 2131231453;
        public static final int welink_game_button_mouse_left = 2131231454;
        public static final int welink_game_button_mouse_middle = 2131231455;
        public static final int welink_game_button_mouse_right = 2131231456;
        public static final int welink_game_button_right_yaogan = 2131231457;
        public static final int welink_game_button_shizi = 2131231458;
        public static final int welink_game_button_wsad = 2131231459;
        public static final int welink_game_center_line = 2131231460;
        public static final int welink_game_isShowButton = 2131231461;
        public static final int welink_game_root_layout = 2131231462;
        public static final int welink_game_view_right = 2131231463;

        private id() {
        }
    }

    public static final class layout {
        public static final int agileplugin_activity_dynamic_proxy = 2131427377;
        public static final int agileplugin_activity_proxy = 2131427378;
        public static final int dialogfragment_changegamepad = 2131427397;
        public static final int dialogfragment_confirm = 2131427398;
        public static final int dialogfragment_custom_handlecontrol = 2131427399;
        public static final int dialogfragment_gamesetting = 2131427400;
        public static final int dialogfragment_save_custom_config = 2131427401;
        public static final int dialogfragment_seek = 2131427402;
        public static final int dialogfragment_tips = 2131427403;
        public static final int gamecontrol_gamecross_layout = 2131427414;
        public static final int gamecontrol_joystick_edit_layout = 2131427415;
        public static final int gamecontrol_joystick_layout = 2131427416;
        public static final int gamecontrol_mouse_layout = 2131427417;

        private layout() {
        }
    }

    public static final class string {
        public static final int agile_plugin_host_resource = 2131623963;
        public static final int app_name = 2131623964;
        public static final int dialog_cancel = 2131623975;
        public static final int dialog_menu = 2131623976;
        public static final int dialog_menu_custom_gamepad = 2131623977;
        public static final int dialog_menu_custom_input = 2131623978;
        public static final int dialog_menu_definition = 2131623979;
        public static final int dialog_menu_exit = 2131623980;
        public static final int dialog_menu_hide_gamepad = 2131623981;
        public static final int dialog_save_custom_config_cancel = 2131623982;
        public static final int dialog_save_custom_config_default = 2131623983;
        public static final int dialog_save_custom_config_save = 2131623984;
        public static final int dialog_save_custom_config_text = 2131623985;
        public static final int dialog_sure = 2131623986;
        public static final int dialog_tips = 2131623987;
        public static final int welink_cloudgame_button_A = 2131624102;
        public static final int welink_cloudgame_button_B = 2131624103;
        public static final int welink_cloudgame_button_BACK = 2131624104;
        public static final int welink_cloudgame_button_LB = 2131624105;
        public static final int welink_cloudgame_button_LS = 2131624106;
        public static final int welink_cloudgame_button_LT = 2131624107;
        public static final int welink_cloudgame_button_RB = 2131624108;
        public static final int welink_cloudgame_button_RS = 2131624109;
        public static final int welink_cloudgame_button_RT = 2131624110;
        public static final int welink_cloudgame_button_START = 2131624111;
        public static final int welink_cloudgame_button_X = 2131624112;
        public static final int welink_cloudgame_button_Y = 2131624113;
        public static final int welink_cloudgame_button_left_yaogan = 2131624114;
        public static final int welink_cloudgame_button_menu = 2131624115;
        public static final int welink_cloudgame_button_mouse_Ctrl = 2131624116;
        public static final int welink_cloudgame_button_mouse_E = 2131624117;
        public static final int welink_cloudgame_button_mouse_Enter = 2131624118;
        public static final int welink_cloudgame_button_mouse_Esc = 2131624119;
        public static final int welink_cloudgame_button_mouse_F = 2131624120;
        public static final int welink_cloudgame_button_mouse_R = 2131624121;
        public static final int welink_cloudgame_button_mouse_Space = 2131624122;
        public static final int welink_cloudgame_button_mouse_T = 2131624123;
        public static final int welink_cloudgame_button_mouse_X = 2131624124;
        public static final int welink_cloudgame_button_mouse_Y = 2131624125;
        public static final int welink_cloudgame_button_mouse_downslide = 2131624126;
        public static final int welink_cloudgame_button_mouse_left = 2131624127;
        public static final int welink_cloudgame_button_mouse_middle = 2131624128;
        public static final int welink_cloudgame_button_mouse_middle_upslide = 2131624129;
        public static final int welink_cloudgame_button_mouse_right = 2131624130;
        public static final int welink_cloudgame_button_right_yaogan = 2131624131;
        public static final int welink_cloudgame_button_shizi = 2131624132;
        public static final int welink_cloudgame_button_wsad = 2131624133;
        public static final int wl_plugin_install_fail = 2131624134;
        public static final int wl_plugin_install_ing = 2131624135;
        public static final int wlplugin_access_oldpluginfile_fail = 2131624136;
        public static final int wlplugin_access_patchfile_fail = 2131624137;
        public static final int wlplugin_available_space_not_enough = 2131624138;
        public static final int wlplugin_is_not_wlcg_plugin = 2131624139;
        public static final int wlplugin_md5_not_match = 2131624140;
        public static final int wlplugin_patchfile_md5_nor_match = 2131624141;
        public static final int wlplugin_plugin_name_not_match = 2131624142;
        public static final int wlplugin_plugin_version_not_match = 2131624143;
        public static final int wlplugin_plugin_version_not_match2 = 2131624144;
        public static final int wlplugin_pluginfile_not_accessable = 2131624145;
        public static final int wlplugin_prepare_plugin_fail = 2131624146;
        public static final int wlplugin_set_plugin_version_fail = 2131624147;
        public static final int wlplugin_update_type_not_conformance = 2131624148;
        public static final int wlplugin_version_is_null = 2131624149;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogFragment_Content_Style = 2131689704;
        public static final int DialogFragment_bottom_top_Animation = 2131689705;
        public static final int DialogFragment_center_Animation = 2131689706;
        public static final int DialogFragment_left_right_Animation = 2131689707;
        public static final int DialogFragment_right_left_Animation = 2131689708;
        public static final int DialogFragment_top_bottom_Animation = 2131689709;
        public static final int WeLink_UI_Dialog_Style = 2131690002;
        public static final int WeLink_UI_Full_DialogFragment_DimenEnabled_Style = 2131690003;
        public static final int WeLink_UI_Full_DialogFragment_Style = 2131690004;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] JoystickView = new int[]{2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046};
        public static final int JoystickView_JoystickView_background_color = 0;
        public static final int JoystickView_JoystickView_bar_background_color = 1;
        public static final int JoystickView_JoystickView_bar_stroke_color = 2;
        public static final int JoystickView_JoystickView_bar_stroke_ratio = 3;
        public static final int JoystickView_JoystickView_bar_stroke_width = 4;
        public static final int JoystickView_JoystickView_stroke_color = 5;
        public static final int JoystickView_JoystickView_stroke_width = 6;

        private styleable() {
        }
    }
}
