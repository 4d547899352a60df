/*
 * Copies values reflectively between two objects.
 */
package com.tormelin.common;

import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;

/**
 * <p>
 * 用于将一个对象的公共字段值复制到另一个对象里.
 * </p>
 */
public class ObjectCopier {

    /**
     * 复制对象公共字段值到新对象里
     *
     * @param fromObject
     *            复制来源对象
     * @param toObject
     *            复制目标对象
     */
    public static <T> void copyPublicFields(T fromObject, T toObject) {
        // getFields covers all public fields of fromObject's runtime class, inherited ones
        // included. A field that cannot be set on toObject, such as a final one, is logged and
        // skipped.
        final Field[] fields = fromObject.getClass().getFields();
        for (final Field field : fields) {
            try {
                field.set(toObject, field.get(fromObject));
            } catch (Throwable throwable) {
                Logger.logException(throwable);
            }
        }
    }
}
