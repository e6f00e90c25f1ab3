package com.torrivo.shifter.features.init.login

import android.os.Bundle
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseActivity

/**
 * Only hosts the layout; the supervisor login lives in the LoginFragment it inflates.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout supplies the whole screen; nothing here reads savedInstanceState.
        setContentView(R.layout.activity_login)
    }
}
