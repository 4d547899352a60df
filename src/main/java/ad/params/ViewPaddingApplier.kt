package ad.params

import android.view.View
import io.bidmachine.util.CommonUtils

fun View.applyPadding(padding: Padding?) {
    // Null padding leaves the view's current padding unchanged.
    padding ?: return

    val ctx = context
    // Each side goes through dpToPx with the view's context before setPadding.
    val leftPs = CommonUtils.dpToPx(ctx, padding.left)
    val topPs = CommonUtils.dpToPx(ctx, padding.top)
    val rightPs = CommonUtils.dpToPx(ctx, padding.right)
    val bottomPs = CommonUtils.dpToPx(ctx, padding.bottom)
    this.setPadding(
        leftPs,
        topPs,
        rightPs,
        bottomPs
    )
}
