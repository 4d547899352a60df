/*
 * Copies every public field, inherited ones included, from one object to another by reflection. A
 * field that fails, such as a final one or one absent from toObject's class, is logged and
 * skipped.
 */
package com.tormelin.commonlib.common;

import java.lang.reflect.Field;

import com.tormelin.commonlib.utils.Logger;

public class FieldCopier {
    public static <T> void copyFields(T fromObject, T toObject) {
        for (Field field : fromObject.getClass().getFields()) {
            try {
                field.set(toObject, field.get(fromObject));
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
    }
}
