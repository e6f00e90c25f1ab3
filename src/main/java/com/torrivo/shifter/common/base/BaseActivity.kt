/*
 * Base activity that locks portrait, keeps system bars hidden in immersive mode, and gives
 * subclasses two coroutine scopes and a preferences repository. Both scopes share one Job, which
 * is cancelled in onDestroy, so coroutines launched in either scope stop with the activity. The
 * system UI is hidden at creation, whenever window focus returns, and 1.5 seconds after each
 * touch. Back finishes the activity once one or no fragment back-stack entries remain.
 */
package com.torrivo.shifter.common.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Although lazy, it is created during construction because ioScope reads it.
     */
    private val mJob: Job by lazy { Job() }
    protected val ioScope =
        CoroutineScope(Dispatchers.IO + mJob)
    protected val uiScope = CoroutineScope(Dispatchers.Main + mJob)
    protected val repoPrefs: DataSourceSharedPreference by lazy { RepoPreferences() }

    companion object {
        const val SYSTEM_UI_HIDE_TIME_MILLI = 1500L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setOrientation()
        super.onCreate(savedInstanceState)
        hideSystemUi()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val handler = Handler(Looper.getMainLooper())
        // Every touch posts its own hide, so three quick taps queue three hides, each 1500 ms
        // after its tap.
        handler.postDelayed({ hideSystemUi() }, SYSTEM_UI_HIDE_TIME_MILLI)
        return super.dispatchTouchEvent(ev)
    }

    private fun setOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Hide the nav bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
    }

    override fun onBackPressed() {
        // With two entries, back pops one; with one, the activity finishes instead of leaving an
        // empty container.
        if (supportFragmentManager.backStackEntryCount > 1)
            super.onBackPressed()
        else
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the shared Job cancels coroutines in both ioScope and uiScope.
        mJob.cancel()
    }
}
