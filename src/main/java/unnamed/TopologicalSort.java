/*
 * Orders nodes so that each follows the nodes it depends on, using depth-first search over a map
 * from each node to its dependency list. addNode registers a node with no list. visit recurses
 * into a node's dependencies before appending that node. visiting marks nodes on the current path,
 * so reaching one of them again means a cycle.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;

public final class TopologicalSort<T>
{

  public final Pools.SimplePool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
  public final SimpleArrayMap<T, ArrayList<T>> dependencies = new SimpleArrayMap<>();
  public final ArrayList<T> sorted = new ArrayList<>();
  public final HashSet<T> visiting = new HashSet<>();

  public void addNode(T node) {
    boolean isContainsKey = dependencies.indexOfKey(node) >= 0;
    if (!isContainsKey) {
      dependencies.put(node, null);
    }
  }

  public final void visit(T node, ArrayList<T> sorted, HashSet<T> visiting) {
    // Placed nodes are skipped, so a shared dependency appears once; contains scans the list
    // linearly.
    if (sorted.contains(node)) {
      return;
    }
    if (visiting.contains(node)) {
      throw new RuntimeException("This graph contains cyclic dependencies");
    }
    visiting.add(node);
    ArrayList<T> neighbors = dependencies.getOrDefault(node, null);
    if (neighbors != null) {
      final int count = neighbors.size();
      for (int i = 0; i < count; ++i) {
        T neighbor = neighbors.get(i);
        visit(neighbor, sorted, visiting);
      }
    }
    visiting.remove(node);
    // Post-order append: if A's list holds B, visit(A) leaves sorted as [B, A].
    sorted.add(node);
  }
}
