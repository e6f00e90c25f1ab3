/*
 * Function object that builds a new RepoForms on every call.
 */
package com.torrivo.shifter.common.base

import com.torrivo.data.dataSources.repos.RepoForms

object RepoFormsInstance: () -> RepoForms by ({ RepoForms() })
