/*
 * Substring helpers that return an empty string instead of throwing when indices fall outside the
 * string or are reversed.
 */
package app.game.popup

fun String.safeSubSequence(startIndex: Int, endIndex: Int): CharSequence {
    // For example, "abc".safeSubString(1, 5) returns "" because 5 exceeds length 3.
    return if (length < startIndex || length < endIndex || startIndex < 0 || endIndex < 0 || endIndex < startIndex) ""
    else subSequence(startIndex, endIndex)
}

fun String.safeSubString(startIndex: Int, endIndex: Int): String {
    return if (length < startIndex || length < endIndex || startIndex < 0 || endIndex < 0 || endIndex < startIndex) ""
    else substring(startIndex, endIndex)
}

fun String.safeSubString(startIndex: Int): String {
    return if (length < startIndex || startIndex < 0) "" else substring(startIndex)
}
