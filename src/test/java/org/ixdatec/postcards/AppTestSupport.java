package org.ixdatec.postcards;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.ixdatec.postcards.stub.StubServer;

/**
 * What the app tests share: the stub server on the address the app is built with
 * (api_base_url), started once, and waiting for work that the app runs in the background.
 */
public final class AppTestSupport {
    private static StubServer server;
    private static FileChannel portLock;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // One test run at a time on this machine holds the server's port: another waits here.
            portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "postcards-stub.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            portLock.lock();
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        return server;
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
