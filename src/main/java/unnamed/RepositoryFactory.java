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
 * Raw Provider, so get returns Object and callers must cast the z90 themselves.
 */
public final class RepositoryFactory
		implements Provider {

	public final Provider<Context> contextProvider;

	public final Provider<BackendRegistry> dataSourceProvider;

	public final Provider<EventStore> networkProvider;

	public final Provider<WorkScheduler> cacheProvider;

	public final Provider<Executor> executorProvider;

	public final Provider<SynchronizationGuard> fileProvider;

	public final Provider<Clock> storageProvider;

	public RepositoryFactory(Provider<Context> contextProvider,
							 Provider<BackendRegistry> dataSourceProvider,
							 Provider<EventStore> networkProvider,
							 Provider<WorkScheduler> cacheProvider,
							 Provider<Executor> executorProvider,
							 Provider<SynchronizationGuard> fileProvider,
							 Provider<Clock> storageProvider) {
		this.contextProvider = contextProvider;
		this.dataSourceProvider = dataSourceProvider;
		this.networkProvider = networkProvider;
		this.cacheProvider = cacheProvider;
		this.executorProvider = executorProvider;
		this.fileProvider = fileProvider;
		this.storageProvider = storageProvider;
	}

	/**
	 * Each call reads all seven providers again and builds a new z90. No instance is reused.
	 */
	@Override
	public Object get() {
		Context context = contextProvider.get();
		BackendRegistry dataSource = dataSourceProvider.get();
		EventStore network = networkProvider.get();
		WorkScheduler cache = cacheProvider.get();
		Executor executor = executorProvider.get();
		SynchronizationGuard file = fileProvider.get();
		Clock storage = storageProvider.get();
		// The arguments follow the order of the z90 constructor parameters, and reordering them
		// changes which dependency fills each slot.
		return new Uploader(context, dataSource, network, cache, executor, file, storage);
	}
}
