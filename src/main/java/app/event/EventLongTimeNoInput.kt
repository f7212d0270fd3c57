/*
 * Carries a single required start flag; data class equality compares only that flag.
 */
package app.event

data class EventLongTimeNoInput(val start: Boolean)
