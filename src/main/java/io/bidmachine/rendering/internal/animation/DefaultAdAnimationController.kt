/*
 * Runs entrance and exit animations for ad elements and phase containers, tracking one AdAnimation
 * per view id in a concurrent map. Each public call launches a coroutine on the main dispatcher,
 * fetches the view on the io dispatcher and passes it to a suspend helper; a null view makes the
 * call do nothing, and its callbacks never run. An animation must be registered through
 * addAndPrepare or addAndPrepareForPhase before the animate calls can play it. If none is
 * registered, those calls run onStart and then onEnd at once. The remove calls release the stored
 * animation and drop its entry.
 */
package io.bidmachine.rendering.internal.animation

import android.view.View
import android.view.ViewGroup
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.AdPhase
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.model.AnimationEventType
import io.bidmachine.util.awaitLayout
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default implementation of AdAnimationController.
 */
class DefaultAdAnimationController(
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers
) : AdAnimationController {

    /**
     * Keyed by View.id, so views that share an id share one entry. A later registration for the
     * same id replaces the earlier one.
     */
    private val animationsById = ConcurrentHashMap<Int, AdAnimation>()

    override fun isAnimating(id: Int): Boolean {
        // Returns false when no animation is registered for the id, as well as when one is
        // registered but not running.
        return animationsById[id]?.isRunning() ?: false
    }

    override fun animate(
        element: AdElement,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main) {
            // Elements decide whether to wait for layout, while phase containers below always
            // wait.
            getViewImmediate(element)?.let { view ->
                animateView(view, eventType, skip, element.requiresLayout(), onStart, onEnd)
            }
        }
    }

    override fun animateByPhase(
        phase: AdPhase,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getPhaseViewImmediate(phase)?.let { view ->
                animateView(view, eventType, skip, true, onStart, onEnd)
            }
        }
    }

    override fun prepareAndAnimate(
        element: AdElement,
        eventType: AnimationEventType,
        skip: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getViewImmediate(element)?.let { view ->
                prepareAndAnimateView(view, eventType, skip, element.requiresLayout(), onStart, onEnd)
            }
        }
    }

    override fun addAndPrepare(
        element: AdElement,
        repeat: Boolean,
        eventType: AnimationEventType
    ) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getViewImmediate(element)?.let { view ->
                val animation = AdAnimationFactory.createForElement(element.type(), repeat)
                // The factory chooses the animation from the element type and the repeat flag. The
                // view's id then becomes the key for later animate and remove calls.
                addAndPrepareView(view, animation, eventType, element.requiresLayout())
            }
        }
    }

    override fun addAndPrepareForPhase(
        phase: AdPhase,
        eventType: AnimationEventType
    ) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getPhaseViewImmediate(phase)?.let { view ->
                val animation = AdAnimationFactory.createForPhase(phase.type())
                // Phase animations take no repeat flag and are chosen from the phase type alone.
                addAndPrepareView(view, animation, eventType, true)
            }
        }
    }

    override fun removeByPhase(phase: AdPhase) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getPhaseViewImmediate(phase)?.let { view ->
                removeView(view)
            }
        }
    }

    override fun remove(element: AdElement) {
        coroutineScope.launch(coroutineDispatchers.main) {
            getViewImmediate(element)?.let { view ->
                removeView(view)
            }
        }
    }

    suspend fun addAndPrepareView(
        view: View,
        animation: AdAnimation,
        eventType: AnimationEventType,
        awaitLayout: Boolean
    ) {
        // The entry is stored before the layout wait, so isAnimating and remove can already see
        // this animation while it waits.
        animationsById[view.id] = animation
        if (awaitLayout) {
            // Waiting for layout lets prepare read the measured size and position of the view, for
            // example to place it off-screen before a slide.
            awaitLayoutImmediate(view)
        }
        animation.prepare(view, eventType)
    }

    suspend fun prepareAndAnimateView(
        view: View,
        eventType: AnimationEventType,
        skip: Boolean,
        awaitLayout: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        val animation = animationsById[view.id]
        // With nothing registered, both callbacks still run, in order, so callers waiting on onEnd
        // are not left hanging.
        if (animation == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (awaitLayout) {
                awaitLayoutImmediate(view)
            }
            // Prepare runs again right before animate, which resets the view to the animation's
            // start state for this event type.
            animation.prepare(view, eventType)
            animation.animate(view, eventType, onStart, onEnd, skip)
        }
    }

    suspend fun animateView(
        view: View,
        eventType: AnimationEventType,
        skip: Boolean,
        awaitLayout: Boolean,
        onStart: Runnable?,
        onEnd: Runnable?
    ) {
        val animation = animationsById[view.id]
        if (animation == null) {
            onStart?.run()
            onEnd?.run()
        } else {
            if (awaitLayout) {
                awaitLayoutImmediate(view)
            }
            // Unlike prepareAndAnimateView, this plays from the view's current state without
            // preparing it again.
            animation.animate(view, eventType, onStart, onEnd, skip)
        }
    }

    suspend fun removeView(view: View) {
        // Does nothing if no animation is registered for this id.
        animationsById.remove(view.id)?.release()
    }

    override fun removeAll() {
        coroutineScope.launch(coroutineDispatchers.main) {
            // Every animation is released before the map is cleared, so no entry is dropped while
            // still holding its resources.
            for (animation in animationsById.values) {
                animation.release()
            }
            animationsById.clear()
        }
    }

    private suspend fun awaitLayoutImmediate(view: View): View {
        // The layout wait runs on the main dispatcher. The caller resumes on its own dispatcher
        // afterwards.
        return withContext(coroutineDispatchers.main) {
            view.awaitLayout()
        }
    }

    private suspend fun getViewImmediate(element: AdElement): View? {
        // The view is looked up on the io dispatcher, and the caller then resumes on the main
        // dispatcher to touch it.
        return withContext(coroutineDispatchers.io) {
            element.view()
        }
    }

    private suspend fun getPhaseViewImmediate(phase: AdPhase): ViewGroup? {
        return withContext(coroutineDispatchers.io) {
            phase.container()
        }
    }
}
