/*
 * Keeps keyed values in a map and reads them back as typed values through a ValueConverter. Each
 * typed getter looks up the raw value with getRawOrDefault, which puts the caller's fallback in
 * place of a missing key. It then passes that value and the same fallback to the converter, so a
 * missing key returns the fallback. One-argument getters go through ParamsReaders, which supplies
 * a fixed fallback and calls back into the two-argument getters.
 */
package convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapParams<K> implements ParamsReader<K> {

    @NonNull
    private final Map<K, Object> store;
    @NonNull
    private final ValueConverter converter;

    public MapParams() {
        // ConcurrentHashMap throws NullPointerException for a null key or value, in put as well as
        // in contains and the getters.
        this(new ConcurrentHashMap<>(), new DefaultValueConverter());
    }

    public void clear() {
        getStore().clear();
    }

    @NonNull
    public Map<K, Object> getStore() {
        return store;
    }

    /**
     * The map is held as given, not copied, so changes made through the map and through this
     * object are visible to each other.
     */
    public MapParams(@NonNull Map<K, Object> target, @NonNull ValueConverter converter) {
        super();
        this.store = target;
        this.converter = converter;
    }

    public void put(@NonNull K key, @NonNull Object obj) {
        getStore().put(key, obj);
    }

    public void replaceAll(@Nullable Map<K, Object> source) {
        // The store is cleared before copying, so a null source leaves it empty rather than
        // unchanged, and keys absent from the source are dropped.
        clear();
        if (source != null) {
            getStore().putAll(source);
        }
    }

    @Nullable
    @Override
    public Float getFloatOrNull(@NonNull K key, @Nullable Float other) {
        // For a missing key the fallback itself becomes the raw value, so getFloatOrNull(k, 1.5f)
        // returns 1.5f.
        return converter.asFloatOrNull(getRawOrDefault(key, other), other);
    }

    @Override
    public float getFloat(@NonNull K key, float other) {
        return converter.asFloat(getRawOrDefault(key, other), other);
    }

    @Override
    public Float getFloatOrNull(@NonNull K key) {
        return ParamsReaders.getFloatOrNull(this, key);
    }

    @Override
    public boolean contains(@NonNull K key) {
        return getStore().containsKey(key);
    }

    @Override
    public boolean getBoolean(@NonNull K key) {
        return ParamsReaders.getBoolean(this, key);
    }

    @Nullable
    @Override
    public Integer getIntegerOrNull(@NonNull K key, @Nullable Integer other) {
        return converter.asIntegerOrNull(getRawOrDefault(key, other), other);
    }

    @Override
    public int getInt(@NonNull K key) {
        return ParamsReaders.getInt(this, key);
    }

    @Override
    public double getDouble(@NonNull K key, double other) {
        return converter.asDouble(getRawOrDefault(key, other), other);
    }

    @Override
    public int getInt(@NonNull K key, int other) {
        return converter.asInt(getRawOrDefault(key, other), other);
    }

    @Override
    public <T> T getObject(@NonNull K key) {
        try {
            // Checked exceptions from the converter's asObject are rethrown unchanged through
            // sneakyThrow, even though this method declares none.
            return (T) ParamsReaders.getObject(this, key);
        } catch (Throwable e) {
            sneakyThrow(e);
        }
        throw new RuntimeException();
    }

    @Override
    public <T> T getTransformed(@NonNull K key, @NonNull Function<Object, T> transformer) {
        return (T) ParamsReaders.getTransformed(this, key, transformer);
    }

    @Nullable
    @Override
    public List<Object> getList(@NonNull K key) {
        // Lists and maps get a null fallback. With the default converter, a missing key, a value
        // of another type and an empty collection all give null.
        return converter.asList(getRawOrDefault(key, null));
    }

    @Nullable
    @Override
    public Map<Object, Object> getMap(@NonNull K key) {
        return converter.asMapOrNull(getRawOrDefault(key, null));
    }

    @Nullable
    @Override
    public <T> T getObjectOrDefault(@NonNull K key, @Nullable T other) throws Exception {
        return converter.asObject(getRawOrDefault(key, other), other);
    }

    @Override
    public <T> T getTransformedOrDefault(@NonNull K key, @Nullable T other, @NonNull Function<Object, T> transformer) {
        return (T) ParamsReaders.getTransformedOrDefault(this, key, other, transformer);
    }

    @Nullable
    @Override
    public String getStringOrDefault(@NonNull K key, @Nullable String other) {
        return converter.asString(getRawOrDefault(key, other), other);
    }

    @Nullable
    @Override
    public Double getDoubleOrNull(@NonNull K key, @Nullable Double other) {
        return converter.asDoubleOrNull(getRawOrDefault(key, other), other);
    }

    @Nullable
    @Override
    public Object getRawOrDefault(@NonNull K key, @Nullable Object other) {
        // With a store that permits null values, a key mapped to null returns null, not the
        // fallback, because containsKey is checked first.
        return contains(key) ? getStore().get(key) : other;
    }

    @Override
    public String getString(@NonNull K key) {
        return ParamsReaders.getString(this, key);
    }

    @Override
    public boolean getBoolean(@NonNull K key, boolean other) {
        return converter.asBoolean(getRawOrDefault(key, other), other);
    }

    @Override
    public Integer getIntegerOrNull(@NonNull K key) {
        return ParamsReaders.getIntegerOrNull(this, key);
    }

    @Nullable
    @Override
    public Boolean getBooleanOrNull(@NonNull K key, @Nullable Boolean other) {
        return converter.asBooleanOrNull(getRawOrDefault(key, other), other);
    }

    @Override
    public Object getRaw(@NonNull K key) {
        return ParamsReaders.getRaw(this, key);
    }

    @Override
    public Double getDoubleOrNull(@NonNull K key) {
        return ParamsReaders.getDoubleOrNull(this, key);
    }

    @Override
    public float getFloat(@NonNull K key) {
        return ParamsReaders.getFloat(this, key);
    }

    @Override
    public double getDouble(@NonNull K key) {
        return ParamsReaders.getDouble(this, key);
    }

    @Override
    public Boolean getBooleanOrNull(@NonNull K key) {
        return ParamsReaders.getBooleanOrNull(this, key);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
