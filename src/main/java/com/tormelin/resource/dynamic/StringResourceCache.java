/*
 * Caches text and string arrays by resource ID, resolving referenced values through a Resources
 * object that the caller supplies. getText reads the raw value once and records in resolvedFlags
 * whether it pointed at another resource. After that it either serves the cached string or asks
 * Resources.getString each time. The two array getters read the array from the constructor's
 * context and resolve each referenced element through the passed Resources; an array with no
 * referenced element, or one that fails to read, is stored as an empty-array sentinel. clear
 * empties the three content caches, sentinels included, but keeps resolvedFlags.
 */
package com.tormelin.resource.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 字符串资源缓存类，用于缓存资源中的字符串和字符序列数组。
 */
public class StringResourceCache {

    // 空的字符序列数组常量，缓存中表示没有可用结果。
    private static final CharSequence[] EMPTY_CHAR_SEQUENCES = new CharSequence[0];

    // 空的字符串数组常量，缓存中表示没有可用结果。
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Used only to read arrays; single strings come from the Resources passed to getText.
     */
    private final Context context;

    // 缓存字符串数组，使用资源 ID 作为键。
    SparseArray<String[]> stringArrayCache = new SparseArray<>(100);

    // 缓存字符序列数组，使用资源 ID 作为键。
    SparseArray<CharSequence[]> charSequenceArrayCache = new SparseArray<>(100);

    // 缓存单个字符串，使用资源 ID 作为键。
    SparseArray<String> stringCache = new SparseArray<>(100);

    // 缓存资源是否为引用类型的标志，使用资源 ID 作为键。
    SparseArray<Boolean> resolvedFlags = new SparseArray<>(100);

    // 临时值对象，用于资源的解析。
    TypedValue tempValue = new TypedValue();

    /**
     * 构造函数，保存上下文对象。
     *
     * @param context 上下文对象。
     */
    public StringResourceCache(Context context) {
        // 保存上下文对象。
        this.context = context;
    }

    /**
     * 解析资源的文本内容。
     *
     * @param res 资源 ID。
     * @param forceResources 强制使用的资源对象。
     * @return 解析后的文本内容。
     */
    private CharSequence resolveText(int res, Resources forceResources) {
        // Inside this class it is called only from getText while that method holds this object's
        // lock, which keeps the shared tempValue from being overwritten by another thread.
        try {
            // 使用强制资源对象获取资源的值。
            forceResources.getValue(res, tempValue, true);
            // 判断资源是否为引用类型。
            boolean notString = (0 < tempValue.resourceId);
            // 保存资源是否为引用类型的标志。
            resolvedFlags.put(res, notString);
            // A resourceId above 0 marks the value as coming from a resource ID; that text is
            // loaded through forceResources and cached under the requested id, not under the
            // resolved one.
            if (notString) {
                // 如果资源为引用类型，获取资源的字符串内容并缓存。
                String s = forceResources.getString(tempValue.resourceId);
                stringCache.put(res, s);
                return s;
            }
            // 否则返回资源的字符串内容。
            return tempValue.string;
        } catch (Exception e) {
            // Returns an empty string on failure; if getValue threw, no flag was stored, so the
            // next getText call tries again.
            DynamicUtils.logError(e);
            return "";
        }
    }

    /**
     * 回收 TypedArray 对象。
     *
     * @param typedArray 要回收的 TypedArray 对象。
     */
    private void recycleArray(TypedArray typedArray) {
        // Accepts null and swallows failures, because it runs in finally blocks where the
        // TypedArray may never have been obtained.
        if (typedArray != null) {
            try {
                // 回收 TypedArray 对象。
                typedArray.recycle();
            } catch (Exception e) {
                DynamicUtils.logError(e);
            }
        }
    }

    /**
     * 清空缓存。
     */
    public void clear() {
        // 清空字符串数组缓存。
        stringArrayCache.clear();
        // 清空字符序列数组缓存。
        charSequenceArrayCache.clear();
        // 清空字符串缓存。
        stringCache.clear();
    }

    /**
     * 获取资源中的文本内容。
     *
     * @param id 资源 ID。
     * @return 资源的文本内容。
     */
    public CharSequence getText( int id, @NonNull Resources resources) {
        synchronized (this) {
            // Three cases: with no flag yet, the value is resolved and cached; TRUE serves the
            // cached string and resolves again after clear emptied it; FALSE skips the cache and
            // asks resources on every call.
            Boolean value = resolvedFlags.get(id);
            if (value != null) {
                // The identity comparison holds because put autoboxes through Boolean.valueOf,
                // which returns the shared Boolean.TRUE instance.
                if (value == Boolean.TRUE) {
                    // 如果资源为引用类型，返回缓存的字符串内容。
                    CharSequence string = stringCache.get(id);
                    if (string == null) {
                        // 如果缓存中没有字符串，解析资源并返回解析后的内容。
                        string = resolveText(id, resources);
                    }
                    return string;
                }
                // 如果资源不是引用类型，返回资源的原始字符串内容。
                return resources.getString(id);
            }
            // 如果资源未被解析，解析资源并返回解析后的内容。
            return resolveText(id, resources);
        }
    }

