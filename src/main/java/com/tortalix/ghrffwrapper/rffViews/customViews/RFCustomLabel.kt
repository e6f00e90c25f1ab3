/*
 * Shows the element's static text like RFStaticText but recolours its title.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews

import android.content.Context

import com.tortalix.ghrffwrapper.R
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Views.RFStaticText

class RFCustomLabel(private val context: Context, elementModel: RFElementModel) : RFStaticText(context, elementModel) {

    override fun setupView(mContext: Context) {
        super.setupView(mContext)
        // Runs after the base setup so this colour replaces whatever the base applied.
        mTitle.setTextColor(mContext.resources.getColor(R.color.White_54_percent))
    }

}
