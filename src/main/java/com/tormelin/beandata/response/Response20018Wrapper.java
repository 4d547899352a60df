/*
 * Concrete BaseData type bound to Action_20018_Response, adding no members.
 */
package com.tormelin.beandata.response;

import com.tormelin.beandata.base.BaseData;

public class Response20018Wrapper extends
		BaseData<Action_20018_Response>{

}
