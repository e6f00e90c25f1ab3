/*
 * Replication credentials taken from an existing session token.
 */
package com.torrivo.data_engine.sources.databases.couchbase

import com.couchbase.lite.Authenticator
import com.couchbase.lite.SessionAuthenticator

data class CbSessionBasedAuthentication(internal val sessionToken: String) : CbAuthenticationType() {
        /**
         * Creates a new SessionAuthenticator from the token each time it is read.
         */
        override val authenticator: Authenticator
            get() = SessionAuthenticator(sessionToken)
    }
