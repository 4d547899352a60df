package ad.params

import android.view.View
import io.bidmachine.util.m

fun View.applyPadding(padding: Padding?) {
    // Null padding leaves the view's current padding unchanged.
    padding ?: return

    val ctx = context
    // Each side goes through m with the view's context before setPadding.
    val leftPs = m(ctx, padding.left)
    val topPs = m(ctx, padding.top)
    val rightPs = m(ctx, padding.right)
    val bottomPs = m(ctx, padding.bottom)
    this.setPadding(
        leftPs,
        topPs,
        rightPs,
        bottomPs
    )
}
