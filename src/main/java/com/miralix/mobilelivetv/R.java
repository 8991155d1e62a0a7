package com.miralix.mobilelivetv;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_from_left = 2130772010;
        public static final int slide_to_right = 2130772011;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int blue_button_highlight = 2131099683;
        public static final int blue_settings_highlight = 2131099684;
        public static final int custom_transparent = 2131099697;
        public static final int dark_grey = 2131099698;
        public static final int grey = 2131099753;
        public static final int ic_launcher_background = 2131099756;
        public static final int light_black = 2131099757;
        public static final int light_grey = 2131099758;
        public static final int purple_200 = 2131100393;
        public static final int purple_500 = 2131100394;
        public static final int purple_700 = 2131100395;
        public static final int red = 2131100396;
        public static final int teal_200 = 2131100409;
        public static final int teal_700 = 2131100410;
        public static final int transparent_black = 2131100413;
        public static final int white = 2131100414;
        public static final int white70 = 2131100415;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background = 2131230842;
        public static final int edit_text_border = 2131230856;
        public static final int edit_text_border_one = 2131230857;
        public static final int ethernet = 2131230858;
        public static final int ic_baseline_area_chart_24 = 2131230939;
        public static final int ic_baseline_arrow_back_24 = 2131230940;
        public static final int ic_baseline_arrow_circle_up_24 = 2131230941;
        public static final int ic_baseline_cancel_presentation_24 = 2131230942;
        public static final int ic_baseline_crop_square_24 = 2131230943;
        public static final int ic_baseline_lock_24 = 2131230944;
        public static final int ic_baseline_lock_24_black = 2131230945;
        public static final int ic_baseline_logout_24 = 2131230946;
        public static final int ic_baseline_refresh_24 = 2131230947;
        public static final int ic_baseline_remove_red_eye_24 = 2131230948;
        public static final int ic_baseline_remove_red_eye_24_grey = 2131230949;
        public static final int ic_baseline_settings_24 = 2131230950;
        public static final int ic_baseline_wifi = 2131230951;
        public static final int ic_launcher_background = 2131230955;
        public static final int ic_launcher_foreground = 2131230956;
        public static final int nonetwork = 2131231024;
        public static final int person = 2131231037;
        public static final int placeholder_splash_image = 2131231038;
        public static final int rounded_corner = 2131231039;
        public static final int rounded_edittex = 2131231040;
        public static final int selector = 2131231041;
        public static final int selector_highlight = 2131231042;
        public static final int selector_highlight_play_pause = 2131231043;
        public static final int selector_no_internet = 2131231044;
        public static final int selector_toggle_button = 2131231045;
        public static final int selector_wifi_setting = 2131231046;
        public static final int shape_curve_border = 2131231047;
        public static final int shape_curve_border_dark = 2131231048;
        public static final int shape_divider = 2131231049;
        public static final int skycom_logo = 2131231050;
        public static final int swipe_left = 2131231051;
        public static final int swipe_right = 2131231052;
        public static final int wired = 2131231056;

        private drawable() {
        }
    }

    public static final class id {
        public static final int banner_text = 2131361880;
        public static final int cardView = 2131361897;
        public static final int channel_text = 2131361907;
        public static final int exoplayer_view = 2131362026;
        public static final int id_app_version = 2131362066;
        public static final int id_button_channels = 2131362067;
        public static final int id_button_channels_refresh = 2131362068;
        public static final int id_cancel = 2131362069;
        public static final int id_channel_container = 2131362070;
        public static final int id_channel_item = 2131362071;
        public static final int id_channel_item_old = 2131362072;
        public static final int id_channel_item_textView_old = 2131362073;
        public static final int id_channel_main_container_old = 2131362074;
        public static final int id_channel_name = 2131362075;
        public static final int id_channel_number = 2131362076;
        public static final int id_drawer_channel_layout = 2131362077;
        public static final int id_drawer_channel_navigation = 2131362078;
        public static final int id_exit = 2131362079;
        public static final int id_grid_category = 2131362080;
        public static final int id_grid_channel = 2131362081;
        public static final int id_logo = 2131362082;
        public static final int id_logout = 2131362083;
        public static final int id_menu_device_Id = 2131362084;
        public static final int id_menu_group_channel = 2131362085;
        public static final int id_menu_model = 2131362086;
        public static final int id_menu_static = 2131362087;
        public static final int id_menu_version = 2131362088;
        public static final int id_packageDetail = 2131362089;
        public static final int id_packageName = 2131362090;
        public static final int id_progressBar_channels = 2131362091;
        public static final int id_progress_indicator = 2131362092;
        public static final int id_progress_text = 2131362093;
        public static final int id_refresh = 2131362094;
        public static final int id_refreshButton_permission = 2131362095;
        public static final int id_selected_channel = 2131362096;
        public static final int id_settings = 2131362097;
        public static final int id_stats_temp = 2131362098;
        public static final int id_swipe_left_gif = 2131362099;
        public static final int id_swipe_left_linear = 2131362100;
        public static final int id_swipe_right_gif = 2131362101;
        public static final int id_swipe_right_linear = 2131362102;
        public static final int id_textVeiw_channels_stage = 2131362103;
        public static final int id_textView_channels_msg = 2131362104;
        public static final int id_textView_channels_progress = 2131362105;
        public static final int id_textView_incompatible_activity = 2131362106;
        public static final int id_textview_incompatible = 2131362107;
        public static final int id_update = 2131362108;
        public static final int id_user_name = 2131362109;
        public static final int id_user_title = 2131362110;
        public static final int id_video_splash_image = 2131362111;
        public static final int imageView = 2131362116;
        public static final int login = 2131362137;
        public static final int main_view = 2131362139;
        public static final int password = 2131362232;
        public static final int player_stats_dropframes = 2131362239;
        public static final int player_stats_health_chart = 2131362240;
        public static final int player_stats_layout = 2131362241;
        public static final int player_stats_nw_chart = 2131362242;
        public static final int player_stats_res = 2131362243;
        public static final int player_stats_size = 2131362244;
        public static final int player_stats_speed_chart = 2131362245;
        public static final int splash_screen_layout = 2131362316;
        public static final int toggleButton = 2131362376;
        public static final int userName = 2131362393;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_drawer_channel = 2131558428;
        public static final int activity_incompatible = 2131558429;
        public static final int activity_login_page = 2131558430;
        public static final int activity_main = 2131558431;
        public static final int activity_permission = 2131558432;
        public static final int activity_splash = 2131558433;
        public static final int channel_item = 2131558434;
        public static final int layout_old = 2131558462;
        public static final int layout_save_channels = 2131558463;

        private layout() {
        }
    }

    public static final class menu {
        public static final int navigation_items_channel = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;

        private string() {
        }
    }

    public static final class style {
        public static final int NavigationTheme = 2131951952;
        public static final int Theme_Mobilelivetv = 2131952270;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int provider_paths = 2132082690;

        private xml() {
        }
    }
}