    /**
     * 获取资源中的字符串数组。
     *
     * @param res 资源 ID。
     * @param forceResources 强制使用的资源对象。
     * @return 资源中的字符串数组，如果未找到则返回 null。
     */
    public synchronized String[] getStringArray(@NotNull int res, @NonNull Resources forceResources) {
        // 从缓存中获取字符串数组。
        String[] strings = stringArrayCache.get(res);
        // A cached sentinel means an earlier call stored nothing usable, and null is returned
        // without reading resources again.
        if (strings == EMPTY_STRINGS) {
            // 如果缓存的是空结果标记，返回 null。
            return null;
        }
        if (strings != null) {
            // 如果缓存中有字符串数组，直接返回。
            return strings;
        }

        TypedArray typedArray = null;
        // Becomes true as soon as one element carries a resource ID; an array made only of literal
        // strings is never stored.
        Boolean notString = false;
        // The array itself comes from the constructor's context, while referenced elements are
        // looked up through forceResources.
        try {
            // 获取资源的 TypedArray 对象。
            typedArray = context.getResources().obtainTypedArray(res);
            // 创建一个列表用于存储解析后的字符串。
            ArrayList<String> list = new ArrayList<>();
            TypedValue value = new TypedValue();
            // 遍历 TypedArray 中的每个元素。
            for (int i = 0; i < typedArray.length(); i++) {
                typedArray.getValue(i, value);
                // 判断资源是否为引用类型。
                boolean isString = (0 < value.resourceId);
                String innerString;
                // For example, a three-element array with one referenced entry yields three
                // strings, with notString true, and is cached.
                if (isString) {
                    // 获取资源的字符串内容。
                    innerString = forceResources.getString(value.resourceId);
                    notString = true;
                } else {
                    // 直接使用原始字符串值。
                    innerString = value.string.toString();
                }
                // 将解析后的字符串添加到列表中。
                list.add(innerString);
            }
            // An empty array leaves strings null, so null is returned and the sentinel is stored.
            if (!list.isEmpty()) {
                // 将列表转换为字符串数组。
                strings = list.toArray(new String[0]);
            }
        } catch (Throwable e) {
            // Any throw, such as toString on a null value.string for a non-text element, happens
            // before toArray, so strings stays null.
            DynamicUtils.logError(e);
        } finally {
            // 回收 TypedArray 对象。
            recycleArray(typedArray);
        }
        // Stored only when the read succeeded and at least one element carried a resource ID.
        if (notString && strings != null) {
            // 如果资源有效，缓存解析后的字符串数组。
            stringArrayCache.put(res, strings);
        } else {
            // In every other outcome the sentinel is stored, so later calls for this ID return
            // null until clear runs, even when this call returned an array of literal strings.
            stringArrayCache.put(res, EMPTY_STRINGS);
        }
        return strings;
    }

    /**
     * 获取资源中的字符序列数组。
     *
     * @param res 资源 ID。
     * @param forceResources 强制使用的资源对象。
     * @return 资源中的字符序列数组，如果未找到则返回 null。
     */
    public synchronized CharSequence[] getCharSequenceArray(@NotNull int res, @NonNull Resources forceResources) {
        // 从缓存中获取字符序列数组。
        CharSequence[] strings = charSequenceArrayCache.get(res);
        // Follows the same caching rules as getStringArray, using its own cache and sentinel.
        if (strings == EMPTY_CHAR_SEQUENCES) {
            // 如果缓存的是空结果标记，返回 null。
            return null;
        }
        if (strings != null) {
            // 如果缓存中有字符序列数组，直接返回。
            return strings;
        }

        TypedArray typedArray = null;
        Boolean notString = false;
        try {
            // 获取资源的 TypedArray 对象。
            typedArray = context.getResources().obtainTypedArray(res);
            // 创建一个列表用于存储解析后的字符序列。
            ArrayList<CharSequence> list = new ArrayList<>();
            TypedValue value = new TypedValue();
            // 遍历 TypedArray 中的每个元素。
            for (int i = 0; i < typedArray.length(); i++) {
                typedArray.getValue(i, value);
                // 判断资源是否为引用类型。
                boolean isString = (0 < value.resourceId);
                CharSequence innerString;
                // getText is used so that referenced elements keep their styled spans; literal
                // elements are added as they are, and value.string may be null for a non-text
                // element.
                if (isString) {
                    // 获取资源的字符序列内容。
                    innerString = forceResources.getText(value.resourceId);
                    notString = true;
                } else {
                    // 直接使用原始字符串值。
                    innerString = value.string;
                }
                // 将解析后的字符序列添加到列表中。
                list.add(innerString);
            }
            if (!list.isEmpty()) {
                // 将列表转换为字符序列数组。
                strings = list.toArray(new CharSequence[0]);
            }
        } catch (Throwable e) {
            DynamicUtils.logError(e);
        } finally {
            // 回收 TypedArray 对象。
            recycleArray(typedArray);
        }
        if (notString && strings != null) {
            // 如果资源有效，缓存解析后的字符序列数组。
            charSequenceArrayCache.put(res, strings);
        } else {
            // 如果资源无效，缓存空的字符序列数组。
            charSequenceArrayCache.put(res, EMPTY_CHAR_SEQUENCES);
        }
        return strings;
    }
}
