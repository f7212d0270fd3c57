/*
 * Every field copies one id from the R class of this package, so each holder only gives a second
 * name to an existing resource, and reading a field never touches Resources. A field's value comes
 * from the R entry it copies, not from its holder. An id listed under two holders carries the same
 * number in both. Styleable fields hold an attribute array and indexes into it. The lowercase
 * holders repeat R's own nested class names.
 */
package app.config;

/**
 * The resource names the code reads, grouped under the holder names its callers use, each mapped onto
 * the generated R of this package (one resource table for every R package).
 */
public final class AppResource {

    /**
     * Each field is static final and set from an R field. Where that R field is a compile-time
     * constant, this one is too, and javac writes its value straight into callers, so callers pick
     * up a changed id only when recompiled. These are colour resource ids, not ARGB values: turn
     * one into a colour with ContextCompat.getColor or Resources.getColor.
     */
    public static final class ColorRes {
        public static final int in_game_btn_text = R.color.in_game_btn_text;
        /**
         * Same id as color.white near the end of the class; both copy R.color.white.
         */
        public static final int white = R.color.white;
        public static final int white_50 = R.color.white_50;
    }

    /**
     * Drawable resource ids. Resolving one gives whatever drawable type the resource defines, not
     * necessarily a BitmapDrawable. DrawableUtils.toBitmap handles both kinds and returns null for
     * a drawable with no intrinsic width or height.
     */
    public static final class Drawable2 {
        public static final int anim_progress_ring = R.drawable.anim_progress_ring;
        public static final int ic_menu_feedback = R.drawable.ic_menu_feedback;
        public static final int ic_menu_money = R.drawable.ic_menu_money;
        public static final int ic_menu_setting = R.drawable.ic_menu_setting;
        public static final int ic_menu_storage = R.drawable.ic_menu_storage;
        public static final int ic_menu_time = R.drawable.ic_menu_time;
        public static final int ic_menu_use_history = R.drawable.ic_menu_use_history;
        /**
         * The normal and disabled thumbs are two separate ids, as are the seek bar layers further
         * down. Nothing here picks between them, so the caller has to switch ids itself.
         */
        public static final int ic_seek_bar_thumb = R.drawable.ic_seek_bar_thumb;
        public static final int ic_seek_bar_thumb_disabled = R.drawable.ic_seek_bar_thumb_disabled;
        public static final int ic_vm_product_default_logo = R.drawable.ic_vm_product_default_logo;
        public static final int img_btn_voice_close = R.drawable.img_btn_voice_close;
        public static final int img_btn_voice_disable = R.drawable.img_btn_voice_disable;
        public static final int img_btn_voice_open = R.drawable.img_btn_voice_open;
        public static final int img_btn_voice_speaking = R.drawable.img_btn_voice_speaking;
        public static final int layer_hang_bar = R.drawable.layer_hang_bar;
        public static final int layer_seek_bar = R.drawable.layer_seek_bar;
        public static final int layer_seek_bar_disabled = R.drawable.layer_seek_bar_disabled;
        public static final int selector_nav_home_icon = R.drawable.selector_nav_home_icon;
        public static final int selector_nav_mine_icon = R.drawable.selector_nav_mine_icon;
    }

    /**
     * Another drawable holder. Its ids are plain R.drawable values like those in Drawable2 and
     * DrawableRes; moving a field between these holders changes only its qualified name.
     */
    public static final class DrawableIds {
        public static final int default_user_icon = R.drawable.default_user_icon;
        public static final int ic_default_middle = R.drawable.ic_default_middle;
    }

    /**
     * Three more R.drawable ids, resolved the same way as the other drawable holders.
     */
    public static final class DrawableRes {
        public static final int btn_rect_gradient_positive = R.drawable.btn_rect_gradient_positive;
        public static final int btn_rect_gradient_positive_business = R.drawable.btn_rect_gradient_positive_business;
        public static final int btn_rect_solod_second_negative = R.drawable.btn_rect_solod_second_negative;
    }

