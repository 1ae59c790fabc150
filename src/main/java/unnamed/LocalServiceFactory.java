package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class LocalServiceFactory implements Provider {
	public final Provider<Context> contextProvider;

	public final Provider<za0> firstServiceProvider;

	public final Provider<za0> secondServiceProvider;

	public LocalServiceFactory(Provider<Context> contextProvider,
							   Provider<za0> firstServiceProvider,
							   Provider<za0> secondServiceProvider) {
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
		za0 firstService = firstServiceProvider.get();
		// The order matters: firstServiceProvider feeds the second argument and
		// secondServiceProvider the third, even though both are za0.
		za0 secondService = secondServiceProvider.get();
		return new z80(context, firstService, secondService);
	}
}
