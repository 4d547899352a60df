package callback;

import com.tormelin.advertise.AdItem;

/**
 * Result of a reward task: onSuccess with the server's answer, onFail when the task fails or is
 * cancelled, and onAdReward when the ad of the task grants its reward. Each one does nothing
 * unless overridden.
 */
public abstract class ResponseCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFail() {
    }

    public void onAdReward(AdItem ad) {
    }
}
