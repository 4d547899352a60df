package com.tormelin.bookread.rewards;

import callback.ResponseCallback;

import com.tormelin.content.response.Response_Reward;

import org.jetbrains.annotations.NotNull;

/**
 * Caller-supplied predicate applied to a reward response wrapped in ResponseCallback.
 */
public interface RewardFilter {
    boolean filter(@NotNull ResponseCallback<Response_Reward> ndData);
}
