/*
 * Supplies the key-only reads of ParamsReader by calling the reader's fallback form with a fixed
 * fallback: false for booleans, zero for numbers, and null for objects, strings and transformed
 * values. It keeps the raw ParamsReader type, so keys are passed as unchecked Object values.
 */
package convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

public final class ParamsReaders {

    public static boolean getBoolean(ParamsReader reader, @NonNull Object object) {
        return reader.getBoolean(object, false);
    }

    @Nullable
    public static Boolean getBooleanOrNull(ParamsReader reader, @NonNull Object object) {
        // The fallback is false, not null, so with MapParams a missing key yields false here.
        return reader.getBooleanOrNull(object, false);
    }

    public static double getDouble(ParamsReader reader, @NonNull Object object) {
        return reader.getDouble(object, 0.0);
    }

    @Nullable
    public static Double getDoubleOrNull(ParamsReader reader, @NonNull Object object) {
        return reader.getDoubleOrNull(object, null);
    }

    public static float getFloat(ParamsReader reader, @NonNull Object object) {
        return reader.getFloat(object, 0f);
    }

    @Nullable
    public static Float getFloatOrNull(ParamsReader reader, @NonNull Object object) {
        return reader.getFloatOrNull(object, null);
    }

    public static int getInt(ParamsReader reader, @NonNull Object object) {
        return reader.getInt(object, 0);
    }

    @Nullable
    public static Integer getIntegerOrNull(ParamsReader reader, @NonNull Object object) {
        return reader.getIntegerOrNull(object, null);
    }

    @Nullable
    public static Object getRaw(ParamsReader reader, @NonNull Object object) {
        return reader.getRawOrDefault(object, null);
    }

    @Nullable
    public static Object getObject(ParamsReader reader, @NonNull Object object) throws Exception {
        return reader.getObjectOrDefault(object, null);
    }

    @Nullable
    public static Object getTransformed(ParamsReader reader, @NonNull Object object, @NonNull Function transformer) {
        return reader.getTransformedOrDefault(object, null, transformer);
    }

    @Nullable
    public static Object getTransformedOrDefault(ParamsReader reader, @NonNull Object object, @Nullable Object other, @NonNull Function transformer) {
        try {
            Object result = reader.getRawOrDefault(object, other);
            // When the key is missing and other is non-null, other itself goes through the
            // transformer, so an absent key with other "5" returns transformer.apply("5"). A null
            // raw value gives null, not other.
            return result != null ? transformer.apply(result) : null;
        } catch (Exception e) {
            // Any exception from the lookup or the transformer is swallowed here, and the fallback
            // is returned.
            return other;
        }
    }

    @Nullable
    public static String getString(ParamsReader reader, @NonNull Object object) {
        return reader.getStringOrDefault(object, null);
    }
}
