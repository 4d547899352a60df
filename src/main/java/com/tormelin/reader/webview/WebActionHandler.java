/*
 * Subclass of NdActionHandler with no members of its own.
 */
package com.tormelin.reader.webview;

import com.tormelin.commonlib.ndaction.NdActionHandler;

public class WebActionHandler extends NdActionHandler {
}
