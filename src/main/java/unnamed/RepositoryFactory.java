/*
 * Builds the upload scheduler's worker from seven injected dependencies when get is called. The
 * constructor only stores the providers, and none is read until get runs.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Raw Provider, so get returns Object and callers must cast the Uploader themselves.
 */
public final class RepositoryFactory
		implements Provider {

	public final Provider<Context> contextProvider;

	public final Provider<BackendRegistry> backendRegistryProvider;

	public final Provider<EventStore> eventStoreProvider;

	public final Provider<WorkScheduler> workSchedulerProvider;

	public final Provider<Executor> executorProvider;

	public final Provider<SynchronizationGuard> guardProvider;

	public final Provider<Clock> clockProvider;

	public RepositoryFactory(Provider<Context> contextProvider,
							 Provider<BackendRegistry> backendRegistryProvider,
							 Provider<EventStore> eventStoreProvider,
							 Provider<WorkScheduler> workSchedulerProvider,
							 Provider<Executor> executorProvider,
							 Provider<SynchronizationGuard> guardProvider,
							 Provider<Clock> clockProvider) {
		this.contextProvider = contextProvider;
		this.backendRegistryProvider = backendRegistryProvider;
		this.eventStoreProvider = eventStoreProvider;
		this.workSchedulerProvider = workSchedulerProvider;
		this.executorProvider = executorProvider;
		this.guardProvider = guardProvider;
		this.clockProvider = clockProvider;
	}

	/**
	 * Each call reads all seven providers again and builds a new Uploader. No instance is reused.
	 */
	@Override
	public Object get() {
		// The providers are read one after another in field order. If any get throws, the
		// exception leaves this method and no Uploader is built.
		Context context = contextProvider.get();
		BackendRegistry backendRegistry = backendRegistryProvider.get();
		EventStore eventStore = eventStoreProvider.get();
		WorkScheduler workScheduler = workSchedulerProvider.get();
		Executor executor = executorProvider.get();
		SynchronizationGuard guard = guardProvider.get();
		Clock clock = clockProvider.get();
		// The arguments follow the Uploader constructor's parameter order, and reordering them
		// changes which dependency fills each slot.
		return new Uploader(context, backendRegistry, eventStore, workScheduler, executor, guard, clock);
	}
}
