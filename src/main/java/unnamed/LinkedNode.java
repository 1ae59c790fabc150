package unnamed;

/**
 * Node of a singly linked chain.
 *
 * @param <T> Stored object.
 */
@SuppressWarnings("WeakerAccess")
public final class LinkedNode<T> {

  /**
   * value is fixed once built; next can be relinked later.
   */
  public LinkedNode(final T value, final LinkedNode<T> next) {
    this.value = value;
    this.next = next;
  }

  /** Stored object. */
  public final T value;

  /** Next node in the chain. */
  public LinkedNode<T> next;
}
