/*
 * Gives Kotlin's null and equality checks from kotlin.jvm.internal.Intrinsics under several names.
 * Each method only forwards its arguments, so every null check fails the same way Intrinsics does.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and equality checks (kotlin.jvm.internal.Intrinsics) under the names that the
 * decompiled classes call them by.
 */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        // A null-safe equality check: two nulls are equal, otherwise the first value's equals
        // decides.
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        // Same check as checkNotNullExpressionValue, under another name.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullValue(Object value, String expression) {
        // Also routes to checkNotNullExpressionValue, with the expression text as the message.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        // Same parameter check as checkNotNullParameter.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNonNull(Object value, String name) {
        // Unlike java.util.Objects.requireNonNull, this returns nothing, and a null fails through
        // Intrinsics' parameter check with the given name.
        Intrinsics.checkNotNullParameter(value, name);
    }
}
