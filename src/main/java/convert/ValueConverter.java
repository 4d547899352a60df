/*
 * Declares conversion of untyped values to Boolean, numbers, String, List, Map and generic
 * objects. Each nullable target has a one-argument form and a form with a fallback for missing or
 * unconvertible input. ValueConverters builds the one-argument and primitive forms from the
 * fallback forms. BaseValueConverter matches strictly and DefaultValueConverter matches leniently.
 */
package convert;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface ValueConverter {

    @Nullable
    Double asDoubleOrNull(@Nullable Object object);

    double asDouble(@Nullable Object object, double other);

    @Nullable
    Integer asIntegerOrNull(@Nullable Object object);

    float asFloat(@Nullable Object object, float other);

    @Nullable
    Float asFloatOrNull(@Nullable Object object);

    @Nullable
    String asStringOrNull(@Nullable Object object);

    @Nullable
    <T> T asObject(@Nullable Object obj, @Nullable T other) throws Exception;

    @Nullable
    String asString(@Nullable Object obj, @Nullable String other);

    boolean asBoolean(@Nullable Object object, boolean other);

    @Nullable
    List<Object> asList(@Nullable Object object);

    @Nullable
    Boolean asBooleanOrNull(@Nullable Object obj, @Nullable Boolean other);

    @Nullable
    Boolean asBooleanOrNull(@Nullable Object object);

    int asInt(@Nullable Object object, int other);

    @Nullable
    Integer asIntegerOrNull(@Nullable Object obj, @Nullable Integer other);

    @Nullable
    <T> T asObjectOrThrow(@Nullable Object object) throws Exception;

    @Nullable
    Map<Object, Object> asMapOrNull(@Nullable Object object);

    @Nullable
    Float asFloatOrNull(@Nullable Object obj, @Nullable Float other);

    @Nullable
    Double asDoubleOrNull(@Nullable Object obj, @Nullable Double other);

}
