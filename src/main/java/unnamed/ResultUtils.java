package unnamed;

import kotlin.ResultKt;

/**
 * Kotlin's Result failure (kotlin.ResultKt.createFailure) under the name the decompiled classes
 * call it by.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
