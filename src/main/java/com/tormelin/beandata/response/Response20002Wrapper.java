package com.tormelin.beandata.response;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.content.response.BuyResponse;

/**
 * Binds the generic BaseData wrapper to the 20002 response type.
 */
public class Response20002Wrapper extends BaseData<BuyResponse> {
}
