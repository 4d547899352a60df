/*
 * Its single static helper has an empty body and never touches the listener.
 */
package com.tormelin.reader.bookstore;

import java.util.List;

public final class StoreListenerUtils {

    public static void notifyListener(StoreDataLoader.StoreDataListener listener, List storeBean) {}
}
