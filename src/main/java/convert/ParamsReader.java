/*
 * Declares keyed read access to stored values: a raw lookup, typed getters for boolean, double,
 * float, int, String, List and Map, and generic object and transformer reads. Most types come in
 * two forms, one taking only the key and one also taking a fallback. MapParams implements the
 * fallback forms with a converter and sends the key-only forms through ParamsReaders, which
 * chooses the fallback.
 */
package convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

import java.util.List;
import java.util.Map;

public interface ParamsReader<K> {

    boolean contains(@NonNull K key);

    @Nullable
    Object getRaw(@NonNull K key);

    @Nullable
    <T> T getObject(@NonNull K key) throws Exception;

    @Nullable
    <T> T getTransformed(@NonNull K key, @NonNull Function<Object, T> transformer);

    @Nullable
    List<Object> getList(@NonNull K key);

    @Nullable
    Map<Object, Object> getMap(@NonNull K key);

    @Nullable
    <T> T getObjectOrDefault(@NonNull K key, @Nullable T other) throws Exception;

    @Nullable
    <T> T getTransformedOrDefault(@NonNull K key, @Nullable T other, @NonNull Function<Object, T> transformer);

    /**
     * The base lookup: it substitutes other only when the key is absent, and every typed getter in
     * MapParams builds on it.
     */
    @Nullable
    Object getRawOrDefault(@NonNull K key, @Nullable Object other);

    @Nullable
    String getString(@NonNull K key);

    @Nullable
    String getStringOrDefault(@NonNull K key, @Nullable String other);

    boolean getBoolean(@NonNull K key);

    boolean getBoolean(@NonNull K key, boolean other);

    @Nullable
    Boolean getBooleanOrNull(@NonNull K key);

    @Nullable
    Boolean getBooleanOrNull(@NonNull K key, @Nullable Boolean other);

    double getDouble(@NonNull K key);

    double getDouble(@NonNull K key, double other);

    @Nullable
    Double getDoubleOrNull(@NonNull K key);

    @Nullable
    Double getDoubleOrNull(@NonNull K key, @Nullable Double other);

    float getFloat(@NonNull K key);

    float getFloat(@NonNull K key, float other);

    @Nullable
    Float getFloatOrNull(@NonNull K key);

    @Nullable
    Float getFloatOrNull(@NonNull K key, @Nullable Float other);

    int getInt(@NonNull K key);

    int getInt(@NonNull K key, int other);

    @Nullable
    Integer getIntegerOrNull(@NonNull K key);

    @Nullable
    Integer getIntegerOrNull(@NonNull K key, @Nullable Integer other);

}
