/*
 * Wraps a Room database of OrderItem rows behind a lazily created singleton. Asynchronous variants
 * run DAO calls through AsyncTask on the shared executor; @WorkerThread variants run them on the
 * caller's thread. Asynchronous lookups deliver their result to a DbResultCallback from
 * onPostExecute, which AsyncTask runs on the main thread. Order state 2 means complete:
 * markOrderCompleteByOrderToken writes it and getOrdersNotCompleted excludes it. The Room file is
 * separate from the SQLite file used by OrderDB.
 */
package com.fenberen.pay.google.billing.local;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.android.billingclient.api.Purchase;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.net.utils.ExecutorHolder;

import java.util.List;

public class OrderDBExecutor {

    private OrderDatabase orderDatabase;

    private static OrderDBExecutor instance;

    /**
     * Built without allowing main-thread queries, so every DAO call here has to run on the
     * executor or on a worker-thread caller.
     */
    private OrderDBExecutor() {
        orderDatabase = Room.databaseBuilder(AppContext.context, OrderDatabase.class, "order_google_v3.db")
                .build();
    }

    public static OrderDBExecutor getInstance() {
        if (instance == null) {
            instance = new OrderDBExecutor();
        }
        return instance;
    }


    /**
     * Reports the inserted row id to the callback, or -1 if the insert threw; the callback may be
     * null.
     */
    public void addOrder(final OrderItem orderItem, final DbResultCallback onDBDataPullListener) {
        final OrderDao orderDao = orderDatabase.getOrderDao();
        AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                try {
                    return orderDao.insert(orderItem);
                } catch (Exception e) {
                    Logger.logException(e);
                    return -1L;
                }
            }

            @Override
            protected void onPostExecute(Long aLong) {
                super.onPostExecute(aLong);
                if (onDBDataPullListener != null) {
                    onDBDataPullListener.onComplete(aLong);
                }
            }
        };
        asyncTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }


    /**
     * Inserts on the calling thread with no exception handling, unlike addOrder, so failures reach
     * the caller.
     */
    public void insertOrder(OrderItem orderItem) {
        orderDatabase.getOrderDao().insert(orderItem);
    }

    /**
     * Deletes in the background with no callback; failures are only logged.
     */
    public void deleteOrder(final OrderItem orderItem) {
        final OrderDao orderDao = orderDatabase.getOrderDao();
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    orderDao.delete(orderItem);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return null;
            }
        };
        asyncTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }


    /**
     * Same delete on the calling thread; errors are logged, not thrown.
     */
    @WorkerThread
    public void deleteOrderSync(final OrderItem orderItem) {
        final OrderDao orderDao = orderDatabase.getOrderDao();
        try {
            orderDao.delete(orderItem);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Updates the state of rows matching the purchase token; the token may be null.
     */
    @WorkerThread
    public void markOrderStateByOrderToken(int state, @Nullable String orderToken) {
        orderDatabase.getOrderDao().updateOrderStateByToken(orderToken, state);
    }

    @WorkerThread
    public void markOrderCompleteByOrderToken(@Nullable String orderToken) {
        markOrderStateByOrderToken(2, orderToken);
    }

    /**
     * The callback receives null when the lookup throws or no order matches.
     */
    public void getOrderByPurchase(final Purchase purchase,
                                   final DbResultCallback<OrderItem> orderItemOnDBDataPullListener) {
        AsyncTask<Void, Void, OrderItem> asyncTask = new AsyncTask<Void, Void, OrderItem>() {
            @Override
            protected OrderItem doInBackground(Void... voids) {
                try {
                    return getOrderByPurchase(purchase);
                } catch (Exception e) {
                    Logger.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(OrderItem orderItem) {
                super.onPostExecute(orderItem);
                if (orderItemOnDBDataPullListener != null) {
                    orderItemOnDBDataPullListener.onComplete(orderItem);
                }
            }
        };
        asyncTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    @WorkerThread
    public OrderItem getOrderByPurchase(@NonNull Purchase purchase) {
        OrderDao orderDao = orderDatabase.getOrderDao();
        String clientOrderId = purchase.getAccountIdentifiers()
                .getObfuscatedAccountId();
        OrderItem item = null;
        if (!TextUtils.isEmpty(clientOrderId)) {
            item = orderDao.getOrderItemByCDOrderId(clientOrderId);
        }
        if (item == null) {
            item = orderDao.getOrderItemByGPOrderId(purchase.getOrderId());
        }
        return item;
    }


    /**
     * The callback receives null when the query throws.
     */
    public void getOrdersByStatus(final int status, final DbResultCallback dataPullListener) {
        final OrderDao orderDao = orderDatabase.getOrderDao();
        AsyncTask<Void, Void, List<OrderItem>> asyncTask = new AsyncTask<Void, Void, List<OrderItem>>() {
            @Override
            protected List<OrderItem> doInBackground(Void... voids) {
                try {
                    return orderDao.getOrderListByStatus(status);
                } catch (Exception e) {
                    Logger.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<OrderItem> orderItem) {
                super.onPostExecute(orderItem);
                if (dataPullListener != null) {
                    dataPullListener.onComplete(orderItem);
                }
            }
        };
        asyncTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }

    @WorkerThread
    public List<OrderItem> getOrdersByStatus(int status) {
        return orderDatabase.getOrderDao().getOrderListByStatus(status);
    }

    /**
     * Returns every order whose state is not 2, the complete state.
     */
    @WorkerThread
    public List<OrderItem> getOrdersNotCompleted() {
        return orderDatabase.getOrderDao().getOrderListNotInStatus(2);
    }

    /**
     * Updates the row matching the item in the background; failures are only logged.
     */
    public void updateOrder(final OrderItem orderItem) {
        final OrderDao orderDao = orderDatabase.getOrderDao();
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    orderDao.update(orderItem);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return null;
            }
        };
        asyncTask.executeOnExecutor(ExecutorHolder.getExecutor());
    }
}
