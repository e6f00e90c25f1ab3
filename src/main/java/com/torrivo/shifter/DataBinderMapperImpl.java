/*
 * Maps the app's data-binding layouts to their binding classes, so a tagged view can be turned
 * into its binding object. A layout resource id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a compact local index (1 to 42). getDataBinder then switches on
 * that index, checks the root view's tag string and builds the matching binding. getLayoutId goes
 * the other way, from a tag string to a layout resource id. convertBrIdToString turns a numeric
 * binding-variable id into its name, and collectDependencies lists two further mappers to consult
 * for layouts not covered here. Both lookup maps are filled once and only read afterwards.
 */
package com.torrivo.shifter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrivo.shifter.databinding.DialogDateTimePickerBindingImpl;
import com.torrivo.shifter.databinding.DialogNumericEntryBindingImpl;
import com.torrivo.shifter.databinding.FragmentAddAdditionalFromBindingImpl;
import com.torrivo.shifter.databinding.FragmentAddTaskBindingImpl;
import com.torrivo.shifter.databinding.FragmentAdditionalFormsListBindingImpl;
import com.torrivo.shifter.databinding.FragmentCompanyCodeBindingImpl;
import com.torrivo.shifter.databinding.FragmentConsumablesBindingImpl;
import com.torrivo.shifter.databinding.FragmentCrashInfoBindingImpl;
import com.torrivo.shifter.databinding.FragmentDataPickerBindingImpl;
import com.torrivo.shifter.databinding.FragmentDelayCodeBindingImpl;
import com.torrivo.shifter.databinding.FragmentExitBindingImpl;
import com.torrivo.shifter.databinding.FragmentHomeBindingImpl;
import com.torrivo.shifter.databinding.FragmentLoginBindingImpl;
import com.torrivo.shifter.databinding.FragmentPeerInformationBindingImpl;
import com.torrivo.shifter.databinding.FragmentProfilePictureBindingImpl;
import com.torrivo.shifter.databinding.FragmentSavePdfBindingImpl;
import com.torrivo.shifter.databinding.FragmentTaskDetailsBindingImpl;
import com.torrivo.shifter.databinding.FragmentTaskEndBindingImpl;
import com.torrivo.shifter.databinding.FragmentTaskImageSelectionDialogBindingImpl;
import com.torrivo.shifter.databinding.FragmentTaskListBindingImpl;
import com.torrivo.shifter.databinding.FragmentTaskListContainerBindingImpl;
import com.torrivo.shifter.databinding.FragmentTwoButtonDialogBindingImpl;
import com.torrivo.shifter.databinding.ItemAdditionalFormBindingImpl;
import com.torrivo.shifter.databinding.ItemConsumableIncrementBindingImpl;
import com.torrivo.shifter.databinding.ItemConsumableNumericInputBindingImpl;
import com.torrivo.shifter.databinding.ItemConsumableTextInputBindingImpl;
import com.torrivo.shifter.databinding.ItemDataSelectionBindingImpl;
import com.torrivo.shifter.databinding.ItemDelayBindingImpl;
import com.torrivo.shifter.databinding.ItemImageBindingImpl;
import com.torrivo.shifter.databinding.ItemPdfBindingImpl;
import com.torrivo.shifter.databinding.ItemPeerInformationBindingImpl;
import com.torrivo.shifter.databinding.ItemTaskBindingImpl;
import com.torrivo.shifter.databinding.PartialAddTaskBindingImpl;
import com.torrivo.shifter.databinding.PartialCompanyCodeInputBindingImpl;
import com.torrivo.shifter.databinding.PartialTaskSectionActualsBindingImpl;
import com.torrivo.shifter.databinding.PartialTaskSectionDelaysBindingImpl;
import com.torrivo.shifter.databinding.PartialTaskSectionNotesBindingImpl;
import com.torrivo.shifter.databinding.PartialTaskSectionPlannedBindingImpl;
import com.torrivo.shifter.databinding.PlSchedulerItemNumericInputBindingImpl;
import com.torrivo.shifter.databinding.PlSchedulerItemReferenceImagesBindingImpl;
import com.torrivo.shifter.databinding.PlSchedulerItemSelectableBindingImpl;
import com.torrivo.shifter.databinding.PlSchedulerItemTextInputBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds three parallel tables: local index constants, a resource-id-to-index map, and a
 * tag-to-resource-id map. A layout only resolves in every direction when it has an entry in each
 * table and a case in getDataBinder, so adding or removing one layout means touching all four
 * places plus its import.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices are dense and start at 1, never 0, because 0 is the value SparseIntArray.get
   * returns for a missing key; getDataBinder treats 0 as "layout not handled here". An index of 0
   * would make its layout unreachable.
   */
  private static final  int LAYOUT_DIALOGDATETIMEPICKER = 1;
  private static final  int LAYOUT_DIALOGNUMERICENTRY = 2;
  private static final  int LAYOUT_FRAGMENTADDADDITIONALFROM = 3;
  private static final  int LAYOUT_FRAGMENTADDTASK = 4;
  private static final  int LAYOUT_FRAGMENTADDITIONALFORMSLIST = 5;
  private static final  int LAYOUT_FRAGMENTCOMPANYCODE = 6;
  private static final  int LAYOUT_FRAGMENTCONSUMABLES = 7;
  private static final  int LAYOUT_FRAGMENTCRASHINFO = 8;
  private static final  int LAYOUT_FRAGMENTDATAPICKER = 9;
  private static final  int LAYOUT_FRAGMENTDELAYCODE = 10;
  private static final  int LAYOUT_FRAGMENTEXIT = 11;
  private static final  int LAYOUT_FRAGMENTHOME = 12;
  private static final  int LAYOUT_FRAGMENTLOGIN = 13;
  private static final  int LAYOUT_FRAGMENTPEERINFORMATION = 14;
  private static final  int LAYOUT_FRAGMENTPROFILEPICTURE = 15;
  private static final  int LAYOUT_FRAGMENTSAVEPDF = 16;
  private static final  int LAYOUT_FRAGMENTTASKDETAILS = 17;
  private static final  int LAYOUT_FRAGMENTTASKEND = 18;
  private static final  int LAYOUT_FRAGMENTTASKIMAGESELECTIONDIALOG = 19;
  private static final  int LAYOUT_FRAGMENTTASKLIST = 20;
  private static final  int LAYOUT_FRAGMENTTASKLISTCONTAINER = 21;
  private static final  int LAYOUT_FRAGMENTTWOBUTTONDIALOG = 22;
  private static final  int LAYOUT_ITEMADDITIONALFORM = 23;
  private static final  int LAYOUT_ITEMCONSUMABLEINCREMENT = 24;
  private static final  int LAYOUT_ITEMCONSUMABLENUMERICINPUT = 25;
  private static final  int LAYOUT_ITEMCONSUMABLETEXTINPUT = 26;
  private static final  int LAYOUT_ITEMDATASELECTION = 27;
  private static final  int LAYOUT_ITEMDELAY = 28;
  private static final  int LAYOUT_ITEMIMAGE = 29;
  private static final  int LAYOUT_ITEMPDF = 30;
  private static final  int LAYOUT_ITEMPEERINFORMATION = 31;
  private static final  int LAYOUT_ITEMTASK = 32;
  private static final  int LAYOUT_PARTIALADDTASK = 33;
  private static final  int LAYOUT_PARTIALCOMPANYCODEINPUT = 34;
  private static final  int LAYOUT_PARTIALTASKSECTIONACTUALS = 35;
  private static final  int LAYOUT_PARTIALTASKSECTIONDELAYS = 36;
  private static final  int LAYOUT_PARTIALTASKSECTIONNOTES = 37;
  private static final  int LAYOUT_PARTIALTASKSECTIONPLANNED = 38;
  private static final  int LAYOUT_PLSCHEDULERITEMNUMERICINPUT = 39;
  private static final  int LAYOUT_PLSCHEDULERITEMREFERENCEIMAGES = 40;
  private static final  int LAYOUT_PLSCHEDULERITEMSELECTABLE = 41;
  /**
   * The highest index is 42, which matches the initial capacity given to both lookup tables below,
   * so they start large enough for every entry.
   */
  private static final  int LAYOUT_PLSCHEDULERITEMTEXTINPUT = 42;

  /**
   * Keyed by R.layout resource id, valued by the local index above. It is static and filled once
   * in the static initializer further down, so every instance of this mapper shares it. A
   * SparseIntArray avoids boxing both the int key and the int value.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  /**
   * Nested holder class for the binding-variable names. Java runs a nested class's static
   * initializer only on its first use, so this table is built the first time convertBrIdToString
   * reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Indexed by the numeric variable id; capacity 10 fits ids 0 through 9 exactly.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 0 maps to "_all", while ids 1 to 9 are the variable names listed in alphabetical order.
      // Because each id is its position in that order, the pairs cannot be reordered independently
      // of the ids they stand for.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "fieldData");
      sKeys.put(3, "hint");
      sKeys.put(4, "host");
      sKeys.put(5, "hostFragment");
      sKeys.put(6, "title");
      sKeys.put(7, "unit");
      sKeys.put(8, "viewModel");
      // The last entry, id 9. Any id above 9 or below 0 has no entry, and convertBrIdToString then
      // returns null.
      sKeys.put(9, "vm");
    }
  }

  /**
   * Nested holder for the reverse direction, from a tag string to a layout resource id. Like
   * InnerBrLookup, it is built on first access, here the first call to getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Boxed Integer values are used so that a missing key comes back as null, which getLayoutId
     * turns into 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(42);

    static {
          // Each key has the form "layout/" + layout name + "_0", the same string getDataBinder
          // compares the root view's tag against. For example, "layout/item_task_0" leads to
          // R.layout.item_task here, and a view with that tag is built as ItemTaskBindingImpl
          // there.
          sKeys.put("layout/dialog_date_time_picker_0", com.torrivo.shifter.R.layout.dialog_date_time_picker);
          sKeys.put("layout/dialog_numeric_entry_0", com.torrivo.shifter.R.layout.dialog_numeric_entry);
          sKeys.put("layout/fragment_add_additional_from_0", com.torrivo.shifter.R.layout.fragment_add_additional_from);
          sKeys.put("layout/fragment_add_task_0", com.torrivo.shifter.R.layout.fragment_add_task);
          sKeys.put("layout/fragment_additional_forms_list_0", com.torrivo.shifter.R.layout.fragment_additional_forms_list);
          sKeys.put("layout/fragment_company_code_0", com.torrivo.shifter.R.layout.fragment_company_code);
          sKeys.put("layout/fragment_consumables_0", com.torrivo.shifter.R.layout.fragment_consumables);
          sKeys.put("layout/fragment_crash_info_0", com.torrivo.shifter.R.layout.fragment_crash_info);
          sKeys.put("layout/fragment_data_picker_0", com.torrivo.shifter.R.layout.fragment_data_picker);
          sKeys.put("layout/fragment_delay_code_0", com.torrivo.shifter.R.layout.fragment_delay_code);
          sKeys.put("layout/fragment_exit_0", com.torrivo.shifter.R.layout.fragment_exit);
          sKeys.put("layout/fragment_home_0", com.torrivo.shifter.R.layout.fragment_home);
          sKeys.put("layout/fragment_login_0", com.torrivo.shifter.R.layout.fragment_login);
          sKeys.put("layout/fragment_peer_information_0", com.torrivo.shifter.R.layout.fragment_peer_information);
          sKeys.put("layout/fragment_profile_picture_0", com.torrivo.shifter.R.layout.fragment_profile_picture);
          sKeys.put("layout/fragment_save_pdf_0", com.torrivo.shifter.R.layout.fragment_save_pdf);
          sKeys.put("layout/fragment_task_details_0", com.torrivo.shifter.R.layout.fragment_task_details);
          sKeys.put("layout/fragment_task_end_0", com.torrivo.shifter.R.layout.fragment_task_end);
          sKeys.put("layout/fragment_task_image_selection_dialog_0", com.torrivo.shifter.R.layout.fragment_task_image_selection_dialog);
          sKeys.put("layout/fragment_task_list_0", com.torrivo.shifter.R.layout.fragment_task_list);
          sKeys.put("layout/fragment_task_list_container_0", com.torrivo.shifter.R.layout.fragment_task_list_container);
          sKeys.put("layout/fragment_two_button_dialog_0", com.torrivo.shifter.R.layout.fragment_two_button_dialog);
          sKeys.put("layout/item_additional_form_0", com.torrivo.shifter.R.layout.item_additional_form);
          sKeys.put("layout/item_consumable_increment_0", com.torrivo.shifter.R.layout.item_consumable_increment);
          sKeys.put("layout/item_consumable_numeric_input_0", com.torrivo.shifter.R.layout.item_consumable_numeric_input);
          sKeys.put("layout/item_consumable_text_input_0", com.torrivo.shifter.R.layout.item_consumable_text_input);
          sKeys.put("layout/item_data_selection_0", com.torrivo.shifter.R.layout.item_data_selection);
          sKeys.put("layout/item_delay_0", com.torrivo.shifter.R.layout.item_delay);
          sKeys.put("layout/item_image_0", com.torrivo.shifter.R.layout.item_image);
          sKeys.put("layout/item_pdf_0", com.torrivo.shifter.R.layout.item_pdf);
          sKeys.put("layout/item_peer_information_0", com.torrivo.shifter.R.layout.item_peer_information);
          sKeys.put("layout/item_task_0", com.torrivo.shifter.R.layout.item_task);
          sKeys.put("layout/partial_add_task_0", com.torrivo.shifter.R.layout.partial_add_task);
          sKeys.put("layout/partial_company_code_input_0", com.torrivo.shifter.R.layout.partial_company_code_input);
          sKeys.put("layout/partial_task_section_actuals_0", com.torrivo.shifter.R.layout.partial_task_section_actuals);
          sKeys.put("layout/partial_task_section_delays_0", com.torrivo.shifter.R.layout.partial_task_section_delays);
          sKeys.put("layout/partial_task_section_notes_0", com.torrivo.shifter.R.layout.partial_task_section_notes);
          sKeys.put("layout/partial_task_section_planned_0", com.torrivo.shifter.R.layout.partial_task_section_planned);
          sKeys.put("layout/pl_scheduler_item_numeric_input_0", com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input);
          sKeys.put("layout/pl_scheduler_item_reference_images_0", com.torrivo.shifter.R.layout.pl_scheduler_item_reference_images);
          sKeys.put("layout/pl_scheduler_item_selectable_0", com.torrivo.shifter.R.layout.pl_scheduler_item_selectable);
          // The 42nd key. Every key ends in "_0", so a tag with another suffix, such as "_1",
          // finds nothing here and gives 0.
          sKeys.put("layout/pl_scheduler_item_text_input_0", com.torrivo.shifter.R.layout.pl_scheduler_item_text_input);
    }
  }

  static {
    // Runs once, when the outer class is initialized, before any method of this mapper can read
    // the table. Each put pairs one layout resource id with its local index. For example,
    // R.layout.dialog_date_time_picker maps to 1, so a later get with that id returns 1 instead of
    // the miss value 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.dialog_date_time_picker, LAYOUT_DIALOGDATETIMEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.dialog_numeric_entry, LAYOUT_DIALOGNUMERICENTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_add_additional_from, LAYOUT_FRAGMENTADDADDITIONALFROM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_add_task, LAYOUT_FRAGMENTADDTASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_additional_forms_list, LAYOUT_FRAGMENTADDITIONALFORMSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_company_code, LAYOUT_FRAGMENTCOMPANYCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_consumables, LAYOUT_FRAGMENTCONSUMABLES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_crash_info, LAYOUT_FRAGMENTCRASHINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_data_picker, LAYOUT_FRAGMENTDATAPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_delay_code, LAYOUT_FRAGMENTDELAYCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_exit, LAYOUT_FRAGMENTEXIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_peer_information, LAYOUT_FRAGMENTPEERINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_profile_picture, LAYOUT_FRAGMENTPROFILEPICTURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_save_pdf, LAYOUT_FRAGMENTSAVEPDF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_task_details, LAYOUT_FRAGMENTTASKDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_task_end, LAYOUT_FRAGMENTTASKEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_task_image_selection_dialog, LAYOUT_FRAGMENTTASKIMAGESELECTIONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_task_list, LAYOUT_FRAGMENTTASKLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_task_list_container, LAYOUT_FRAGMENTTASKLISTCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.fragment_two_button_dialog, LAYOUT_FRAGMENTTWOBUTTONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_additional_form, LAYOUT_ITEMADDITIONALFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_consumable_increment, LAYOUT_ITEMCONSUMABLEINCREMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_consumable_numeric_input, LAYOUT_ITEMCONSUMABLENUMERICINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_consumable_text_input, LAYOUT_ITEMCONSUMABLETEXTINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_data_selection, LAYOUT_ITEMDATASELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_delay, LAYOUT_ITEMDELAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_image, LAYOUT_ITEMIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_pdf, LAYOUT_ITEMPDF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_peer_information, LAYOUT_ITEMPEERINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.item_task, LAYOUT_ITEMTASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_add_task, LAYOUT_PARTIALADDTASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_company_code_input, LAYOUT_PARTIALCOMPANYCODEINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_task_section_actuals, LAYOUT_PARTIALTASKSECTIONACTUALS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_task_section_delays, LAYOUT_PARTIALTASKSECTIONDELAYS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_task_section_notes, LAYOUT_PARTIALTASKSECTIONNOTES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.partial_task_section_planned, LAYOUT_PARTIALTASKSECTIONPLANNED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.pl_scheduler_item_numeric_input, LAYOUT_PLSCHEDULERITEMNUMERICINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.pl_scheduler_item_reference_images, LAYOUT_PLSCHEDULERITEMREFERENCEIMAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.pl_scheduler_item_selectable, LAYOUT_PLSCHEDULERITEMSELECTABLE);
        // The last pair gives index 42. All 42 local indices appear exactly once in this block, so
        // the reverse use of the table by getDataBinder meets no gaps.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.torrivo.shifter.R.layout.pl_scheduler_item_text_input, LAYOUT_PLSCHEDULERITEMTEXTINPUT);
      }

  /**
   * Builds the binding for a single root view. It translates the resource id, checks the view's
   * tag and picks the binding class. It returns null for a layout id this mapper does not know. It
   * throws if a known layout's root view has no tag, or a tag other than the expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id that was never put into the table, this yields 0. An unrelated resource id
    // therefore skips the whole block below and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index counts as a hit. Every constant is at least 1, so any layout listed
    // above passes this test.
    if(localizedLayoutId > 0) {
      // The root view's tag carries the "layout/<name>_0" marker that the matching case compares
      // against. It is read only after the layout is known to be handled here.
      final Object tag = view.getTag();
      // A known layout whose root view has lost or never received its tag is reported as an error
      // rather than as a null binding. Callers therefore see an exception, not a silent miss, for
      // a mislabelled view.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the compact local index, not on the resource id. The cases appear in no
      // particular order, which does not affect which one is taken.
      switch(localizedLayoutId) {
        // Example: for R.layout.fragment_task_list_container the lookup gives 21, so this case
        // runs. With tag "layout/fragment_task_list_container_0" it returns a
        // FragmentTaskListContainerBindingImpl built on the given view and component.
        case  LAYOUT_FRAGMENTTASKLISTCONTAINER: {
          // The literal is on the left, so equals is called on the String constant. A tag of some
          // other type, such as an Integer, simply compares unequal and leads to the exception
          // below.
          if ("layout/fragment_task_list_container_0".equals(tag)) {
            return new FragmentTaskListContainerBindingImpl(component, view);
          }
          // The message includes the received tag, so a mismatch like
          // "layout/fragment_task_list_container_1" is visible in the stack trace. Every case
          // follows this same pattern: an exact match returns, anything else throws.
          throw new IllegalArgumentException("The tag for fragment_task_list_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEPICTURE: {
          if ("layout/fragment_profile_picture_0".equals(tag)) {
            return new FragmentProfilePictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALTASKSECTIONDELAYS: {
          if ("layout/partial_task_section_delays_0".equals(tag)) {
            return new PartialTaskSectionDelaysBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_task_section_delays is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATAPICKER: {
          if ("layout/fragment_data_picker_0".equals(tag)) {
            return new FragmentDataPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTWOBUTTONDIALOG: {
          if ("layout/fragment_two_button_dialog_0".equals(tag)) {
            return new FragmentTwoButtonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_two_button_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDITIONALFORM: {
          if ("layout/item_additional_form_0".equals(tag)) {
            return new ItemAdditionalFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_additional_form is invalid. Received: " + tag);
        }
        // Index 1, the lowest constant, still passes the earlier greater-than-zero check, so this
        // case is reachable like the others.
        case  LAYOUT_DIALOGDATETIMEPICKER: {
          if ("layout/dialog_date_time_picker_0".equals(tag)) {
            return new DialogDateTimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_date_time_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKDETAILS: {
          if ("layout/fragment_task_details_0".equals(tag)) {
            return new FragmentTaskDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKEND: {
          if ("layout/fragment_task_end_0".equals(tag)) {
            return new FragmentTaskEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_end is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXIT: {
          if ("layout/fragment_exit_0".equals(tag)) {
            return new FragmentExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPEERINFORMATION: {
          if ("layout/item_peer_information_0".equals(tag)) {
            return new ItemPeerInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_peer_information is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALCOMPANYCODEINPUT: {
          if ("layout/partial_company_code_input_0".equals(tag)) {
            return new PartialCompanyCodeInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_company_code_input is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALTASKSECTIONACTUALS: {
          if ("layout/partial_task_section_actuals_0".equals(tag)) {
            return new PartialTaskSectionActualsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_task_section_actuals is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONSUMABLEINCREMENT: {
          if ("layout/item_consumable_increment_0".equals(tag)) {
            return new ItemConsumableIncrementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_consumable_increment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAVEPDF: {
          if ("layout/fragment_save_pdf_0".equals(tag)) {
            return new FragmentSavePdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_save_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPANYCODE: {
          if ("layout/fragment_company_code_0".equals(tag)) {
            return new FragmentCompanyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company_code is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALADDTASK: {
          if ("layout/partial_add_task_0".equals(tag)) {
            return new PartialAddTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_add_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATASELECTION: {
          if ("layout/item_data_selection_0".equals(tag)) {
            return new ItemDataSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_data_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNUMERICENTRY: {
          if ("layout/dialog_numeric_entry_0".equals(tag)) {
            return new DialogNumericEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_numeric_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALTASKSECTIONNOTES: {
          if ("layout/partial_task_section_notes_0".equals(tag)) {
            return new PartialTaskSectionNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_task_section_notes is invalid. Received: " + tag);
        }
        // With tag "layout/item_task_0" this returns ItemTaskBindingImpl. The same tag string is a
        // key in InnerLayoutIdLookup, so getLayoutId("layout/item_task_0") gives
        // R.layout.item_task, the inverse of this step.
        case  LAYOUT_ITEMTASK: {
          if ("layout/item_task_0".equals(tag)) {
            return new ItemTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTIALTASKSECTIONPLANNED: {
          if ("layout/partial_task_section_planned_0".equals(tag)) {
            return new PartialTaskSectionPlannedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for partial_task_section_planned is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDITIONALFORMSLIST: {
          if ("layout/fragment_additional_forms_list_0".equals(tag)) {
            return new FragmentAdditionalFormsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_additional_forms_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKLIST: {
          if ("layout/fragment_task_list_0".equals(tag)) {
            return new FragmentTaskListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDF: {
          if ("layout/item_pdf_0".equals(tag)) {
            return new ItemPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_PLSCHEDULERITEMTEXTINPUT: {
          if ("layout/pl_scheduler_item_text_input_0".equals(tag)) {
            return new PlSchedulerItemTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pl_scheduler_item_text_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONSUMABLENUMERICINPUT: {
          if ("layout/item_consumable_numeric_input_0".equals(tag)) {
            return new ItemConsumableNumericInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_consumable_numeric_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCRASHINFO: {
          if ("layout/fragment_crash_info_0".equals(tag)) {
            return new FragmentCrashInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_crash_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PLSCHEDULERITEMNUMERICINPUT: {
          if ("layout/pl_scheduler_item_numeric_input_0".equals(tag)) {
            return new PlSchedulerItemNumericInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pl_scheduler_item_numeric_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONSUMABLES: {
          if ("layout/fragment_consumables_0".equals(tag)) {
            return new FragmentConsumablesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consumables is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDADDITIONALFROM: {
          if ("layout/fragment_add_additional_from_0".equals(tag)) {
            return new FragmentAddAdditionalFromBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_additional_from is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPEERINFORMATION: {
          if ("layout/fragment_peer_information_0".equals(tag)) {
            return new FragmentPeerInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_peer_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELAYCODE: {
          if ("layout/fragment_delay_code_0".equals(tag)) {
            return new FragmentDelayCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_delay_code is invalid. Received: " + tag);
        }
        case  LAYOUT_PLSCHEDULERITEMSELECTABLE: {
          if ("layout/pl_scheduler_item_selectable_0".equals(tag)) {
            return new PlSchedulerItemSelectableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pl_scheduler_item_selectable is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDTASK: {
          if ("layout/fragment_add_task_0".equals(tag)) {
            return new FragmentAddTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_task is invalid. Received: " + tag);
        }
        case  LAYOUT_PLSCHEDULERITEMREFERENCEIMAGES: {
          if ("layout/pl_scheduler_item_reference_images_0".equals(tag)) {
            return new PlSchedulerItemReferenceImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pl_scheduler_item_reference_images is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKIMAGESELECTIONDIALOG: {
          if ("layout/fragment_task_image_selection_dialog_0".equals(tag)) {
            return new FragmentTaskImageSelectionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_image_selection_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDELAY: {
          if ("layout/item_delay_0".equals(tag)) {
            return new ItemDelayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_delay is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONSUMABLETEXTINPUT: {
          if ("layout/item_consumable_text_input_0".equals(tag)) {
            return new ItemConsumableTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_consumable_text_input is invalid. Received: " + tag);
        }
        // The last case. Every index from 1 to 42 has exactly one case, so a positive index never
        // reaches the end of the switch without either returning or throwing.
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP. A null result
    // means this mapper does not handle the layout.
    return null;
  }

  /**
   * Variant for a layout made of several root views. No layout in this mapper is built from an
   * array of views, so apart from the tag check this variant always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns at once, before views[0] is read, so the index below cannot go
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view variant. A miss gives 0 and goes straight to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only to insist that it is present. Its value is
      // never compared, and no binding is built from it.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known layouts whose first view has a tag, because
    // no case here builds a multi-view binding.
    return null;
  }

  /**
   * Converts a root-view tag back into its layout resource id, using InnerLayoutIdLookup. It
   * returns 0 for null or unknown tags.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup so that a null tag returns 0 directly. Using 0 keeps the "not
    // found" answer the same as for unknown keys.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers InnerLayoutIdLookup's static initializer, so the 42-entry
    // HashMap is built on demand. For example, "layout/fragment_home_0" yields
    // R.layout.fragment_home, while "layout/fragment_home_1" yields null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes a hit to its resource id and turns a miss into 0, so callers never receive null.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. For example, 8 becomes
   * "viewModel" and 0 becomes "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key. An id of 10 or a negative id therefore
    // produces null, not an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // The name is passed back unchanged, including null for unknown ids. Callers must handle that
    // case.
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and variables this one does not cover. A fresh list with
   * fresh mapper instances is built on every call, and nothing here caches them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper from the data-binding library's base adapters package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A second mapper, from another package. Its layouts are resolved there, not by the tables in
    // this class.
    result.add(new com.tortalix.ghrffwrapper.DataBinderMapperImpl());
    // The list is mutable and owned by the caller. Changing it does not affect later calls, which
    // build a new list each time.
    return result;
  }
}
