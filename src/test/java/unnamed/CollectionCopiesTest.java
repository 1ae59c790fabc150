/*
 * Tests for ArraySet and TopologicalSort that run on the plain JVM, with no Android runner. The
 * set test feeds in duplicates and a null, then shrinks the set with removeIf and retainAll. The
 * sort test builds a two-node graph by writing straight into the dependencies map, then calls
 * visit twice: once without a cycle and once with one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The androidx collection copies: ArraySet and the topological sort. */
public class CollectionCopiesTest {
    @Test
    public void arraySetKeepsDistinctValuesAndRemovesThroughItsIterator() {
        ArraySet<String> set = new ArraySet<>();
        // Eleven inputs with "b" given twice leave ten distinct values, and null is one of them.
        set.addAll(Arrays.asList("b", "a", "b", null, "c", "d", "e", "f", "g", "h", "i"));
        assertEquals(10, set.size());
        assertTrue(set.contains(null));
        assertEquals(new HashSet<>(set), set);
        // Drops null along with "g", "h" and "i", the values that sort after "f", which leaves "a"
        // to "f".
        set.removeIf(s -> s == null || s.compareTo("f") > 0);
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d", "e", "f")), set);
        set.retainAll(Arrays.asList("b", "c"));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), set);
    }

    @Test
    public void topologicalSortPutsDependenciesFirstAndRefusesCycles() {
        TopologicalSort<String> graph = new TopologicalSort<>();
        graph.addNode("B");
        graph.dependencies.put("A", new ArrayList<>(Arrays.asList("B")));
        ArrayList<String> sorted = new ArrayList<>();
        graph.visit("A", sorted, new HashSet<>());
        assertEquals(Arrays.asList("B", "A"), sorted);
        // Making B depend on A closes a cycle with the earlier A-to-B edge, so visit must throw
        // rather than recurse.
        graph.dependencies.put("B", new ArrayList<>(Arrays.asList("A")));
        assertThrows(RuntimeException.class, () -> graph.visit("A", new ArrayList<>(), new HashSet<>()));
    }
}
