/*
 * Defines a Room table row recording an ANR event, with its scene, process, duration, foreground
 * state, stack, system details and blocked messages, plus a file path and two spare text columns.
 */
package com.tencent.matrix.trace.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With the default id of 0, Room assigns the key on insert; stack and recordTime are var, so they
 * can be replaced after construction.
 */
@Entity(tableName = "tb_anr_info")
data class AnrInfoData constructor(
  @PrimaryKey(autoGenerate = true) val id: Int = 0,
  @ColumnInfo(name = "scene") val scene: String?,
  @ColumnInfo(name = "pid") val pid: Int,
  @ColumnInfo(name = "duration") val duration: Long,
  @ColumnInfo(name = "initTime") val initTime: Long,
  @ColumnInfo(name = "isForeground") val isForeground: Boolean,
  @ColumnInfo(name = "stack") var stack: String?,
  @ColumnInfo(name = "recordTime") var recordTime: Long,
  @ColumnInfo(name = "systemInfo") val systemInfo: String?,
  @ColumnInfo(name = "sdkVer") val sdkVer: String?,
  @ColumnInfo(name = "blockMessages") val blockMessages: String?,
  @ColumnInfo(name = "anrFilepath") val anrFilepath: String? = "",
  @ColumnInfo(name = "reserve1") val reserve1: String? = "",
  @ColumnInfo(name = "reserve2") val reserve2: String? = ""
)
