/*
 * Checks that LoopingItemAdapter reports Int.MAX_VALUE as its size, maps any position onto its
 * items by remainder, and returns null from get when it holds no items.
 */
package app.channels

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LoopingItemAdapterTest {

    @Test
    fun positionsWrapAroundTheItemsAndTheListNeverEnds() {
        val adapter = LoopingItemAdapter<String>(null)
        adapter.items.addAll(listOf("a", "b", "c", "d", "e"))

        assertEquals(Int.MAX_VALUE, adapter.size())
        assertEquals("a", adapter.get(0))
        // With five items, 12 mod 5 is 2, so position 12 lands on the third item.
        assertEquals("c", adapter.get(12))
        assertEquals("e", adapter.get(4))
    }

    @Test
    fun anEmptyListGivesNullInsteadOfDividingByZero() {
        val adapter = LoopingItemAdapter<String>(null)

        assertNull(adapter.get(3))
    }
}
