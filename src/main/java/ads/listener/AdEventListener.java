/*
 * Generic callback contract for an ad's lifecycle: loading, showing, clicks, dismissal, expiry,
 * closing and completion pass the ad back, while failure, error and privacy-sheet callbacks also
 * carry a non-null detail object.
 */
package ads.listener;

import io.bidmachine.rendering.model.PrivacySheetParams;

import ad.params.ErrorMessage;
import ad.params.ErrorEvent;

import org.jetbrains.annotations.NotNull;

/**
 *各种广告回调
 */
public interface AdEventListener<Ad> {
    /**
     * 加载成功
     */
    void onLoaded(Ad ads);

    void onShown(Ad ads);

    void onClicked(Ad ads);

    void onDismissed(Ad ads);

    void onPrivacySheetOpened(Ad ads,@NotNull PrivacySheetParams params);

    void onShowFailed(Ad ads,@NotNull ErrorMessage message);

    void onLoadFailed(Ad ads,@NotNull ErrorMessage message);

    void onError(Ad ads,@NotNull ErrorEvent errorMessage);

    void onExpired(Ad ads);

    void onClosed(Ad ads);

    void onCompleted(Ad ads);


}
