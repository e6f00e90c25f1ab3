/*
 * Multi-choice state holding all items plus an optional set of checked items.
 */
package com.torrivo.lavasa.Views.multichoice

data class MultiSelectState (val items: ArrayList<KeyValuePair>, val selectedItems: MutableSet<KeyValuePair>?) : MultiChoiceState(items)
