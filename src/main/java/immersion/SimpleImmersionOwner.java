/*
 * Contract for a fragment whose immersion setup is driven by SimpleImmersionDelegate.
 */
package immersion;

@Deprecated
public interface SimpleImmersionOwner {

    /**
     * 是否启用沉浸式，为true时才会调用beforeLazyLoad方法
     */
    boolean isImmersionEnabled();

    /**
     * 具体的沉浸式初始化操作
     */
    void beforeLazyLoad();

}
