/*
 * Result of DeepLinkHelper.openLink; opened tells whether any attempt succeeded.
 */
package com.tormelin.reader.common;

public class LinkOpenResult {
    public boolean opened;
}
