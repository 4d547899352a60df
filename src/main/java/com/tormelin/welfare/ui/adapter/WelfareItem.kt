package com.tormelin.welfare.ui.adapter

import com.tormelin.welfare.data.BannerDto
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.data.WelfareModuleVo
import welfare.sign2.WelfareSignDto

/**
 * 福利项 UI 实体。
 *
 * @property position 任务位置。
 * @property taskVo 当前任务数据。
 * @property moduleVo 福利模块信息。
 * @property banners banner 数据列表。
 * @property children 子项列表。
 * @property sourceInfo 签到数据。
 * @property taskKey 任务 key，默认 -1，按 taskVo 的 hashCode 生成。
 */
class WelfareItem {

    /** 任务位置。 */
    var position = 0
    /** 当前任务数据。 */
    var taskVo: TaskVo? = null
    /** 福利模块信息。 */
    var moduleVo: WelfareModuleVo? = null

    /** banner 数据列表。 */
    var banners: List<BannerDto>? = null
    /** 子项列表。 */
    var children: List<WelfareItem>? = null

    /** 签到数据。 */
    var sourceInfo: WelfareSignDto? = null

    /** 任务 key，默认 -1，按 taskVo 的 hashCode 生成。 */
    var taskKey: Int? = -1

    /**
     * 构造福利项。
     */
    constructor(position: Int, taskVo: TaskVo, moduleVo: WelfareModuleVo) {
        // Only this constructor derives taskKey; an item built with the empty constructor keeps -1
        // even if taskVo is assigned later.
        this.position = position
        this.taskVo = taskVo
        this.moduleVo = moduleVo
        // The key follows taskVo.hashCode(), so two equal TaskVo values give the same key, and
        // changing taskVo afterwards does not update it.
        taskKey = taskVo.hashCode()
    }

    /**
     * 空构造。
     */
    constructor()
}
