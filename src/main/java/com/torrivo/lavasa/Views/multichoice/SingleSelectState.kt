/*
 * Pairs the choice list, which is also handed to MultiChoiceState, with at most one selected
 * entry.
 */
package com.torrivo.lavasa.Views.multichoice

data class SingleSelectState(
    val items: ArrayList<KeyValuePair>,
    val selectedItem: KeyValuePair?
) : MultiChoiceState(items)
