package com.welvatia.module;

public final class R {
    public static final class color {
        public static final int black_color = 2131755073;
        public static final int blue = 2131755074;
        public static final int border_color = 2131755075;
        public static final int bottom_bak_color = 2131755076;
        public static final int corner_color = 2131755152;
        public static final int red = 2131755301;
        public static final int white_color = 2131755373;
        public static final int yes_btn_color = 2131755379;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131558425;
        public static final int activity_vertical_margin = 2131558569;
        public static final int app_icon_height = 2131558570;
        public static final int app_icon_width = 2131558571;
    }
    public static final class drawable {
        public static final int cancel = 2130837683;
        public static final int flip_image = 2130839526;
        public static final int flip_image_in = 2130839527;
        public static final int flip_image_out = 2130839528;
        public static final int ic_cancel_small_dark = 2130839637;
        public static final int ic_remove_shape = 2130839729;
        public static final int loading_animation_01 = 2130839773;
        public static final int loading_animation_02 = 2130839774;
        public static final int loading_animation_03 = 2130839775;
        public static final int loading_animation_04 = 2130839776;
        public static final int loading_animation_05 = 2130839777;
        public static final int loading_bg_img = 2130839778;
        public static final int loading_bg_img_old = 2130839779;
        public static final int progressbar_color = 2130839847;
    }
    public static final class id {
        public static final int app_container_viewgroup = 2131886205;
        public static final int flip_img_iv_in = 2131886220;
        public static final int flip_img_iv_out = 2131886221;
        public static final int icon_iv = 2131886206;
        public static final int loading_container = 2131886204;
        public static final int loading_tip_tv = 2131886222;
        public static final int loading_viewgroup = 2131886208;
        public static final int message_tv = 2131886207;
        public static final int progressBar = 2131886223;
        public static final int show_gif_iv = 2131886209;
        public static final int speed_of_progress_tv = 2131886224;
    }
    public static final class layout {
        public static final int activity_imgae_loading = 2130903067;
        public static final int activity_progress_bar_loading = 2130903069;
    }
    public static final class string {
        public static final int action_settings = 2131427366;
        public static final int app_name = 2131427388;
        public static final int hello_world = 2131427870;
        public static final int title_activity_imgae_loading = 2131428162;
        public static final int title_activity_loading_animation = 2131428163;
        public static final int title_activity_main = 2131428164;
        public static final int title_activity_progress_bar_loading = 2131428165;
    }
    public static final class style {
        public static final int Presage_Theme_Transparent = 2131624249;
    }
}
