/*
 * Converts untyped values by exact runtime type only. Each two-argument method returns the value
 * cast when it already has the target class and returns the fallback otherwise, with no parsing or
 * widening. The one-argument and primitive methods hand off to ValueConverters, which calls back
 * into this object's two-argument methods with a null fallback, so those two-argument methods
 * decide every result. Lists and maps come back as new copies, or as null when the input is
 * missing, of the wrong type or empty.
 */
package convert;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseValueConverter implements ValueConverter {

    @Override
    public Double asDoubleOrNull(Object object) {
        return ValueConverters.asDoubleOrNull(this, object);
    }

    @Override
    public double asDouble(Object object, double other) {
        return ValueConverters.asDouble(this, object, other);
    }

    @Override
    public Integer asIntegerOrNull(Object object) {
        return ValueConverters.asIntegerOrNull(this, object);
    }

    @Override
    public float asFloat(Object object, float other) {
        return ValueConverters.asFloat(this, object, other);
    }

    @Override
    public Float asFloatOrNull(Object object) {
        return ValueConverters.asFloatOrNull(this, object);
    }

    @Override
    public String asStringOrNull(Object object) {
        return ValueConverters.asStringOrNull(this, object);
    }

    @Override
    @Nullable
    public <T> T asObject(@Nullable Object obj, @Nullable T other) throws Exception {
        // The cast is unchecked and erased, so a value of the wrong type passes here and fails
        // only where the caller assigns it. Only null selects the fallback.
        return obj != null ? (T) obj : other;
    }

    @Override
    @Nullable
    public String asString(@Nullable Object obj, @Nullable String other) {
        // No conversion happens here: an Integer 42 gives the fallback, not "42".
        return obj instanceof String ? (String) obj : other;
    }

    @Override
    public boolean asBoolean(Object object, boolean other) {
        return ValueConverters.asBoolean(this, object, other);
    }

    @Nullable
    @Override
    public List<Object> asList(@Nullable Object obj) {
        if (!(obj instanceof List)) {
            return null;
        }
        List srcList = (List) obj;
        // An empty list is reported as null, the same as a missing or non-list value, so callers
        // can't tell these cases apart.
        if (srcList.isEmpty()) {
            return null;
        }
        // Because the result is a copy, later changes to it don't reach the source list, and
        // changes to the source don't reach it.
        return new ArrayList<>(srcList);
    }

    @Nullable
    @Override
    public Boolean asBooleanOrNull(@Nullable Object obj, @Nullable Boolean other) {
        return obj instanceof Boolean ? (Boolean) obj : other;
    }

    @Override
    public Boolean asBooleanOrNull(Object object) {
        return ValueConverters.asBooleanOrNull(this, object);
    }

    @Override
    public int asInt(Object object, int other) {
        return ValueConverters.asInt(this, object, other);
    }

    @Nullable
    @Override
    public Integer asIntegerOrNull(@Nullable Object obj, @Nullable Integer other) {
        // Only an exact Integer matches, so a Long 5L or a Double 5.0 yields the fallback.
        return obj instanceof Integer ? (Integer) obj : other;
    }

    @Override
    public Object asObjectOrThrow(Object object) {
        try {
            return ValueConverters.asObject(this, object);
        } catch (Throwable e) {
            sneakyThrow(e);
        }
        // Never reached at run time because sneakyThrow always throws. It is here so the compiler
        // sees that every path ends.
        throw new RuntimeException();
    }

    @Nullable
    @Override
    public Map<Object, Object> asMapOrNull(@Nullable Object obj) {
        if (!(obj instanceof Map)) {
            return null;
        }
        Map<Object, Object> srcMap = (Map<Object, Object>) obj;
        if (srcMap.isEmpty()) {
            return null;
        }
        return new HashMap<>(srcMap);
    }

    @Nullable
    @Override
    public Float asFloatOrNull(@Nullable Object obj, @Nullable Float other) {
        return obj instanceof Float ? (Float) obj : other;
    }

    @Nullable
    @Override
    public Double asDoubleOrNull(@Nullable Object obj, @Nullable Double other) {
        return obj instanceof Double ? (Double) obj : other;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
