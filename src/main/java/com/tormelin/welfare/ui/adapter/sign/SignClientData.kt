/*
 * Holds one reward cell's image URL and label, with a local drawable and string that
 * SignMultiHolder.bindSignData shows in their place for the placeholder cell.
 */
package com.tormelin.welfare.ui.adapter.sign

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tormelin.welfare.R
import welfare.sign.WelfareFacade

data class SignClientData(
    val giftUrl: String? = "",
    val name: String? = "",
    @DrawableRes val localRes: Int = WelfareFacade.config.giftBgRes,
    @StringRes val localTitle: Int = R.string.wc_checkin_gift_button
) {
    companion object {
        /**
         * This is the "more" placeholder. Matching is by data-class equality, so any value with an
         * empty url and name and the default resources counts as EMPTY.
         */
        val EMPTY = SignClientData("", "")
    }

    fun getImageUrl(): String? {
        return giftUrl
    }

    fun getTitle(): String? {
        return name
    }

    @DrawableRes
    fun getLocalResId() = localRes

    @StringRes
    fun getLocalTitleId() = localTitle

}
