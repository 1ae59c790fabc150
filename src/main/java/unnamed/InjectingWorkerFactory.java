package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * WorkManager's worker factory over the component's map of worker factories, keyed by the
 * worker's class name. An unknown worker is left to WorkManager's default (null).
 */
public final class InjectingWorkerFactory extends WorkerFactory {
    private final Map<String, Provider<ComponentMarker>> factories;

    public InjectingWorkerFactory(Map<String, Provider<ComponentMarker>> factories) {
        this.factories = factories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<ComponentMarker> factory = factories.get(workerClassName);
        return factory == null ? null : factory.get().create(appContext, workerParameters);
    }
}
