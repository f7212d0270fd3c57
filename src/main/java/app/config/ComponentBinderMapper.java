/*
 * Maps each bound layout's resource id to its layout name and to a binding class in
 * app.ui.binding, both filled together at class load through add. getDataBinder takes a layout id
 * and its inflated root view, checks the root's tag against the layout name, and builds the
 * binding by reflection through its (DataBindingComponent, View) constructor. getLayoutId goes the
 * other way, from a tag back to the id, by scanning the names. layouts and bindingClassOf expose
 * the tables without handing out NAMES or CLASSES themselves: one as a copy, the other as a
 * qualified class name.
 */
package app.config;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.R;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes the binding class of each of the application's bound layouts. The root view of such a
 * layout carries the tag "layout/<name>_0", which is checked before the binding is made.
 */
public class ComponentBinderMapper extends DataBinderMapper {
  /**
   * The prefix keeps its trailing dot so a short class name becomes qualified, e.g.
   * "LoginQrBindingImpl" becomes "app.ui.binding.LoginQrBindingImpl" for Class.forName.
   */
  private static final String BINDING_PACKAGE = "app.ui.binding.";

  /**
   * Maps layout id to layout name. The name builds the expected root tag "layout/<name>_0" and is
   * what getLayoutId matches. It holds exactly the keys of CLASSES, since add is the only writer
   * of either.
   */
  private static final SparseArray<String> NAMES = new SparseArray<>();
  /** The binding class of each layout, in app.ui.binding, made through its (component, root) constructor. */
  private static final SparseArray<String> CLASSES = new SparseArray<>();

  /**
   * Writes both tables in step for one layout. A repeated layout id would overwrite both entries,
   * so the last call wins.
   */
  private static void add(int layoutId, String name, String bindingClass) {
    NAMES.put(layoutId, name);
    CLASSES.put(layoutId, bindingClass);
  }

  static {
    // Each name must equal the layout's resource file name, because the root tag checked in
    // getDataBinder is built from it. The class names are taken as they stand and need not follow
    // the layout name.
    add(R.layout.activity_account_security, "activity_account_security", "AccountSecurityBindingImpl");
    add(R.layout.activity_admin_solution, "activity_admin_solution", "SideMenuBindingImpl");
    add(R.layout.activity_create_solution, "activity_create_solution", "ListPanelBindingImpl");
    add(R.layout.activity_edit, "activity_edit", "GameViewMaskBinding");
    add(R.layout.activity_launch, "activity_launch", "LaunchViewBindingImpl");
    add(R.layout.activity_login, "activity_login", "LoginQrBindingImpl");
    add(R.layout.activity_main_page, "activity_main_page", "ActivityMainPageBindingImpl");
    add(R.layout.activity_permission, "activity_permission", "SideMenuPermissionBinding");
    add(R.layout.activity_play, "activity_play", "GameLayoutBinding");
    add(R.layout.activity_settings, "activity_settings", "AuthProtocolBinding");
    add(R.layout.activity_splash, "activity_splash", "SplashActivityBindingImpl");
    add(R.layout.activity_upgrade, "activity_upgrade", "UpgradeDialogBinding");
    add(R.layout.activity_webview_container, "activity_webview_container", "HeaderNavBinding");
    add(R.layout.dialog_delete_scene, "dialog_delete_scene", "DeleteSceneBindingImpl");
    add(R.layout.dialog_delete_solution, "dialog_delete_solution", "ConfirmDialogBinding2");
    add(R.layout.dialog_return_back_solution, "dialog_return_back_solution", "DialogReturnBackSolutionBinding");
    add(R.layout.dialog_edit_solution_name, "dialog_edit_solution_name", "DialogEditSolutionNameBindingImpl");
    add(R.layout.dialog_full_cover_loading, "dialog_full_cover_loading", "LoadingRingBindingImpl");
    add(R.layout.dialog_graphics_card_info, "dialog_graphics_card_info", "CommonDialogBinding");
    add(R.layout.dialog_hang_guide, "dialog_hang_guide", "ConsumeWarningDialogBinding");
    add(R.layout.dialog_login_qr, "dialog_login_qr", "ProgressRingBinding");
    add(R.layout.dialog_network_traffic_setting, "dialog_network_traffic_setting", "NetworkTrafficDialogBinding");
    add(R.layout.dialog_queue_permission, "dialog_queue_permission", "QueueDialogBinding");
    add(R.layout.dialog_scene_list, "dialog_scene_list", "DialogSceneListBindingImpl");
    add(R.layout.dialog_shortcut_auto_add, "dialog_shortcut_auto_add", "ShortcutAutoAddDialogBinding2");
    add(R.layout.fragment_home_v2, "fragment_home_v2", "FragmentHomeV2BindingImpl");
    add(R.layout.fragment_mine, "fragment_mine", "MineFragmentBinding2");
    add(R.layout.game_popup_big_img, "game_popup_big_img", "GamePopupImgBindingImpl");
    add(R.layout.game_popup_img, "game_popup_img", "ImageDialogBindingImpl");
    add(R.layout.game_popup_txt, "game_popup_txt", "ConfirmDialogBinding");
    add(R.layout.item_admin_solution, "item_admin_solution", "ItemButtonsBinding");
    add(R.layout.item_create_solution, "item_create_solution", "ListItemBinding");
    add(R.layout.item_menu_solution, "item_menu_solution", "SideMenuSelectItemBinding");
    add(R.layout.item_menu_solution_intelligent, "item_menu_solution_intelligent", "MenuItemBinding2");
    add(R.layout.item_traffic_level, "item_traffic_level", "MenuBannerBinding");
    add(R.layout.layout_home_top_item, "layout_home_top_item", "VmProductItemBinding");
    add(R.layout.layout_launch_queue, "layout_launch_queue", "QueueItemBindingImpl");
    add(R.layout.layout_permission_tips_portrait, "layout_permission_tips_portrait", "MineTitleBinding");
    add(R.layout.layout_side_menu_bottom_view, "layout_side_menu_bottom_view", "BottomTipsBindingImpl");
    add(R.layout.layout_side_menu_hang_setting_view, "layout_side_menu_hang_setting_view", "SideMenuHangBindingImpl");
    add(R.layout.layout_side_menu_normal_setting_view, "layout_side_menu_normal_setting_view", "SideMenuBindingImpl2");
    add(R.layout.layout_side_menu_operation_setting_view, "layout_side_menu_operation_setting_view", "SideMenuSettingBinding");
    add(R.layout.layout_side_menu_view, "layout_side_menu_view", "SideMenuBinding");
    add(R.layout.s_network_item, "s_network_item", "MenuItemBinding");
    add(R.layout.s_scene_item, "s_scene_item", "SceneListItemBindingImpl");
    add(R.layout.s_scene_list_item, "s_scene_list_item", "TextButtonBinding");
    add(R.layout.tips_image_ads, "tips_image_ads", "PopupCloseBinding");
    add(R.layout.tips_push_normal_dialog, "tips_push_normal_dialog", "DialogBindingImpl");
    add(R.layout.tips_txt_ads, "tips_txt_ads", "TipsTxtAdsBindingImpl");
    add(R.layout.view_ad_banner, "view_ad_banner", "AdBannerBindingImpl");
    add(R.layout.view_floating_layout, "view_floating_layout", "FloatAnimBindingImpl");
    add(R.layout.view_frame_positive_tips, "view_frame_positive_tips", "FpsTipsBindingImpl");
    add(R.layout.view_item_shortcut, "view_item_shortcut", "ItemShortcutBindingImpl");
    add(R.layout.view_side_menu_fps, "view_side_menu_fps", "SideMenuKeyMethodBinding");
    add(R.layout.view_side_menu_network_delay, "view_side_menu_network_delay", "SideMenuItemBindingImpl");
    add(R.layout.view_side_menu_popupwindow_layout, "view_side_menu_popupwindow_layout", "ItemTextBinding");
    add(R.layout.view_side_menu_quality, "view_side_menu_quality", "SideMenuQualityBindingImpl");
    add(R.layout.view_side_menu_scale_type, "view_side_menu_scale_type", "SideMenuBinding2");
    add(R.layout.view_side_menu_shorcut_auto_add, "view_side_menu_shorcut_auto_add", "SideMenuItemBinding");
  }

