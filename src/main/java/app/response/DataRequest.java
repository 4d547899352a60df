/*
 * A cancelable request that can also expose its current data, which may be null.
 */
package app.response;

import androidx.annotation.Nullable;

public interface DataRequest<T> extends Cancelable {
    @Nullable
    T getData();  //拿到当前数据
}
