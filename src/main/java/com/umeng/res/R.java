package com.umeng.res;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force = 2131755349;
    }

    public static final class drawable {
        public static final int tb_munion_icon = 2130839946;
        public static final int tb_munion_item_selector = 2130839947;
        public static final int umeng_common_gradient_green = 2130839954;
        public static final int umeng_common_gradient_orange = 2130839955;
        public static final int umeng_common_gradient_red = 2130839956;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130839957;
        public static final int umeng_update_btn_check_off_holo_light = 2130839958;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130839959;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130839960;
        public static final int umeng_update_btn_check_on_holo_light = 2130839961;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130839962;
        public static final int umeng_update_button_cancel_bg_focused = 2130839963;
        public static final int umeng_update_button_cancel_bg_normal = 2130839964;
        public static final int umeng_update_button_cancel_bg_selector = 2130839965;
        public static final int umeng_update_button_cancel_bg_tap = 2130839966;
        public static final int umeng_update_button_check_selector = 2130839967;
        public static final int umeng_update_button_close_bg_selector = 2130839968;
        public static final int umeng_update_button_ok_bg_focused = 2130839969;
        public static final int umeng_update_button_ok_bg_normal = 2130839970;
        public static final int umeng_update_button_ok_bg_selector = 2130839971;
        public static final int umeng_update_button_ok_bg_tap = 2130839972;
        public static final int umeng_update_close_bg_normal = 2130839973;
        public static final int umeng_update_close_bg_tap = 2130839974;
        public static final int umeng_update_dialog_bg = 2130839975;
        public static final int umeng_update_title_bg = 2130839976;
        public static final int umeng_update_wifi_disable = 2130839977;
    }

    public static final class id {
        public static final int ad_image = 2131886789;
        public static final int loading = 2131886793;
        public static final int progress_frame = 2131886791;
        public static final int promoter_frame = 2131886790;
        public static final int status_msg = 2131886792;
        public static final int umeng_common_icon_view = 2131886803;
        public static final int umeng_common_notification = 2131886807;
        public static final int umeng_common_notification_controller = 2131886804;
        public static final int umeng_common_progress_bar = 2131886810;
        public static final int umeng_common_progress_text = 2131886809;
        public static final int umeng_common_rich_notification_cancel = 2131886806;
        public static final int umeng_common_rich_notification_continue = 2131886805;
        public static final int umeng_common_title = 2131886808;
        public static final int umeng_update_content = 2131886814;
        public static final int umeng_update_frame = 2131886811;
        public static final int umeng_update_id_cancel = 2131886817;
        public static final int umeng_update_id_check = 2131886815;
        public static final int umeng_update_id_close = 2131886813;
        public static final int umeng_update_id_ignore = 2131886818;
        public static final int umeng_update_id_ok = 2131886816;
        public static final int umeng_update_wifi_indicator = 2131886812;
    }

    public static final class layout {
        public static final int tb_munion_aditem = 2130903291;
        public static final int tb_munion_adview = 2130903292;
        public static final int umeng_common_download_notification = 2130903297;
        public static final int umeng_update_dialog = 2130903298;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131427982;
        public static final int UMBreak_Network = 2131427983;
        public static final int UMDialog_InstallAPK = 2131427984;
        public static final int UMGprsCondition = 2131427985;
        public static final int UMIgnore = 2131427986;
        public static final int UMNewVersion = 2131427987;
        public static final int UMNotNow = 2131427988;
        public static final int UMTargetSize = 2131427989;
        public static final int UMToast_IsUpdating = 2131427990;
        public static final int UMUpdateCheck = 2131428009;
        public static final int UMUpdateContent = 2131427991;
        public static final int UMUpdateNow = 2131427992;
        public static final int UMUpdateSize = 2131427993;
        public static final int UMUpdateTitle = 2131427994;
        public static final int tb_munion_tip_download_prefix = 2131428160;
        public static final int umeng_common_action_cancel = 2131427995;
        public static final int umeng_common_action_continue = 2131427996;
        public static final int umeng_common_action_info_exist = 2131427997;
        public static final int umeng_common_action_pause = 2131427998;
        public static final int umeng_common_download_failed = 2131427999;
        public static final int umeng_common_download_finish = 2131428000;
        public static final int umeng_common_download_notification_prefix = 2131428001;
        public static final int umeng_common_icon = 2131428168;
        public static final int umeng_common_info_interrupt = 2131428002;
        public static final int umeng_common_network_break_alert = 2131428003;
        public static final int umeng_common_patch_finish = 2131428004;
        public static final int umeng_common_pause_notification_prefix = 2131428005;
        public static final int umeng_common_silent_download_finish = 2131428006;
        public static final int umeng_common_start_download_notification = 2131428007;
        public static final int umeng_common_start_patch_notification = 2131428008;
    }
}
