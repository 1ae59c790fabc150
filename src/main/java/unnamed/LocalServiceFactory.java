package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class LocalServiceFactory implements Provider {
	public final Provider<Context> contextProvider;

	public final Provider<Clock> firstServiceProvider;

	public final Provider<Clock> secondServiceProvider;

	public LocalServiceFactory(Provider<Context> contextProvider,
							   Provider<Clock> firstServiceProvider,
							   Provider<Clock> secondServiceProvider) {
		this.contextProvider = contextProvider;
		this.firstServiceProvider = firstServiceProvider;
		this.secondServiceProvider = secondServiceProvider;
	}

	/**
	 * Each call pulls fresh values from all three providers and builds a new z80. Nothing is
	 * cached here.
	 */
	@Override
	public Object get() {
		Context context = contextProvider.get();
		Clock firstService = firstServiceProvider.get();
		// The order matters: firstServiceProvider feeds the second argument and
		// secondServiceProvider the third, even though both are za0.
		Clock secondService = secondServiceProvider.get();
		return CreationContextFactory_Factory.newInstance(context, firstService, secondService);
	}
}
