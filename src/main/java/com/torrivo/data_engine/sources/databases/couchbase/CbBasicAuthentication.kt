/*
 * Replication credentials made from a username and password.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.Authenticator
import com.couchbase.lite.BasicAuthenticator

data class CbBasicAuthentication(internal val username: String, internal val password: String) : CbAuthenticationType() {
        /**
         * Builds a fresh BasicAuthenticator from the stored username and password on every read.
         */
        override val authenticator: Authenticator
            get() = BasicAuthenticator(username, password)
    }
