package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

import org.ixdatec.postcards.services.workers.FcmTokenWorker;

/**
 * The component's factory of FcmTokenWorker, which needs the SpsApi. The component's builders
 * also take one as an unused argument (null).
 */
public final class ComponentMarker {
    private final ApplicationComponent component;

    public ComponentMarker(ApplicationComponent component) {
        this.component = component;
    }

    public FcmTokenWorker create(Context context, WorkerParameters params) {
        return new FcmTokenWorker(context, params, component.getSpsApi());
    }
}