    /**
     * Layout ids, for LayoutInflater.inflate or setContentView. An entry of ViewIds is found only
     * in a hierarchy inflated from a layout that declares it.
     */
    public static final class Layout {
        public static final int activity_permission = R.layout.activity_permission;
        public static final int dialog_network_traffic_setting = R.layout.dialog_network_traffic_setting;
        /**
         * A different resource from LayoutIds.item_menu_solution_intelligent; the two names copy
         * separate R.layout entries.
         */
        public static final int item_menu_solution = R.layout.item_menu_solution;
        public static final int layout_custom_notify_tips = R.layout.layout_custom_notify_tips;
        public static final int s_scene_item = R.layout.s_scene_item;
    }

    /**
     * The largest layout holder. Its ids are the same type as those in Layout, LayoutRes, Layouts
     * and layout, since all of them copy R.layout values.
     */
    public static final class LayoutIds {
        public static final int activity_account_security = R.layout.activity_account_security;
        public static final int activity_edit = R.layout.activity_edit;
        public static final int activity_launch = R.layout.activity_launch;
        public static final int activity_main_page = R.layout.activity_main_page;
        public static final int activity_play = R.layout.activity_play;
        public static final int activity_splash = R.layout.activity_splash;
        public static final int activity_upgrade = R.layout.activity_upgrade;
        public static final int dialog_delete_scene = R.layout.dialog_delete_scene;
        public static final int dialog_full_cover_loading = R.layout.dialog_full_cover_loading;
        public static final int dialog_graphics_card_info = R.layout.dialog_graphics_card_info;
        public static final int dialog_login_qr = R.layout.dialog_login_qr;
        public static final int dialog_queue_permission = R.layout.dialog_queue_permission;
        public static final int dialog_scene_list = R.layout.dialog_scene_list;
        public static final int dialog_shortcut_auto_add = R.layout.dialog_shortcut_auto_add;
        public static final int dialog_start_share = R.layout.dialog_start_share;
        public static final int dialog_start_share_item = R.layout.dialog_start_share_item;
        public static final int fragment_mine = R.layout.fragment_mine;
        public static final int game_popup_img = R.layout.game_popup_img;
        public static final int game_popup_txt = R.layout.game_popup_txt;
        public static final int item_create_solution = R.layout.item_create_solution;
        public static final int item_menu_solution_intelligent = R.layout.item_menu_solution_intelligent;
        public static final int layout_alert = R.layout.layout_alert;
        public static final int layout_alert_dark = R.layout.layout_alert_dark;
        public static final int layout_alert_dark_close = R.layout.layout_alert_dark_close;
        public static final int layout_alert_dark_with_fatal = R.layout.layout_alert_dark_with_fatal;
        public static final int layout_alert_with_fatal = R.layout.layout_alert_with_fatal;
        public static final int layout_alert_with_sub_message = R.layout.layout_alert_with_sub_message;
        public static final int layout_alert_with_title = R.layout.layout_alert_with_title;
        public static final int layout_alert_with_title2 = R.layout.layout_alert_with_title2;
        public static final int layout_alert_with_title2_close = R.layout.layout_alert_with_title2_close;
        public static final int layout_alert_with_title2_coin = R.layout.layout_alert_with_title2_coin;
        public static final int layout_custom_alert_protocol = R.layout.layout_custom_alert_protocol;
        /**
         * Also listed as LayoutRes.layout_custom_toast. Both hold R.layout.layout_custom_toast, so
         * code using either name inflates the same layout.
         */
        public static final int layout_custom_toast = R.layout.layout_custom_toast;
        public static final int layout_guide_view = R.layout.layout_guide_view;
        public static final int layout_home_top_item = R.layout.layout_home_top_item;
        public static final int layout_launch_queue = R.layout.layout_launch_queue;
        public static final int layout_mouse_mode_view = R.layout.layout_mouse_mode_view;
        public static final int layout_permission_tips_portrait = R.layout.layout_permission_tips_portrait;
        public static final int layout_scene_switch_view = R.layout.layout_scene_switch_view;
        public static final int layout_side_menu_normal_setting_view = R.layout.layout_side_menu_normal_setting_view;
        public static final int layout_side_menu_operation_setting_view = R.layout.layout_side_menu_operation_setting_view;
        public static final int layout_side_menu_seek_bar = R.layout.layout_side_menu_seek_bar;
        public static final int layout_side_menu_view = R.layout.layout_side_menu_view;
        public static final int mine_page_item = R.layout.mine_page_item;
        public static final int s_network_item = R.layout.s_network_item;
        public static final int s_scene_list_item = R.layout.s_scene_list_item;
        public static final int tips_image_ads = R.layout.tips_image_ads;
        public static final int tips_push_normal_dialog = R.layout.tips_push_normal_dialog;
        public static final int tips_txt_ads = R.layout.tips_txt_ads;
        public static final int view_ad_banner = R.layout.view_ad_banner;
        public static final int view_item_shortcut = R.layout.view_item_shortcut;
        public static final int view_side_menu_fps = R.layout.view_side_menu_fps;
        public static final int view_side_menu_network_delay = R.layout.view_side_menu_network_delay;
        public static final int view_side_menu_popupwindow_layout = R.layout.view_side_menu_popupwindow_layout;
        public static final int view_side_menu_quality = R.layout.view_side_menu_quality;
        public static final int view_side_menu_scale_type = R.layout.view_side_menu_scale_type;
        public static final int view_side_menu_seek_help_popupwindow_layout = R.layout.view_side_menu_seek_help_popupwindow_layout;
        public static final int view_side_menu_shorcut_auto_add = R.layout.view_side_menu_shorcut_auto_add;
    }

