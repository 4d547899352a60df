/*
 * Describes BaseData<T...> for reflection-based code. of wraps the given type arguments,
 * getRawType always answers BaseData, and getOwnerType answers null, as for a top-level class.
 */
package app.config3;

import com.tormelin.beandata.base.BaseData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型取值转换Helper类,泛型要先获取设置,放到Bean中
 *
 */
public class ParameterizedTypeImpl2 implements ParameterizedType {
    private Type[] typeArguments;
    private ParameterizedTypeImpl2(Type... argTypes) {
        for(int i=0;i<argTypes.length;i++)
        {
        }
        // The varargs array is kept as passed, so later changes to it show through
        // getActualTypeArguments.
        typeArguments=argTypes;
    }

    /**
     * 获得参数化类型,实现泛型自由传递
     * @param argTypes 泛型数组
     * @return	参数化类型
     */
    public static ParameterizedTypeImpl2 of(Type... argTypes) {
        return new ParameterizedTypeImpl2(argTypes);
    }

    /**
     * 获取确切的泛型参数
     */
    @Override
    public Type[] getActualTypeArguments() {
        return this.typeArguments;
    }

    /**
     * 获取泛型类型
     */
    @Override
    public Type getOwnerType() {
        return null;
    }

    /**
     * 获取原始类型,固定为 BaseData
     */
    @Override
    public Type getRawType() {
        return BaseData.class;
    }
}
