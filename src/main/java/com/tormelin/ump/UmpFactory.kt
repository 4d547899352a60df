/*
 * Supplies one shared UserMessagePlatformApi that is resolved lazily on the first getApi call and
 * kept for every later call. The first provider that ServiceLoader finds is used. If none is
 * registered, an inert implementation is used instead.
 */
package com.tormelin.ump

import android.app.Activity
import android.content.Context
import java.util.ServiceLoader

object UmpFactory{
    private var api: UserMessagePlatformApi?=null

    fun getApi():UserMessagePlatformApi{
        if(api==null){
            // Only the first provider found is taken, and any further ones are ignored.
            ServiceLoader.load(UserMessagePlatformApi::class.java).iterator().run {
                if (hasNext()){
                    api=next()
                }
            }
            if(api==null){
                // This object ignores every call and returns false from every query, so callers
                // see ads disallowed, no CD display and a false GDPR result.
                api= object :UserMessagePlatformApi {
                    override fun init(context: Context) {

                    }

                    override fun canRequestAds(): Boolean {
                       return false
                    }

                    override fun showUserMessagePlatFormDialog(
                        act: Activity,
                        actionListener: DialogActionListener
                    ) {

                    }

                    override fun requestConsentInfoUpdate(
                        act: Activity,
                        userMessagePlatformListener: UserMessagePlatformListener
                    ) {

                    }

                    override fun reset() {
                    }

                    override fun setNeedShowByCd(needShowByCd: Boolean) {
                    }

                    override fun needShowByCd():Boolean {
                        return false
                    }

                    override fun getGDPRResult(): Boolean {
                        return false
                    }

                    override fun debug(isDebug: Boolean, testDevices: MutableList<String>) {

                    }
                }
            }
        }

        // api is non-null here because one of the two branches above assigns it whenever it
        // started null.
        return api!!
    }
}
