/*
 * Function object that returns a new CompletableJob on every call.
 */
package com.torrivo.shifter.common.base

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

internal object BaseViewModelJobDelegate: () -> CompletableJob by ({ Job() })
