package unnamed;

import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.SingleTransformer;

/**
 * The schedulers the app runs its work on, and transformers that run a source in the
 * background and deliver its result on the main thread. The component builds it as
 * DefaultSchedulerProvider.
 */
public interface RxUtils {
    Scheduler io();

    Scheduler computation();

    Scheduler main();

    /** Subscribes on io() and delivers on main(). */
    <T> SingleTransformer<T, T> singleAsync();

    /** Subscribes on io() and completes on main(). */
    CompletableTransformer completableAsync();
}
