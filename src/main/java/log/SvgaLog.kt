/*
 * Forwards debug, info, verbose, warn and error messages to the logger held by LogConfig. It reads
 * the enabled flag on every call, so nothing is sent while logging is off, and the safe call skips
 * a null logger.
 */
package log

object SvgaLog {

    /**
     * This tag is used whenever a caller omits one; errorFromThrowable has no default and needs an
     * explicit tag.
     */
    private const val defaultTag = "SVGALog"

    fun debug(tag: String = defaultTag, msg: String) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.debug(tag, msg)
        }
    }

    fun error(tag: String = defaultTag, msg: String) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.error(tag, msg, null)
        }
    }

    fun errorThrowable(tag: String = defaultTag, msg: String, error: Throwable) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.error(tag, msg, error)
        }
    }

    fun errorFromThrowable(tag: String, error: Throwable) {
        if (LogConfig.enabled) {
            // The message comes from the throwable itself and may be null.
            LogConfig.logImp?.error(tag, error.message, error)
        }
    }

    fun info(tag: String = defaultTag, msg: String) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.info(tag, msg)
        }
    }

    fun verbose(tag: String = defaultTag, msg: String) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.verbose(tag, msg)
        }
    }


    fun warn(tag: String = defaultTag, msg: String) {
        if (LogConfig.enabled) {
            LogConfig.logImp?.warn(tag, msg)
        }
    }

}