  /** The bound layouts: layout id to layout name. */
  public static SparseArray<String> layouts() {
    // Returns a copy, so callers can change or iterate it without touching NAMES.
    return NAMES.clone();
  }

  /**
   * Returns null for a layout id with no entry. For a known one it requires the root's tag to be
   * exactly "layout/<name>_0" before any class is loaded.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    String bindingClass = CLASSES.get(layoutId);
    if (bindingClass == null) {
      return null;
    }
    // A missing tag gets its own message before the comparison, which would otherwise report
    // "Received: null".
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = NAMES.get(layoutId);
    // For R.layout.activity_login the only accepted tag is "layout/activity_login_0";
    // "layout/activity_login_1" or a non-String tag throws here.
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    // getConstructor finds only a public constructor with exactly these parameter types, in this
    // order. A class that is absent or lacks it ends in the catch below.
    try {
      return (ViewDataBinding) Class.forName(BINDING_PACKAGE + bindingClass)
          .getConstructor(DataBindingComponent.class, View.class)
          .newInstance(bindingComponent, view);
    } catch (ReflectiveOperationException e) {
      // A constructor that throws arrives wrapped in InvocationTargetException, so it is
      // unwrapped, and a runtime exception from the binding is rethrown unchanged. A missing class
      // or constructor, or a checked exception or error from the constructor, is wrapped in
      // IllegalStateException instead.
      Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new IllegalStateException("No binding " + bindingClass + " for " + name, cause);
    }
  }

  /** The binding class made for a layout, or null for a layout that has none. */
  public static String bindingClassOf(int layoutId) {
    // For R.layout.activity_splash this gives "app.ui.binding.SplashActivityBindingImpl", the same
    // name getDataBinder loads. No class is loaded here.
    String bindingClass = CLASSES.get(layoutId);
    return bindingClass == null ? null : BINDING_PACKAGE + bindingClass;
  }

  /**
   * Returns null for every layout id, whatever the views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No bound layout has a <merge> root, so none binds several root views.
    return null;
  }

  /**
   * Scans every entry in key order, building each expected tag and comparing it to the given one.
   * "layout/activity_play_0" gives R.layout.activity_play, and an unknown or null tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < NAMES.size(); i++) {
      if (("layout/" + NAMES.valueAt(i) + "_0").equals(tag)) {
        return NAMES.keyAt(i);
      }
    }
    return 0;
  }

  /**
   * Answers null for every id.
   */
  @Override
  public String convertBrIdToString(int id) {
    // The variable names are AppDataBinderMapper's.
    return null;
  }
}
