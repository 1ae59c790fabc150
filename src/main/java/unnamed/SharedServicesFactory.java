package unnamed;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

/**
 * Builds the SharedServices runtime from its five providers, in the order of its constructor.
 */
public final class SharedServicesFactory implements Provider<SharedServices> {
	public final Provider<Clock> firstStoreProvider;

	public final Provider<Clock> secondStoreProvider;

	public final Provider<Scheduler> networkProvider;

	public final Provider<Uploader> loggerProvider;

	public final Provider<WorkInitializer> metadataStoreProvider;

	public SharedServicesFactory(Provider<Clock> firstStoreProvider,
								 Provider<Clock> secondStoreProvider,
								 Provider<Scheduler> networkProvider,
								 Provider<Uploader> loggerProvider,
								 Provider<WorkInitializer> metadataStoreProvider) {
		this.firstStoreProvider = firstStoreProvider;
		this.secondStoreProvider = secondStoreProvider;
		this.networkProvider = networkProvider;
		this.loggerProvider = loggerProvider;
		this.metadataStoreProvider = metadataStoreProvider;
	}

	@Override
	public SharedServices get() {
		return new SharedServices(firstStoreProvider.get(), secondStoreProvider.get(),
				networkProvider.get(), loggerProvider.get(), metadataStoreProvider.get());
	}
}
