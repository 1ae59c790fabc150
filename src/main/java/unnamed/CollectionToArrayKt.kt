/*
 * Copies a collection into an array, sizing it from the iterator rather than from size. The array
 * starts at size, grows by about half when more elements arrive, and is trimmed when fewer do.
 * toArray returns a new array, or the shared empty one. toArrayInto fills the caller's array when
 * it is large enough and writes null just after the last element.
 */
package unnamed

val EMPTY_ARRAY = arrayOfNulls<Any>(0)

private const val MAX_SIZE = Int.MAX_VALUE

fun Collection<*>.toArray(): Array<Any?> {
    val result = EMPTY_ARRAY
    if (size == 0) return result
    val iterator = this.iterator()
    if (!iterator.hasNext()) return result
    var array = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        array[index++] = iterator.next()
        if (index >= array.size) {
            if (!iterator.hasNext()) return array
            // Grows by half, rounded down: index 4 gives 13 ushr 1 = 6. If that is not larger, the
            // size becomes MAX_SIZE - 2; past that, OutOfMemoryError is thrown.
            val newSize = (index * 3 + 1).ushr(1)
            array = (if (newSize > index) newSize else if (index < MAX_SIZE - 2) MAX_SIZE - 2 else throw OutOfMemoryError()).let { array.copyOf(it) }
        } else if (!iterator.hasNext()) {
            // The iterator gave fewer elements than size, so the array is trimmed to the count
            // copied.
            return array.copyOf(index)
        }
    }
}

public fun  Collection<*>.toArrayInto(array: Array<Any?>): Array<Any?> {
    var array = array
    if (size == 0) {
        return if (array.size > 0) {
            // Even when the collection is empty, slot 0 is set to null to mark where the contents
            // end.
            array[0] = null
            array
        } else {
            array
        }
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }

    // Reuse the given array when it is large enough, otherwise allocate one of the same component type
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (index * 3 + 1).ushr(1)
            result = result.copyOf (
                if (newSize > index) newSize else if (index < MAX_SIZE - 2) MAX_SIZE - 2 else throw OutOfMemoryError()
            )
        } else if (!iterator.hasNext()) {
            // Only the reused caller array gets the null marker. An allocated or grown array is
            // trimmed instead.
            if (result === array) {
                // Mark the end of the copied elements
                array[index] = null
                return array
            }

            return result.copyOf(index)
        }
    }
}
