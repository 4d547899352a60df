/*
 * Hooks an ImmersionDelegate calls on its fragment to lazy-load, set up immersion and track
 * visibility.
 */
package immersion;

@Deprecated
public interface ImmersionOwner {

    void beforeLazyLoad();

    boolean isImmersionEnabled();

    void lazyLoad();

    void onInvisible();

    void onFirstVisible();

    void onVisible();

}
