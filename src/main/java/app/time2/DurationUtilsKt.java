/*
 * Lets java.time.Duration drive kotlinx.coroutines delay, timeouts, select timeouts, debounce and
 * sample. Each wrapper converts the duration to whole milliseconds with toDelayMillis before
 * calling the millisecond-based library function.
 */
package app.time2;

import androidx.annotation.Nullable;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.FlowPreview;
import kotlinx.coroutines.selects.OnTimeoutKt;
import kotlinx.coroutines.selects.SelectBuilder;

import org.jetbrains.annotations.NotNull;

public final class DurationUtilsKt {
   // Non-positive durations become 0, sub-millisecond ones 1, and values past Long.MAX_VALUE millis are clamped.
   private static final long toDelayMillis(Duration duration) {
      long millis;
      if (duration.compareTo(Duration.ZERO) <= 0) {
         millis = 0L;
      } else if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
         millis = 1L;
      } else {
         millis = Long.MAX_VALUE;
         // Long.MAX_VALUE milliseconds is 9223372036854775 seconds plus 807 ms, so toMillis runs
         // only when seconds are below that, or equal to it with at most 807000000 nanoseconds;
         // anything larger keeps Long.MAX_VALUE instead of overflowing.
         if (!(Long.MAX_VALUE / 1000L <= duration.getSeconds()) || Long.MAX_VALUE / 1000L == duration.getSeconds() && 807000000 >= duration.getNano()) {
            // toMillis drops the sub-millisecond part, so 1.9 ms gives 1 and 2.5 ms gives 2.
            millis = duration.toMillis();
         }
      }

      return millis;
   }

   @FlowPreview
   @NotNull
   public static final <T> Flow<T> debounceFlow(@NotNull Flow<? extends T> flow, @NotNull Duration delay) {
      return FlowKt.debounce(flow, toDelayMillis(delay));
   }

   @Nullable
   public static final Object delayFor(@NotNull Duration duration, @NotNull Continuation<? super Unit> completion) {
      Object result = DelayKt.delay(toDelayMillis(duration), completion);
      // If delay suspends, the suspension marker is passed back to the caller; if it finishes at
      // once, as a zero delay does, Unit is returned.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   public static final <R> void selectOnTimeout(@NotNull SelectBuilder<? super R> select, @NotNull Duration timeout, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block) {
      OnTimeoutKt.onTimeout(select, toDelayMillis(timeout), block);
   }

   @FlowPreview
   @NotNull
   public static final <T> Flow<T> sampleFlow(@NotNull Flow<? extends T> flow, @NotNull Duration period) {
      return FlowKt.sample(flow, toDelayMillis(period));
   }

   @Nullable
   public static final <T> Object withTimeout(@NotNull Duration timeout, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
      return TimeoutKt.withTimeout(toDelayMillis(timeout), block, completion);
   }

   @Nullable
   public static final <T> Object withTimeoutOrNull(@NotNull Duration timeout, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
      return TimeoutKt.withTimeoutOrNull(toDelayMillis(timeout), block, completion);
   }
}
