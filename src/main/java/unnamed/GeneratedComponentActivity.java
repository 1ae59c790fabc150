package unnamed;

public abstract class GeneratedComponentActivity
		extends p0
		implements qu0 {
	public volatile gu0 componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	public GeneratedComponentActivity() {
		l(new ContextAvailableInjector(this));
	}

	@Override
	public final Object d() {
		// Double-checked creation: the volatile field and componentLock together make sure gu0 is
		// built only once, even with concurrent callers.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = new gu0(this);
				}
			}
		}
		return componentManager.d();
	}

	@Override
	public df.b getDefaultViewModelProviderFactory() {
		return mf0
				.j(this, super.getDefaultViewModelProviderFactory());
	}
}
