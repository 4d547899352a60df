/*
 * Keeps one file per pending order in temp/order under the app's files directory. Each file is
 * named by the order id and holds the OrderItem's toString text, which is read back as JSON with
 * fastjson. addToCache writes an entry, updateToCache marks an existing one with state 2 and the
 * purchase's original JSON, getOrderItems reads every entry back, and the deleteCache overloads
 * remove one. Every path goes through getFile, which returns null while AppContext.context is
 * unset; adds, updates and deletes then do nothing.
 */
package com.fenberen.pay.google.billing.local;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderFileCacheHelper {
    public final static String tempFileDirectory = File.separator + "temp" + File.separator
            + "order" + File.separator;

    /**
     * Builds filesDir + "/temp/order/" + orderId. An empty orderId yields the directory itself,
     * which getOrderItems uses to list all entries.
     */
    private static File getFile(String orderId) {
        if (AppContext.context != null) {
            File file = new File(AppContext.context.getFilesDir().getAbsolutePath()
                    + tempFileDirectory, orderId);
            return file;
        }
        return null;
    }

    /**
     * 保存订单文件缓存
     */
    public static void addToCache(OrderItem orderItem) throws IOException {
        File file = getFile(orderItem.cdOrderId);
        if (file != null) {
            // mkdirs creates the temp/order directories on the first save; its result is only
            // logged, and writing still goes ahead.
            if (!file.exists()) {
                boolean make = file.getParentFile().mkdirs();
                Log.e("test", "====================创建文件" + "=mkdirs="
                        + make);
            }

            IoUtils.writeString(file, orderItem.toString());
        }
    }

    public static void deleteCache(String cdOrderId) {
        File file = getFile(cdOrderId);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除订单
     */
    public static void deleteCache(Purchase purchase) {
        AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
        if (identifiers != null) {
            deleteCache(identifiers.getObfuscatedAccountId());
        }
    }

    /**
     * 更新缓存
     */
    public static void updateToCache(String cdOrderId, Purchase purchase) {
        File file = getFile(cdOrderId);
        if (file != null && file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                String jsonstring = IoUtils.readString(fileInputStream);
                OrderItem orderItem = JSON.parseObject(jsonstring, OrderItem.class);
                // The stored item is loaded, given state 2 and the purchase JSON, and the file is
                // then deleted and rewritten. A missing file skips the update, and an error during
                // reading or parsing leaves the old file in place.
                orderItem.state = 2;
                orderItem.purchaseInfo = purchase.getOriginalJson();
                file.delete();
                IoUtils.writeString(file, orderItem.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取保存的订单文件
     */
    public static List<OrderItem> getOrderItems() {
        List<OrderItem> list = new ArrayList<>();
        // getFile("") points at the cache directory; listFiles returns null if that directory does
        // not exist yet, which gives an empty list.
        File[] files = getFile("").listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    String jsonstring = IoUtils.readString(fileInputStream);
                    OrderItem orderItem = JSON.parseObject(jsonstring, OrderItem.class);
                    // Entries whose JSON has no cdOrderId are deleted so they are not returned
                    // again. Files that fail to read or parse are skipped but kept.
                    if (!TextUtils.isEmpty(orderItem.cdOrderId)) {
                        list.add(orderItem);
                    } else {
                        file.delete();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Removes the entry under the item's cdOrderId, the same key addToCache used to write it.
     */
    public static void deleteCache(OrderItem orderItem) {
        deleteCache(orderItem.cdOrderId);
    }
}
