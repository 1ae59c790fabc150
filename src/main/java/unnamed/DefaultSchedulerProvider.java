/*
 * Supplies RxJava schedulers: io and computation are RxJava's own, and main posts work to the main
 * looper. The two transformers run the upstream on io and deliver its results on main.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxUtils on RxJava's io and computation schedulers and the main looper.
 */
public class DefaultSchedulerProvider implements RxUtils {
    private final Scheduler main;

    public DefaultSchedulerProvider() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Wraps Handler.post as an Executor, so each task is queued on the main thread even when
        // it is submitted from that thread.
        main = Schedulers.from(handler::post);
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler main() {
        return main;
    }

    @Override
    public <T> SingleTransformer<T, T> singleAsync() {
        // subscribeOn(io) then observeOn(main): the work runs on an io thread and the result is
        // handled on the main thread.
        return upstream -> upstream.subscribeOn(io()).observeOn(main());
    }

    @Override
    public CompletableTransformer completableAsync() {
        return upstream -> upstream.subscribeOn(io()).observeOn(main());
    }
}
