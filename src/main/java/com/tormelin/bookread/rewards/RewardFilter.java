package com.tormelin.bookread.rewards;

import ndaction.NdActionHelper;

import com.tormelin.content.response.Response_Reward;

import org.jetbrains.annotations.NotNull;

/**
 * Caller-supplied predicate applied to a reward response wrapped in NdActionHelper.
 */
public interface RewardFilter {
    boolean filter(@NotNull NdActionHelper<Response_Reward> ndData);
}
