/*
 * Orders elements by casting them to nullable strings. compareValues puts nulls before any string.
 */
package com.torrivo.shifter.features.scheduler.base.frag

private class SortedByStringComparator<T>: java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1 as String?, o2 as String?)
    }
}
