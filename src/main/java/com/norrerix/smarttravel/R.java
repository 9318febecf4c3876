package com.norrerix.smarttravel;

public final class R {

    public static final class anim {
        public static int slide_in_from_bottom = 2130772030;
        public static int slide_out_to_bottom = 2130772031;
        public static int tranlate_dialog_in = 2130772032;
        public static int tranlate_dialog_out = 2130772033;

        private anim() {
        }
    }

    public static final class color {
        public static int base_all_bg = 2131034145;
        public static int base_black = 2131034146;
        public static int base_blue_color = 2131034147;
        public static int base_div_color = 2131034148;
        public static int base_green_ed = 2131034149;
        public static int base_hint_color = 2131034150;
        public static int base_login_ed = 2131034151;
        public static int base_orange_color = 2131034152;
        public static int base_title_color = 2131034153;
        public static int base_txt_color = 2131034154;
        public static int base_txt_color1 = 2131034155;
        public static int base_white_color = 2131034156;
        public static int bg_splash = 2131034157;
        public static int blue = 2131034171;
        public static int colorAccent = 2131034180;
        public static int colorBl = 2131034181;
        public static int colorPrimary = 2131034182;
        public static int colorPrimaryDark = 2131034183;
        public static int common_accent_color = 2131034184;
        public static int common_primary_color = 2131034185;
        public static int common_primary_dark_color = 2131034186;
        public static int common_text_color = 2131034187;
        public static int common_text_hint_color = 2131034188;
        public static int common_window_background_color = 2131034189;
        public static int common_window_background_white = 2131034190;
        public static int gold = 2131034211;
        public static int gray = 2131034212;
        public static int green = 2131034213;
        public static int orange = 2131034251;
        public static int pink = 2131034252;
        public static int purple = 2131034261;
        public static int red = 2131034262;
        public static int white = 2131034287;
        public static int yellow = 2131034300;

        private color() {
        }
    }

