/*
 * Global switch and logger used by SvgaLog; logging stays off until setEnabled(true) is called,
 * and the setters chain.
 */
package log

object LogConfig {

    var logImp: Logger2? = DefaultLogger()
        private set

    var enabled: Boolean = false
        private set


    fun setLogImp(logImp: Logger2): LogConfig {
        this.logImp = logImp
        return this

    }

    fun setEnabled(enabled: Boolean): LogConfig {
        this.enabled = enabled
        return this

    }


}
