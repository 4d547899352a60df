/*
 * Runnable that reports one setting change. run builds a map holding action "setting", value, code
 * and flag, attaches it to a new logger and passes it to CommonInterfaceManager. The fields are
 * package-visible so FontChoicePanel can read flag when deciding whether to cancel.
 */
package com.tormelin.bookread.setting.read;

import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;

import java.util.HashMap;

import app.commoninterface.CommonInterfaceLogger;

public class SettingSaveTask implements Runnable {

    String value;
    String code;
    String flag;

    public SettingSaveTask(String value, String code, String flag) {
        this.flag = flag;
        this.value = value;
        this.code = code;
    }

    @Override
    public void run() {
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        HashMap<String, Object> param = new HashMap<>();
        logger.firstObject = param;
        param.put("action", "setting");
        param.put("s0", value);
        param.put("s1", code);
        param.put("f0", flag);
        CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10008, logger);
    }
}
