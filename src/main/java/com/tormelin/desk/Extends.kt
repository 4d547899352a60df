/*
 * Null-tolerant helpers for int lists and their text form. parseIntList and joinInts round-trip,
 * for example "1,2,3" ↔ [1, 2, 3].
 */
package com.tormelin.desk

fun MutableList<Int>?.addAllInts(ints: IntArray?) {
    if (this != null && ints != null) {
        for (v: Int in ints) {
            add(v)
        }
    }
}

/**
 * Each value removes only its first matching element; a null receiver or array does nothing.
 */
fun MutableList<Int>?.removeAllInts(ints: IntArray?) {
    if (this != null && ints != null) {
        for (v: Int in ints) {
            this.remove(v)
        }
    }
}

/**
 * Null or empty input gives an empty list. Any segment that is not a valid Int, such as the blank
 * in "1,,2", makes toInt throw.
 */
fun String?.parseIntList(separator: String = ","): MutableList<Int> {
    if (this == null) {
        return mutableListOf()
    }
    if (isEmpty()) {
        return mutableListOf()
    }
    val ss: List<String> = split(separator)
    val result = mutableListOf<Int>()
    for (s in ss) {
        result.add(s.toInt())
    }
    return result
}

/**
 * A null list gives ""; an empty list also gives "".
 */
fun List<Int>?.joinInts(separator: String = ","): String {
    if (this == null) {
        return ""
    }
    return this.joinToString(separator) { it.toString() }
}