    /**
     * One layout id, with the same value as LayoutIds.layout_custom_toast.
     */
    public static final class LayoutRes {
        public static final int layout_custom_toast = R.layout.layout_custom_toast;
    }

    /**
     * Five more R.layout ids under another holder name.
     */
    public static final class Layouts {
        public static final int activity_create_solution = R.layout.activity_create_solution;
        public static final int dialog_edit_solution_name = R.layout.dialog_edit_solution_name;
        public static final int game_popup_big_img = R.layout.game_popup_big_img;
        public static final int layout_side_menu_hang_setting_view = R.layout.layout_side_menu_hang_setting_view;
        public static final int view_frame_positive_tips = R.layout.view_frame_positive_tips;
    }

    /**
     * A single string id. Its text is resolved through Context.getString or Resources.getString at
     * run time and follows the device's current configuration, such as its locale.
     */
    public static final class StringIds {
        public static final int mine_nick_not_login = R.string.mine_nick_not_login;
    }

    /**
     * String ids. A field is only an id: the text, and any format arguments it expects, live in
     * the string resources, so a call such as getString(id, args) has to pass what that resource's
     * placeholders ask for.
     */
    public static final class StringRes {
        public static final int continue_queue = R.string.continue_queue;
        public static final int coupon_network_error = R.string.coupon_network_error;
        public static final int date_format_2_seg = R.string.date_format_2_seg;
        public static final int date_format_3_seg = R.string.date_format_3_seg;
        public static final int date_format_h_m = R.string.date_format_h_m;
        public static final int frame_menu_tips = R.string.frame_menu_tips;
        public static final int hang_over_time = R.string.hang_over_time;
        public static final int hang_start_fail = R.string.hang_start_fail;
        public static final int menu_vip_expire_today_time = R.string.menu_vip_expire_today_time;
        public static final int menu_vip_expire_tomorrow_time = R.string.menu_vip_expire_tomorrow_time;
        public static final int mine_menu_feedback = R.string.mine_menu_feedback;
        public static final int mine_menu_money = R.string.mine_menu_money;
        public static final int mine_menu_setting = R.string.mine_menu_setting;
        public static final int mine_menu_storage = R.string.mine_menu_storage;
        public static final int mine_menu_supply_name = R.string.mine_menu_supply_name;
        public static final int mine_menu_time = R.string.mine_menu_time;
        public static final int mine_menu_use_history = R.string.mine_menu_use_history;
        public static final int mine_menu_version_name = R.string.mine_menu_version_name;
        public static final int mine_share_copy_to_clipboard = R.string.mine_share_copy_to_clipboard;
        public static final int mine_share_fail_retry = R.string.mine_share_fail_retry;
        public static final int mine_share_no_qq = R.string.mine_share_no_qq;
        public static final int mine_share_no_wx = R.string.mine_share_no_wx;
        public static final int mine_share_success = R.string.mine_share_success;
        public static final int mine_share_unknown = R.string.mine_share_unknown;
        public static final int ok = R.string.ok;
        public static final int permission_granted = R.string.permission_granted;
        public static final int permission_not_granted = R.string.permission_not_granted;
        /**
         * Each protocol URL id has a separate _debug id beside it. The two are distinct resources,
         * and nothing in this class chooses between them.
         */
        public static final int protocol_url_1 = R.string.protocol_url_1;
        public static final int protocol_url_1_debug = R.string.protocol_url_1_debug;
        public static final int protocol_url_3 = R.string.protocol_url_3;
        public static final int protocol_url_3_debug = R.string.protocol_url_3_debug;
        public static final int protocol_url_4 = R.string.protocol_url_4;
        public static final int protocol_url_4_debug = R.string.protocol_url_4_debug;
        public static final int protocol_url_5 = R.string.protocol_url_5;
        public static final int protocol_url_5_debug = R.string.protocol_url_5_debug;
        public static final int restore_file_failed = R.string.restore_file_failed;
        public static final int show_mouse_mode_touch_click = R.string.show_mouse_mode_touch_click;
        public static final int show_mouse_mode_touch_pad = R.string.show_mouse_mode_touch_pad;
        public static final int side_menu_left_days = R.string.side_menu_left_days;
        public static final int side_menu_mouse_setting_tips = R.string.side_menu_mouse_setting_tips;
        public static final int side_menu_quality_detail_bubble = R.string.side_menu_quality_detail_bubble;
        public static final int solution_child_scene_name = R.string.solution_child_scene_name;
        public static final int switch_phone_bind_cancel = R.string.switch_phone_bind_cancel;
        public static final int switch_phone_bind_no = R.string.switch_phone_bind_no;
        public static final int switch_phone_bind_yes = R.string.switch_phone_bind_yes;
        /**
         * The date and time format entries are separate ids, and nothing here chooses among them;
         * a caller picks the one that matches the units it shows.
         */
        public static final int time_format_fix_h_m = R.string.time_format_fix_h_m;
        public static final int time_format_h = R.string.time_format_h;
        public static final int time_format_h_m = R.string.time_format_h_m;
        public static final int time_format_h_m_s = R.string.time_format_h_m_s;
        public static final int time_format_m = R.string.time_format_m;
        public static final int time_format_m_s = R.string.time_format_m_s;
        public static final int time_format_s = R.string.time_format_s;
        public static final int title_main = R.string.title_main;
        public static final int title_me = R.string.title_me;
        public static final int title_tips = R.string.title_tips;
        public static final int toast_share_log_failed = R.string.toast_share_log_failed;
        public static final int web_default_share_summery = R.string.web_default_share_summery;
        public static final int web_default_share_target_url = R.string.web_default_share_target_url;
        public static final int web_default_share_title = R.string.web_default_share_title;
    }

