package com.tormelin.advertise;

/**
 * 提供关闭能力
 */
public interface Dismissible {
	/**
	 * 关闭
	 */
	void dismiss();

}
