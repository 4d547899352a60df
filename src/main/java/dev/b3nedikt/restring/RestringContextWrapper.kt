/*
 * Wraps a context so that resource lookups go through RestringResources, built over the base
 * resources and the given string repository. The theme is taken from the application info.
 */
package dev.b3nedikt.restring

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper

internal class RestringContextWrapper private constructor(
    base: Context,
    stringRepository: StringRepository
) : ContextThemeWrapper(base, base.applicationInfo.theme) {

    /**
     * Created lazily on the first getResources call; the base resources come from super, so there
     * is no recursion.
     */
    private val res: Resources by lazy {
        RestringResources(super.getResources(), stringRepository, this)
    }

    override fun getResources(): Resources = res

    companion object {

        /**
         * The constructor is private, so instances are made only through this factory.
         */
        fun create(context: Context, stringRepository: StringRepository): RestringContextWrapper =
            RestringContextWrapper(context, stringRepository)
    }
}
