/*
 * Offers no-op hooks for one chosen pair or several; subclasses override either.
 */
package com.torrivo.lavasa.Views.multichoice

abstract class SelectionCallback {
    open fun onItemSelected(selectedItem: KeyValuePair) {}

    open fun onItemsSelected(selectedItems: java.util.ArrayList<KeyValuePair>) {}
}
