package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class LocalServiceFactory implements Provider {
	public final Provider<Context> contextProvider;

	public final Provider<Clock> eventClockProvider;

	public final Provider<Clock> uptimeClockProvider;

	public LocalServiceFactory(Provider<Context> contextProvider,
							   Provider<Clock> eventClockProvider,
							   Provider<Clock> uptimeClockProvider) {
		this.contextProvider = contextProvider;
		this.eventClockProvider = eventClockProvider;
		this.uptimeClockProvider = uptimeClockProvider;
	}

	/**
	 * Each call reads all three providers again and builds a new CreationContextFactory. Nothing is
	 * cached here.
	 */
	@Override
	public Object get() {
		Context context = contextProvider.get();
		Clock eventClock = eventClockProvider.get();
		// The order matters: eventClockProvider feeds the second argument and
		// uptimeClockProvider the third, even though both are Clocks.
		Clock uptimeClock = uptimeClockProvider.get();
		return CreationContextFactory_Factory.newInstance(context, eventClock, uptimeClock);
	}
}
