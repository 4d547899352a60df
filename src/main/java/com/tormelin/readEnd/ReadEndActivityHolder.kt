/*
 * Holds one Activity reference and exposes it read-only as activity.
 */
package com.tormelin.readEnd

import android.app.Activity

internal class ReadEndActivityHolder(val activity: Activity)
