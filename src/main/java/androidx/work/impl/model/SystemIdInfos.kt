@file:JvmName("a_2")

package androidx.work.impl.model

import androidx.work.impl.model.SystemIdInfoDao
import androidx.work.impl.model.WorkGenerationalId

/**
 * Compat extensions for [WorkGenerationalId] to [SystemIdInfoDao] that allow passing around
 * [WorkGenerationalId] instead of unpacking them into strings and integers.
 */
fun SystemIdInfoDao.a(id: WorkGenerationalId): SystemIdInfo? =
    getSystemIdInfo(id.workSpecId, id.generation)

/**
 * Deletes the row keyed by both the work spec id and its generation, so rows for other generations
 * of the same work stay in place.
 */
fun SystemIdInfoDao.b(id: WorkGenerationalId) =
    removeSystemIdInfo(id.workSpecId, id.generation)

/**
 * Inline alias of a; kept only so callers can use either name.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun SystemIdInfoDao.c(id: WorkGenerationalId) = a(id)

@Suppress("NOTHING_TO_INLINE")
inline fun SystemIdInfoDao.d(id: WorkGenerationalId) = b(id)
