/*
 * Picks one platform helper when the class loads, then uses it for two jobs: calling an
 * interface's default method on a proxy-like object, and supplying the callback executor. On the
 * Dalvik VM the Android subclass is used, and lookup support depends on the API level; elsewhere
 * the base class is used with lookup always enabled. Default methods are called through a
 * MethodHandles lookup, built from Lookup's private constructor when that constructor can be
 * opened. The base executor is null, while Android posts each task to the main thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/** Platform encapsulation of two methods: invoke default method and get main executor. */
public class PlatformSupport {

    /**
     * The choice rests only on the java.vm.name system property; any VM other than Dalvik gets the
     * base class.
     */
    public static final PlatformSupport DEFAULT =
            "Dalvik".equals(System.getProperty("java.vm.name"))
                    ? new PlatformApi()
                    : new PlatformSupport(true);

    public final Constructor<MethodHandles.Lookup> lookupConstructor;
    public final boolean lookupAvailable;

    public PlatformSupport(boolean lookupAvailable) {
        this.lookupAvailable = lookupAvailable;
        Constructor<MethodHandles.Lookup> lookupConstructor = null;
        if (lookupAvailable) {
            try {
                // The private Lookup(Class, int) constructor builds a lookup for declaringClass
                // itself; if it is absent, the field stays null and invokeDefaultMethod falls back
                // to MethodHandles.lookup().
                lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                lookupConstructor.setAccessible(true);
            } catch (NoClassDefFoundError
                     | NoSuchMethodException ignored) {
            }
        }
        this.lookupConstructor = lookupConstructor;
    }

    @IgnoreJRERequirement
    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
            throws Throwable {
        MethodHandles.Lookup lookup;

        if (lookupConstructor != null) {
            lookup = lookupConstructor.newInstance(declaringClass, -1);
        } else {
            lookup = MethodHandles.lookup();
        }

        // unreflectSpecial resolves the interface's own method body without virtual dispatch, so
        // an override or proxy handler on the object is skipped; bindTo fixes the receiver before
        // args are passed.
        return lookup.unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
    }

    public Executor getExecutor() {
        return null;
    }

    public static final class PlatformApi extends PlatformSupport {
        public PlatformApi() {
            // Lookup is attempted only from API 24, the level where interface default methods
            // exist.
            super(Build.VERSION.SDK_INT >= 24);
        }

        @Override
        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
                throws Throwable {
            // API 24 and 25 pass the lookup check in the constructor but are still refused here,
            // so only API 26 and up reach the handle call.
            if (Build.VERSION.SDK_INT < 26) {
                throw new UnsupportedOperationException(
                        "Calling default methods on API 24 and 25 is not supported");
            }
            return super.invokeDefaultMethod(method, declaringClass, object, args);
        }

        @Override
        public Executor getExecutor() {
            // Each call creates a new executor, but all of them post to the same main looper.
            return new PlatformSupport.PlatformApi.MainThreadExecutor();
        }

        public static final class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                // post only queues the task, so execute returns before r runs on the main thread.
                handler.post(r);
            }
        }
    }
}
