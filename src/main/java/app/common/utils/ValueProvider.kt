/*
 * Declares one method, describe, through which implementers supply a String.
 */
package app.common.utils

interface ValueProvider {
    fun describe(): String
}
