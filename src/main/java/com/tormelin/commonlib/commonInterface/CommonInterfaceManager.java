/*
 * A single process-wide registry that maps module ids to ResultProcessor handlers. Callers pass a
 * module id and an action, and get back the handler's int result or RESULT_NO_PROCESSOR.
 */
package com.tormelin.commonlib.commonInterface;

import android.util.SparseArray;

import app.commoninterface.CommonInterfaceLogger;
import app.commoninterface.ResultProcessor;

/**
 * 模块间的通用接口：各模块按编号登记处理器，调用方按模块编号和动作编号请求
 */
public class CommonInterfaceManager {

    public static final CommonInterfaceManager INSTANCE = new CommonInterfaceManager();

    /** 没有登记该模块的处理器时的返回值 */
    public static final int RESULT_NO_PROCESSOR = -1;

    private final SparseArray<ResultProcessor> processors = new SparseArray<>();

    private CommonInterfaceManager() {
    }

    public synchronized void registStateObserver(int moduleId, ResultProcessor processor) {
        // Registering again under the same module id replaces the earlier processor.
        processors.put(moduleId, processor);
    }

    /**
     * @return 处理器的结果；没有处理器时为 RESULT_NO_PROCESSOR
     */
    public int CommonInterfaceID(int moduleId, int action, CommonInterfaceLogger logger) {
        ResultProcessor processor;
        // Only the lookup holds the lock; process runs outside it, so a slow processor does not
        // block registration or other calls.
        synchronized (this) {
            processor = processors.get(moduleId);
        }
        if (processor == null) {
            return RESULT_NO_PROCESSOR;
        }
        return processor.process(action, logger);
    }
}
