package com.fenletix.antiaddiction;

public final class R {
    public static final class color {
        public static final int anti_button_shape_end_color = 2131034141;
        public static final int anti_button_shape_start_color = 2131034142;
        public static final int anti_color_white = 2131034143;
        public static final int anti_content_text_color = 2131034144;
        public static final int anti_title_text_color = 2131034145;
        public static final int tm = 2131034352;

        private color() {
        }
    }

    public static final class dimen {
        public static final int anti_button_bg_shape_height = 2131099730;
        public static final int anti_button_bg_shape_radius = 2131099731;
        public static final int anti_button_bg_shape_width = 2131099732;
        public static final int anti_button_height = 2131099733;
        public static final int anti_button_margin_bottom = 2131099734;
        public static final int anti_button_margin_bottom_new = 2131099735;
        public static final int anti_button_margin_left_right = 2131099736;
        public static final int anti_button_text_size = 2131099737;
        public static final int anti_button_width = 2131099738;
        public static final int anti_button_width_land = 2131099739;
        public static final int anti_content_margin_left_right = 2131099740;
        public static final int anti_content_margin_top = 2131099741;
        public static final int anti_content_text_big_max_height = 2131099742;
        public static final int anti_content_text_margin_top = 2131099743;
        public static final int anti_content_text_margin_top_5 = 2131099744;
        public static final int anti_content_text_size = 2131099745;
        public static final int anti_content_text_size_12 = 2131099746;
        public static final int anti_content_text_small_max_height = 2131099747;
        public static final int anti_login_big_height = 2131099748;
        public static final int anti_login_big_width = 2131099749;
        public static final int anti_login_small_height = 2131099750;
        public static final int anti_main_bg_shape_radius = 2131099751;
        public static final int anti_main_height = 2131099752;
        public static final int anti_main_width = 2131099753;
        public static final int anti_parent_margin_top_or_bottom = 2131099754;
        public static final int anti_parent_margin_top_or_bottom_12 = 2131099755;
        public static final int anti_parent_margin_top_or_bottom_20 = 2131099756;
        public static final int anti_title_margin_top = 2131099757;
        public static final int anti_title_margin_top_24 = 2131099758;
        public static final int anti_title_text_height_123dp = 2131099759;
        public static final int anti_title_text_height_147dp = 2131099760;
        public static final int anti_title_text_height_160dp = 2131099761;
        public static final int anti_title_text_height_176dp = 2131099762;
        public static final int anti_title_text_size = 2131099763;
        public static final int no_title_size = 2131100076;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anti_button_shape = 2131165269;
        public static final int anti_main_shape = 2131165270;

        private drawable() {
        }
    }

    public static final class id {
        public static final int anti_big_page_button = 2131230795;
        public static final int anti_big_page_content = 2131230796;
        public static final int anti_big_page_title = 2131230797;
        public static final int anti_small_page_button = 2131230798;
        public static final int anti_small_page_content = 2131230799;
        public static final int anti_small_page_title = 2131230800;
        public static final int anti_small_pay_page_button = 2131230801;
        public static final int anti_small_pay_page_content = 2131230802;
        public static final int anti_small_pay_page_title = 2131230803;
        public static final int pay_subtitle = 2131231050;
        public static final int subtitle = 2131231128;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_anti_page_big = 2131427388;
        public static final int layout_anti_page_small = 2131427389;
        public static final int layout_anti_pay_page_small = 2131427390;

        private layout() {
        }
    }

    public static final class string {
        public static final int anti_loading_close = 2131623983;
        public static final int anti_net_error = 2131623984;
        public static final int anti_net_time_out = 2131623985;
        public static final int anti_page_content_login_big_bottom_tips_text = 2131623986;
        public static final int anti_page_content_login_big_middle_tips_text = 2131623987;
        public static final int anti_page_content_login_big_pre_tips_text = 2131623988;
        public static final int anti_page_content_login_small_button_text = 2131623989;
        public static final int anti_page_content_login_small_middle_tips_text = 2131623990;
        public static final int anti_page_content_pay_bottom_tips_text = 2131623991;
        public static final int anti_page_content_pay_button_text = 2131623992;
        public static final int anti_page_content_pay_middle_tips_text = 2131623993;
        public static final int anti_page_content_title_tips_text = 2131623994;
        public static final int anti_page_end_thanks = 2131623995;
        public static final int anti_page_exit_game_tips = 2131623996;
        public static final int anti_page_first_thanks = 2131623997;
        public static final int anti_page_login_reject_age_12 = 2131623998;
        public static final int anti_page_login_reject_age_16 = 2131623999;
        public static final int anti_page_login_reject_age_18 = 2131624000;
        public static final int anti_page_login_reject_age_8 = 2131624001;
        public static final int anti_page_login_reject_age_below_12 = 2131624002;
        public static final int anti_page_login_reject_age_below_16 = 2131624003;
        public static final int anti_page_login_reject_age_below_18 = 2131624004;
        public static final int anti_page_login_reject_age_below_8 = 2131624005;
        public static final int anti_page_login_reject_all_age_18 = 2131624006;
        public static final int anti_page_simple_first_thanks = 2131624007;
        public static final int anti_page_time_dead_line = 2131624008;
        public static final int anti_page_time_has_thirty_minute = 2131624009;
        public static final int anti_page_time_not_open_child_text = 2131624010;
        public static final int anti_page_title_text = 2131624011;
        public static final int anti_parse_json_error = 2131624012;
        public static final int anti_pay_below_eight_tips = 2131624013;
        public static final int anti_pay_below_eighteen_tips = 2131624014;
        public static final int anti_pay_below_sixteen_tips = 2131624015;
        public static final int anti_pay_below_twelve_tips = 2131624016;
        public static final int anti_pay_no = 2131624017;
        public static final int anti_server_error = 2131624018;
        public static final int app_name = 2131624019;
        public static final int end_thanks = 2131624028;
        public static final int first_thanks = 2131624033;
        public static final int identifier_hiad_str_2 = 2131624095;
        public static final int identifier_hiad_str_3 = 2131624096;
        public static final int login_reject_age_12 = 2131624098;
        public static final int login_reject_age_16 = 2131624099;
        public static final int login_reject_age_18 = 2131624100;
        public static final int login_reject_age_8 = 2131624101;

        private string() {
        }
    }

    public static final class style {
        public static final int gs_antiaddiction_sdk_dialog_style = 2131690202;

        private style() {
        }
    }

    private R() {
    }
}
