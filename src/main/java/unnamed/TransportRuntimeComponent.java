/*
 * Assembles the provider graph of a data transport runtime from the application Context and the
 * library factories, with each field holding one Provider. Providers wrapped in DoubleCheck create
 * their object on the first get and then reuse it; the others are used here without that caching.
 * The constructor assigns the fields in dependency order, because each factory captures the values
 * of the provider fields assigned before it. The top of the graph is transportRuntimeProvider,
 * which combines the clocks, the scheduler, the uploader and the work initializer into one cached
 * SharedServices.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TransportRuntimeComponent extends TransportRuntimeBase {
    public Provider<Context> contextProvider;
    public Provider backendProvider;
    public Provider creationProvider;
    public Provider<WorkInitializer> workerProvider;
    /**
     * This field is initialized at its declaration, so it already exists when the constructor body
     * hands it to later factories.
     */
    public Provider<Executor> ioExecutor =
            DoubleCheck.provider(ExecutionModule_ExecutorFactory.create());
    public Provider eventStoreProvider;
    public Provider<SQLiteEventStore> schedulingProvider;
    public Provider<SchedulerConfig> schedulerConfigProvider;
    public Provider<WorkScheduler> workInitializerProvider;
    public Provider<DefaultScheduler> schedulerProvider;
    public Provider<Uploader> uploaderProvider;
    public Provider<SharedServices> transportRuntimeProvider;

    public TransportRuntimeComponent(Context context, TransportRuntimeComponentBuilder builder) {
        // A null context fails here with this message, before any provider is built.
        Preconditions.checkNotNull(context, "instance cannot be null");
        // This one InstanceFactory is shared by every provider below that needs the Context.
        InstanceFactory contextProvider = new InstanceFactory(context);
        this.contextProvider = contextProvider;
        // Not wrapped in DoubleCheck; its only consumer is the cached registry below.
        this.backendProvider =
                new LocalServiceFactory(
                        contextProvider,
                        TimeModule_EventClockFactory.create(),
                        TimeModule_UptimeClockFactory.create());
        // DoubleCheck keeps one backend registry for the component, and both the scheduler and the
        // uploader receive it.
        this.creationProvider =
                DoubleCheck.provider(
                        new MetadataBackendRegistry_Factory(contextProvider, backendProvider));
        // Takes the context, the database name and the schema version; its only consumer here is
        // the cached event store below.
        this.eventStoreProvider =
                new SchemaManager_Factory(
                        contextProvider,
                        EventStoreModule_DbNameFactory.create(),
                        EventStoreModule_SchemaVersionFactory.create());
        // A single SQLiteEventStore is shared across the graph. Raw Provider casts let it fill
        // several parameter slots, twice each in the scheduler, uploader and work initializer
        // factories.
        this.schedulingProvider =
                DoubleCheck.provider(
                        new SQLiteEventStore_Factory(
                                TimeModule_EventClockFactory.create(),
                                TimeModule_UptimeClockFactory.create(),
                                EventStoreModule_StoreConfigFactory.create(),
                                eventStoreProvider));
        // Built from the event clock and read only by the work scheduler factory.
        this.schedulerConfigProvider =
                new SchedulingConfigModule_ConfigFactory(TimeModule_EventClockFactory.create());
        // Combines the context, the shared store, the config and the uptime clock. The scheduler,
        // the uploader and the work initializer all receive it.
        this.workInitializerProvider =
                new SchedulingModule_WorkSchedulerFactory(
                        contextProvider,
                        (Provider) schedulingProvider,
                        schedulerConfigProvider,
                        TimeModule_UptimeClockFactory.create());
        // Combines the IO executor, the backend registry, the work scheduler and the shared store,
        // which fills two slots.
        this.schedulerProvider =
                new DefaultScheduler_Factory(
                        ioExecutor,
                        creationProvider,
                        workInitializerProvider,
                        (Provider) schedulingProvider,
                        (Provider) schedulingProvider);
        // Passes the context, the registry, the store twice, the work scheduler, the executor and
        // the event clock in RepositoryFactory's parameter order.
        this.uploaderProvider =
                new RepositoryFactory(
                        contextProvider,
                        creationProvider,
                        (Provider) schedulingProvider,
                        workInitializerProvider,
                        ioExecutor,
                        (Provider) schedulingProvider,
                        TimeModule_EventClockFactory.create());
        // Its field is declared earlier but assigned here. It must be assigned before
        // transportRuntimeProvider, which captures its value, or that factory would receive null.
        this.workerProvider =
                new WorkInitializer_Factory(
                        ioExecutor,
                        (Provider) schedulingProvider,
                        workInitializerProvider,
                        (Provider) schedulingProvider);
        // Assigned last because it reads schedulerProvider, uploaderProvider and workerProvider;
        // DoubleCheck makes every get return the same SharedServices.
        this.transportRuntimeProvider =
                DoubleCheck.provider(
                        new SharedServicesFactory(
                                TimeModule_EventClockFactory.create(),
                                TimeModule_UptimeClockFactory.create(),
                                (Provider) schedulerProvider,
                                uploaderProvider,
                                workerProvider));
    }
}
