/*
 * Widens BaseValueConverter's exact-type matching into lenient conversion. Each two-argument
 * method first asks the wrapped base converter for an exact match, then tries other numeric types,
 * then parses text. It returns the fallback on null input or when every step fails. One-argument
 * and primitive methods route through ValueConverters back into these methods, so asInt(3.9, 0)
 * follows the same chain and gives 3. Lists, maps and plain objects go straight to the base
 * converter.
 */
package convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class DefaultValueConverter implements ValueConverter {

    /**
     * Used only for exact-type checks: its one-argument methods match a value only when it already
     * has the requested class.
     */
    @NonNull
    private final ValueConverter delegate = new BaseValueConverter();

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
        return delegate.asObject(obj, other);
    }

    @Override
    @Nullable
    public String asString(@Nullable Object obj, @Nullable String other) {
        if (obj == null) {
            return other;
        }
        // A String input is returned as is. Any other object falls through to its toString form,
        // so 42 becomes "42".
        String resultString = delegate.asStringOrNull(obj);
        if (resultString != null) {
            return resultString;
        }
        try {
            return String.valueOf(obj);
        } catch (Exception e) {
            io.bidmachine.core.b_2.o(e);
        }
        // Reached only when String.valueOf threw, because a null input has already returned at the
        // top.
        return other;
    }

    @Override
    public boolean asBoolean(Object object, boolean other) {
        return ValueConverters.asBoolean(this, object, other);
    }

    @Nullable
    @Override
    public List<Object> asList(@Nullable Object object) {
        return delegate.asList(object);
    }

    @Override
    @Nullable
    public Boolean asBooleanOrNull(@Nullable Object obj, @Nullable Boolean other) {
        if (obj == null) {
            return other;
        }
        // Boolean inputs pass straight through. Numbers are not read as true or false, so 1 yields
        // the fallback.
        Boolean resultBoolean = delegate.asBooleanOrNull(obj);
        if (resultBoolean != null) {
            return resultBoolean;
        }
        String resultString = delegate.asStringOrNull(obj);
        if (resultString != null) {
            try {
                // Any text other than "true" in some letter case parses as false, so "yes" gives
                // false rather than the fallback.
                return Boolean.valueOf(resultString);
            } catch (Exception e) {
                io.bidmachine.core.b_2.o(e);
            }
        }
        return other;
    }

    @Override
    public Boolean asBooleanOrNull(Object object) {
        return ValueConverters.asBooleanOrNull(this, object);
    }

    @Override
    public int asInt(Object object, int other) {
        return ValueConverters.asInt(this, object, other);
    }

    @Override
    @Nullable
    public Integer asIntegerOrNull(@Nullable Object obj, @Nullable Integer other) {
        if (obj == null) {
            return other;
        }
        Integer resultInt = delegate.asIntegerOrNull(obj);
        if (resultInt != null) {
            return resultInt;
        }
        // A Double or Float is truncated toward zero by intValue, so 3.9 gives 3 and -3.9 gives
        // -3.
        Double resultDouble = delegate.asDoubleOrNull(obj);
        if (resultDouble != null) {
            return resultDouble.intValue();
        }
        Float resultFloat = delegate.asFloatOrNull(obj);
        if (resultFloat != null) {
            return resultFloat.intValue();
        }
        // Only real String inputs reach this step through the base converter. Other types such as
        // Long or Boolean skip parsing and yield the fallback.
        String resultString = delegate.asStringOrNull(obj);
        if (resultString != null) {
            try {
                // Integer.valueOf accepts only whole-number text: "12" gives 12, while "12.5" or "
                // 12" throws and leads to the fallback.
                return Integer.valueOf(resultString);
            } catch (Exception e) {
                io.bidmachine.core.b_2.o(e);
            }
        }
        return other;
    }

    @Nullable
    @Override
    public Object asObjectOrThrow(Object obj) {
        try {
            return ValueConverters.asObject(this, obj);
        } catch (Throwable e) {
            sneakyThrow(e);
        }
        throw new RuntimeException();
    }

    @Nullable
    @Override
    public Map<Object, Object> asMapOrNull(@Nullable Object object) {
        return delegate.asMapOrNull(object);
    }

    @Nullable
    @Override
    public Float asFloatOrNull(@Nullable Object obj, @Nullable Float other) {
        if (obj == null) {
            return other;
        }
        Float resultFloat = delegate.asFloatOrNull(obj);
        if (resultFloat != null) {
            return resultFloat;
        }
        Integer resultInt = delegate.asIntegerOrNull(obj);
        if (resultInt != null) {
            return resultInt.floatValue();
        }
        // This calls this converter's own asStringOrNull, which turns any object into its text,
        // unlike the integer path. So a Double 2.5 becomes "2.5" and parses to 2.5f.
        String resultString = asStringOrNull(obj);
        if (resultString != null) {
            try {
                return Float.valueOf(resultString);
            } catch (Exception e) {
                io.bidmachine.core.b_2.o(e);
            }
        }
        return other;
    }

    @Nullable
    @Override
    public Double asDoubleOrNull(@Nullable Object obj, @Nullable Double other) {
        if (obj == null) {
            return other;
        }
        Double resultDouble = delegate.asDoubleOrNull(obj);
        if (resultDouble != null) {
            return resultDouble;
        }
        Integer resultInt = delegate.asIntegerOrNull(obj);
        if (resultInt != null) {
            return resultInt.doubleValue();
        }
        // Same text route as the float path: a Long 5L becomes "5" and parses to 5.0. A Boolean
        // becomes "true", fails to parse and yields the fallback.
        String resultString = asStringOrNull(obj);
        if (resultString != null) {
            try {
                return Double.valueOf(resultString);
            } catch (Exception e) {
                io.bidmachine.core.b_2.o(e);
            }
        }
        return other;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
