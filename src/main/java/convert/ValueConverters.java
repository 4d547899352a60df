/*
 * Implements the one-argument and primitive methods of ValueConverter for any converter by calling
 * its two-argument methods with null as the fallback. A primitive method then unboxes the result
 * or, on null, returns its own default, so asInt(converter, "x", 7) gives 7 when the converter
 * can't read "x". Each converter's one-argument methods call back into these helpers, so the
 * two-argument methods alone decide the conversion rules.
 */
package convert;

import androidx.annotation.Nullable;

public final class ValueConverters {

    public static boolean asBoolean(ValueConverter valueConverter, @Nullable Object object, boolean other) {
        // This goes through the converter's one-argument method, so the primitive default is never
        // passed to the converter.
        Boolean result = valueConverter.asBooleanOrNull(object);
        return result != null ? result : other;
    }

    @Nullable
    public static Boolean asBooleanOrNull(ValueConverter valueConverter, @Nullable Object object) {
        return valueConverter.asBooleanOrNull(object, null);
    }

    public static double asDouble(ValueConverter valueConverter, @Nullable Object object, double other) {
        Double result = valueConverter.asDoubleOrNull(object);
        return result != null ? result : other;
    }

    @Nullable
    public static Double asDoubleOrNull(ValueConverter valueConverter, @Nullable Object object) {
        return valueConverter.asDoubleOrNull(object, null);
    }

    public static float asFloat(ValueConverter valueConverter, @Nullable Object object, float other) {
        Float result = valueConverter.asFloatOrNull(object);
        return result != null ? result : other;
    }

    @Nullable
    public static Float asFloatOrNull(ValueConverter valueConverter, @Nullable Object object) {
        return valueConverter.asFloatOrNull(object, null);
    }

    public static int asInt(ValueConverter valueConverter, @Nullable Object object, int other) {
        Integer result = valueConverter.asIntegerOrNull(object);
        return result != null ? result : other;
    }

    @Nullable
    public static Integer asIntegerOrNull(ValueConverter valueConverter, @Nullable Object object) {
        return valueConverter.asIntegerOrNull(object, null);
    }

    @Nullable
    public static Object asObject(ValueConverter valueConverter, @Nullable Object object) throws Exception {
        return valueConverter.asObject(object, null);

    }

    @Nullable
    public static String asStringOrNull(ValueConverter valueConverter, @Nullable Object object) {
        // This routes to asString, so a converter's asString decides which non-String objects
        // become text.
        return valueConverter.asString(object, null);
    }
}
