/*
 * Copies nine layout ids from R into constants under the same names, so reading
 * LayoutIds.activity_login gives the same int as R.layout.activity_login.
 */
package app.config;

/**
 * Layout resources read through the top-level LayoutIds holder, mapped onto R.
 */
public final class LayoutIds {
    public static final int activity_login = R.layout.activity_login;
    public static final int dialog_hang_guide = R.layout.dialog_hang_guide;
    public static final int item_admin_solution = R.layout.item_admin_solution;
    /**
     * layout_alert is the one layout here with no entry in ComponentBinderMapper, so no binding
     * class is made for it there.
     */
    public static final int layout_alert = R.layout.layout_alert;
    public static final int layout_side_menu_hang_setting_view = R.layout.layout_side_menu_hang_setting_view;
    public static final int layout_side_menu_normal_setting_view = R.layout.layout_side_menu_normal_setting_view;
    public static final int layout_side_menu_operation_setting_view = R.layout.layout_side_menu_operation_setting_view;
    public static final int layout_side_menu_view = R.layout.layout_side_menu_view;
    public static final int view_side_menu_network_delay = R.layout.view_side_menu_network_delay;
}
