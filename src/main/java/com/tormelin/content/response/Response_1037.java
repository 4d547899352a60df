package com.tormelin.content.response;

/**
 * Answer 1037: the reward for a finished browse task.
 */
public class Response_1037 extends Response_Reward {
}
