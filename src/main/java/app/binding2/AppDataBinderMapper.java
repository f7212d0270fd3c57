/*
 * Connects layout tags and binding-variable ids to names for data binding. The static block reads
 * every layout id and name from ComponentBinderMapper.layouts(), marks each id as needing a tag
 * and maps a "layout/<name>_0" tag back to its id. getLayoutId reads that tag map, and
 * convertBrIdToString reads the fixed id-to-name table. Both getDataBinder overloads only enforce
 * the tag rule and never build a binding. collectDependencies hands two further mappers to the
 * framework.
 */
package app.binding2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.config.ComponentBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper of the application.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Every bound layout: its root must carry the "layout/<name>_0" tag.
   */
  public static final SparseIntArray TAG_REQUIRED_IDS = new SparseIntArray();

  static {
    SparseArray<String> layouts = ComponentBinderMapper.layouts();
    for (int i = 0; i < layouts.size(); i++) {
      TAG_REQUIRED_IDS.put(layouts.keyAt(i), 1);
      // For a layout named foo the key is "layout/foo_0". LAYOUTS is filled only here, and it is
      // filled before any instance method can run.
      LayoutIds.LAYOUTS.put("layout/" + layouts.valueAt(i) + "_0", layouts.keyAt(i));
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for unknown ids, so only ids registered above are checked. The
    // method returns null whether or not the check passes.
    if (TAG_REQUIRED_IDS.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked.
    if (TAG_REQUIRED_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.LAYOUTS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..12 give null.
    return BrIdNames.BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new DataBinderMapperImpl());
    result.add(new ComponentBinderMapper());
    return result;
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> LAYOUTS = new HashMap<String, Integer>();
  }

  public static class BrIdNames {
    /**
     * The capacity of 13 matches ids 0 through 12.
     */
    public static final SparseArray<String> BR_NAMES = new SparseArray<String>(13);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "authInfoObservable");
      BR_NAMES.put(2, "baseViewModel");
      BR_NAMES.put(3, "couponManager");
      BR_NAMES.put(4, "deleteZoneViewModel");
      BR_NAMES.put(5, "floatManager");
      BR_NAMES.put(6, "item");
      BR_NAMES.put(7, "mainViewModel");
      BR_NAMES.put(8, "menu");
      BR_NAMES.put(9, "notificationViewModel");
      BR_NAMES.put(10, "queueComponent");
      BR_NAMES.put(11, "viewModel");
      BR_NAMES.put(12, "vmProductInfo");
    }
  }
}
