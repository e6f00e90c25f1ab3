/*
 * Resolves the wrapper's layout resource ids and root tags to binding classes for the data binding
 * runtime. A layout id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, and that number picks the case in getDataBinder. The root view's tag
 * must then equal that layout's expected string, or the call throws. getLayoutId maps a tag back
 * to its resource id, and convertBrIdToString names the three BR ids. All lookup tables are static
 * and filled once, so the constants, the switch cases and both maps must change together when a
 * layout is added.
 */
package com.tortalix.ghrffwrapper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortalix.ghrffwrapper.databinding.FragmentEquipmentsDetailsBindingImpl;
import com.tortalix.ghrffwrapper.databinding.FragmentImagePickDialogBindingImpl;
import com.tortalix.ghrffwrapper.databinding.FragmentLocationDetailsBindingImpl;
import com.tortalix.ghrffwrapper.databinding.FragmentMapContainerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the wrapper's four binding layouts to their binding classes; the app's mapper collects it.
 * A layout's root must carry the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these four.
   */
  private static final int LAYOUT_FRAGMENTEQUIPMENTSDETAILS = 1;
  private static final int LAYOUT_FRAGMENTIMAGEPICKDIALOG = 2;
  private static final int LAYOUT_FRAGMENTLOCATIONDETAILS = 3;
  private static final int LAYOUT_FRAGMENTMAPCONTAINER = 4;

  /**
   * Keyed by R.layout id and valued by the local numbers above; the capacity of 4 matches the four
   * layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipments_details, LAYOUT_FRAGMENTEQUIPMENTSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_pick_dialog, LAYOUT_FRAGMENTIMAGEPICKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_details, LAYOUT_FRAGMENTLOCATIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map_container, LAYOUT_FRAGMENTMAPCONTAINER);
  }

  /**
   * Example: R.layout.fragment_map_container looks up to 4, and a root tagged
   * "layout/fragment_map_container_0" gets a FragmentMapContainerBindingImpl. Any other non-null
   * tag throws IllegalArgumentException, a null tag throws RuntimeException, and a layout id
   * outside the table returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTEQUIPMENTSDETAILS: {
          if ("layout/fragment_equipments_details_0".equals(tag)) {
            return new FragmentEquipmentsDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_equipments_details is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTIMAGEPICKDIALOG: {
          if ("layout/fragment_image_pick_dialog_0".equals(tag)) {
            return new FragmentImagePickDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_pick_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLOCATIONDETAILS: {
          if ("layout/fragment_location_details_0".equals(tag)) {
            return new FragmentLocationDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_details is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMAPCONTAINER: {
          if ("layout/fragment_map_container_0".equals(tag)) {
            return new FragmentMapContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_container is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * None of the four layouts yields a binding from a views array. A null or empty array and an
   * unknown id return null, and a known id still throws when views[0] has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works the reverse way from the tag check, turning a root tag back into its R.layout id; a null
   * or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id missing from InnerBrLookup, which means any BR id other than 0, 1 or 9.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Passes the base adapters mapper to the runtime so its bindings resolve alongside these; the
   * list is sized for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class, it builds its table only when first used, not when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.data, "data");
      sKeys.put(BR.vm, "vm");
    }
  }

  /**
   * Also nested, so the tag map is built on the first getLayoutId call that gets a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_equipments_details_0", R.layout.fragment_equipments_details);
      sKeys.put("layout/fragment_image_pick_dialog_0", R.layout.fragment_image_pick_dialog);
      sKeys.put("layout/fragment_location_details_0", R.layout.fragment_location_details);
      sKeys.put("layout/fragment_map_container_0", R.layout.fragment_map_container);
    }
  }
}
