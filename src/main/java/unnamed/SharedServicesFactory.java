/*
 * Holds five providers and, on each get(), asks each one once and passes the results to a new
 * SharedServices in constructor order. Nothing is cached, so each get() returns a new instance.
 */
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
	/**
	 * Both clock providers have the type Provider<Clock>, so only the argument position tells the
	 * event clock from the uptime clock; swapping them would still compile.
	 */
	public final Provider<Clock> eventClockProvider;

	public final Provider<Clock> uptimeClockProvider;

	public final Provider<Scheduler> schedulerProvider;

	public final Provider<Uploader> uploaderProvider;

	public final Provider<WorkInitializer> initializerProvider;

	public SharedServicesFactory(Provider<Clock> eventClockProvider,
								 Provider<Clock> uptimeClockProvider,
								 Provider<Scheduler> schedulerProvider,
								 Provider<Uploader> uploaderProvider,
								 Provider<WorkInitializer> initializerProvider) {
		this.eventClockProvider = eventClockProvider;
		this.uptimeClockProvider = uptimeClockProvider;
		this.schedulerProvider = schedulerProvider;
		this.uploaderProvider = uploaderProvider;
		this.initializerProvider = initializerProvider;
	}

	@Override
	public SharedServices get() {
		// Arguments are evaluated left to right, so the providers are asked in field order, and a
		// provider that throws stops the build before the later ones are asked.
		return new SharedServices(eventClockProvider.get(), uptimeClockProvider.get(),
				schedulerProvider.get(), uploaderProvider.get(), initializerProvider.get());
	}
}