    /**
     * A style resource id, usable wherever Android takes a theme or style id.
     */
    public static final class StyleRes {
        public static final int MainDialogTheme = R.style.MainDialogTheme;
    }

    /**
     * Styleable entries come in two kinds. One is an int[] of attribute ids, passed to
     * obtainStyledAttributes. The other is an int index into the TypedArray that call returns. An
     * index is only valid with its own array.
     */
    public static final class Styleable {
        /**
         * This field refers to the same array object as R.styleable.SideMenuSeekBar. Java copies
         * the reference, not the elements, so writing into it would change R's array too.
         */
        public static final int[] SideMenuSeekBar = R.styleable.SideMenuSeekBar;
        /**
         * Index of disabledText inside the SideMenuSeekBar array. Pass it to the TypedArray getter
         * that matches the attribute's format, on a TypedArray obtained with that array.
         */
        public static final int SideMenuSeekBar_disabledText = R.styleable.SideMenuSeekBar_disabledText;
        /**
         * Array for ViewPagerIndicator. The four indexes that follow point into it and mean
         * nothing against SideMenuSeekBar's array.
         */
        public static final int[] ViewPagerIndicator = R.styleable.ViewPagerIndicator;
        public static final int ViewPagerIndicator_indicatorDotNormal = R.styleable.ViewPagerIndicator_indicatorDotNormal;
        public static final int ViewPagerIndicator_indicatorDotSelected = R.styleable.ViewPagerIndicator_indicatorDotSelected;
        public static final int ViewPagerIndicator_indicatorSpace = R.styleable.ViewPagerIndicator_indicatorSpace;
        public static final int ViewPagerIndicator_indicatorViewPagerId = R.styleable.ViewPagerIndicator_indicatorViewPagerId;
    }

