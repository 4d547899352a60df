/*
 * Subclass of NdActionHandler that adds nothing and keeps all inherited behavior.
 */
package actions;

public class NdAction extends com.tormelin.commonlib.ndaction.NdActionHandler {
}
