/*
 * Drives the main screen's start-up pop-ups and the user tab's red-point count. refresh begins a
 * two-step sequence once start has been called and PopManager is prepared; each dismissal moves it
 * from the image pop-up to the notification pop-up and then to idle (popStep 0). The red-point
 * count is recomputed on every change to the message count, the language point or the invitation
 * point.
 */
package com.tormelin.reader.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.reader.pop.PopManager;

/**
 * State shared by the main screen and its tabs: the start-up pop-up queue (1 = image/coupon
 * pop-up, 2 = notification permission), the red points of the language and invitation entries
 * and the red point of the user tab.
 */
public class MainViewModel extends BaseViewModel {

    public static final int POP_IMAGE = 1;
    public static final int POP_NOTIFICATION = 2;

    private static final String KEY_LANGUAGE_POINT = "main_language_point_read";

    /**
     * Carries POP_IMAGE or POP_NOTIFICATION to the observer that shows the matching pop-up.
     */
    private final MutableLiveData<Integer> popEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> redPointCount = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> languagePoint = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> invitationPoint = new MutableLiveData<>(false);

    private boolean started;
    /**
     * 0 while no pop-up sequence is running, otherwise the pop-up last posted.
     */
    private int popStep;
    private int messageCount;

    public void start() {
        started = true;
    }

    /**
     * Starts the pop-up queue again from the first pop-up, once PopManager has what it chooses from;
     * PopManager calls it from its own thread when that is in.
     */
    public void refresh() {
        // Nothing is posted before start has been called or while PopManager is not prepared; a
        // later refresh call starts the queue.
        if (!started || !PopManager.isPrepared()) {
            return;
        }
        popStep = POP_IMAGE;
        // postValue because refresh may be called off the main thread.
        popEvent.postValue(POP_IMAGE);
    }

    public void onPopDismissed() {
        showNextPop();
    }

    public void showNextPop() {
        if (popStep == POP_IMAGE) {
            popStep = POP_NOTIFICATION;
            // setValue, so unlike refresh this must be called on the main thread.
            popEvent.setValue(POP_NOTIFICATION);
        } else {
            // After the notification step, or when no sequence is running, the queue goes idle and
            // nothing is posted.
            popStep = 0;
        }
    }

    public MutableLiveData<Integer> getPopEvent() {
        return popEvent;
    }

    public MutableLiveData<Integer> getRedPointCount() {
        return redPointCount;
    }

    public void setMessageCount(Integer count) {
        // A null count counts as zero.
        messageCount = count == null ? 0 : count;
        updateRedPoint();
    }

    public void setLangListShow(boolean show) {
        // The point shows only while the entry is shown and nothing has yet been stored under the
        // key, which clearLanguagePoint does.
        languagePoint.setValue(show && TextUtils.isEmpty(PreferenceStore.getInstance().getStringOrDefault(KEY_LANGUAGE_POINT, "")));
        updateRedPoint();
    }

    public MutableLiveData<Boolean> getLanguagePointShow() {
        return languagePoint;
    }

    public MutableLiveData<Boolean> getLanguagePointVisible() {
        return languagePoint;
    }

    public void clearLanguagePoint() {
        // Once "1" is stored, setLangListShow(true) no longer brings the language point back.
        PreferenceStore.getInstance().putString(KEY_LANGUAGE_POINT, "1");
        languagePoint.setValue(false);
        updateRedPoint();
    }

    public void setInviteFriendsLink(boolean show) {
        invitationPoint.setValue(show);
        updateRedPoint();
    }

    public MutableLiveData<Boolean> getInvitationPointVisible() {
        return invitationPoint;
    }

    public void clearInvitationPoint() {
        // Unlike the language point this is not stored, so the next setInviteFriendsLink(true)
        // shows it again.
        invitationPoint.setValue(false);
        updateRedPoint();
    }

    /**
     * Message count plus one per shown point. Example: 3 messages with both points shown gives 5;
     * after clearLanguagePoint, 4.
     */
    private void updateRedPoint() {
        int count = messageCount;
        if (Boolean.TRUE.equals(languagePoint.getValue())) {
            count++;
        }
        if (Boolean.TRUE.equals(invitationPoint.getValue())) {
            count++;
        }
        redPointCount.setValue(count);
    }
}
