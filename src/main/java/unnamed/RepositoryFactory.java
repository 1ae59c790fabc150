package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Raw Provider, so get returns Object and callers must cast the z90 themselves.
 */
public final class RepositoryFactory
		implements Provider {

	public final Provider<Context> contextProvider;

	public final Provider<w80> dataSourceProvider;

	public final Provider<oa0> networkProvider;

	public final Provider<da0> cacheProvider;

	public final Provider<Executor> executorProvider;

	public final Provider<ya0> fileProvider;

	public final Provider<za0> storageProvider;

	public RepositoryFactory(Provider<Context> contextProvider,
							 Provider<w80> dataSourceProvider,
							 Provider<oa0> networkProvider,
							 Provider<da0> cacheProvider,
							 Provider<Executor> executorProvider,
							 Provider<ya0> fileProvider,
							 Provider<za0> storageProvider) {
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
		w80 dataSource = dataSourceProvider.get();
		oa0 network = networkProvider.get();
		da0 cache = cacheProvider.get();
		Executor executor = executorProvider.get();
		ya0 file = fileProvider.get();
		za0 storage = storageProvider.get();
		// The arguments follow the order of the z90 constructor parameters, and reordering them
		// changes which dependency fills each slot.
		return new z90(context, dataSource, network, cache, executor, file, storage);
	}
}
