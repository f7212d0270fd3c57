/*
 * Wraps a mutable, nullable UserPCAssets reference that starts as null.
 */
package app.event

import app.user.data.UserPCAssets

data class EventStrategyQueryResponseV2( var userPCAssets : UserPCAssets? = null)
