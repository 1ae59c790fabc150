package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Retrofit's platform copy and the datatransport retry delay, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCopiesTest {
    public interface Greeter {
        default String hi() {
            return "hi";
        }
    }

    @Test
    public void defaultMethodIsCalledAndMainExecutorRunsOnTheMainThread() throws Throwable {
        Greeter greeter = new Greeter() {
            @Override
            public String hi() {
                return "overridden";
            }
        };
        assertEquals("hi", PlatformSupport.DEFAULT.invokeDefaultMethod(
                Greeter.class.getMethod("hi"), Greeter.class, greeter));
        List<Thread> ran = new ArrayList<>();
        new PlatformSupport.PlatformApi().getExecutor().execute(() -> ran.add(Thread.currentThread()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));
    }

    @Test
    public void retryDelayIsParsedFromStringOrNumberAndRequired() throws Exception {
        String text = "{\"other\":[1],\"nextRequestWaitMillis\":\"1500\"}";
        assertEquals(1500L, RetryDelay.parse(new StringReader(text)).nextRequestWaitMillis());
        assertEquals(20L, RetryDelay.parse(new StringReader("{\"nextRequestWaitMillis\":20}")).nextRequestWaitMillis());
        assertThrows(IOException.class, () -> RetryDelay.parse(new StringReader("{}")));
    }
}
