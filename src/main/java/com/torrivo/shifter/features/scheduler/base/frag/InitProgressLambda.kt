/*
 * Runs the view model's init while its progress indicator is shown.
 */
package com.torrivo.shifter.features.scheduler.base.frag

internal suspend fun SchedulerViewModel.initWithProgress() = showProgressWhile { init() }