    public static final class dimen {
        public static int sp_10 = 2131099772;
        public static int sp_11 = 2131099773;
        public static int sp_12 = 2131099774;
        public static int sp_13 = 2131099775;
        public static int sp_14 = 2131099776;
        public static int sp_15 = 2131099777;
        public static int sp_16 = 2131099778;
        public static int sp_17 = 2131099779;
        public static int sp_18 = 2131099780;
        public static int sp_19 = 2131099781;
        public static int sp_20 = 2131099782;
        public static int sp_21 = 2131099783;
        public static int sp_22 = 2131099784;
        public static int sp_23 = 2131099785;
        public static int sp_24 = 2131099786;
        public static int sp_25 = 2131099787;
        public static int sp_28 = 2131099788;
        public static int sp_30 = 2131099789;
        public static int sp_32 = 2131099790;
        public static int sp_34 = 2131099791;
        public static int sp_36 = 2131099792;
        public static int sp_38 = 2131099793;
        public static int sp_40 = 2131099794;
        public static int sp_42 = 2131099795;
        public static int sp_48 = 2131099796;
        public static int sp_6 = 2131099797;
        public static int sp_7 = 2131099798;
        public static int sp_8 = 2131099799;
        public static int sp_9 = 2131099800;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int checkbox_selector = 2131165274;
        public static int drag_seek_progress = 2131165367;
        public static int drag_seek_progress_fail = 2131165368;
        public static int drag_seek_progress_success = 2131165369;
        public static int fade_btn_bg = 2131165370;
        public static int ic_launcher_background = 2131165371;
        public static int login_bg = 2131165388;
        public static int login_demo_check_cus = 2131165389;
        public static int login_demo_uncheck_cus = 2131165390;
        public static int login_ed_bg = 2131165391;
        public static int logo = 2131165392;
        public static int password = 2131165407;
        public static int white_btn_bg = 2131165508;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_encrypt_wgt_install = 2131230841;
        public static int btn_login = 2131230842;
        public static int button1 = 2131230853;
        public static int button2 = 2131230854;
        public static int button3 = 2131230855;
        public static int button4 = 2131230856;
        public static int button5 = 2131230857;
        public static int button6 = 2131230858;
        public static int button7 = 2131230859;
        public static int button8 = 2131230860;
        public static int cancel_button = 2131230866;
        public static int cb_tv = 2131230871;
        public static int change_phone_login = 2131230881;
        public static int code_ed = 2131230894;
        public static int code_layout = 2131230895;
        public static int code_login = 2131230896;
        public static int des_tv = 2131230958;
        public static int dragView = 2131230976;
        public static int drag_fl_content = 2131230977;
        public static int drag_iv_block = 2131230978;
        public static int drag_iv_cover = 2131230979;
        public static int drag_sb = 2131230980;
        public static int drag_tv_tips = 2131230981;
        public static int drag_tv_tips2 = 2131230982;
        public static int drag_v_flash = 2131230983;
        public static int get_code_tv = 2131231015;
        public static int left_layout = 2131231083;
        public static int left_tab = 2131231084;
        public static int left_tab_line = 2131231085;
        public static int line1 = 2131231087;
        public static int login_cb = 2131231100;
        public static int logo = 2131231101;
        public static int no_tv = 2131231120;
        public static int ok_button = 2131231128;
        public static int phone_ed = 2131231142;
        public static int phone_owner_sec_tv = 2131231143;
        public static int pone_onwer_tv = 2131231147;
        public static int progressBar = 2131231152;
        public static int pwd_ed = 2131231157;
        public static int pwd_login = 2131231158;
        public static int quick_login = 2131231160;
        public static int quick_login_tv = 2131231161;
        public static int right_layout = 2131231175;
        public static int right_tab = 2131231177;
        public static int right_tab_line = 2131231178;
        public static int secret_layout = 2131231198;
        public static int secret_phone_tv = 2131231199;
        public static int secret_tv = 2131231200;
        public static int splash_bg = 2131231228;
        public static int tab = 2131231253;
        public static int tab_bg = 2131231262;
        public static int title_content_tv = 2131231289;
        public static int title_left_img = 2131231290;
        public static int title_tv = 2131231292;
        public static int top_rel = 2131231296;
        public static int tv2 = 2131231300;
        public static int tv_delete = 2131231308;
        public static int tv_refresh = 2131231317;
        public static int user_tv = 2131231336;
        public static int webView = 2131231355;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_login = 2131427356;
        public static int dialog_block_puzzle = 2131427393;
        public static int dialoglayout = 2131427394;
        public static int drag_view = 2131427395;
        public static int init_wgt_activity = 2131427406;
        public static int layout_loading = 2131427429;
        public static int main = 2131427430;
        public static int quick_login = 2131427446;
        public static int quick_login_bottom = 2131427447;
        public static int quick_login_close = 2131427448;
        public static int quick_login_top = 2131427449;
        public static int second_login = 2131427450;
        public static int splash_activity = 2131427456;
        public static int webview = 2131427462;
        public static int widget_select_tab_layout = 2131427469;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int account = 2131558400;
        public static int bg_default = 2131558401;
        public static int change_img = 2131558402;
        public static int drag_btn = 2131558412;
        public static int drag_btn_error = 2131558413;
        public static int drag_btn_n = 2131558414;
        public static int drag_btn_success = 2131558415;
        public static int drag_flash = 2131558416;
        public static int et_delete = 2131558417;
        public static int icon = 2131558421;
        public static int icon_password = 2131558422;
        public static int icon_refresh = 2131558423;
        public static int icon_user = 2131558424;
        public static int init = 2131558434;
        public static int jpush_notification_icon = 2131558435;
        public static int login_demo_close = 2131558436;
        public static int logo_login = 2131558437;
        public static int normal_img = 2131558438;
        public static int password = 2131558439;
        public static int pwd_login = 2131558440;
        public static int select_img = 2131558441;
        public static int title_left_img = 2131558442;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689499;
        public static int http_data_explain_error = 2131689864;
        public static int http_network_error = 2131689865;
        public static int http_request_cancel = 2131689866;
        public static int http_response_error = 2131689867;
        public static int http_server_error = 2131689868;
        public static int http_server_out_time = 2131689869;
        public static int http_token_error = 2131689870;
        public static int http_unknown_error = 2131689871;
        public static int quickLoginBusinessId = 2131689877;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755016;
        public static int ButtonStyle = 2131755173;
        public static int ButtonStyleNoColor = 2131755174;
        public static int ProjectDialogTheme = 2131755207;
        public static int dialog = 2131755404;

        private style() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2131886080;
        public static int file_paths = 2131886082;
        public static int network_security_config = 2131886083;

        private xml() {
        }
    }

    private R() {
    }
}
