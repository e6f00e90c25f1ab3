/*
 * Passes a single selection result from a local broadcast to a SelectionCallback. It unregisters
 * itself from LocalBroadcastManager as soon as a broadcast arrives. It then forwards either one
 * KeyValuePair or a list, depending on which extra the Intent carries.
 */
package com.torrivo.lavasa.Views.multichoice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MultiChoiceReceiver (val mContext: Context, val mCallBack: SelectionCallback) :
    BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this)
        intent?.also {
            // The single-selection extra is checked first, so an Intent carrying both extras
            // reaches only onItemSelected.
            if(it.hasExtra("bun_single_selected")) {
                val selectedItem = it.getParcelableExtra<KeyValuePair>("bun_single_selected")
                selectedItem?.also { item ->
                    mCallBack.onItemSelected(item)
                }

            } else if (it.hasExtra("bun_multi_selected")) {
                val selectedItems = it.getParcelableArrayListExtra<KeyValuePair>("bun_multi_selected") as ArrayList<KeyValuePair>
                mCallBack.onItemsSelected(selectedItems)

            }
        }
    }
}
