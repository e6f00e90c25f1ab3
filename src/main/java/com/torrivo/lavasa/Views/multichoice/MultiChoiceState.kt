/*
 * Sealed base for multi-choice screen states, each carrying its full list of pairs.
 */
package com.torrivo.lavasa.Views.multichoice

sealed class MultiChoiceState(val data: ArrayList<KeyValuePair>)
