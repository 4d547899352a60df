package com.tormelin.content.response;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.text.scorechapter.Response9085Data;

/**
 * Binds the generic BaseData wrapper to the 9085 response type.
 */
public class Response9085 extends BaseData<Response9085Data> {
}
