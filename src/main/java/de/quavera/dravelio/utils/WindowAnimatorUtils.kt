/*
 * Builds ValueAnimators that slide or fade the root view of a data binding as it enters or leaves
 * the screen. Each public builder first moves the root view to its starting translation or alpha.
 * It then passes the start and end values to internalAnimatorOfFloat, which writes each animated
 * value back through a setter lambda. The start and end variants choose left or right from
 * ActivityUtils.isLTR. The returned animator is not started; the caller must start it.
 */
package de.quavera.dravelio.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import androidx.databinding.ViewDataBinding

/**
 * Keeps no state of its own. Every call builds a new animator with its own listeners, but every
 * call also changes binding.root at once, even if the animator is never started.
 */
object WindowAnimatorUtils {

    /**
     * Animates translationX from -distance up to 0, so the view slides in from the left. For
     * example, distance 300f runs -300, ..., 0. Unlike the start/end and vertical builders, every
     * argument here must be given.
     */
    fun enterAnimatorTranslateFromLeft(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        funOnAnimationStart: () -> Unit,
        funOnAnimationEnd: () -> Unit,
        funOnAnimationCancel: () -> Unit
    ): Animator {
        // Set at build time, not at start, so the view already sits at its offset while the start
        // delay runs.
        binding.root.translationX = -distance
        return internalAnimatorOfFloat(
            -distance, 0f, duration, startDelay, interpolator,
            { binding.root.translationX = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Mirror of the left variant: translationX runs from +distance down to 0. For example, 300f
     * gives 300, ..., 0.
     */
    fun enterAnimatorTranslateFromRight(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        funOnAnimationStart: () -> Unit,
        funOnAnimationEnd: () -> Unit,
        funOnAnimationCancel: () -> Unit
    ): Animator {
        binding.root.translationX = distance
        return internalAnimatorOfFloat(
            distance, 0f, duration, startDelay, interpolator,
            { binding.root.translationX = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * In left-to-right layouts the start side is the left; otherwise it is the right. The defaults
     * are 500 ms, a linear interpolator and no-op callbacks.
     */
    fun enterAnimatorTranslateFromStart(
        context: Context,
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator =
        if (ActivityUtils.isLTR(context))
            /**
             * The left-to-right case enters from the left edge.
             */
            enterAnimatorTranslateFromLeft(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )
        else
            enterAnimatorTranslateFromRight(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )

    /**
     * The opposite mapping to enterAnimatorTranslateFromStart: the end side is the right in
     * left-to-right layouts and the left otherwise.
     */
    fun enterAnimatorTranslateFromEnd(
        context: Context,
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator =
        if (ActivityUtils.isLTR(context))
            /**
             * The left-to-right case enters from the right edge.
             */
            enterAnimatorTranslateFromRight(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )
        else
            enterAnimatorTranslateFromLeft(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )

    /**
     * Negative translationY moves the view up in Android view coordinates, so the view comes down
     * from above to 0.
     */
    fun enterAnimatorTranslateFromTop(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Placed above its layout position before the animator is returned.
        binding.root.translationY = -distance
        return internalAnimatorOfFloat(
            -distance, 0f, duration, startDelay, interpolator,
            { binding.root.translationY = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Positive translationY places the view below its layout position, so it rises to 0.
     */
    fun enterAnimatorTranslateFromBottom(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Offset downward at build time, so the view waits there during the start delay.
        binding.root.translationY = distance
        return internalAnimatorOfFloat(
            distance, 0f, duration, startDelay, interpolator,
            { binding.root.translationY = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Slides the view from its layout position out to -distance on X.
     */
    fun exitAnimatorTranslateToLeft(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        funOnAnimationStart: () -> Unit,
        funOnAnimationEnd: () -> Unit,
        funOnAnimationCancel: () -> Unit
    ): Animator {
        // Resets to 0 first, so a view still offset by an earlier animation starts this exit from
        // its layout position.
        binding.root.translationX = 0f
        return internalAnimatorOfFloat(
            0f, -distance, duration, startDelay, interpolator,
            { binding.root.translationX = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Runs translationX from 0 to +distance. The view stays at that offset after the end or a
     * cancel.
     */
    fun exitAnimatorTranslateToRight(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long,
        interpolator: TimeInterpolator,
        funOnAnimationStart: () -> Unit,
        funOnAnimationEnd: () -> Unit,
        funOnAnimationCancel: () -> Unit
    ): Animator {
        // Resets to 0 first, as in the left exit.
        binding.root.translationX = 0f
        return internalAnimatorOfFloat(
            0f, distance, duration, startDelay, interpolator,
            { binding.root.translationX = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Leaves toward the start side: the left in left-to-right layouts, the right otherwise.
     */
    fun exitAnimatorTranslateToStart(
        context: Context,
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator =
        if (ActivityUtils.isLTR(context))
            /**
             * The left-to-right case exits to the left edge.
             */
            exitAnimatorTranslateToLeft(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )
        else
            exitAnimatorTranslateToRight(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )

    /**
     * Leaves toward the end side, the reverse of exitAnimatorTranslateToStart.
     */
    fun exitAnimatorTranslateToEnd(
        context: Context,
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator =
        if (ActivityUtils.isLTR(context))
            /**
             * The left-to-right case exits to the right edge.
             */
            exitAnimatorTranslateToRight(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )
        else
            exitAnimatorTranslateToLeft(
                distance, binding, startDelay, duration, interpolator, funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
            )

    /**
     * Runs translationY from 0 to -distance, so the view moves upward out of place.
     */
    fun exitAnimatorTranslateToTop(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Resets to 0 first, so the exit begins from the layout position.
        binding.root.translationY = 0f
        return internalAnimatorOfFloat(
            0f, -distance, duration, startDelay, interpolator,
            { binding.root.translationY = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Runs translationY from 0 to +distance, so the view moves downward.
     */
    fun exitAnimatorTranslateToBottom(
        distance: Float,
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Resets to 0 first, as in the other exits.
        binding.root.translationY = 0f
        return internalAnimatorOfFloat(
            0f, distance, duration, startDelay, interpolator,
            { binding.root.translationY = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Runs alpha from 0 (fully transparent) to 1 (fully opaque). It does not touch visibility.
     */
    fun enterAnimatorFadeIn(
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Hidden at build time, so the view stays invisible through the start delay.
        binding.root.alpha = 0f
        return internalAnimatorOfFloat(
            0f, 1f, duration, startDelay, interpolator,
            { binding.root.alpha = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Runs alpha from 1 to 0. The view stays laid out and can still take touches, because only
     * alpha changes.
     */
    fun exitAnimatorFadeOut(
        binding: ViewDataBinding,
        startDelay: Long,
        duration: Long = 500L,
        interpolator: TimeInterpolator = LinearInterpolator(),
        funOnAnimationStart: () -> Unit = {},
        funOnAnimationEnd: () -> Unit = {},
        funOnAnimationCancel: () -> Unit = {}
    ): Animator {
        // Forced to fully opaque first, so the fade always covers the full 1 to 0 range.
        binding.root.alpha = 1f
        return internalAnimatorOfFloat(
            1f, 0f, duration, startDelay, interpolator,
            { binding.root.alpha = it as Float },
            funOnAnimationStart, funOnAnimationEnd, funOnAnimationCancel
        )
    }

    /**
     * Shared core of every builder. funApply takes Any because animatedValue is typed as Object,
     * and each caller casts it back to Float.
     */
    private fun internalAnimatorOfFloat(
        startValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long,
        interpolator: TimeInterpolator,
        funApply: (Any) -> Unit,
        funOnAnimationStart: () -> Unit,
        funOnAnimationEnd: () -> Unit,
        funOnAnimationCancel: () -> Unit
    ): Animator =
        ValueAnimator.ofFloat(startValue, endValue).apply {
            // During this delay no update runs, so the view keeps the value the builder set.
            this.startDelay = startDelay
            this.duration = duration
            this.interpolator = interpolator
            // Called once per frame with the interpolated float between startValue and endValue.
            addUpdateListener { funApply(it.animatedValue) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Reapplies the start value when the animator starts, in case the property
                    // changed between build and start.
                    funApply(startValue)
                    funOnAnimationStart.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Writes the exact end value, so the final state does not depend on the last
                    // frame's interpolated value.
                    funApply(endValue)
                    funOnAnimationEnd.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // A cancel also jumps to the end value rather than leaving the view partway.
                    // Android calls onAnimationEnd after onAnimationCancel, so a cancelled
                    // animator runs both the cancel callback and the end callback.
                    funApply(endValue)
                    funOnAnimationCancel.invoke()
                }

                // Fires only if a caller sets a repeat count, because none is set here.
                override fun onAnimationRepeat(animation: Animator) {
                    // Do nothing
                }
            })
        }
}
