package com.torrivo.shifter.features.init.splash

import android.content.Intent
import android.os.Bundle
import com.torrivo.shifter.common.base.BaseActivity
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.init.companyCode.CompanyCodeActivity
import com.torrivo.shifter.features.init.login.LoginActivity

/**
 * The launcher (and the target of a push notification): opens the screen the stored state calls
 * for and finishes, so back never returns here.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters. The company checks come first, so a stored user without a company
        // still goes to the company code screen.
        val next = when {
            // No company yet, or its configuration never arrived: the company code comes first.
            repoPrefs.getRemoteCompany() == null || !repoPrefs.getIsInitialSyncSuccess() ->
                CompanyCodeActivity::class.java
            // A user id without a session id, or a session without a user id, still requires a new
            // login.
            repoPrefs.getCurrentUserId() == null || repoPrefs.getUserSessionId() == null ->
                LoginActivity::class.java
            else -> ActionActivity::class.java
        }
        startActivity(Intent(this, next))
        finish()
    }
}
