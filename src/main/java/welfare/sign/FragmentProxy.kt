/*
 * Forwards the FragmentCallbacks calls to the wrapped fragment, but only if that fragment
 * implements FragmentCallbacks itself; otherwise each call does nothing and getCount returns 0.
 * getCount keeps the first nonzero count it sees and returns it from then on, even after detach
 * has dropped the delegate.
 */
package welfare.sign

import androidx.fragment.app.Fragment

/**
 * Fragment代理，转发回调并缓存非零的数量值
 */
class FragmentProxy(fragment: Fragment) : FragmentCallbacks {
    private var delegate: FragmentCallbacks? = null
    private var cachedValue: Int = -1

    init {
        // 仅当fragment实现FragmentCallbacks时才作为delegate
        this.delegate = if (fragment is FragmentCallbacks) fragment else null
    }

    override fun getCount(): Int {
        // 如果已经缓存了值，直接返回
        if (cachedValue != -1) {
            return cachedValue
        }

        // 尝试获取真实值
        try {
            val result = delegate?.getCount() ?: 0
            // Zero is not cached, so the next call asks the delegate again. For example, if the
            // delegate returns 0 and then 5, the calls return 0 and then 5, and every call after
            // that returns 5 without reaching the delegate.
            if (result != 0) {
                cachedValue = result
            }
            return result
        } catch (e: Throwable) {
            // 捕获任何可能的错误，返回默认值
            return 0
        }
    }

    // 释放内部delegate
    fun detach() {
        this.delegate = null
    }

    override fun hideLoading() {
        delegate?.hideLoading()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        delegate?.onVisibilityChanged(isVisible)
    }

    override fun onRefresh() {
        delegate?.onRefresh()
    }
}
