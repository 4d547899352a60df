package com.tormelin.content.response;

/**
 * Answer 1033: the reward for a watched ad.
 */
public class Response_1033 extends Response_Reward {
}
