/*
 * Runtime-retained annotation whose cache element picks a CacheImplementation, HASH_MAP by
 * default, readable through reflection.
 */
package annotation.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.android.extensions.CacheImplementation;

/**
 * 指定view缓存的实现方式
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewCache
{
	CacheImplementation cache() default CacheImplementation.HASH_MAP;
}
