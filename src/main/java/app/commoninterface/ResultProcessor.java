package app.commoninterface;

/**
 * 通用
 * 接口结果处理
 */
public interface ResultProcessor {
    /**
     * 处理接口返回值
     *
     * @param result   接口返回值
     * @param errorLog 调试信息记录
     * @return 处理结果
     */
    int process(int result, CommonInterfaceLogger errorLog);
}
