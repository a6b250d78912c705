/*
 * Drives an animated round button drawable through a timeline of long positions, where each whole
 * thousand selects a keyframe row read from integer and float resource arrays. The public setState
 * call records a target of 1, 2 or 3 and starts one of several stage animations, numbered 1 to 8;
 * each running animator's end or repeat listener reads the target again to pick the next stage.
 * Every frame turns a position into a ButtonProperties value, which applyButtonProperties pushes
 * into a layered set of shape drawables built by createDrawable. The active animator sits in an
 * atomic reference, the target in an atomic integer, and stages 1 and 8 report their completion
 * through a replaying observable.
 */
package de.quavera.dravelio.view.components.connectionbutton

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Property
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import de.quavera.dravelio.R
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Owns the animation logic and the drawable set for one button. Timeline ranges per stage: stage 1
 * holds 34999, stage 2 runs 35000 to 67999, stages 3 to 6 are the four segments of a loop over
 * 68000 to 115999, stage 7 runs 125000 to 163999 and stage 8 holds 164000. Call createDrawable to
 * get something to display, then setState; a new instance starts in stage 1.
 */
@SuppressLint(
    "RestrictedApi"
)
class Cg8ButtonDrawable private constructor(private val context: Context, private val drawableSet: DrawableSet) {

    companion object {
        private val TAG: String = Cg8ButtonDrawable::class.java.simpleName
    }

    /**
     * Builds a fresh DrawableSet from the same context, so the drawables exist only as empty slots
     * until createDrawable runs.
     */
    constructor(context: Context) : this(context, DrawableSet(context))

    init {
        drawableSet.setOwner(this)
    }

    /**
     * Keyframe tables with one value per timeline second: index i of every array describes
     * position i * 1000. All eleven arrays are indexed together, and a shorter array yields 0 or
     * 0f for missing rows when read in applyInterpolatedState.
     */
    private val gradientFractions: FloatArray = readFloatArray(context, R.array.gradientFractions)
    private val powerScales: FloatArray = readFloatArray(context, R.array.powerScales)
    private val powerColorFractions: FloatArray = readFloatArray(context, R.array.powerColorFractions)
    private val borderOneStartAngles: IntArray = readIntArray(context, R.array.borderOneStartAngles)
    private val borderOneSweepAngles: IntArray = readIntArray(context, R.array.borderOneSweepAngles)
    private val borderTwoStartAngles: IntArray = readIntArray(context, R.array.borderTwoStartAngles)
    private val borderTwoSweepAngles: IntArray = readIntArray(context, R.array.borderTwoSweepAngles)
    private val borderThreeStartAngles: IntArray = readIntArray(context, R.array.borderThreeStartAngles)
    private val borderThreeSweepAngles: IntArray = readIntArray(context, R.array.borderThreeSweepAngles)
    private val borderFourStartAngles: IntArray = readIntArray(context, R.array.borderFourStartAngles)
    private val borderFourSweepAngles: IntArray = readIntArray(context, R.array.borderFourSweepAngles)

    /**
     * Scales every duration. It is read when an animator is built, so a change only affects
     * animations started afterwards; it is also saved and restored with the view state.
     */
    private val durationMultiplier = AtomicReference(1.0)

    /**
     * Last timeline position written by the ObjectAnimators through AnimationStateProperty, read
     * by saveState. Segment animators from createLoopAnimator do not update it.
     */
    private val animationState: PlaybackPosition = PlaybackPosition()
    /**
     * The one animator treated as active, paired with a function that reports its stage. Every
     * start method inspects or cancels it first and then replaces it; listeners compare against it
     * to ignore events from animators that have been superseded.
     */
    private val currentAnimation = AtomicReference<AnimatorState?>()
    private val lifecycleOwner: AtomicReference<LifecycleOwner?> = AtomicReference()
    /**
     * Registered on the owner passed to setLifecycleOwner; when that lifecycle is destroyed the
     * active animator is cancelled so it stops updating the drawables.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object: DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            currentAnimation.get()?.animator?.cancel()
        }
    }

    /**
     * Target requested by setState or restoreState, 1 to 3. Running animations read it when they
     * end or repeat to decide where to go next, so setting it alone is enough to redirect a stage
     * that is still playing.
     */
    private val state = AtomicInteger(1)
    /**
     * Serialized so onNext may be called from any thread. Only the stage 1 and stage 8 end
     * listeners emit, with 1 and 3 respectively.
     */
    private val animationEndSubject: Subject<Int> = PublishSubject.create<Int>().toSerialized()
    /**
     * autoConnect(0) connects at once, without waiting for a subscriber, and replay(1) keeps the
     * latest value, so a late subscriber still receives the last completed state, delivered on the
     * main thread.
     */
    private val animationEndStream: Observable<Int> = animationEndSubject.subscribeOn(Schedulers.io()).replay(1).autoConnect(0).observeOn(AndroidSchedulers.mainThread())
    private val animationEndObservable: Observable<Int> = animationEndStream

    /**
     * Must stay after all property declarations: Kotlin runs initializers in source order, and
     * startStateOneAnimation uses the subject, the state holders and the drawable set declared
     * above.
     */
    init {
        startStateOneAnimation()
    }

    /**
     * Builds an animator that sweeps the shared PlaybackPosition through values and, on each
     * frame, renders the interpolated keyframe state using the given off and on colors for the
     * icon. The caller sets duration and listeners and starts it.
     */
    private fun createAnimator(values: Array<Long>, powerOffColorInt: Int, powerOnColorInt: Int): ValueAnimator =
        ObjectAnimator.ofObject(
            animationState,
            AnimationStateProperty(),
            LongEvaluator(),
            *values
        ).apply {
            addUpdateListener { animator ->
                applyInterpolatedState(values, this@Cg8ButtonDrawable, powerOffColorInt, powerOnColorInt, animator)
            }
        }

    // Like createAnimator, but does not write the position into the shared animation state.
    private fun createLoopAnimator(values: Array<Long>, powerOffColorInt: Int, powerOnColorInt: Int): ValueAnimator =
        ValueAnimator.ofObject(
            TypeEvaluator<Long> { fraction, startValue, endValue ->
                Math.min(Math.max(startValue, (startValue + fraction * (endValue - startValue)).toLong()), endValue)
            },
            *values
        ).apply {
            addUpdateListener { animator ->
                applyInterpolatedState(values, this@Cg8ButtonDrawable, powerOffColorInt, powerOnColorInt, animator)
            }
        }

