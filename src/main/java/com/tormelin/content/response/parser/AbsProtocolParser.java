package com.tormelin.content.response.parser;

import com.tormelin.netutil.PacketReader;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the element parsers: makes the bean named by the subclass's type argument and lets the
 * subclass fill it field by field.
 */
public abstract class AbsProtocolParser<T> implements ProtocolParser<T> {

    public abstract void parse(PacketReader pr, T item);

    @Override
    @SuppressWarnings("unchecked")
    public T parse(PacketReader pr) {
        Class<T> beanClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T item;
        try {
            item = beanClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + beanClass.getName(), e);
        }
        parse(pr, item);
        return item;
    }
}
