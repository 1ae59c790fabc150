package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendFactory;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The datatransport object graph that SharedServices builds, and the event store's pieces. */
@RunWith(RobolectricTestRunner.class)
public class TransportRuntimeComponentTest {

    /** A backend that keeps events as they are; found through the discovery service's meta-data. */
    public static class KeepingBackend implements BackendFactory {
        @Override
        public TransportBackend create(CreationContext creationContext) {
            return new TransportBackend() {
                public EventInternal decorate(EventInternal event) {
                    return event;
                }

                public BackendResponse send(BackendRequest request) {
                    return BackendResponse.ok(0);
                }
            };
        }
    }

    @Test
    public void runtimeSchedulesAnEventIntoTheStoreAndAJob() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = context.getPackageName();
        discovery.name = TransportBackendDiscovery.class.getName();
        discovery.metaData = new Bundle();
        discovery.metaData.putString("backend:" + KeepingBackend.class.getName(), "keep");
        shadowOf(context.getPackageManager()).addOrUpdateService(discovery);

        SharedServices.component = null;
        assertThrows(IllegalStateException.class, SharedServices::getInstance);
        SharedServices.init(context);
        SharedServices runtime = SharedServices.getInstance();
        assertSame(runtime, SharedServices.getInstance());

        CountDownLatch scheduled = new CountDownLatch(1);
        Exception[] error = {new Exception("not scheduled")};
        TransportContext keep = TransportContext.builder().setBackendName("keep").build();
        EventInternal event = EventInternal.builder().setTransportName("t").setEventMillis(1)
                .setUptimeMillis(2)
                .setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[] {1}))
                .build();
        runtime.scheduler.schedule(keep, event, e -> {
            error[0] = e;
            scheduled.countDown();
        });
        assertTrue(scheduled.await(10, TimeUnit.SECONDS));
        assertNull(error[0]);

        TransportRuntimeComponent component = (TransportRuntimeComponent) SharedServices.component;
        assertTrue(component.schedulingProvider.get().hasPendingEventsFor(keep));
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        assertEquals(1, jobs.getAllPendingJobs().size());
    }

    @Test
    public void writeActionOpensATransactionAndALockErrorIsRethrown() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        assertNull(new DatabaseWriteAction(db).execute());
        assertTrue(db.inTransaction());

        Throwable locked = new IllegalStateException("database is locked");
        SynchronizationException thrown = assertThrows(SynchronizationException.class,
                () -> ThrowingErrorHandler.INSTANCE.apply(locked));
        assertSame(locked, thrown.getCause());
    }
}