    /**
     * Lead-in stage 2, from 35000 to 67999. A running stage 2 is left alone, a stopped stage 2
     * resumes from its last value clamped into the range, and any other stage restarts at 35000.
     * When it ends it continues into the loop if the target is still 2, or into stage 7 if the
     * target has become 3.
     */
    private fun startStateTwoAnimation() {
        val oldAnimatorState: AnimatorState? = currentAnimation.get()
        val isOldAnimationState: Boolean = oldAnimatorState?.state == 2

        // Nothing to do, animation is still running.
        if (isOldAnimationState && oldAnimatorState?.animator?.isRunning == true) return

        oldAnimatorState?.animator?.cancel()

        // Continue from the position of the previous animation of the same state.
        val animationOffset = if (isOldAnimationState) {
            (oldAnimatorState?.animator?.animatedValue as Long?).let { it ?: 35000L }.coerceAtLeast(35000L).coerceAtMost(67999L)
        } else {
            35000L
        }

        val stateFunction: (ValueAnimator) -> Int = { 2 }

        val animator = createAnimator(
            values = arrayOf(animationOffset, 67999L),
            powerOffColorInt = drawableSet.getLightBlueGrayColor(),
            powerOnColorInt = drawableSet.getYellowColor()
        ).apply {
            // Duration is proportional to the remaining span, 1100 ms for the full 32999. Resuming
            // at 51499 leaves 16500, giving 1100 * 16500 / 32999 ≈ 550 ms at multiplier 1.
            duration = (1100.0 * (67999L - animationOffset) / 32999L * getDurationMultiplier()).toLong()
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // current animation is not up to date anymore
                    if (currentAnimation.get()?.animator ?: return != animation) return

                    // Target 1 is not handled here, because setState with 1 switches to stage 1
                    // directly.
                    when (state.get()) {
                        2 -> startLoopAnimation()
                        3 -> startStateSevenAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
        // The stage function is constant because the whole range belongs to stage 2.
        currentAnimation.set(AnimatorState(stateFunction, animator))
    }

    /**
     * Stage 7, from 125000 to 163999, built like stage 2: a running stage 7 is kept, a stopped one
     * resumes from its clamped last value, anything else starts at 125000. On end it goes to stage
     * 8 when the target is 3, or back into the loop when the target is 2.
     */
    private fun startStateSevenAnimation() {
        val oldAnimatorState = currentAnimation.get()
        val isOldAnimationState = oldAnimatorState?.state == 7
        if (isOldAnimationState && oldAnimatorState?.animator?.isRunning == true) return
        oldAnimatorState?.animator?.cancel()
        val animationOffset = if (isOldAnimationState) {
            (oldAnimatorState?.animator?.animatedValue as Long?).let { it ?: 125000L }.coerceAtLeast(125000L).coerceAtMost(163999L)
        } else {
            125000L
        }
        val stateFunction: (ValueAnimator) -> Int = { 7 }
        val animator = createAnimator(
            values = arrayOf(animationOffset, 163999L),
            powerOffColorInt = drawableSet.getLightBlueGrayColor(),
            powerOnColorInt = drawableSet.getYellowColor()
        ).apply {
            // 1300 ms for the full 38999 span; starting at 144499 leaves 19500, so about 650 ms at
            // multiplier 1.
            duration = (1300.0 * ((163999L - animationOffset).toDouble() / 38999L) * getDurationMultiplier()).toLong()
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (currentAnimation.get()?.animator ?: return != animation) return
                    when (state.get()) {
                        2 -> startLoopAnimation()
                        3 -> startStateEightAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
        currentAnimation.set(AnimatorState(stateFunction, animator))
    }

    /**
     * Looping stages 3 to 6 over 68000 to 115999. One infinite ObjectAnimator acts as a clock and,
     * on every frame, seeks one of four unstarted segment animators that do the rendering. If a
     * loop is already running nothing happens, and the loop is only left at a repeat boundary,
     * toward stage 7 when the target is 3.
     */
    private fun startLoopAnimation() {
        val oldAnimatorState = currentAnimation.get()
        val isOldAnimationState = oldAnimatorState?.state in listOf(3, 4, 5, 6)
        if (isOldAnimationState && oldAnimatorState?.animator?.isRunning == true) return
        oldAnimatorState?.animator?.cancel()
        val animationOffset = if (isOldAnimationState) {
            // Folds the old position into one loop cycle: 100000 gives (100000 - 68000) % 48000 =
            // 32000, so 100000 again, while 116000 would wrap to 68000.
            val animationPosition = (oldAnimatorState?.animator?.animatedValue as Long? ?: 68000L)
            val animationPositionInGroup = (animationPosition - 68000L) % 48000L
            68000L + animationPositionInGroup
        } else {
            68000L
        }
        // Segment lengths are 333.33, 433.33, 133.33 and 700 ms, summing to the 1600 ms loop. Each
        // is truncated separately, so at multiplier 1 they add up to 1599 and the final
        // millisecond falls into the last segment.
        val multiplier = getDurationMultiplier()
        val loopDuration = (1600 * multiplier).toLong()
        val durationMA = (333.33334f * multiplier).toLong()
        val durationMB = (133.33333f * multiplier).toLong()
        val durationMBtoMA = (700f * multiplier).toLong()

        // Hold segment: the float range is 0 to 0 and its listener ignores the value, applying a
        // fixed look in which yellow arcs 3 and 4 each sweep 180°, arcs 1 and 2 are hidden, the
        // gradient is fully yellow and the icon is light blue-gray at 0.9 scale.
        val animatorMA = ValueAnimator.ofFloat(0f, 0f).apply {
            duration = durationMA
            addUpdateListener {
                applyButtonProperties(ButtonProperties(1.0, 112, 0.9f, drawableSet.getLightBlueGrayColor(), 90f, 0f, 270f, 0f, 90f, 180f, 270f, 180f))
            }
        }

        val durationMAtoMB = (433.33334f * multiplier).toLong()
        // The other three segments replay keyframe ranges 78000–90999, 91000–94999 and
        // 95000–115999; the span 68000–77999 is covered by the hold segment above.
        val animatorMAtoMB = createLoopAnimator(
            values = arrayOf(78000L, 90999L),
            powerOffColorInt = drawableSet.getLightBlueGrayColor(),
            powerOnColorInt = drawableSet.getYellowColor()
        ).apply {
            duration = durationMAtoMB
        }
        val animatorMB = createLoopAnimator(
            values = arrayOf(91000L, 94999L),
            powerOffColorInt = drawableSet.getLightBlueGrayColor(),
            powerOnColorInt = drawableSet.getYellowColor()
        ).apply {
            duration = durationMB
        }
        val animatorMBtoMA = createLoopAnimator(
            values = arrayOf(95000L, 115999L),
            powerOffColorInt = drawableSet.getLightBlueGrayColor(),
            powerOnColorInt = drawableSet.getYellowColor()
        ).apply {
            duration = durationMBtoMA
        }

        // Reports the loop's stage from the clock's current value: after folding into one cycle,
        // 68000–77999 is stage 3, 78000–90999 stage 4, 91000–94999 stage 5 and the rest stage 6.
        // This is how setState and saveState see which part of the loop is playing.
        val stateFunction1: (ValueAnimator) -> Int = { animator ->
            val animationPosition = animator.animatedValue as Long
            val animationPositionInGroup = (animationPosition - 68000L) % 48000L
            val animationOfGroup = 68000L + animationPositionInGroup
            when (animationOfGroup) {
                in 68000L..77999L -> 3
                in 78000L..90999L -> 4
                in 91000L..94999L -> 5
                else -> 6
            }
        }
        // Clock animator: it writes its value into the shared position, so saved state records
        // loop progress, and it repeats until cancelled by another start method or by the
        // lifecycle observer.
        val animator1 = ObjectAnimator.ofObject(animationState, AnimationStateProperty(), LongEvaluator(), *arrayOf(68000L, 115999L)).apply {
            duration = loopDuration
            repeatCount = ValueAnimator.INFINITE
            currentPlayTime = (
                    loopDuration *
                            ((115999L - animationOffset).toDouble() / 47999L) *
                            multiplier
                    ).toLong()
            // Drives the four segment animators from the play time within one loop.
            addUpdateListener { animator ->
                val playTime = animator.currentPlayTime % loopDuration
                // Picks the segment by elapsed time in the cycle and seeks it, which runs that
                // segment's update listener. At multiplier 1, play time 500 falls in 333 until
                // 766, so the second segment is seeked to 167 ms of its 433 ms.
                when (playTime) {
                    in 0L until durationMA -> animatorMA.currentPlayTime = playTime
                    in durationMA until durationMA + durationMAtoMB -> animatorMAtoMB.currentPlayTime =
                        playTime - durationMA
                    in durationMA + durationMAtoMB until durationMA + durationMAtoMB + durationMB ->
                        animatorMB.currentPlayTime = playTime - (durationMA + durationMAtoMB)
                    else -> animatorMBtoMA.currentPlayTime =
                        playTime - (durationMA + durationMAtoMB + durationMB)
                }
            }

            addListener(object: Animator.AnimatorListener {
                // The loop is left only here, at the start of a new cycle, so a loop redirected to
                // target 3 finishes its current cycle before stage 7 begins.
                override fun onAnimationRepeat(animation: Animator) {
                    if (currentAnimation.get()?.animator ?: return != animation) return
                    when (state.get()) {
                        3 -> startStateSevenAnimation()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
        currentAnimation.set(AnimatorState(stateFunction1, animator1))
    }

    /**
     * Static stage 3 used by setState(2, true): cancels whatever runs and, through a zero-length
     * animator pinned at 68000, applies the same fixed look as the loop's hold segment. No
     * completion is published for it.
     */
    private fun startStateThreeAnimation() {
        currentAnimation.get()?.animator?.cancel()
        val offState = 68000L
        val onState = 68000L
        val offStateFunction: (ValueAnimator) -> Int = { 3 }
        ObjectAnimator.ofObject(animationState, AnimationStateProperty(), LongEvaluator(), *arrayOf(offState, onState)).apply {
            addUpdateListener {
                applyButtonProperties(ButtonProperties(1.0, 112, 0.9f, drawableSet.getLightBlueGrayColor(), 90f, 0f, 270f, 0f, 90f, 180f, 270f, 180f))
            }
            duration = 0
            start()
        }.let { AnimatorState(offStateFunction, it) }.let(currentAnimation::set)
    }

    /**
     * Static stage 1 at 34999: the gradient is off, gray arcs 1 and 2 each sweep 180° to form a
     * full ring, the yellow arcs have zero sweep, and the icon is gray at full scale. The
     * constructor also runs it, so every instance starts here.
     */
    private fun startStateOneAnimation() {
        currentAnimation.get()?.animator?.cancel()
        val offState = 34999L
        val onState = 34999L
        val offStateFunction: (ValueAnimator) -> Int = { 1 }
        ObjectAnimator.ofObject(animationState, AnimationStateProperty(), LongEvaluator(), *arrayOf(offState, onState)).apply {
            addUpdateListener {
                applyButtonProperties(ButtonProperties(0.0, 0, 1.0f, drawableSet.getLightBlueGrayColor(), 270f, 180f, 90f, 180f, 273f, 0f, 90f, 0f))
            }
            duration = 0
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Publishes 1 to getStateObservable subscribers once the zero-length animator
                    // has finished.
                    animationEndSubject.onNext(1)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }.let { AnimatorState(offStateFunction, it) }.let(currentAnimation::set)
    }

    /**
     * Static stage 8 at 164000: the yellow arcs form the full ring, the gray ones are hidden, and
     * the gradient and the icon are fully yellow. Its end publishes 3.
     */
    private fun startStateEightAnimation() {
        currentAnimation.get()?.animator?.cancel()
        val offState = 164000L
        val onState = 164000L
        val offStateFunction: (ValueAnimator) -> Int = { 8 }
        ObjectAnimator.ofObject(animationState, AnimationStateProperty(), LongEvaluator(), *arrayOf(offState, onState)).apply {
            addUpdateListener {
                applyButtonProperties(ButtonProperties(1.0, 112, 1.0f, drawableSet.getYellowColor(), 270f, 0f, 90f, 0f, 90f, 180f, 270f, 180f))
            }
            duration = 0
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    animationEndSubject.onNext(3)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }.let { AnimatorState(offStateFunction, it) }.let(currentAnimation::set)
    }

    /**
     * Turns the animator's current value into keyframe data. The whole-second part picks a
     * keyframe row and the remainder is the fraction toward the next row; every numeric field is
     * then blended linearly, colors per channel and start angles through interpolateAngle.
     * Example: value 36500 with end 67999 reads rows 36 and 37 and blends them halfway.
     */
    private fun applyInterpolatedState(
        values: Array<Long>,
        drawable: Cg8ButtonDrawable,
        powerOffColorInt: Int,
        powerOnColorInt: Int,
        animator: ValueAnimator) {
        val valueMillis = animator.animatedValue as Long
        // A single-value array acts as its own end.
        val endValue = values.getOrNull(1) ?: values[0]

        // Keyframe of the current second, clamped to the available keyframes.
        val indexOfAnimationValue = Math.min(
            Math.max(
                0,
                (Math.abs(valueMillis) / 1000).toInt()
            ), drawable.borderOneStartAngles.size - 1
        )

        // Next keyframe, unless the current one already belongs to the end value.
        val indexOfAnimationValuePlus1 = Math.min(
            if (indexOfAnimationValue < Math.min(
                    Math.max(
                        0,
                        (Math.abs(endValue) / 1000).toInt()
                    ), drawable.borderOneStartAngles.size - 1
                )
            ) {
                // Only step to the next row while the current row lies below the end row. At value
                // 67999 with end 67999 both indices are 67, so the last frame shows row 67
                // unchanged instead of blending toward row 68, which is the loop's start position.
                indexOfAnimationValue + 1
            } else {
                indexOfAnimationValue
            }, drawable.borderOneStartAngles.size - 1
        )

        // Fraction of the current second.
        val animationValueInSegment = ((Math.abs(valueMillis) % 1000).toDouble()) / 1000
        val indices = listOf(indexOfAnimationValue, indexOfAnimationValuePlus1)
        // Both rows are clamped by the border-one array length; other arrays that are shorter fall
        // back to zero. Alpha is the gradient fraction scaled onto 0–112, and the icon color lies
        // between the off and on colors by the row's color fraction.
        val states = indices.map { index ->

            ButtonProperties(
                gradientFraction = drawable.gradientFractions.getOrElse(index) { 0f }.toDouble(),
                gradientAlpha = (drawable.gradientFractions.getOrElse(index) { 0f } * 112).toInt(),
                powerScale = drawable.powerScales.getOrElse(index) { 0f },
                powerColorInt = drawable.blendColors(
                    powerOffColorInt,
                    powerOnColorInt,
                    drawable.powerColorFractions.getOrElse(index) { 0f }.toDouble()
                ),
                borderOneStartAngle = drawable.borderOneStartAngles.getOrElse(index) { 0 }.toFloat(),
                borderOneSweepAngle = drawable.borderOneSweepAngles.getOrElse(index) { 0 }.toFloat(),
                borderTwoStartAngle = drawable.borderTwoStartAngles.getOrElse(index) { 0 }.toFloat(),
                borderTwoSweepAngle = drawable.borderTwoSweepAngles.getOrElse(index) { 0 }.toFloat(),
                borderThreeStartAngle = drawable.borderThreeStartAngles.getOrElse(index) { 0 }.toFloat(),
                borderThreeSweepAngle = drawable.borderThreeSweepAngles.getOrElse(index) { 0 }.toFloat(),
                borderFourStartAngle = drawable.borderFourStartAngles.getOrElse(index) { 0 }.toFloat(),
                borderFourSweepAngle = drawable.borderFourSweepAngles.getOrElse(index) { 0 }.toFloat()
            )
        }
        val startState = states[0]
        val endState = states[1]

        // Sweep angles are blended directly; start angles go through interpolateAngle so a wrap
        // such as 350° to 10° turns forward instead of backward.
        drawable.applyButtonProperties(
            ButtonProperties(
                gradientFraction = startState.gradientFraction + (endState.gradientFraction - startState.gradientFraction) * animationValueInSegment,
                gradientAlpha = (startState.gradientAlpha + (endState.gradientAlpha - startState.gradientAlpha) * animationValueInSegment).toInt(),
                powerScale = (startState.powerScale + (endState.powerScale - startState.powerScale) * animationValueInSegment).toFloat(),
                powerColorInt = drawable.blendColors(
                    startState.powerColorInt,
                    endState.powerColorInt,
                    animationValueInSegment
                ),
                borderOneStartAngle = drawable.interpolateAngle(
                    indexOfAnimationValue,
                    indexOfAnimationValuePlus1,
                    "border1",
                    startState.borderOneStartAngle,
                    endState.borderOneStartAngle,
                    startState.borderOneSweepAngle,
                    animationValueInSegment
                ),
                borderOneSweepAngle = (startState.borderOneSweepAngle + (endState.borderOneSweepAngle - startState.borderOneSweepAngle) * animationValueInSegment).toFloat(),
                borderTwoStartAngle = drawable.interpolateAngle(
                    indexOfAnimationValue,
                    indexOfAnimationValuePlus1,
                    "border2",
                    startState.borderTwoStartAngle,
                    endState.borderTwoStartAngle,
                    startState.borderTwoSweepAngle,
                    animationValueInSegment
                ),
                borderTwoSweepAngle = (startState.borderTwoSweepAngle + (endState.borderTwoSweepAngle - startState.borderTwoSweepAngle) * animationValueInSegment).toFloat(),
                borderThreeStartAngle = drawable.interpolateAngle(
                    indexOfAnimationValue,
                    indexOfAnimationValuePlus1,
                    "border3",
                    startState.borderThreeStartAngle,
                    endState.borderThreeStartAngle,
                    startState.borderThreeSweepAngle,
                    animationValueInSegment
                ),
                borderThreeSweepAngle = (startState.borderThreeSweepAngle + (endState.borderThreeSweepAngle - startState.borderThreeSweepAngle) * animationValueInSegment).toFloat(),
                borderFourStartAngle = drawable.interpolateAngle(
                    indexOfAnimationValue,
                    indexOfAnimationValuePlus1,
                    "border4",
                    startState.borderFourStartAngle,
                    endState.borderFourStartAngle,
                    startState.borderFourSweepAngle,
                    animationValueInSegment
                ),
                borderFourSweepAngle = (startState.borderFourSweepAngle + animationValueInSegment * (endState.borderFourSweepAngle - startState.borderFourSweepAngle)).toFloat()
            )
        )
    }

    /**
     * Blends two start angles for one arc, always moving forward. If the end is smaller it is
     * raised by 360° up to eleven times until it is not below the start, and a note is logged with
     * the arc name and rows. Example: 350 to 10 becomes 350 to 370, so halfway gives 360.
     */
    private fun interpolateAngle(index: Int, indexPlus1: Int, borderName: String, first: Float, second: Float, firstSweep: Float, animationValueInSegment: Double): Float {
        // An arc with no sweep is invisible, so its start angle jumps straight to the target.
        if (firstSweep <= 0) return second
        var endAngle = second
        if (!(first <= endAngle)) {
            val angleOffsetRounds = 11
            for (i in 0 until angleOffsetRounds) {
                endAngle += 360
                if (first <= endAngle) break
            }
            Log.i(TAG, "warning startAngleA < startAngleB: $borderName (index= $index, index+1= $indexPlus1)")
        }
        val startAngle = first
        return (startAngle + animationValueInSegment * (endAngle - startAngle)).toFloat()
    }

    /**
     * Per-channel linear blend of two ARGB colors, truncated toward zero: opaque black to opaque
     * white at 0.5 gives 127 per color channel. The ratio is not clamped, so callers keep it
     * within 0 to 1.
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Double): Int {
        val a1 = Color.alpha(color1)
        val r1 = Color.red(color1)
        val g1 = Color.green(color1)
        val b1 = Color.blue(color1)
        val a2 = Color.alpha(color2)
        val r2 = Color.red(color2)
        val g2 = Color.green(color2)
        val b2 = Color.blue(color2)
        val a = (a1 + (a2 - a1) * ratio).toInt()
        val r = (r1 + (r2 - r1) * ratio).toInt()
        val g = (g1 + (g2 - g1) * ratio).toInt()
        val b = (b1 + (b2 - b1) * ratio).toInt()
        return Color.argb(a, r, g, b)
    }

    /**
     * Pushes one set of values into the drawables and invalidates them. Before createDrawable has
     * run every drawable getter returns null and only the color computation happens, as for the
     * stage-1 animation the constructor starts.
     */
    private fun applyButtonProperties(buttonProperties: ButtonProperties) {
        val gradientFraction = buttonProperties.gradientFraction
        val powerColorInt = buttonProperties.powerColorInt
        val powerScale = buttonProperties.powerScale
        val borderOneStartAngle = buttonProperties.borderOneStartAngle
        val borderOneSweepAngle = buttonProperties.borderOneSweepAngle
        val borderTwoStartAngle = buttonProperties.borderTwoStartAngle
        val borderTwoSweepAngle = buttonProperties.borderTwoSweepAngle
        val borderThreeStartAngle = buttonProperties.borderThreeStartAngle
        val borderThreeSweepAngle = buttonProperties.borderThreeSweepAngle
        val borderFourStartAngle = buttonProperties.borderFourStartAngle
        val borderFourSweepAngle = buttonProperties.borderFourSweepAngle


        // Gradient tint runs from light blue-gray at 0 to yellow at 1.
        val gradientColor = blendColors(drawableSet.getLightBlueGrayColor(), drawableSet.getYellowColor(), gradientFraction)

        // Overall gradient opacity is fixed per device class: 0xE0 on tablets, 0x80 otherwise.
        drawableSet.getGradientDrawable()?.alpha =
            if (context.resources.getBoolean(R.bool.isTablet)) 0xE0 else 0x80
        // Three stops sharing the tint's RGB, with alphas 0x70 at the center, 0x30 at the button
        // edge and 0 at the outer edge, matching the three positions built in createDrawables.
        drawableSet.getGradientDrawable()?.gradientShaderFactory?.apply {
            colors = intArrayOf((0x00FFFFFF and gradientColor) or (0x70 shl 24),
                (0x00FFFFFF and gradientColor) or (0x30 shl 24),
                0x00FFFFFF and gradientColor)
        }
        // Reassigning the shape makes ShapeDrawable ask its shader factory for a new shader, which
        // is how the new colors reach the paint.
        drawableSet.getGradientDrawable()?.shape = drawableSet.getGradientDrawable()?.shape

        // The icon path is rebuilt from scratch before setStrokeScale transforms it in place;
        // reversing these calls, or skipping the reset, would compound the scale on every frame.
        drawableSet.getLineDrawable()?.setColor2(powerColorInt).also { drawableSet.getLineDrawable()?.drawLightning() }
        drawableSet.getLineDrawable()?.setStrokeScale(powerScale)
        drawableSet.getBorder1Drawable()?.drawArc(borderOneStartAngle, borderOneSweepAngle)
        drawableSet.getBorder2Drawable()?.drawArc(borderTwoStartAngle, borderTwoSweepAngle)
        drawableSet.getBorder3Drawable()?.drawArc(borderThreeStartAngle, borderThreeSweepAngle)
        drawableSet.getBorder4Drawable()?.drawArc(borderFourStartAngle, borderFourSweepAngle)
        // Each layer and then the containing LayerDrawable is invalidated so the next draw picks
        // up the changed paths and paints.
        drawableSet.getGradientDrawable()?.invalidateSelf()
        drawableSet.getLineDrawable()?.invalidateSelf()
        drawableSet.getBorder1Drawable()?.invalidateSelf()
        drawableSet.getBorder2Drawable()?.invalidateSelf()
        drawableSet.getBorder3Drawable()?.invalidateSelf()
        drawableSet.getBorder4Drawable()?.invalidateSelf()

        drawableSet.getLayerDrawable()?.invalidateSelf()
    }


    /**
     * Builds a new set of layers for the given size in pixels and wraps the layer stack. Each call
     * replaces the layers this class updates, so only the most recently returned wrapper follows
     * the animation, and the new layers stay empty until applyButtonProperties next runs.
     */
    fun createDrawable(buttonSize: Float): DrawableWrapperCompat {
        drawableSet.createDrawables(buttonSize)
        return DrawableWrapperCompat(drawableSet.getLayerDrawable())
    }

    /**
     * Captures the multiplier, the shared position, the active stage and whether its animator is
     * running; restoreState reads the same fields.
     */
    fun saveState(superState: Parcelable): Parcelable = SavedState(superState).apply {
        durationMultiplier = getDurationMultiplier()
        animationPosition = animationState.getPosition()
        val animatorState = currentAnimation.get()
        state = animatorState?.state
        running = animatorState?.animator?.isRunning == true
    }

    /**
     * Ignores anything that is not a SavedState. Inside apply, bare state means the snapshot's
     * field, which is why the drawable's target is set through the qualified this.
     */
    fun restoreState(snapshot: Parcelable) {
        if (snapshot !is SavedState) return
        snapshot.apply {
            setDurationMultiplier(durationMultiplier)
            animationState.setPosition(animationPosition)

            state?.let { animationState ->
                // The target state follows from the saved stage: the lead-in and loop lead to 2,
                // stages seven and eight lead to 3.
                this@Cg8ButtonDrawable.state.set(
                    when (animationState) {
                        // Example: a saved stage 5 sets target 2, a saved stage 7 sets target 3.
                        1 -> 1
                        7, 8 -> 3
                        else -> 2
                    }
                )
                // A running stage restarts through its start method. Each start method resumes
                // only from an active animator of its own stage, so otherwise stages 2 and 7 begin
                // at the start of their ranges rather than at the saved position.
                if (running) {
                    when (animationState) {
                        1 -> startStateOneAnimation()
                        2 -> startStateTwoAnimation()
                        3, 4, 5, 6 -> startLoopAnimation()
                        7 -> startStateSevenAnimation()
                        8 -> startStateEightAnimation()
                    }
                } else {
                    // A stopped stage is shown still: 1 and 8 have static animators, and every
                    // other stage gets a zero-length animator pinned at the saved position that
                    // reports the saved stage, so a later setState can continue from there.
                    when (animationState) {
                        1 -> startStateOneAnimation()
                        8 -> startStateEightAnimation()
                        else -> {
                            // Show the saved position without animating.
                            val stateFunction: (ValueAnimator) -> Int = { animationState }
                            val animator = createAnimator(
                                values = arrayOf(animationPosition, animationPosition),
                                powerOffColorInt = drawableSet.getLightBlueGrayColor(),
                                powerOnColorInt = drawableSet.getYellowColor()
                            ).apply {
                                duration = 0
                                start()
                            }
                            currentAnimation.set(AnimatorState(stateFunction, animator))
                        }
                    }
                }
            }
        }
    }

    /**
     * Values other than 1, 2 and 3 are ignored without changing anything. The target is stored
     * before any animation starts so listeners see it.
     */
    fun setState(state: Int, skipAnimation: Boolean) {
        when (state) {
            1, 2, 3 -> Unit
            else -> return
        }
        this.state.set(state)

        // Jump without animation: 1 to stage 1, 2 to the static loop start (stage 3), 3 to stage
        // 8.
        if (skipAnimation) {
            when (state) {
                1 -> startStateOneAnimation()
                2 -> startStateThreeAnimation()
                3 -> startStateEightAnimation()
            }
        } else {
            // Target 1 always switches at once. For 2 and 3 a running animator is left alone; its
            // end or repeat listener reads the new target and steers toward it.
            val oldAnimatorState = currentAnimation.get()
            if (state == 1) {
                startStateOneAnimation()
            } else if (oldAnimatorState?.animator?.isRunning != true) {
                when (state) {
                    // A stopped loop stage resumes the loop; anything else goes through stage 2,
                    // which resumes only from a stopped stage 2.
                    2 -> if (oldAnimatorState?.state in listOf(3, 4, 5, 6)) startLoopAnimation() else startStateTwoAnimation()
                    // A finished stage 8 is shown again, which republishes 3; otherwise stage 7
                    // runs, resuming only from a stopped stage 7.
                    3 -> if (oldAnimatorState?.state == 8) startStateEightAnimation() else startStateSevenAnimation()
                }
            }
        }
    }

    /**
     * Takes effect for animations started afterwards; a running animator keeps its duration.
     */
    fun setDurationMultiplier(value: Double) {
        durationMultiplier.set(value)
    }

    /**
     * Moves the observer from the previous owner to the new one; null detaches without attaching.
     */
    fun setLifecycleOwner(value: LifecycleOwner?) {
        lifecycleOwner.getAndSet(value)?.lifecycle?.removeObserver(lifecycleObserver)
        value?.lifecycle?.addObserver(lifecycleObserver)
    }

    private fun readFloatArray(context: Context, arrayResId: Int): FloatArray = readTypedArray(context, arrayResId) { typedArray, index ->
        typedArray.getFloat(index, 0f)
    }.toFloatArray()

    private fun readIntArray(context: Context, arrayResId: Int): IntArray = readTypedArray(context, arrayResId) { typedArray, index ->
        typedArray.getInt(index, 0)
    }.toIntArray()

    /**
     * Reads each element with the given getter and recycles the TypedArray before returning; an
     * empty resource array gives an empty list.
     */
    private fun <T> readTypedArray(context: Context, arrayResId: Int, getFieldAt: (TypedArray, Int) -> T): List<T> {
        val typedArray = context.resources.obtainTypedArray(arrayResId)
        val numberOfElements = typedArray.length()
        val items = (0 until numberOfElements).map { i ->
            getFieldAt(typedArray, i)
        }
        typedArray.recycle()
        return items
    }

    fun getDurationMultiplier(): Double = durationMultiplier.get()

    fun getState(): Int = state.get()

    fun getStateObservable(): Observable<Int> = animationEndObservable

    fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner.get()

    /**
     * One frame's values for all layers: gradientFraction picks the gradient tint between
     * blue-gray and yellow, powerScale and powerColorInt style the icon, and each border has a
     * start and sweep angle in degrees.
     */
    private data class ButtonProperties(
            val gradientFraction: Double,
            val gradientAlpha: Int,
            val powerScale: Float,
            val powerColorInt: Int,
            val borderOneStartAngle: Float,
            val borderOneSweepAngle: Float,
            val borderTwoStartAngle: Float,
            val borderTwoSweepAngle: Float,
            val borderThreeStartAngle: Float,
            val borderThreeSweepAngle: Float,
            val borderFourStartAngle: Float,
            val borderFourSweepAngle: Float
    )

    /**
     * Linear interpolation for Long positions, clamped to the start and end, assuming start is not
     * greater than end as in every caller. Fraction 0.5 between 35000 and 67999 gives 35000 +
     * 16499.5, truncated to 51499.
     */
    private class LongEvaluator : TypeEvaluator<Long> {
        override fun evaluate(fraction: Float, startValue: Long, endValue: Long): Long {
            return interpolate(fraction, startValue, endValue)
        }

        fun interpolate(fraction: Float, startValue: Long, endValue: Long): Long {
            return Math.min(Math.max(startValue, (startValue + fraction * (endValue - startValue)).toLong()), endValue)
        }
    }

    /**
     * Holder for the current timeline position, backed by an AtomicLong.
     */
    private class PlaybackPosition {
        private val position = AtomicLong(0)
        fun getPosition(): Long = position.get()
        fun setPosition(value: Long) = position.set(value)
    }

    /**
     * Pairs an animator with a function that derives its stage; state is evaluated on every read,
     * so for the loop it changes as the animator advances.
     */
    private class AnimatorState(val stateFunction: (ValueAnimator) -> Int, val animator: ValueAnimator) {
        val state: Int
            get() = stateFunction(animator)
    }

    /**
     * Lets ObjectAnimator write timeline values straight into a PlaybackPosition.
     */
    private class AnimationStateProperty : Property<PlaybackPosition, Long>(Long::class.java, "animationState") {
        override fun set(`object`: PlaybackPosition, value: Long) = `object`.setPosition(value)
        override fun get(`object`: PlaybackPosition): Long = `object`.getPosition()
    }

    /**
     * Holds the density-scaled sizes, the two colors and the six layer drawables. The drawables
     * stay null until createDrawables runs, and each run replaces all of them.
     */
    private class DrawableSet(context: Context) {
        private lateinit var owner: Cg8ButtonDrawable
        private var gradientDrawable: GradientCircleDrawable? = null

        fun getGradientDrawable(): GradientCircleDrawable? = gradientDrawable

        private var lineDrawable: LightningShapeDrawable? = null

        fun getLineDrawable(): LightningShapeDrawable? = lineDrawable

        private var border1Drawable: ArcBorderDrawable? = null

        fun getBorder1Drawable(): ArcBorderDrawable? = border1Drawable

        private var border2Drawable: ArcBorderDrawable? = null

        fun getBorder2Drawable(): ArcBorderDrawable? = border2Drawable

        private var border3Drawable: ArcBorderDrawable? = null

        fun getBorder3Drawable(): ArcBorderDrawable? = border3Drawable

        private var border4Drawable: ArcBorderDrawable? = null

        fun getBorder4Drawable(): ArcBorderDrawable? = border4Drawable

        private var layerDrawable: LayerDrawable? = null

        fun getLayerDrawable(): Drawable? = layerDrawable

        /**
         * All sizes share one scale factor: 1.2 on tablets, otherwise
         * 0.9.
         */
        private val scale: Float = if (context.resources.getBoolean(R.bool.isTablet)) 1.2f else 0.9f
        /**
         * Each size converts dp to pixels and then applies the scale: on a phone at density 2, 200
         * dp becomes 400 px and then 360 px.
         */
        private val outerSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, context.resources.displayMetrics) * scale
        private val middleSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, context.resources.displayMetrics) * scale
        private val gradientPadding: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, context.resources.displayMetrics) * scale
        private val innerSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics) * scale
        private val lineLength: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.5f, context.resources.displayMetrics) * scale
        private val smallSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, context.resources.displayMetrics) * scale
        private val lineOffset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics) * scale
        private val lineThickness: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics) * scale
        private val strokeOffset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, context.resources.displayMetrics) * scale
        private val lineInset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics) * scale
        private val dotSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics) * scale
        private val strokeWidth: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics) * scale
        private val yellowColor: Int = ContextCompat.getColor(context, R.color.button_yellow)

        fun getYellowColor(): Int = yellowColor

        private val lightBlueGrayColor: Int = ContextCompat.getColor(context, R.color.button_light_blue_gray)

        fun getLightBlueGrayColor(): Int = lightBlueGrayColor

        /**
         * Arcs 1 and 2 are drawn in blue-gray and arcs 3 and 4 in yellow; the stage looks hide or
         * show each pair through its sweep angle.
         */
        private val border1Color: Int = lightBlueGrayColor
        private val border2Color: Int = lightBlueGrayColor
        private val border3Color: Int = yellowColor
        private val border4Color: Int = yellowColor

        fun setOwner(value: Cg8ButtonDrawable) {
            owner = value
        }

        /**
         * buttonSize is in pixels. The gradient and the icon cover the padded bounds, while the
         * four arcs use buttonSize as the diameter of a circle centered inside those bounds.
         */
        fun createDrawables(buttonSize: Float) {
            // Example at density 1 on a phone: gradientPadding is 126 and lineInset 3.6, so a 200
            // px button gets bounds of 329.6.
            val buttonBoundsSize = buttonSize + gradientPadding + lineInset
            // The middle stop sits at the button edge relative to the full bounds, 200 / 329.6 ≈
            // 0.607 in the example above. RadialGradient needs this array to have as many entries
            // as the three colors set in applyButtonProperties.
            val positions = floatArrayOf(0f, (buttonSize / (gradientPadding + buttonSize + lineInset)), 1f)
            gradientDrawable = GradientCircleDrawable(
                    buttonBoundsSize,
                buttonBoundsSize,
                    positions)

            // Arguments map by position, each scaled by 4/3: the icon's shapeSize is lineLength,
            // its lineOffset is lineOffset plus strokeWidth, its lineHeight is lineOffset, its
            // strokeWidth is dotSize and its strokeOffset is strokeOffset.
            lineDrawable = LightningShapeDrawable(
                    buttonSize + gradientPadding + lineInset,
                    lineLength * 1.3333334f,
                    (lineOffset + strokeWidth) * 1.3333334f,
                    lineOffset * 1.3333334f,
                    dotSize * 1.3333334f,
                    strokeOffset * 1.3333334f
            )
            border1Drawable = ArcBorderDrawable(
                    buttonSize + gradientPadding + lineInset,
                    buttonSize
            ).apply {
                paint.color = border1Color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
            }
            border2Drawable = ArcBorderDrawable(
                    buttonSize + gradientPadding + lineInset,
                    buttonSize
            ).apply {
                paint.color = border2Color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
            }
            border3Drawable = ArcBorderDrawable(
                    buttonSize + gradientPadding + lineInset,
                    buttonSize
            ).apply {
                paint.color = border3Color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
            }
            border4Drawable = ArcBorderDrawable(
                    buttonSize + gradientPadding + lineInset,
                    buttonSize
            ).apply {
                paint.color = border4Color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
            }
            // Later entries draw on top: the icon first, then the gradient, then the four arcs.
            // The non-null assertions hold because every slot was just assigned.
            layerDrawable = LayerDrawable(arrayOf(lineDrawable!!, gradientDrawable!!, border1Drawable!!, border2Drawable!!, border3Drawable!!, border4Drawable!!))
        }
    }

    /**
     * Base for drawables whose geometry is a path inside a square of buttonSize; the PathShape is
     * built over this path, which subclasses reset and rebuild each frame. shapeSize is the size
     * of the figure inside that square.
     */
    private open class ButtonShapeDrawable(val buttonSize: Float, val shapeSize: Float) : ShapeDrawable() {

        protected val path = Path()

        init {
            intrinsicHeight = buttonSize.toInt()
            intrinsicWidth = buttonSize.toInt()
            shape = PathShape(path, buttonSize, buttonSize)
        }
    }

    /**
     * Parcelable snapshot for saveState and restoreState. The parcel holds the multiplier, the
     * position, a presence flag and, only when a stage was saved, the stage and the running flag;
     * reading and writing must keep this order.
     */
    private class SavedState : View.BaseSavedState {
        var animationPosition = 0L
        var state: Int? = null
        var running = false
        var durationMultiplier = 0.0

        constructor(superState: Parcelable) : super(superState)
        /**
         * When the flag byte is 0, state stays null and running stays false.
         */
        constructor(source: Parcel) : super(source) {
            durationMultiplier = source.readDouble()
            animationPosition = source.readLong()
            if (source.readByte() != 0.toByte()) {
                state = source.readInt()
                running = source.readByte() != 0.toByte()
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeDouble(durationMultiplier)
            out.writeLong(animationPosition)
            out.writeByte((if (state != null) 1 else 0).toByte())
            state?.let { state ->
                out.writeInt(state)
                out.writeByte((if (running) 1 else 0).toByte())
            }
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<SavedState> {

                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls<SavedState>(size)
            }
        }
    }

    /**
     * Draws the icon, an open ring with a vertical stroke through its gap; color, stroke width and
     * scale are set by applyButtonProperties each frame.
     */
    private class LightningShapeDrawable(buttonSize: Float, shapeSize: Float, private val lineOffset: Float, private val lineHeight: Float, private val strokeWidth: Float, private val strokeOffset: Float) : ButtonShapeDrawable(buttonSize, shapeSize) {

        fun setColor2(colorInt: Int) {
            paint.color = colorInt
        }

        /**
         * Centers a square of shapeSize in the bounds. The ring starts at 300° and sweeps 300°,
         * ending at 240°, so the 60° gap is centered on 270°, the top in Android's clockwise angle
         * convention. The stroke starts lineOffset minus strokeOffset below the square's top edge
         * and runs upward by lineHeight at the horizontal center.
         */
        fun drawLightning() {
            val buttonBounds = (buttonSize - shapeSize).let { it / 2 }
            path.reset()
            path.moveTo(buttonBounds, buttonBounds)
            path.addArc(RectF(buttonBounds, buttonBounds, buttonBounds + shapeSize, buttonBounds + shapeSize), 300f, 300f)
            path.moveTo(buttonBounds + shapeSize / 2, buttonBounds + lineOffset - strokeOffset)
            path.lineTo(buttonBounds + shapeSize / 2, buttonBounds + lineOffset - strokeOffset - lineHeight)
        }

        /**
         * Sets the stroke width to the base width times scale and shrinks or grows the current
         * path about the bounds center; 0.9 pulls every point 10% toward the center. Must follow
         * drawLightning, which resets the path.
         */
        fun setStrokeScale(scale: Float) {
            paint.strokeWidth = strokeWidth * scale
            paint.style = Paint.Style.STROKE
            paint.strokeCap = Paint.Cap.ROUND
            val matrix = Matrix()
            matrix.setScale(scale, scale, buttonSize / 2, buttonSize / 2)
            path.transform(matrix)
        }
    }

    /**
     * Shader source for the gradient circle. colors start fully transparent and are replaced each
     * frame; resize ignores the size it is given and centers the gradient in the buttonSize square
     * with radius shapeSize / 2.
     */
    private class RadialShaderFactory(val buttonSize: Float, val shapeSize: Float, val positions: FloatArray) : ShapeDrawable.ShaderFactory() {
        var colors = intArrayOf(0, 0, 0)

        override fun resize(width: Int, height: Int): Shader {
            val center = buttonSize.div(2)
            val radius = shapeSize.div(2)
            return RadialGradient(center, center, radius, colors, positions, Shader.TileMode.CLAMP)
        }
    }

    /**
     * Filled circle of diameter shapeSize centered in a buttonSize square and painted through the
     * radial shader factory. createDrawables passes equal sizes, so the padding is zero and the
     * circle fills the bounds.
     */
    private class GradientCircleDrawable(buttonSize: Float, shapeSize: Float, positions: FloatArray) : ShapeDrawable() {
        val gradientShaderFactory = RadialShaderFactory(buttonSize, shapeSize, positions)

        init {
            intrinsicHeight = buttonSize.toInt()
            intrinsicWidth = buttonSize.toInt()
            paint.style = Paint.Style.FILL
            setShaderFactory(gradientShaderFactory)

            val path = Path()
            val buttonPadding = (buttonSize - shapeSize) / 2
            shape = PathShape(path, buttonSize, buttonSize)
            path.reset()
            path.moveTo(buttonPadding, buttonPadding)
            path.addArc(RectF(buttonPadding, buttonPadding, buttonPadding + shapeSize, buttonPadding + shapeSize), 0f, 360f)
        }
    }

    /**
     * One border arc on a circle of diameter shapeSize centered in the bounds; drawArc rebuilds
     * the path from a start angle and sweep in degrees.
     */
    private class ArcBorderDrawable(buttonSize: Float, shapeSize: Float) : ButtonShapeDrawable(buttonSize, shapeSize) {
        fun drawArc(startAngle: Float, sweepAngle: Float) {
            val buttonPadding = (buttonSize - shapeSize) / 2
            path.reset()
            path.moveTo(buttonPadding, buttonPadding)
            path.addArc(RectF(buttonPadding, buttonPadding, buttonPadding + shapeSize, buttonPadding + shapeSize), startAngle, sweepAngle)
        }
    }
}
