package com.fenletix.agreement2;

public final class R {
    public static final class anim {
        public static final int dialog_enter = 2130771996;
        public static final int dialog_exit = 2130771997;

        private anim() {
        }
    }

    public static final class attr {
        public static final int fullscreenBackgroundColor = 2130903412;
        public static final int fullscreenTextColor = 2130903413;

        private attr() {
        }
    }

    public static final class color {
        public static final int black_overlay = 2131034150;
        public static final int btn_gray = 2131034157;
        public static final int color_background = 2131034165;
        public static final int color_black = 2131034166;
        public static final int color_btn = 2131034167;
        public static final int color_dark_gray = 2131034168;
        public static final int color_end_blue = 2131034169;
        public static final int color_end_orange = 2131034170;
        public static final int color_orange = 2131034171;
        public static final int color_start_blue = 2131034172;
        public static final int color_start_orange = 2131034173;
        public static final int color_text_blue = 2131034174;
        public static final int color_title = 2131034175;
        public static final int color_transparent = 2131034176;
        public static final int color_white = 2131034177;
        public static final int colro_light_gray = 2131034178;
        public static final int light_blue_600 = 2131034237;
        public static final int light_blue_900 = 2131034238;
        public static final int light_blue_A200 = 2131034239;
        public static final int light_blue_A400 = 2131034240;
        public static final int tm = 2131034352;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp100 = 2131099826;
        public static final int dp108 = 2131099827;
        public static final int dp110 = 2131099828;
        public static final int dp15 = 2131099829;
        public static final int dp150 = 2131099830;
        public static final int dp17 = 2131099831;
        public static final int dp20 = 2131099832;
        public static final int dp25 = 2131099833;
        public static final int dp29 = 2131099834;
        public static final int dp3 = 2131099835;
        public static final int dp31 = 2131099836;
        public static final int dp330 = 2131099837;
        public static final int dp38 = 2131099838;
        public static final int dp4 = 2131099839;
        public static final int dp40 = 2131099840;
        public static final int dp50 = 2131099841;
        public static final int dp7 = 2131099842;
        public static final int dp8 = 2131099843;
        public static final int dp80 = 2131099844;
        public static final int dp90 = 2131099845;
        public static final int sp11 = 2131100092;
        public static final int sp12 = 2131100093;
        public static final int sp13 = 2131100094;
        public static final int sp14 = 2131100095;
        public static final int sp19 = 2131100096;
        public static final int sp20 = 2131100097;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int gs_agreement_btn_bg_blue = 2131165288;
        public static final int gs_agreement_btn_bg_gray = 2131165289;
        public static final int gs_agreement_btn_bg_orange = 2131165290;
        public static final int gs_agreement_dialog_bg_white = 2131165291;
        public static final int gs_agreement_textview_bg_gray = 2131165292;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_accept = 2131230818;
        public static final int btn_exit = 2131230820;
        public static final int btn_layout = 2131230821;
        public static final int btn_read_again = 2131230822;
        public static final int btn_reject = 2131230824;
        public static final int tv_content = 2131231181;
        public static final int tv_title = 2131231185;
        public static final int tv_url = 2131231186;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_agreement = 2131427356;
        public static final int dialog_agreement = 2131427373;
        public static final int dialog_tips = 2131427374;

        private layout() {
        }
    }

    public static final class string {
        public static final int gs_agreement_accept = 2131624035;
        public static final int gs_agreement_and = 2131624036;
        public static final int gs_agreement_child_protected_agreement = 2131624037;
        public static final int gs_agreement_click_to_read = 2131624038;
        public static final int gs_agreement_confirm_again_content = 2131624039;
        public static final int gs_agreement_content = 2131624040;
        public static final int gs_agreement_content_update = 2131624041;
        public static final int gs_agreement_exit_game = 2131624042;
        public static final int gs_agreement_privac_agreement = 2131624043;
        public static final int gs_agreement_read_again = 2131624044;
        public static final int gs_agreement_reject = 2131624045;
        public static final int gs_agreement_third_sdk_agreement = 2131624046;
        public static final int gs_agreement_title = 2131624047;
        public static final int gs_agreement_title_update = 2131624048;
        public static final int gs_agreement_user_agreement = 2131624049;
        public static final int identifier_hiad_str_2 = 2131624095;
        public static final int identifier_hiad_str_3 = 2131624096;

        private string() {
        }
    }

    public static final class style {
        public static final int GSAgreementDialogTheme = 2131689703;
        public static final int ThemeOverlay_FENLETIX_FullscreenContainer = 2131689957;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;
        public static final int[] FullscreenAttrs = {2130903412, 2130903413};

        private styleable() {
        }
    }

    private R() {
    }
}
