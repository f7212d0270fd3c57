/*
 * Copies thirty-six view ids from R into constants under the same names, so ViewIds.btn_ok and
 * R.id.btn_ok hold the same int and find the same view.
 */
package app.config;

/**
 * Id resources read through the top-level ViewIds holder, mapped onto R.
 */
public final class ViewIds {
    /**
     * Only field initializers run here: the class is final and has no methods, so each value is
     * fixed once the class loads.
     */
    public static final int bottom_guideline_left = R.id.bottom_guideline_left;
    public static final int bottom_guideline_right = R.id.bottom_guideline_right;
    public static final int bottom_layout = R.id.bottom_layout;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_ok = R.id.btn_ok;
    public static final int btn_page_switch = R.id.btn_page_switch;
    public static final int cl_main = R.id.cl_main;
    public static final int clare_content = R.id.clare_content;
    public static final int clare_img = R.id.clare_img;
    public static final int clare_title = R.id.clare_title;
    public static final int close_guide = R.id.close_guide;
    public static final int dialog_queue_content = R.id.dialog_queue_content;
    public static final int dot_one = R.id.dot_one;
    public static final int dot_two = R.id.dot_two;
    public static final int error_refresh_img = R.id.error_refresh_img;
    public static final int error_refresh_tips = R.id.error_refresh_tips;
    public static final int guideline_left = R.id.guideline_left;
    public static final int guideline_right = R.id.guideline_right;
    public static final int header_container = R.id.header_container;
    public static final int iv_call_keyboard = R.id.iv_call_keyboard;
    public static final int iv_launch_bg = R.id.iv_launch_bg;
    public static final int iv_launch_icon = R.id.iv_launch_icon;
    public static final int iv_normal_hang = R.id.iv_normal_hang;
    public static final int iv_normal_setting = R.id.iv_normal_setting;
    public static final int iv_operation_setting = R.id.iv_operation_setting;
    public static final int iv_quit_game = R.id.iv_quit_game;
    /**
     * Entries run in alphabetical order of name. Each is copied from R.id under the same name, so
     * a new id keeps both the order and the name.
     */
    public static final int main_menu = R.id.main_menu;
    public static final int menu_bottom_base_line = R.id.menu_bottom_base_line;
    public static final int menu_bottom_view = R.id.menu_bottom_view;
    public static final int menu_divider = R.id.menu_divider;
    public static final int notch_container = R.id.notch_container;
    public static final int phone_arrow_img = R.id.phone_arrow_img;
    public static final int scroll_menu = R.id.scroll_menu;
    public static final int tv_1 = R.id.tv_1;
    public static final int tv_2 = R.id.tv_2;
    public static final int tv_title = R.id.tv_title;
}
