/*
 * Slides views into place when the location-control scene enters. The label and location selection
 * start 48dp above their final spot, switch1 starts 128dp below it, and each animates translationY
 * back to 0. The start and end values hold different dummy strings, and isTransitionRequired
 * always returns true, so the transition is never skipped for lack of a changed value.
 */
package de.quavera.dravelio.view.main.transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Application
import android.util.TypedValue
import android.view.ViewGroup

import androidx.transition.Transition
import androidx.transition.TransitionValues

import de.quavera.dravelio.R

class LocationControlEnterTransition(private val app: Application) : Transition() {

    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.values[app.packageName + ":locationControlEnter:dummy"] = "some"
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        transitionValues.values[app.packageName + ":locationControlEnter:dummy"] = "thing"
    }

    override fun isTransitionRequired(
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Boolean {
        return true
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // A view with no end state gets no animator.
        if (endValues  ==  null)
            return null
        return when (endValues.view.id) {
            R.id.label, R.id.location_selection -> {
                // The offset is in dp converted to pixels. For example, at density 2.0 this is -96
                // px, so the view starts 96 px above its resting position.
                val translationY = -1 * TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    48f,
                    app.resources.displayMetrics
                )
                // The offset is applied before the animator is built. An ObjectAnimator given one
                // value animates from the property's current value, here from the offset to 0.
                endValues.view.translationY = translationY
                ObjectAnimator.ofFloat(endValues.view, "translationY", 0f)
            }
            R.id.switch1 -> {
                val translationY = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    128f,
                    app.resources.displayMetrics
                )
                endValues.view.translationY = translationY
                ObjectAnimator.ofFloat(endValues.view, "translationY", 0f)
            }
            else -> {
                // Views with any other id are not animated.
                null
            }
        }
    }
}