    /**
     * View ids for findViewById. An id finds a view only inside the hierarchy searched, and only
     * if a layout there declares it; otherwise the call returns null. When several views in one
     * hierarchy share an id, the first match found is returned.
     */
    public static final class ViewIds {
        public static final int black_container = R.id.black_container;
        public static final int brand_logo_img = R.id.brand_logo_img;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_content = R.id.btn_content;
        public static final int btn_first = R.id.btn_first;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_menu = R.id.btn_menu;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_previous = R.id.btn_previous;
        public static final int btn_second = R.id.btn_second;
        public static final int btn_skip = R.id.btn_skip;
        public static final int btn_voice = R.id.btn_voice;
        public static final int btn_wx_login = R.id.btn_wx_login;
        public static final int category_tab_tag = R.id.category_tab_tag;
        public static final int check_protocol = R.id.check_protocol;
        public static final int check_protocol_layout = R.id.check_protocol_layout;
        public static final int cl_close = R.id.cl_close;
        public static final int cl_main = R.id.cl_main;
        public static final int cl_menu = R.id.cl_menu;
        public static final int dialog_network_traffic_bg = R.id.dialog_network_traffic_bg;
        public static final int dialog_shortcut_auto_add_btn = R.id.dialog_shortcut_auto_add_btn;
        public static final int dialog_shortcut_auto_add_close = R.id.dialog_shortcut_auto_add_close;
        public static final int dialog_shortcut_auto_add_desc = R.id.dialog_shortcut_auto_add_desc;
        public static final int dialog_shortcut_auto_add_img = R.id.dialog_shortcut_auto_add_img;
        public static final int dialog_shortcut_auto_add_title = R.id.dialog_shortcut_auto_add_title;
        public static final int dlg_close = R.id.dlg_close;
        public static final int dlg_content_tv = R.id.dlg_content_tv;
        public static final int dlg_title = R.id.dlg_title;
        public static final int error_tip = R.id.error_tip;
        public static final int et_1 = R.id.et_1;
        public static final int floating_btn_tail_layout_text = R.id.floating_btn_tail_layout_text;
        public static final int fragment_container = R.id.fragment_container;
        public static final int game_view = R.id.game_view;
        public static final int game_view_mask_cover = R.id.game_view_mask_cover;
        public static final int group_layout_alpha = R.id.group_layout_alpha;
        public static final int group_layout_mouse_speed = R.id.group_layout_mouse_speed;
        public static final int group_mode = R.id.group_mode;
        public static final int guide_mouse_touch_click = R.id.guide_mouse_touch_click;
        public static final int guide_mouse_touch_pad = R.id.guide_mouse_touch_pad;
        public static final int guide_view = R.id.guide_view;
        public static final int guideline_left = R.id.guideline_left;
        public static final int guideline_left_2 = R.id.guideline_left_2;
        public static final int guideline_right = R.id.guideline_right;
        public static final int guideline_right_2 = R.id.guideline_right_2;
        public static final int hang_back = R.id.hang_back;
        public static final int hang_btn_attach = R.id.hang_btn_attach;
        public static final int hang_time_picker = R.id.hang_time_picker;
        public static final int header_container = R.id.header_container;
        public static final int image_content = R.id.image_content;
        public static final int image_upgrade_logo = R.id.image_upgrade_logo;
        public static final int image_upgrade_logo2 = R.id.image_upgrade_logo2;
        public static final int img_bkg = R.id.img_bkg;
        public static final int img_right_arrow_2 = R.id.img_right_arrow_2;
        public static final int item_float_layout = R.id.item_float_layout;
        public static final int item_gpu_tv = R.id.item_gpu_tv;
        public static final int item_maintain_info = R.id.item_maintain_info;
        public static final int item_price_tv = R.id.item_price_tv;
        public static final int iv_network_item = R.id.iv_network_item;
        public static final int iv_side_menu_quality_super_fhd = R.id.iv_side_menu_quality_super_fhd;
        public static final int iv_side_menu_quality_super_fhd_desc = R.id.iv_side_menu_quality_super_fhd_desc;
        public static final int layout_edit = R.id.layout_edit;
        public static final int layout_game_launching = R.id.layout_game_launching;
        public static final int layout_operation_setting_frame = R.id.layout_operation_setting_frame;
        public static final int layout_seek_help = R.id.layout_seek_help;
        public static final int layout_seek_help_operate = R.id.layout_seek_help_operate;
        public static final int list_scene = R.id.list_scene;
        public static final int ll_btns = R.id.ll_btns;
        public static final int ll_version_info = R.id.ll_version_info;
        public static final int login_top_img = R.id.login_top_img;
        public static final int long_time_no_input_tip = R.id.long_time_no_input_tip;
        public static final int menu_item_bottom_line = R.id.menu_item_bottom_line;
        public static final int menu_item_desc = R.id.menu_item_desc;
        public static final int menu_item_ic = R.id.menu_item_ic;
        public static final int menu_item_name = R.id.menu_item_name;
        public static final int nav_view = R.id.nav_view;
        public static final int net_status = R.id.net_status;
        public static final int not_unique_account = R.id.not_unique_account;
        public static final int notch_container = R.id.notch_container;
        public static final int notch_container_mine = R.id.notch_container_mine;
        public static final int notify_tip = R.id.notify_tip;
        public static final int notify_tip_bottom = R.id.notify_tip_bottom;
        public static final int notify_tips_container = R.id.notify_tips_container;
        public static final int progress_loading = R.id.progress_loading;
        public static final int progress_loading_ring = R.id.progress_loading_ring;
        public static final int queue_base_view = R.id.queue_base_view;
        public static final int queue_game_name = R.id.queue_game_name;
        public static final int queue_number_bg = R.id.queue_number_bg;
        public static final int radio_mode_touch_click = R.id.radio_mode_touch_click;
        public static final int radio_mode_touch_pad = R.id.radio_mode_touch_pad;
        public static final int reconnect_tip = R.id.reconnect_tip;
        public static final int rest_time_text = R.id.rest_time_text;
        public static final int seek_bar = R.id.seek_bar;
        public static final int seek_bar_layout_alpha = R.id.seek_bar_layout_alpha;
        public static final int seek_bar_mouse_seek = R.id.seek_bar_mouse_seek;
        public static final int seek_bubble = R.id.seek_bubble;
        public static final int seek_minus = R.id.seek_minus;
        public static final int seek_plus = R.id.seek_plus;
        public static final int side_container = R.id.side_container;
        public static final int splash_top_img = R.id.splash_top_img;
        public static final int start_hang = R.id.start_hang;
        public static final int start_hang_group = R.id.start_hang_group;
        public static final int stop_hang = R.id.stop_hang;
        public static final int sv_content = R.id.sv_content;
        public static final int text = R.id.text;
        public static final int text_graphic_settings = R.id.text_graphic_settings;
        public static final int text_internal = R.id.text_internal;
        public static final int text_mode_touch_click = R.id.text_mode_touch_click;
        public static final int text_mode_touch_pad = R.id.text_mode_touch_pad;
        public static final int text_scene = R.id.text_scene;
        public static final int text_tip = R.id.text_tip;
        public static final int title_main_2 = R.id.title_main_2;
        public static final int title_sub_2 = R.id.title_sub_2;
        public static final int tv_1 = R.id.tv_1;
        public static final int tv_2 = R.id.tv_2;
        public static final int tv_3 = R.id.tv_3;
        public static final int tv_close = R.id.tv_close;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_hang_guide = R.id.tv_hang_guide;
        public static final int tv_hang_help_entry = R.id.tv_hang_help_entry;
        public static final int tv_seek_help = R.id.tv_seek_help;
        public static final int tv_side_menu_action_all_setting = R.id.tv_side_menu_action_all_setting;
        public static final int tv_side_menu_delay_display = R.id.tv_side_menu_delay_display;
        public static final int tv_side_menu_frame_fps = R.id.tv_side_menu_frame_fps;
        public static final int tv_side_menu_hang_time_warning = R.id.tv_side_menu_hang_time_warning;
        public static final int tv_side_menu_key_method = R.id.tv_side_menu_key_method;
        public static final int tv_side_menu_key_method_intelligent = R.id.tv_side_menu_key_method_intelligent;
        public static final int tv_side_menu_mouse_mode = R.id.tv_side_menu_mouse_mode;
        public static final int tv_side_menu_mouse_setting = R.id.tv_side_menu_mouse_setting;
        public static final int tv_side_menu_mouse_title = R.id.tv_side_menu_mouse_title;
        public static final int tv_side_menu_quality = R.id.tv_side_menu_quality;
        public static final int tv_side_menu_scale = R.id.tv_side_menu_scale;
        public static final int tv_side_menu_shortcut_auto_add = R.id.tv_side_menu_shortcut_auto_add;
        public static final int tv_side_menu_shortcut_auto_add_desc = R.id.tv_side_menu_shortcut_auto_add_desc;
        public static final int tv_side_menu_time_picker_title = R.id.tv_side_menu_time_picker_title;
        public static final int tv_side_menu_virtual_layout_display = R.id.tv_side_menu_virtual_layout_display;
        public static final int tv_tips1 = R.id.tv_tips1;
        public static final int tv_tips2 = R.id.tv_tips2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_bubble = R.id.tv_title_bubble;
        public static final int tv_upgrade_content_title = R.id.tv_upgrade_content_title;
        public static final int tv_virtual_guide = R.id.tv_virtual_guide;
        public static final int v_notification_center = R.id.v_notification_center;
        public static final int view_background = R.id.view_background;
        public static final int view_background_content = R.id.view_background_content;
        public static final int view_div_1 = R.id.view_div_1;
        public static final int view_div_2 = R.id.view_div_2;
        public static final int view_div_3 = R.id.view_div_3;
        public static final int view_pager = R.id.view_pager;
        public static final int view_parent = R.id.view_parent;
        public static final int virtual_layout = R.id.virtual_layout;
        public static final int x_record = R.id.x_record;
        public static final int y_record = R.id.y_record;
    }

    /**
     * The lowercase holders mirror R's nested class names, so AppResource.color.white reads like
     * R.color.white. This white equals ColorRes.white.
     */
    public static final class color {
        public static final int white = R.color.white;
    }

    /**
     * Two more view ids. They sit apart from ViewIds but are the same R.id type and are looked up
     * the same way.
     */
    public static final class id {
        public static final int video_first_frame = R.id.video_first_frame;
        public static final int video_view = R.id.video_view;
    }

    /**
     * A single layout id, of the same kind as those in the other layout holders.
     */
    public static final class layout {
        public static final int layout_start_video_view = R.layout.layout_start_video_view;
    }

    /**
     * A single string id, resolved like the ids in StringRes.
     */
    public static final class string {
        public static final int game_long_time_no_input_need_hang = R.string.game_long_time_no_input_need_hang;
    }
}
