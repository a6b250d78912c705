/*
 * Shows a five-star rating prompt and passes each rating change and the OK click to
 * RateMeViewModel, which answers through two LiveData streams. onCreate injects dependencies,
 * reads colors and subscribes to those streams. onCreateDialog then builds the binding and the
 * AlertDialog that the observers use, so both methods must run before the first event is
 * delivered. Rating events enable or grey out OK. Prompt values open the Play Store, show a
 * support dialog on the parent fragment, or just close. The buttons and the rating bar get
 * explicit press and focus highlights, and the arrow keys move the rating by whole stars.
 */
package de.quavera.dravelio.view.components.rateme

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RatingBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger
import com.google.android.material.button.MaterialButton

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.LayoutRateMeBodyBinding
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.OpenActivityUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.components.stickydialog.StickyDialog

import io.reactivex.Observable

import javax.inject.Inject

class RateMeDialog : DialogFragment() {
    /**
     * Assigned in onCreateDialog and read by the rating observer registered in onCreate, which
     * only receives events once the fragment is started.
     */
    private lateinit var binding: LayoutRateMeBodyBinding
    private lateinit var viewModel:RateMeViewModel
    /**
     * Both injected fields are filled by the subcomponent call in onCreate and must not be read
     * before it.
     */
    @Inject lateinit var mLogger:Logger
    @Inject lateinit var vmFactory:CgViewModelFactory

