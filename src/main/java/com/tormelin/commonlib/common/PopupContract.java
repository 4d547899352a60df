/*
 * Package-private marker that extends LifecycleListener and adds no members of its own.
 */
package com.tormelin.commonlib.common;

interface PopupContract extends LifecycleListener {
}
