/*
 * Starts or resumes coroutines through their dispatcher in cancellable mode, resuming with Unit
 * via resumeCancellableWith after intercepting the continuation, and creating the coroutine first
 * where a block is given. If interception, creation or dispatch throws, resumeWithException hands
 * the failure to the given continuation as a failed Result and then rethrows the same throwable
 * unchecked. The error therefore reaches the coroutine and also propagates to the code that
 * launched it.
 */
package app.coroutines;

import androidx.annotation.Nullable;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;

public final class CoroutineLaunchersKt {
   /**
    * Resumes continuation with a failure Result and then rethrows e unchanged, so this method
    * never returns normally; sneakyThrow's return type exists only so the throw statement
    * compiles.
    */
   private static final void resumeWithException(Continuation<?> continuation, Throwable e) {
      Result.Companion companion = Result.Companion;
      continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
      throw sneakyThrow(e);
   }

   /**
    * Runs block and routes any throwable it raises into continuation as a failure, after which it
    * is rethrown.
    */
   private static final void invokeOrResume(Continuation<?> continuation, Function0<Unit> block) {
      try {
         block.invoke();
      } catch (Throwable e) {
         resumeWithException(continuation, e);
      }

   }

   /**
    * Dispatches an already created continuation with Unit; an exception from interception or
    * dispatch is delivered to caller rather than to continuation.
    */
   public static final void resumeCancellable(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> caller) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         Result.Companion companion = Result.Companion;
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(caller, e);
      }

   }

   @InternalCoroutinesApi
   public static final <T> void startCoroutineCancellable(@NotNull Function1<? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
         Result.Companion companion = Result.Companion;
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   public static final <R, T> void startCoroutineCancellableWithReceiver(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         Result.Companion companion = Result.Companion;
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE), onCancellation);
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   /**
    * Default-argument bridge: when mask has the 4 bit set, for example mask 4, onCancellation is
    * replaced by null before delegating, and marker is never read.
    */
   public static void startCoroutineCancellableWithReceiver$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineCancellableWithReceiver(block, receiver, completion, onCancellation);
   }

   // Rethrows any throwable without it being declared.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
      // exactly as it was.
      throw (T) thrown;
   }
}
