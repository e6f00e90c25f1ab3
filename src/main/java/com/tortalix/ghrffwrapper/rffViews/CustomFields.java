/*
 * Registry of custom form views. One method maps type keys to the view classes that render them,
 * and another lists extra element classes. Both build a new collection on every call, so a caller
 * may change the result without affecting later calls. Several keys share a class: both notes keys
 * map to the long-text view, and two check-all keys map to the same check-all view.
 */
package com.tortalix.ghrffwrapper.rffViews;

import com.tortalix.ghrffwrapper.rffViews.customViews.RFCheckAllCustomPreOps;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFCoeurCheckAllCustomPreOps;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFCoeurCustomField;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFCustomDateView;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFCustomLabel;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFNumericCustomEditText;
import com.tortalix.ghrffwrapper.rffViews.customViews.RFTextCustomEditText;
import com.tortalix.ghrffwrapper.rffViews.customViews.RfCustomLongText;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomFields {
    public static final String TAG = "CustomFields";


    /**
     * Lookups need an exact key match, and the HashMap gives no iteration order; putting the same
     * key twice would replace the earlier class.
     */
    public static HashMap<String, Class> getCustomFieldsList(){
        HashMap<String, Class> customFielList = new HashMap<>();
        customFielList.put("CustomPreOpsView", RFCustomPreOps.class);
        customFielList.put("CustomPreOpsNotesView", RfCustomLongText.class);
        customFielList.put("CustomPreOpsMachineView", RFNumericCustomEditText.class);
        customFielList.put("CustomSlamChecklistView", RFCustomSlamCheckListView.class);
        customFielList.put("CustomSlamChecklistNotesView", RfCustomLongText.class);

        customFielList.put("CustomDateView", RFCustomDateView.class);
        customFielList.put("CustomText", RFTextCustomEditText.class);
        customFielList.put("CustomPreOpsCheckAllView", RFCheckAllCustomPreOps.class);
        customFielList.put("CustomPreOpsCheckAllCoeurView", RFCoeurCheckAllCustomPreOps.class);
        customFielList.put("CustomSlamChecklistCheckAllView", RFCheckAllCustomPreOps.class);
        customFielList.put("coeurPreOpsView", RFCoeurCustomField.class);
        customFielList.put("CustomImagePickerView", CustomImagePickerView.class);


        if (customFielList.size() == 0) {
        }
        return customFielList;
    }

    /**
     * Currently returns a list holding a single class.
     */
    public static ArrayList<Class> getCustomElements() {
        ArrayList<Class> customElements = new ArrayList<>();
        customElements.add(RFCustomLabel.class);
        return customElements;
    }
}
