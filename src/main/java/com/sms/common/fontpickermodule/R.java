package com.sms.common.fontpickermodule;

public final class R {
    public static final class color {
        public static final int color_transparent = 2131755104;
        public static final int font_item_selected_color = 2131755176;
        public static final int font_item_title_color_normal = 2131755177;
        public static final int font_item_title_color_selected = 2131755178;
        public static final int font_pick_item_background_normal = 2131755179;
        public static final int font_pick_item_line_color_normal = 2131755180;
        public static final int font_picker_normal_color = 2131755181;
        public static final int font_picker_outline_color_selected = 2131755182;
        public static final int font_picker_outline_color_unselected = 2131755183;
        public static final int font_picker_pressed_color = 2131755184;
        public static final int font_picker_preview_text_color = 2131755185;
        public static final int font_picker_title_divider_color = 2131755186;
    }

    public static final class dimen {
        public static final int font_picker_default_preview_text_size = 2131558690;
        public static final int font_picker_font_name_padding = 2131558691;
        public static final int font_picker_gridview_column_width = 2131558692;
        public static final int font_picker_gridview_padding_left_to_right = 2131558693;
        public static final int font_picker_gridview_padding_top_to_bottom = 2131558694;
        public static final int font_picker_gridview_spacing = 2131558695;
        public static final int font_picker_icon_select_margin = 2131558696;
        public static final int font_picker_item_padding_bottom = 2131558697;
        public static final int font_picker_item_padding_left = 2131558698;
        public static final int font_picker_item_padding_right = 2131558699;
        public static final int font_picker_item_padding_top = 2131558700;
        public static final int font_picker_item_radius = 2131558701;
        public static final int font_picker_name_text_size = 2131558702;
        public static final int font_picker_preview_text_size = 2131558703;
        public static final int font_picker_preview_textpadding = 2131558704;
        public static final int font_picker_preview_textview_height = 2131558705;
        public static final int new_font_picker_item_margin = 2131558780;
        public static final int new_font_picker_item_title_size = 2131558781;
        public static final int new_font_picker_list_view_padding = 2131558782;
        public static final int new_font_picker_title_height = 2131558783;
    }

    public static final class drawable {
        public static final int font_picker_list_item_selector = 2130839529;
        public static final int font_picker_outline_selected = 2130839530;
        public static final int font_picker_outline_unselected = 2130839531;
        public static final int font_picker_setting_icon_selected = 2130839532;
        public static final int new_font_list_item_background = 2130839828;
    }

    public static final class id {
        public static final int font_picker_font_name_preview = 2131886486;
        public static final int font_picker_gridview = 2131886483;
        public static final int font_picker_item_container = 2131886657;
        public static final int font_preview = 2131886484;
        public static final int font_preview_icon_select = 2131886485;
        public static final int title_container = 2131886658;
    }

    public static final class layout {
        public static final int font_picker_fragment = 2130903150;
        public static final int font_picker_griditem = 2130903151;
        public static final int new_font_picker_griditem = 2130903219;
    }
}
