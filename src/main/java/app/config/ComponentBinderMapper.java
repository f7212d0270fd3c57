package app.config;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.*;
import com.tencent.start.R;

/**
 * Makes the binding class of each of the application's bound layouts. The root view of such a
 * layout carries the tag "layout/<name>_0", which is checked before the binding is made.
 */
public class ComponentBinderMapper extends DataBinderMapper {
  private interface Factory {
    ViewDataBinding create(DataBindingComponent bindingComponent, View root);
  }

  private static final SparseArray<String> NAMES = new SparseArray<>();
  private static final SparseArray<Factory> FACTORIES = new SparseArray<>();

  private static void add(int layoutId, String name, Factory factory) {
    NAMES.put(layoutId, name);
    FACTORIES.put(layoutId, factory);
  }

  static {
    add(R.layout.activity_account_security, "activity_account_security", AccountSecurityBindingImpl::new);
    add(R.layout.activity_admin_solution, "activity_admin_solution", SideMenuBindingImpl::new);
    add(R.layout.activity_create_solution, "activity_create_solution", ListPanelBindingImpl::new);
    add(R.layout.activity_edit, "activity_edit", GameViewMaskBinding::new);
    add(R.layout.activity_launch, "activity_launch", LaunchViewBindingImpl::new);
    add(R.layout.activity_login, "activity_login", LoginQrBindingImpl::new);
    add(R.layout.activity_main_page, "activity_main_page", ActivityMainPageBindingImpl::new);
    add(R.layout.activity_permission, "activity_permission", SideMenuPermissionBinding::new);
    add(R.layout.activity_play, "activity_play", GameLayoutBinding::new);
    add(R.layout.activity_splash, "activity_splash", SplashActivityBindingImpl::new);
    add(R.layout.activity_upgrade, "activity_upgrade", UpgradeDialogBinding::new);
    add(R.layout.activity_webview_container, "activity_webview_container", HeaderNavBinding::new);
    add(R.layout.dialog_delete_scene, "dialog_delete_scene", DeleteSceneBindingImpl::new);
    add(R.layout.dialog_delete_solution, "dialog_delete_solution", ConfirmDialogBinding2::new);
    add(R.layout.dialog_return_back_solution, "dialog_return_back_solution", DialogReturnBackSolutionBinding::new);
    add(R.layout.dialog_edit_solution_name, "dialog_edit_solution_name", DialogEditSolutionNameBindingImpl::new);
    add(R.layout.dialog_full_cover_loading, "dialog_full_cover_loading", LoadingRingBindingImpl::new);
    add(R.layout.dialog_graphics_card_info, "dialog_graphics_card_info", CommonDialogBinding::new);
    add(R.layout.dialog_hang_guide, "dialog_hang_guide", ConsumeWarningDialogBinding::new);
    add(R.layout.dialog_login_qr, "dialog_login_qr", ProgressRingBinding::new);
    add(R.layout.dialog_network_traffic_setting, "dialog_network_traffic_setting", NetworkTrafficDialogBinding::new);
    add(R.layout.dialog_queue_permission, "dialog_queue_permission", QueueDialogBinding::new);
    add(R.layout.dialog_scene_list, "dialog_scene_list", DialogSceneListBindingImpl::new);
    add(R.layout.dialog_shortcut_auto_add, "dialog_shortcut_auto_add", ShortcutAutoAddDialogBinding2::new);
    add(R.layout.fragment_mine, "fragment_mine", MineFragmentBinding2::new);
    add(R.layout.game_popup_big_img, "game_popup_big_img", GamePopupImgBindingImpl::new);
    add(R.layout.game_popup_img, "game_popup_img", ImageDialogBindingImpl::new);
    add(R.layout.game_popup_txt, "game_popup_txt", ConfirmDialogBinding::new);
    add(R.layout.item_admin_solution, "item_admin_solution", ItemButtonsBinding::new);
    add(R.layout.item_create_solution, "item_create_solution", ListItemBinding::new);
    add(R.layout.item_menu_solution, "item_menu_solution", SideMenuSelectItemBinding::new);
    add(R.layout.item_menu_solution_intelligent, "item_menu_solution_intelligent", MenuItemBinding2::new);
    add(R.layout.layout_home_top_item, "layout_home_top_item", VmProductItemBinding::new);
    add(R.layout.layout_launch_queue, "layout_launch_queue", QueueItemBindingImpl::new);
    add(R.layout.layout_permission_tips_portrait, "layout_permission_tips_portrait", MineTitleBinding::new);
    add(R.layout.layout_side_menu_bottom_view, "layout_side_menu_bottom_view", BottomTipsBindingImpl::new);
    add(R.layout.layout_side_menu_hang_setting_view, "layout_side_menu_hang_setting_view", SideMenuHangBindingImpl::new);
    add(R.layout.layout_side_menu_normal_setting_view, "layout_side_menu_normal_setting_view", SideMenuBindingImpl2::new);
    add(R.layout.layout_side_menu_operation_setting_view, "layout_side_menu_operation_setting_view", SideMenuSettingBinding::new);
    add(R.layout.layout_side_menu_view, "layout_side_menu_view", SideMenuBinding::new);
    add(R.layout.s_network_item, "s_network_item", MenuItemBinding::new);
    add(R.layout.s_scene_item, "s_scene_item", SceneListItemBindingImpl::new);
    add(R.layout.s_scene_list_item, "s_scene_list_item", TextButtonBinding::new);
    add(R.layout.tips_image_ads, "tips_image_ads", PopupCloseBinding::new);
    add(R.layout.tips_push_normal_dialog, "tips_push_normal_dialog", DialogBindingImpl::new);
    add(R.layout.tips_txt_ads, "tips_txt_ads", TipsTxtAdsBindingImpl::new);
    add(R.layout.view_ad_banner, "view_ad_banner", AdBannerBindingImpl::new);
    add(R.layout.view_floating_layout, "view_floating_layout", FloatAnimBindingImpl::new);
    add(R.layout.view_frame_positive_tips, "view_frame_positive_tips", FpsTipsBindingImpl::new);
    add(R.layout.view_item_shortcut, "view_item_shortcut", ItemShortcutBindingImpl::new);
    add(R.layout.view_side_menu_fps, "view_side_menu_fps", SideMenuKeyMethodBinding::new);
    add(R.layout.view_side_menu_network_delay, "view_side_menu_network_delay", SideMenuItemBindingImpl::new);
    add(R.layout.view_side_menu_popupwindow_layout, "view_side_menu_popupwindow_layout", ItemTextBinding::new);
    add(R.layout.view_side_menu_quality, "view_side_menu_quality", SideMenuQualityBindingImpl::new);
    add(R.layout.view_side_menu_scale_type, "view_side_menu_scale_type", SideMenuBinding2::new);
    add(R.layout.view_side_menu_shorcut_auto_add, "view_side_menu_shorcut_auto_add", SideMenuItemBinding::new);
  }

  /** The bound layouts: layout id to layout name. */
  public static SparseArray<String> layouts() {
    return NAMES.clone();
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    Factory factory = FACTORIES.get(layoutId);
    if (factory == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = NAMES.get(layoutId);
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    return factory.create(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No bound layout has a <merge> root, so none binds several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < NAMES.size(); i++) {
      if (("layout/" + NAMES.valueAt(i) + "_0").equals(tag)) {
        return NAMES.keyAt(i);
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // The variable names are AppDataBinderMapper's.
    return null;
  }
}
