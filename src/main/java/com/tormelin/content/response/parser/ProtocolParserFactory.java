/*
 * Finds the parser for a response type by naming convention and keeps it for reuse. createParser
 * and createArrayParser look the type up in their map. On a miss, initParserForClass loads the
 * matching parser class, creates one instance, and stores two wrappers of it under the type's
 * Class: a single-item wrapper in parserMap and an array wrapper in arrayParserMap.
 */
package com.tormelin.content.response.parser;

import com.tormelin.commonlib.utils.Logger;

import java.util.Map;

public class ProtocolParserFactory {
    private static final String PARSER_CLASS_PREFIX = "com.tormelin.content.response.parser.elements.";
    //类名+后缀=解析类全限定名 例:com.tormelin.content.response.parser.elements.Response_1001_Parser
    private static final String PARSER_APPENDIX = "_Parser";

    /**
     * Both maps use the response type's Class as key and are written only by initParserForClass.
     */
    static Map<Class, ProtocolParser> parserMap = new CountLinkHashMap();
    static Map<Class, ProtocolArrayParser> arrayParserMap = new CountLinkHashMap();

    public static synchronized <T> ProtocolArrayParser<T> getArrayData(Map<Class, ProtocolArrayParser> map, Class<T> tClass) {
        ProtocolArrayParser<T> protocolArrayParser = map.get(tClass);
        if (protocolArrayParser == null) {
            // This fills both static maps, so the repeated lookup succeeds when map is one of
            // them, as createArrayParser passes.
            initParserForClass(tClass);
            return map.get(tClass);
        }
        return protocolArrayParser;
    }

    public static <T> ProtocolParser<T> getSingleData(Map<Class, ProtocolParser> map, Class<T> tClass) {
        ProtocolParser<T> protocolParser = map.get(tClass);
        if (protocolParser == null) {
            initParserForClass(tClass);
            return map.get(tClass);
        }
        return protocolParser;
    }

    /**
     * @param tClass 需要解析的类型 例如：Response_1001_BS.class
     * @param <T>     解析类型 例如Response_1001_BS
     */
    private static synchronized <T> void initParserForClass(Class<T> tClass) {

        // Only the simple name counts: Response_3708.ExtCardReward gives
        // com.tormelin.content.response.parser.elements.ExtCardReward_Parser.
        String parserClassName = PARSER_CLASS_PREFIX + tClass.getSimpleName() + PARSER_APPENDIX;//类名+后缀=解析类全限定名 例:com.tormelin.content.response.parser.elements.Response_1001_Parser
        ProtocolArrayParser mArrayProtocolParser;
        ProtocolParser mSingleParser;
        try {
            Class<?> aClass = Class.forName(parserClassName);
            // The parser class needs a public no-argument constructor, and both wrappers share
            // this one instance.
            ProtocolParser protocolArrayParser = (ProtocolParser) aClass.newInstance();
            mArrayProtocolParser = new ProtocolArrayParser(protocolArrayParser);
            mSingleParser = new ProtocolSingleParser(protocolArrayParser);
            parserMap.put(tClass, mSingleParser);
            arrayParserMap.put(tClass, mArrayProtocolParser);
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
        } catch (InstantiationException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        }
        // Reflection failures above are only logged, so this check turns each of them into a
        // RuntimeException naming the missing parser class.
        if (parserMap.get(tClass) == null) {
            throw new RuntimeException("缺少协议解析类:" + parserClassName);
        }
    }

    // 返回针对特定协议的解析器
    public static <T> ProtocolArrayParser<T> createArrayParser(Class<T> parser) {

        return getArrayData(arrayParserMap, parser);
    }

    // 返回针对特定协议的解析器
    public static <T> ProtocolParser<T> createParser(Class<T> parserClass) {
        //如果返回的是单协议，则调用这个方法
        return getSingleData(parserMap, parserClass);
    }

}
