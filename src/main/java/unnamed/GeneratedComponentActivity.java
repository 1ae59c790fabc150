package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class GeneratedComponentActivity
		extends AppCompatActivity
		implements GeneratedComponent {
	public volatile ActivityComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	public GeneratedComponentActivity() {
		addOnContextAvailableListener(new ContextAvailableInjector(this));
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked creation: the volatile field and componentLock together make sure the manager is
		// built only once, even with concurrent callers.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = new ActivityComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return ViewModelFactory
				.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
