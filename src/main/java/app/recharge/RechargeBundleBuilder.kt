/*
 * Turns a list of recharge groups into one flat, ordered list of PayCoinBundleData entries, each
 * built with a numeric code as its first argument. buildAllBundles walks the groups in order and
 * asks buildGroupBundles for each group's entries. It skips any group that yields none and inserts
 * a titled header whenever the group type changes. buildMixedBundles is a separate entry point: it
 * maps one group's sub-items by style, then marks the first entry of each odd-length run of
 * style-1 items. The object keeps no state between calls.
 */
package app.recharge

import android.text.TextUtils
import app.pay.RechargeZoneWrapper
import com.tormelin.beandata.shop.RechargeGroupVo
import com.tormelin.beandata.shop.RechargeMixingAreaVo
import com.tormelin.pay.shop.PayCoinBundleData

/**
 * 扁平化的充值列表构造器
 */
object RechargeBundleBuilder {

    fun buildAllBundles(list: List<RechargeGroupVo>?): List<RechargeMixingAreaVo> {
        val bundles = mutableListOf<RechargeMixingAreaVo>()
        // 处理 RechargeGroupVo 项
        list?.takeIf(List<*>::isNotEmpty)?.let {
            // Starts at -1 so that the first titled group of type 0, 1 or 2 gets a header. The
            // value changes only when a header is added.
            var lastGroupType = -1
            it.forEach { groupVo ->
                val groupBundles = buildGroupBundles(groupVo)
                // A group with nothing to show gets neither a header nor entries, and leaves
                // lastGroupType unchanged.
                if (groupBundles.isEmpty()) return@forEach

                var groupType = groupVo.type
                //组列表 活动专区和充值专区合并
                if (groupType == 2) {
                    groupType = 0
                }
                // For titled groups of types 0, 2 and 1 in that order, headers appear before the
                // first and third groups only, because type 2 counts as 0. An untitled group adds
                // no header.
                if (!TextUtils.isEmpty(groupVo.title) && lastGroupType != groupType) {
                    bundles.add(PayCoinBundleData(1000009, groupVo))
                    lastGroupType = groupType
                }
                bundles.addAll(groupBundles)
            }
        }

        return bundles
    }

    /**
     * Chooses entries by group type (1, 2 or 0). Any other type gives an empty list, which
     * buildAllBundles then drops.
     */
    private fun buildGroupBundles(groupVo: RechargeGroupVo): List<RechargeMixingAreaVo> {
        val list = mutableListOf<RechargeMixingAreaVo>()
        // The aggregated subscription branch treats a null mixingArea as an empty list.
        val subItems = groupVo.mixingArea
        val groupType = groupVo.type
        if (groupType == 1) {
            // In this branch the group always yields exactly one 1000012 entry, even when no
            // sub-item matches, so buildAllBundles never skips it.
            if (groupVo.subscribeUiStyle == 0) {
                // 订阅区: 所有子项聚合为一个条目
                val bundle = PayCoinBundleData(1000012, groupVo)
                val vipList = mutableListOf<RechargeMixingAreaVo>()
                for (subItem in subItems.orEmpty()) {
                    // Style 2 maps to 1000010 and styles 3 to 5 map to 1000011. Any other style is
                    // dropped. The flat branch below uses the same mapping.
                    when (subItem.style) {
                        2 -> vipList.add(
                            PayCoinBundleData(
                                1000010, groupVo, subItem
                            )
                        )

                        3, 4, 5 -> vipList.add(
                            PayCoinBundleData(
                                1000011, groupVo, subItem
                            )
                        )
                    }
                }
                // The mapped entries are nested in the aggregate's items instead of being added to
                // the returned list.
                bundle.items = vipList
                list.add(bundle)
            } else {
                // 订阅区: 子项逐个平铺
                if (subItems != null) {
                    for (subItem in subItems) {
                        when (subItem.style) {
                            2 -> list.add(
                                PayCoinBundleData(
                                    1000010, groupVo, subItem
                                )
                            )

                            3, 4, 5 -> list.add(
                                PayCoinBundleData(
                                    1000011, groupVo, subItem
                                )
                            )
                        }
                    }
                }
            }
        } else if (groupType == 2) {
            // 活动专区
            if (!subItems.isNullOrEmpty()) {
                // A type-2 group with sub-items yields a single 1000013 entry however many
                // sub-items it has. The sub-items are not expanded into separate entries.
                val aggregateBundle = PayCoinBundleData(1000013, groupVo)
                aggregateBundle.extraInfo = RechargeZoneWrapper(groupVo)
                list.add(aggregateBundle)
            }

        } else if (groupType == 0) {
            // 充值专区(需要合并遍历)
            if (subItems != null) {
                // Every sub-item is kept whatever its style, using the two-argument constructor.
                for (subItem in subItems) {
                    list.add(PayCoinBundleData(groupVo, subItem))
                }
            }
        }
        return list
    }

