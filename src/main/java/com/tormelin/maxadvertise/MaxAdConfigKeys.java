/*
 * Holds two private constant names for ad settings, one for a content URL and one for a reward
 * delay.
 */
package com.tormelin.maxadvertise;

import org.jetbrains.annotations.NotNull;

/**
 * @name 广告key
 *  
 *
 */
public final class MaxAdConfigKeys {

    @NotNull
    private static final String contentUrlKey = "content_url";

    @NotNull
    private static final String rewardDelayKey = "max_reward_delay_when_ready";
}
