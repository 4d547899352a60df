/*
 * Holds an int and two objects as debug context for a common-interface call; checkResult chooses
 * from the return code whether that context is formatted for the log, and only code -1 leads
 * there.
 */
package app.commoninterface;

/**
 * 通用接口调试信息记录者
 */
public class CommonInterfaceLogger {
    public int intParam;
    public Object firstObject;
    public Object secondObject;

    private void logParams(String functionName) {
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append(",iPara=" + intParam);
        paramsBuilder.append(",obj1=" + firstObject);
        paramsBuilder.append(",obj2=" + secondObject);
    }

    public void checkResult(int iRet, String commonFun) {
        // Codes -3, -1000 and -1001, and any code not listed, return without logging.
        switch (iRet) {
            case -1: // 该类型需要打印log
                logParams("commoninterface." + commonFun);
                return;
            case -3:
            case -1000:
            case -1001:
                // 该类型不打印log
                return;
        }
    }
}