    /**
     * Maps each sub-item in order: style 1 to code 9, style 2 to 1000014, styles 3 to 5 to
     * 1000015. Other styles are dropped. The same pass records runs of consecutive style-1 items
     * for the marking step afterwards. The method returns a new mutable list.
     */
    fun buildMixedBundles(groupVo: RechargeGroupVo): MutableList<RechargeMixingAreaVo> {
        val list = mutableListOf<RechargeMixingAreaVo>()
        val subItems = groupVo.mixingArea
        // A null or empty mixingArea gives an empty list.
        if (subItems.isNullOrEmpty()) return list
        // 记录连续 style 为 1 的子项所在的区间 [首, 尾]
        val overlapped = mutableListOf<Pair<Int, Int>>()
        var overlappedHead: Int? = null
        var overlappedTail: Int? = null
        // overlappedHead and overlappedTail describe the run that is currently open, and both are
        // null when no run is open.
        subItems.forEachIndexed { index, subItem ->
            if (subItem.style == 1) {
                if (overlappedHead == null) {
                    overlappedHead = index
                }
                overlappedTail = index
            } else {
                // Any item that is not style 1 closes the open run.
                if (overlappedHead != null && overlappedTail != null) {
                    overlapped.add(Pair(overlappedHead!!, overlappedTail!!))
                    overlappedHead = null
                    overlappedTail = null
                }
            }
            when (subItem.style) {
                1 -> addBundle(
                    list, 9, groupVo, subItem
                )

                2 -> addBundle(
                    list, 1000014, groupVo, subItem
                )

                3, 4, 5 -> addBundle(
                    list, 1000015, groupVo, subItem
                )
            }
        }
        // A run that reaches the last sub-item is not closed inside the loop, so it is added here.
        if (overlappedHead != null && overlappedTail != null) {
            // 收尾最后一个区间
            overlapped.add(Pair(overlappedHead!!, overlappedTail!!))
        }
        // 区间内项数为奇数时, 将区间首项标记为 1000016
        for (pair in overlapped) {
            val head = pair.first
            val tail = pair.second
            // For styles [1,1,1,2,1,1], the runs are (0,2) and (4,5). Only the first run has an
            // odd length, 3, so only list[0] is changed.
            if ((tail - head + 1) % 2 != 0) {
                val bundle = list[head]
                if (bundle is PayCoinBundleData) {
                    bundle.coinCount = 1000016
                }
            }
        }
        return list
    }

    /**
     * Appends one entry built from the given code, group and sub-item, so the list keeps the order
     * of the calls.
     */
    private fun addBundle(
        queue: MutableList<RechargeMixingAreaVo>,
        coinCount: Int,
        groupVo: RechargeGroupVo,
        subItem: RechargeMixingAreaVo,
    ) {
        queue.add(PayCoinBundleData(coinCount, groupVo, subItem))
    }

}