    /**
     * These stay 0 until onCreate reads them; colorDialogTint and colorTextPrimary both resolve to
     * the same white resource.
     */
    private var colorGrayMediumLight = 0
    private var colorDialogTint = 0
    private var colorTextPrimary = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        (context.applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            resources.displayMetrics
        )
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            resources.displayMetrics
        )
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f,
            resources.displayMetrics
        )
        colorDialogTint = ContextCompat.getColor(context, R.color.white)
        colorGrayMediumLight = ContextCompat.getColor(context, R.color.gray_medium_light)
        ContextCompat.getColor( context, R.color.gray_very_light)
        colorTextPrimary = ContextCompat.getColor( context, R.color.white)

        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this, vmFactory).get(RateMeViewModel::class.java)
        viewModel.attachLifecycle(lifecycle)

        viewModel.liveRatingEvents.observe(this, { ratingEvent ->
            if(binding.ratingBar.rating != ratingEvent.rating && ratingEvent.fromUser)
                binding.ratingBar.setRating((ratingEvent.rating).toFloat())
            val positiveButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            // A rating of 0 keeps OK grey and disabled; any value from 1 upward enables it with
            // the tint color.
            if (ratingEvent.rating >= 1) {
                positiveButton.setTextColor(colorDialogTint)
                positiveButton.isEnabled = true
            } else {
                positiveButton.setTextColor(colorGrayMediumLight)
                positiveButton.isEnabled = false
            }
        })
        viewModel.liveRatingPrompt.observe(this, {
            // Values other than 2, 3 and 4 are ignored and leave the dialog open.
            when(it) {
                2 -> {
                    openPlayStore()
                    dismiss()
                }
                4 -> dismiss()
                3 -> {
                    // The support dialog is attached to the parent's child fragment manager so it
                    // survives this dismissal; without a parent fragment nothing is shown and the
                    // dialog stays open.
                    parentFragment?.let {
                        StickyDialog.contactSupportDialog().show(it.childFragmentManager, "dialog")
                        dismiss()
                    }
                }
            }
        })
    }

    /* Called when creating the dialog. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because the AlertDialog adopts the root through setView.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_rate_me_body, null, false)
        val textTemplate = context.resources.getString(R.string.message_text_rate_me)
        // The template's placeholder is filled with the whitelabel name string.
        val textFormatted = java.lang.String.format(
                textTemplate,
                context.resources.getString(R.string.whitelabel_name)
        )
        binding.rateMeText.text = textFormatted

        binding.ratingBar.numStars = 5
        binding.ratingBar.setBackground(internalNewRipple())
        binding.ratingBar.setOnRatingBarChangeListener{ ratingBar, rating, fromUser ->  viewModel.onRatingChanged(ratingBar, rating, fromUser) }
        // Replaces the bar's default arrow-key stepping with whole-star steps.
        binding.ratingBar.setOnKeyListener(this::onKeyChangeRatingBar)

        binding.imageView.setImageResource(R.drawable.ghosti)
        ImageViewCompat.setImageTintList(binding.imageView, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.yellow_base)))
        // SRC_IN paints every non-transparent pixel of the image in the yellow tint while keeping
        // its alpha outline.
        ImageViewCompat.setImageTintMode(binding.imageView, PorterDuff.Mode.SRC_IN)

        binding.rateMeText.setTextColor(colorTextPrimary)

        val builder = AlertDialog.Builder(context, R.style.CgAppTheme_Dialog)
        builder.setView(binding.root)
        // No listener is given here; a click listener set directly on the button after show
        // replaces the dismiss-on-click behaviour, so OK stays open until the view model's prompt
        // decides.
        builder.setPositiveButton(R.string.call_to_action_ok, null)
        // An empty handler still lets AlertDialog dismiss on a negative click.
        builder.setNegativeButton(R.string.call_to_action_not_now) { _, _ -> }
        val alert = builder.create()
        val actveColor = ContextCompat.getColor(context, R.color.gray_light)
        // The dialog buttons only exist once it is shown, so colors, the disabled start state and
        // the submit handler are set here.
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorDialogTint)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorGrayMediumLight)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(viewModel::onSubmit)
            fixSelectionHighlight(
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE),
                    actveColor, 0)
            fixSelectionHighlight(
                    alert.getButton(AlertDialog.BUTTON_POSITIVE),
                    actveColor, 0)
        }
        // The back key and touches outside cannot close it; only the buttons or a prompt value
        // can.
        setCancelable(false)
        return alert
    }

    /* Handle selection highlighting for buttons. */
    private fun fixSelectionHighlight(
        button: Button,
        activeColor: Int,
        inactiveColor: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && button is MaterialButton) {
            MaterialUtils.setRippleColor(button, activeColor)
        } else {
            button.isFocusable = true
            button.isFocusableInTouchMode = false
            // Keeps the RGB and forces alpha 0x44, e.g. 0xFFAABBCC becomes 0x44AABBCC.
            val alphaColor = (activeColor and 0xffffff) or 0x44000000
            // The first matching state wins, so pressed and focused take alphaColor and everything
            // else falls to the empty default with inactiveColor, which both callers pass as 0, a
            // fully transparent tint.
            val states = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf()
                ),
                intArrayOf(alphaColor, alphaColor, inactiveColor)
            )
            ViewCompat.setBackgroundTintList(button, states)
        }
    }


    /* Steps the rating by whole stars when the left/right key is released. */
    private fun onKeyChangeRatingBar(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Key-down events are consumed too, so the bar's own stepping never runs.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    val ratingBar = view as RatingBar
                    // Drops to the next lower whole star, e.g. 3.5 becomes ceil(2.5) = 3 and 3
                    // becomes 2.
                    ratingBar.rating = (
                        Math.ceil(ratingBar.rating.toDouble() - 1)
                    ).toFloat()
                    return true
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    val ratingBar = view as RatingBar
                    // Rises past the current value to a whole star, e.g. 3.5 becomes ceil(4.5) = 5
                    // and 3 becomes 4.
                    ratingBar.rating = (
                        Math.ceil(ratingBar.rating.toDouble() + 1)
                    ).toFloat()
                    return true
                }
                return true
            }
        }
        // Any other key is left to the rating bar's normal handling.
        return false
    }

    /* Background for the rating bar that highlights it on touch or focus. */
    private fun internalNewRipple(): Drawable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // No content layer; the rectangle shape acts as the mask, so the ripple is limited to
            // the bar's bounds.
            RippleDrawable(
                    ColorStateList.valueOf(colorGrayMediumLight),
                    null,
                    ShapeDrawable(RectShape())
            )
        } else {
            val pressedFocusedSelector = StateListDrawable()
            val body: Drawable = ColorDrawable(colorGrayMediumLight and 0xffffff or 0x33000000)
            // Only the focused state has a drawable, drawn at alpha 0x33; in every other state the
            // selector draws nothing.
            pressedFocusedSelector.addState(intArrayOf(android.R.attr.state_focused),
                body
            )
            pressedFocusedSelector
        }
    }

    /* Open the play store to rate the app. */
    private fun openPlayStore() {
        val context = requireContext()
        // Errors from building or starting the intent are swallowed, so the prompt observer still
        // dismisses the dialog right after this call.
        OpenActivityUtils
                .openPlayStore(context)
                .toObservable()
                .doOnNext{
                    try {
                        startActivity(it)
                    }catch(e:Throwable){}}
                .onErrorResumeNext(Observable.empty())
                .subscribe({}, {})
    }

    /* Called right before onDestroy. */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
