/*
 * Collection helpers: merging two collections into an insertion-ordered set, and filtering member
 * scopes.
 */
package app.util

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

fun <T> plus(
    collectionA: Collection<T>?,
    collection: Collection<T>
): Collection<T>? {
    return when {
        collection.isEmpty() -> collectionA
        collectionA == null -> collection
        // Adds into collectionA itself, so holders of it see the new elements; any other
        // collection type is copied into a new LinkedHashSet that drops duplicates.
        collectionA is LinkedHashSet<T> -> collectionA.apply { addAll(collection) }
        else -> LinkedHashSet(collectionA).apply { addAll(collection) }
    }
}

fun filterNonEmptyScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
    val result = SmartList<MemberScope>()
    for (scope in scopes) {
        // The identity check drops the shared Empty scope along with nulls.
        if (scope != null && scope !== MemberScope.Empty) {
            result.add(scope)
        }
    }
    return result
}
