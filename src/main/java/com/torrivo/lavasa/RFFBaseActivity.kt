/*
 * Open AppCompatActivity base whose onCreate only calls the superclass, giving subclasses a common
 * parent.
 */
package com.torrivo.lavasa

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

open class RFFBaseActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
