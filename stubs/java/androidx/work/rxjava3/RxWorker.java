/*
 * Stand-in for androidx.work:work-rxjava3's RxWorker, which no registry here serves: a
 * ListenableWorker whose work is an RxJava Single, run on a background thread when WorkManager
 * starts the worker. Only the members the app uses.
 */
package androidx.work.rxjava3;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
    private Disposable running;

    public RxWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    /** The work: a Single that gives the result. */
    public abstract Single<Result> createWork();

    @Override
    public ListenableFuture<Result> startWork() {
        SettableFuture<Result> future = SettableFuture.create();
        running = createWork()
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(future::set, future::setException);
        return future;
    }

    @Override
    public void onStopped() {
        if (running != null) {
            running.dispose();
        }
    }
}
