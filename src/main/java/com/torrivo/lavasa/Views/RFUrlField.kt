/*
 * Shows a link built from the "url" entry of the model's jsonObjectData, underlined, and opens it
 * in a Custom Tab when tapped. The field holds no form value, so it returns no data and ignores
 * any data or error passed in.
 */
package com.torrivo.lavasa.Views

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.R
import org.json.JSONObject

class RFUrlField(internal var context: Context, elementModel: RFElementModel) :
    RFBaseElement(context, elementModel) {

    private val tvUrl = LayoutInflater.from(context).inflate(R.layout.layout_url_field, null) as TextView

    init {
        setUp(tvUrl)
        tvUrl.isEnabled = true
        if (elementModel.jsonObjectData != null && elementModel.jsonObjectData!!.has(Companion.URL)) {
            var url = elementModel.jsonObjectData!!.getString(Companion.URL)
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://$url"
            val title = SpannableString(url)
            title.setSpan(UnderlineSpan(), 0, title.length, 0)
            tvUrl.text = title
            tvUrl.setOnClickListener {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(this.context, Uri.parse(url))
            }
        }
    }

    override fun getData(): RFResult? {
        return null

    }

    override fun setData(data: RFResult?) {

    }

    override fun setError(error: String?) {

    }

    companion object {
        const val URL = "url"
    }

}
