/*
 * Holds one nullable target string; two instances are equal when their targets match.
 */
package app.event

data class EventClickOperate(val target: String?)
