package com.tormelin.beandata.response.charge;

import java.io.Serializable;

public class ChargeAlertData implements Serializable {
}
