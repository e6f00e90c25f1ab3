/*
 * String constants naming the custom form view types in this package, such as the pre-ops, notes,
 * check-all, SLAM checklist, date and text views; each value is the identifier, and a value's case
 * can differ from its constant's name.
 */
package com.tortalix.ghrffwrapper.rffViews

const val CUSTOM_PRE_OPS = "CustomPreOpsView"
const val CUSTOM_NOTES_VIEW = "CustomPreOpsNotesView"
const val CUSTOM_EDIT_TEXT_VIEW = "CustomPreOpsMachineView"
const val CUSTOM_CHECK_ALL = "CustomPreOpsCheckAllView"
const val CUSTOM_SLAM_CHECKLIST_VIEW = "CustomSlamChecklistView"
const val CUSTOM_SLAM_CHECKLIST_NOTE_VIEW = "CustomSlamChecklistNotesView"
const val CUSTOM_SLAM_LIST_CHECK_ALL = "CustomSlamChecklistCheckAllView"
const val CUSTOM_DATE_FIELD= "CustomDateView"
const val CUSTOM_TEXT= "CustomText"
const val CUSTOM_CHECK_ALL_COEUR= "CustomPreOpsCheckAllCoeurView"
const val CUSTOM_COEUR_PRE_OPS_VIEW= "coeurPreOpsView"
