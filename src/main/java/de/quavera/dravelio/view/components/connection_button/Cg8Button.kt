/*
 * A square connection button: a ConstraintLayout inflates a MaterialButton and an image, and a
 * Cg8ButtonDrawable draws into that image and holds the connection state, animation speed,
 * lifecycle owner and saved state. The side length comes from the XML layout_width and
 * layout_height at construction and again from every onMeasure; the smaller known side is used,
 * and the drawable is rebuilt only when that side changes. Clicks, long clicks and
 * focus-navigation ids are forwarded to the inner button.
 */
package de.quavera.dravelio.view.components.connection_button

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.button.MaterialButton

import kotlin.math.max
import kotlin.math.min

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutCg8ButtonBinding
import de.quavera.dravelio.view.components.connectionbutton.Cg8ButtonDrawable
import io.reactivex.Observable

class Cg8Button @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet
) : ConstraintLayout(context, attrs), ICgButton {
  /**
   * Last applied side length in pixels; -1 means none yet, so the first known size always builds a
   * drawable.
   */
  private var size = -1
  private val buttonDrawable: Cg8ButtonDrawable
  private val binding: LayoutCg8ButtonBinding

  val observableAnimationEnd: Observable<Int>
    get() = buttonDrawable.getStateObservable()

  var connectionState: Int
    get() = buttonDrawable.getState()
    set(connectionState) = animateConnectionState(
        connectionState,
        false
    )

  var viewLifecycleOwner: LifecycleOwner?
    get() = buttonDrawable.getLifecycleOwner()
    set(viewLifecycleOwner) {
      buttonDrawable.setLifecycleOwner(viewLifecycleOwner)
    }

  val viewButton: MaterialButton
    get() = binding.button

  var durationMultiplier: Double
    get() = buttonDrawable.getDurationMultiplier()
    set(durationMultiplier) {
      buttonDrawable.setDurationMultiplier(durationMultiplier)
    }

  /**
   * Focus ids are read from the inner button, so after setNextFocusUpId(this.id) the getter
   * returns the button's id, not this view's.
   */
  override fun getNextFocusDownId(): Int = binding.button.nextFocusDownId

  override fun getNextFocusForwardId(): Int = binding.button.nextFocusForwardId

  override fun getNextFocusLeftId(): Int = binding.button.nextFocusLeftId

  override fun getNextFocusRightId(): Int = binding.button.nextFocusRightId

  override fun getNextFocusUpId(): Int = binding.button.nextFocusUpId

  init {
    // Created before the inflate and applyAttributes, since applySize uses it to build the image
    // drawable.
    buttonDrawable = Cg8ButtonDrawable(context)
    // layout of the connection button
    binding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_cg8_button,
        this,
        true
    )

    setClipToPadding(false)
    setClipChildren(false)
    applyAttributes(context, attrs)
  }

  @SuppressLint("ResourceType")
  private fun applyAttributes(
    context: Context,
    attrs: AttributeSet
  ) {
    // Fallback when an attribute is absent: 200 dp in pixels, e.g. 400 px at density 2.
    val defaultSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        200f,
        context.resources.displayMetrics
    )
        .toInt()
    // Index 0 is layout_width and 1 is layout_height, in the order of this array.
    val attrArray = context.obtainStyledAttributes(
        attrs,
        intArrayOf(
            android.R.attr.layout_width,
            android.R.attr.layout_height
        )
    )

    try {
      // getLayoutDimension gives -1 for match_parent and -2 for wrap_content; max folds -2 into
      // -1, so both count as an unknown side.
      val width = max(attrArray.getLayoutDimension(0, defaultSize), -1)
      val height = max(attrArray.getLayoutDimension(1, defaultSize), -1)
      applySize(width, height)
    } finally {
      attrArray.recycle()
    }
  }

  private fun applySize(
    width: Int,
    height: Int
  ) {
    if (width == -1 && height == -1) return

    // Uses the one known side, or the smaller of both to stay square: 300 x 200 gives 200,
    // wrap_content x 120 gives 120.
    val newSize = if (width == -1) height else if (height == -1) width else min(width, height)
    // Skipping an unchanged size keeps repeated measure passes from rebuilding the drawable.
    if (size == newSize) return

    size = newSize
    binding.image.setImageDrawable(buttonDrawable.createDrawable(newSize.toFloat()))
  }

  override fun animateConnectionState(
    connectionState: Int,
    isQuickMode: Boolean,
    animationFinished: () -> Unit
  ) {
    buttonDrawable.setState(connectionState, isQuickMode)
    // The callback runs synchronously right after setState returns, on the caller's thread,
    // whatever animation the drawable starts.
    animationFinished()
  }

  override fun setOnClickListener(onClickListener: View.OnClickListener?) {
    binding.button.setOnClickListener(onClickListener)
  }

  override fun setOnLongClickListener(onLongClickListener: View.OnLongClickListener?) {
    binding.button.setOnLongClickListener(onLongClickListener)
  }

  override fun onMeasure(
    widthMeasureSpec: Int,
    heightMeasureSpec: Int
  ) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val width = if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) max(
        MeasureSpec.getSize(widthMeasureSpec),
        -1
    ) else -1
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)
    val height =
      if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) max(
          MeasureSpec.getSize(heightMeasureSpec),
          -1
      ) else -1
    // Runs after super.onMeasure with the parent's bounds, e.g. AT_MOST 500 and EXACTLY 320 yield
    // 320, while an UNSPECIFIED side counts as unknown.
    applySize(width, height)
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    var restoredState = state
    // Only a View.BaseSavedState carries the drawable's part; the drawable reads it and just the
    // wrapped superState goes on to ConstraintLayout, while other states pass through unchanged.
    if (restoredState is View.BaseSavedState) {
      buttonDrawable.restoreState(restoredState)
      restoredState = restoredState.superState
    }
    super.onRestoreInstanceState(restoredState)
  }

  override fun onSaveInstanceState(): Parcelable? {
    // The drawable wraps the layout's own state, which onRestoreInstanceState hands back to the
    // drawable before unwrapping.
    val parcel = super.onSaveInstanceState()!!
    return buttonDrawable.saveState(parcel)
  }

  override fun setNextFocusDownId(nextFocusDownId: Int) {
    // A link to this view goes to the inner button; any other value is kept as given.
    binding.button.nextFocusDownId = if ((nextFocusDownId == this.id)) binding.button.id else nextFocusDownId
  }

  override fun setNextFocusForwardId(nextFocusForwardId: Int) {
    binding.button.nextFocusForwardId = if ((nextFocusForwardId == this.id)) binding.button.id else nextFocusForwardId
  }

  override fun setNextFocusLeftId(nextFocusLeftId: Int) {
    binding.button.nextFocusLeftId = if ((nextFocusLeftId == this.id)) binding.button.id else nextFocusLeftId
  }

  override fun setNextFocusRightId(nextFocusRightId: Int) {
    binding.button.nextFocusRightId = if ((nextFocusRightId == this.id)) binding.button.id else nextFocusRightId
  }

  override fun setNextFocusUpId(nextFocusUpId: Int) {
    binding.button.nextFocusUpId = if ((nextFocusUpId == this.id)) binding.button.id else nextFocusUpId
  }
}
