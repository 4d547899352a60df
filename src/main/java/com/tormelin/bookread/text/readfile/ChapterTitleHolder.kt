/*
 * Shows the group title of a PayCoinBundleData row in the coin-bundle list and turns exposure
 * reporting off.
 */
package com.tormelin.bookread.text.readfile

import android.view.View
import com.tormelin.analytics.CompleteCallback
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.bookread.databinding.LayoutChapterTitleLayoutBinding
import com.tormelin.pay.shop.PayCoinBundleData

class ChapterTitleHolder : PayCoinBundleAdapter.CoinBundleHolder(null), CompleteCallback {

    private var binding: LayoutChapterTitleLayoutBinding? = null

    private fun setupTitle() {
    }

    override fun isExposureEnabled() = false

    override fun bindClickListener(itemView: View) {
        super.bindClickListener(itemView)
        // The binding is created only here, so bindContent does nothing until this has run.
        binding = LayoutChapterTitleLayoutBinding.bind(itemView)
        setupTitle()
    }

    override fun refresh() {
        super.refresh()
        setupTitle()
    }

    override fun bindContent(content: View, mixingAreaVo: RechargeMixingAreaVo) {
        binding ?: return
        // Rows of other types are ignored, and a null group or title leaves the text empty.
        val data = (mixingAreaVo as? PayCoinBundleData) ?: return
        binding?.titleTv?.text = data.groupData?.title
    }
}
