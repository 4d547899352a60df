package app.response;

import annotation.Nullable2;

/**
 * A cancelable request whose current data may be null.
 */
public interface DataRequest<T> extends Cancelable {
    @Nullable2
    T getData();  //拿到当前数据
}
