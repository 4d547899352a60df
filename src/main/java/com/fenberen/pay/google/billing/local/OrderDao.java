/*
 * Room data-access interface for t_google_order: whole OrderItem rows are inserted, updated or
 * deleted, an order's state can be set by purchase token, and reads return one order by either
 * order id or a list filtered by state.
 */
package com.fenberen.pay.google.billing.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OrderDao {
    @Insert
    long insert(OrderItem item);

    @Delete
    int delete(OrderItem item);

    @Update
    int update(OrderItem item);

    /**
     * Sets the state of every row with this token and returns how many rows changed, 0 when none
     * match.
     */
    @Query("UPDATE t_google_order SET state = :state WHERE purchaseToken = :token")
    int updateOrderStateByToken(String token, int state);

    @Query("SELECT * FROM t_google_order WHERE cdOrderId = :cdOrderId LIMIT 1")
    OrderItem getOrderItemByCDOrderId(String cdOrderId);

    @Query("SELECT * FROM t_google_order WHERE orderId = :orderId LIMIT 1")
    OrderItem getOrderItemByGPOrderId(String orderId);

    @Query("SELECT * FROM t_google_order WHERE state = :state")
    List<OrderItem> getOrderListByStatus(int state);

    @Query("SELECT * FROM t_google_order WHERE state != :state")
    List<OrderItem> getOrderListNotInStatus(int state);
}
