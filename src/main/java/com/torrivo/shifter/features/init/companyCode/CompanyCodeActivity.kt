/*
 * Activity that only inflates activity_company_code on creation and holds no state or logic of its
 * own.
 */
package com.torrivo.shifter.features.init.companyCode

import android.os.Bundle

import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseActivity

class CompanyCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_code)
    }
}
