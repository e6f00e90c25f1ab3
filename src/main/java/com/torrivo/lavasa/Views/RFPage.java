package com.torrivo.lavasa.Views;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivo.lavasa.Controller.RFController;
import com.torrivo.lavasa.Models.RFPageModel;
import com.torrivo.lavasa.ParseAndRender.RFPageContainerNew;
import com.torrivo.lavasa.ParseAndRender.dynamicSections.RFSubSection;

/**
 * One page of a rendered form: a list of its sections (RFPageContainerNew) added to the host's
 * container.
 */
public class RFPage {

    private final LinearLayout mContainer;
    private final RecyclerView mList;

    public RFPage(RFController controller, RFPageModel page, LinearLayout container) {
        mContainer = container;
        mList = new RecyclerView(controller.getContext());
        mList.setLayoutManager(new LinearLayoutManager(controller.getContext()));
        // The host scrolls the form; the list shows all its sections.
        mList.setNestedScrollingEnabled(false);
        mList.setAdapter(new RFPageContainerNew(controller, page, this));
        container.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The next section built goes into this row.
     */
    public void setSectionsContainer(LinearLayout container) {
        // This sets the container shared by all elements, so it must be called right before
        // building the section for this row. Elements go there until a section calls
        // setFieldsContainer.
        RFBaseElement.sContainer = container;
    }

    /**
     * The view of this page's section with that id, once its row has been built.
     */
    public RFSubSection getSection(String id) {
        return ((RFPageContainerNew) mList.getAdapter()).getItem(id);
    }

    /**
     * Takes the page out of the host's container.
     */
    public void remove() {
        mContainer.removeView(mList);
    }
}
