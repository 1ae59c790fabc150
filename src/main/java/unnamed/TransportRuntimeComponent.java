package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Providers are built in dependency order, so each constructor receives only providers that are
 * already assigned.
 */
public final class TransportRuntimeComponent extends q80 {
    public Provider<Context> contextProvider;
    public Provider backendProvider;
    public Provider creationProvider;
    public Provider<ba0> workerProvider;
    /**
     * Initialized at declaration, so it already exists when the constructor passes it to
     * scheduler, uploader and worker providers.
     */
    public Provider<Executor> ioExecutor = e90.a(j80.a.a);
    public Provider eventStoreProvider;
    public Provider<ua0> schedulingProvider;
    public Provider<SchedulerConfig> schedulerConfigProvider;
    public Provider<da0> workInitializerProvider;
    public Provider<i90> schedulerProvider;
    public Provider<z90> uploaderProvider;
    public Provider<p80> transportRuntimeProvider;

    public TransportRuntimeComponent(Context context, TransportRuntimeComponentBuilder builder) {
        c.o(context, "instance cannot be null");
        // get() always returns this same context object.
        InstanceFactory contextProvider = new InstanceFactory(context);
        this.contextProvider = contextProvider;
        this.backendProvider = new a90(contextProvider, ab0.a.a, bb0.a.a);
        this.creationProvider = e90.a(new c90(contextProvider, backendProvider));
        this.eventStoreProvider = new xa0(contextProvider, qa0.a.a, ra0.a.a);
        // Cast to a raw Provider below so one instance can fill parameters declared with different
        // provider types. Where it appears twice, it fills two separate parameters.
        this.schedulingProvider =
                e90.a(new va0(ab0.a.a, bb0.a.a, sa0.a.a, eventStoreProvider));
        this.schedulerConfigProvider = new l90(ab0.a.a);
        this.workInitializerProvider =
                new m90(
                        contextProvider,
                        (Provider) schedulingProvider,
                        schedulerConfigProvider,
                        bb0.a.a);
        this.schedulerProvider =
                new j90(
                        ioExecutor,
                        creationProvider,
                        workInitializerProvider,
                        (Provider) schedulingProvider,
                        (Provider) schedulingProvider);
        this.uploaderProvider =
                new aa0(
                        contextProvider,
                        creationProvider,
                        (Provider) schedulingProvider,
                        workInitializerProvider,
                        ioExecutor,
                        (Provider) schedulingProvider,
                        ab0.a.a);
        this.workerProvider =
                new ca0(
                        ioExecutor,
                        (Provider) schedulingProvider,
                        workInitializerProvider,
                        (Provider) schedulingProvider);
        // Built last because it takes the scheduler, uploader and worker providers.
        this.transportRuntimeProvider =
                e90.a(
                        new r80(
                                ab0.a.a,
                                bb0.a.a,
                                (Provider) schedulerProvider,
                                uploaderProvider,
                                workerProvider));
    }
}
