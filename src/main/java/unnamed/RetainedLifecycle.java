package unnamed;

/**
 * The lifecycle of a retained component: it ends when the activity finishes for good.
 */
public interface RetainedLifecycle {
    void addOnClearedListener(Runnable listener);

    void removeOnClearedListener(Runnable listener);
}
