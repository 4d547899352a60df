/*
 * Resolves a DataResolver from a class name and creates it by reflection. An empty or null name
 * falls back to the name reported by NetInit's current resolver. The shared map caches one
 * instance per name, so later calls return the same object.
 */
package data.resolve

import com.tormelin.extend.data.DataResolver
import com.tormelin.net.app.NetInit

object DataResolverRegistry {

    val resolverCache = HashMap<String, DataResolver>()

    fun getResolver(resolverName: String?): DataResolver {
        return if (resolverName.isNullOrEmpty()) {
            // If NetInit returns no resolver, the name becomes an empty string and Class.forName
            // throws.
            NetInit.getDataResolver()?.name ?: ""
        } else {
            resolverName
        }.let { name ->
            if (resolverCache.containsKey(name)) {
                resolverCache[name]?.let { return it }
            }
            (Class.forName(name).getDeclaredConstructor().newInstance() as DataResolver).also {
                resolverCache[name] = it
            }
        }
    }
}
