package com.torrivo.lavasa.ParseAndRender;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.torrivo.lavasa.Models.RFStyleModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;

/**
 * Applies a style to the views the form draws around its fields.
 */
public class RFStyleRenderer {

    private final Context context;

    public RFStyleRenderer(Context context) {
        this.context = context;
    }

    /**
     * A section row: the header and its fields' container take the section's background, the
     * title its title colour in the form's font.
     */
    public void applyStylingToSectionTitle(View itemView, RFStyleModel style) {
        // The whole row takes the background, so the header and the fields' container match.
        itemView.setBackgroundColor(RFUtils.getColor(style.getBackgroundColor()));
        TextView title = itemView.findViewById(R.id.tv_section_name);
        // A row without tv_section_name gets the background only.
        if (title != null) {
            // An unreadable or null colour comes out black.
            title.setTextColor(RFUtils.getColor(style.getTitleFontColor()));
            title.setTypeface(ResourcesCompat.getFont(context, R.font.inter_ui_regular));
        }
    }
}
