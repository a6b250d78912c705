/*
 * Shows the plan-selection step of an upgrade flow: one button per product, a coupon-code button
 * and a subscribe call to action, all driven by an UpgradeViewModel shared with the parent
 * fragment. onCreate injects dependencies, fetches the view model and registers observers. The
 * product-count observer grows or shrinks the row of plan buttons to match, and each button gets
 * its own observers for price, selection and best-value badge. Those observers are kept in a
 * ViewHolder tag so they can be detached when the button is removed. The observers use `binding`,
 * which onCreateView assigns; LiveData only delivers to a started owner, which comes after the
 * view exists.
 */
package de.quavera.dravelio.view.upgrade

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.databinding.FragmentUpgradeChoosePlanBinding
import de.quavera.dravelio.databinding.LayoutProductButtonNewBinding
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.WindowAnimatorUtils
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject
import kotlin.math.roundToInt

class ChoosePlanFragment: Fragment() {
    /**
     * Per-button record stored as a view tag; the observers are kept so removeViewHolder can
     * detach exactly the instances that addViewHolder attached.
     */
    private class ViewHolder(val index: Int, val observePlanSelected: Observer<Boolean>,
                             val observeBestValue: Observer<Boolean>,
                             val observeProduct: Observer<Pair<Product, BaseSkuDetails>>)


    @Inject lateinit var mContext: Context
    @Inject lateinit var userManger: IUserManager2
    @Inject lateinit var vmFactory: CgViewModelFactory
    private lateinit var viewModel: UpgradeViewModel

    private lateinit var binding: FragmentUpgradeChoosePlanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Scoped to the parent fragment, so this fragment shares one UpgradeViewModel instance
        // with the parent and its other children.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory).get(UpgradeViewModel::class.java)

        // Keeps the number of plan buttons equal to the product count, with null counted as zero;
        // for example, 1 shown and 3 products adds buttons at indices 1 and 2.
        viewModel.getProductListSizeLive().observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                val count = integer ?: 0
                val inflater = LayoutInflater.from(context)
                val countShown = binding.llPricing.childCount
                if(countShown < count) {
                    for (i in binding.llPricing.childCount..count) {
                        if (binding.llPricing.childCount >= count)
                            break
                        // Each new button goes at the current end, so its index is always the
                        // current child count; stopping on failure avoids spinning on a refused
                        // add.
                        if (! addViewHolder(inflater, binding.llPricing.childCount))
                            break
                    }
                } else if(countShown > count) {
                    // Removes from the last child downwards, so the remaining children keep their
                    // indices, which their observers and tags depend on.
                    for (i in binding.llPricing.childCount - 1 downTo count) {
                        if (binding.llPricing.childCount <= count)
                            break
                        if (! removeViewHolder(i))
                            break
                    }
                }
            }
        })
        viewModel.getCouponState().observe(this, object: Observer<UpgradeViewModel.CouponState> {
            override fun onChanged(state: UpgradeViewModel.CouponState) {
                // States 1, 2 and 3 show the add-coupon text, a struck-through red wrong-code
                // label and the plain coupon label; a blank coupon always shows the add-coupon
                // text.
                val addCoupon = getString(R.string.add_coupon_code)
                if( addCoupon.isBlank())
                    return
                if(state.state == 1 || state.coupon.isBlank()) {
                    binding.btnCouponCode.text = addCoupon
                } else if(state.state == 2) {
                    val coupon = getString(R.string.coupon_prefix)
                    val prefix = String.format(coupon, "")
                    // Space left for the coupon after the formatted prefix within 28 characters;
                    // for example, an 8-character prefix leaves 20.
                    var textSize = Math.max(28 - prefix.length, 0)

                    val couponLabel = ellipsizeCoupon(state.coupon, textSize)
                    val wrongCode = getString(R.string.label_wrong_code)

                    val couponLabelText = String.format(coupon, couponLabel)
                    val couponStr = "$couponLabelText\n$wrongCode"
                    val spannable = SpannableStringBuilder(couponStr)
                    // The red colour spans both lines, while the strikethrough below covers only
                    // the coupon line, not the wrong-code message.
                    spannable.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_base)),
                        0, couponStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        StrikethroughSpan(), 0, couponLabelText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.btnCouponCode.text = spannable
                } else if(state.state == 3) {
                    val coupon = getString(R.string.coupon_prefix)
                    val prefix = String.format(coupon, "")
                    var textSize = Math.max(28 - prefix.length, 0)

                    val couponLabel = ellipsizeCoupon(state.coupon, textSize)

                    binding.btnCouponCode.text = String.format(coupon, couponLabel)
                }
            }
        })
        // The promoted-product and selected-product observers each read the other's current value,
        // so updateTexts gets both whichever one changes first.
        viewModel.getPromotedProductLive().observe(this, object : Observer<Pair<Product, BaseSkuDetails>?> {
            override fun onChanged(planPair: Pair<Product, BaseSkuDetails>?) {
                val planComparison: Pair<Product, BaseSkuDetails>? = viewModel.getSelectedProductLive().value
                updateTexts(planPair, planComparison)
            }
        })
        viewModel.getSelectedProductLive().observe(this, object : Observer<Pair<Product, BaseSkuDetails>?> {
            override fun onChanged(planComparison: Pair<Product, BaseSkuDetails>?) {
                val planPair: Pair<Product, BaseSkuDetails>? = viewModel.getPromotedProductLive().value
                updateTexts(planPair, planComparison)
            }
        })

    }

    /**
     * Wraps the helper animators in one AnimatorSet; it reads `binding`, so it relies on
     * onCreateView having run.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val composite = AnimatorSet()
        if(enter) {
            val anims = WindowAnimatorUtils.enterAnimatorFadeIn(binding, 250, 250)
            composite.play(anims)
        } else {
            val anims = WindowAnimatorUtils.exitAnimatorFadeOut(binding, 0, 250)
            composite.play(anims)
        }
        return composite
    }

    /**
     * Both plan arguments are currently unused: the title is cleared and therefore hidden, and the
     * subtitle and button get fixed resource texts.
     */
    private fun updateTexts(planPair: Pair<Product, BaseSkuDetails>?, planComparison: Pair<Product, BaseSkuDetails>?) {
        binding.title.text = ""
        binding.title.visibility = if ((binding.title.text.isNotEmpty()))
            VISIBLE else GONE
        // The subtitle format string is filled with the number 36 and the white-label name.
        binding.subTitle.text = String.format(getString(R.string.screen_subtitle_trusted), 36, getString(R.string.whitelabel_name))
        binding.btnStartTrial.text = getString(R.string.call_to_action_subscribe_now)
    }

    /**
     * Detaches the holder's observers from the same LiveData that addViewHolder used for this
     * index before removing the view; returns false only when there is no child at that index.
     */
    private fun removeViewHolder(index: Int): Boolean {
        binding.llPricing.getChildAt(index)?.let { view ->
            val holder = view.getTag(R.id.VIEW_HOLDER)
            if(holder is ViewHolder) {
                viewModel.observePrimaryProductLive(index).removeObserver(holder.observePlanSelected)
                viewModel.getPrimaryProductObserver(index).removeObserver(holder.observeProduct)
                viewModel.observeSecondaryProductLive(index).removeObserver(holder.observeBestValue)
            }
            binding.llPricing.removeView(view)
            return true
        }
        return false
    }

    private fun addViewHolder(inflater: LayoutInflater, visibleIndex: Int): Boolean {
        // Refuses when a child already sits at this index, so the caller's loop stops instead of
        // stacking duplicates.
        if(binding.llPricing.childCount >= visibleIndex+1)
            return false

        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater,
            R.layout.layout_product_button_new,
            binding.llPricing, false) as LayoutProductButtonNewBinding
        //this @to access fragment, used for onClickProduct
        itemBinding.setFragment(this)
        //dynamically adapt width
        val widthDp = resources.displayMetrics.widthPixels.toDouble() / resources.displayMetrics.density
        // On screens at least 600 dp wide, the button is fixed at 450 dp; for example, 1600 px at
        // density 2 is 800 dp, giving a 900 px width.
        val widthTablet = 600.0
        val widthClPricing = 450.0
        if(widthDp >= widthTablet ) {
            val layoutParams = itemBinding.clContainer.getLayoutParams()
            layoutParams.width = (widthClPricing.toDouble() * resources.displayMetrics.density).roundToInt()
            itemBinding.clContainer.layoutParams = layoutParams
        }
        binding.llPricing.addView(itemBinding.root)

        //set ripple color
        MaterialUtils.setRippleColor(itemBinding.btnPlan,
            ContextCompat.getColor(requireActivity(), R.color.gray_light)
        )

        // Fills in the plan name and the price computed from the product's month count.
        val observeSelectedPrice = object : Observer<Pair<Product, BaseSkuDetails>> {
            override fun onChanged(planPair: Pair<Product, BaseSkuDetails>) {
                if (planPair == null) return

                itemBinding.txtName.text = viewModel.getBillingIntervalLabel(planPair.first, planPair.second)
                itemBinding.txtPrice.text = planPair.second.getPriceForMonths(planPair.first.months)
            }
        }

        // Uses the accent colour for the selected plan and the primary text colour otherwise,
        // applied to the stroke, the checkbox and the badge background.
        val observePlanSelected = object : Observer<Boolean> {
            override fun onChanged(selected: Boolean) {
                val rootView = itemBinding.root
                val context = rootView.context
                val cg_text = ContextCompat.getColor(context, R.color.cg_textColorPrimary)
                val cg_accent = ContextCompat.getColor(context, R.color.cg_textColorAccent)
                if(selected) {
                    itemBinding.btnPlan.strokeColor = ColorStateList.valueOf(cg_accent)
                    itemBinding.imgCheckBox.setImageDrawable(getCheckBoxDrawable(true, cg_accent))
                    DrawableCompat.setTint(itemBinding.txtUpper.background, cg_accent)
                } else {
                    itemBinding.btnPlan.strokeColor = ColorStateList.valueOf(cg_text)
                    itemBinding.imgCheckBox.setImageDrawable(getCheckBoxDrawable(false, cg_text))
                    DrawableCompat.setTint(itemBinding.txtUpper.background, cg_text)
                }
            }
        }
        // INVISIBLE rather than GONE keeps the badge's space, so buttons with and without it keep
        // the same layout.
        val observeBestValue = object : Observer<Boolean> {
            override fun onChanged(bestValue: Boolean) {
                itemBinding.txtUpper.visibility = if(bestValue) VISIBLE else INVISIBLE
            }
        }

        //observe plan for changes
        val planIndex = binding.llPricing.indexOfChild(itemBinding.root)
        // Registered with the fragment as owner, so these observers live until the fragment is
        // destroyed unless removeViewHolder detaches them first.
        viewModel.observePrimaryProductLive(planIndex).observe(this, observePlanSelected)
        viewModel.getPrimaryProductObserver(planIndex).observe(this, observeSelectedPrice)
        viewModel.observeSecondaryProductLive(planIndex).observe(this, observeBestValue)
        val holder = ViewHolder(planIndex, observePlanSelected, observeBestValue, observeSelectedPrice)
        itemBinding.root.setTag(R.id.VIEW_HOLDER, holder)
        // The tag on the button itself is what onClickProduct reads from the clicked view.
        itemBinding.btnPlan.setTag(R.id.VIEW_HOLDER, holder)
        return true
    }

    /**
     * Builds a fresh checked or blank checkbox vector for each call, then colours it with both a
     * colour filter and an SRC_IN tint so the icon takes exactly the given colour; the not-null
     * assertion throws if the vector cannot be created.
     */
    private fun getCheckBoxDrawable(checked: Boolean, @ColorInt iconColor: Int): Drawable? {
        val context = requireContext()
        val drawable = if(checked) VectorDrawableCompat.create(context.resources,
            R.drawable.check_box_checked, context.theme)!!
        else VectorDrawableCompat.create(context.resources,
            R.drawable.check_box_blank, context.theme)!!
        return DrawableCompat.wrap(drawable)?.apply {
            setColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
            DrawableCompat.setTint(this, iconColor)
            DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upgrade_choose_plan, container, false)
        // The view model field must already be set, which onCreate does before the view is
        // created.
        binding.setViewModel(viewModel)
        // Adds the strike-through flag to the existing paint flags so the comparison price appears
        // crossed out.
        binding.txtPriceComparison.paintFlags = binding.txtPriceComparison.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        determineContentHeight()

        //set ripple color
        MaterialUtils.setRippleColor(binding.btnStartTrial,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )
        MaterialUtils.setRippleColor(binding.btnCouponCode,
            ContextCompat.getColor(mContext, R.color.gray_light)
        )

        return binding.root
    }

    /**
     * Sets minimum sizes on two helper views inside the content ConstraintLayout so the content
     * spans at least a share of the screen; for example, portrait at 2000 px height and density
     * 2.5 gives max(1700, 1380) = 1700 px.
     */
    private fun determineContentHeight() {
        val clSet = ConstraintSet()
        clSet.clone(binding.content)
        val height = resources.displayMetrics.heightPixels.toDouble()
        val width = resources.displayMetrics.widthPixels.toDouble()
        // Unknown orientations fall back to fixed 552 dp height and 700 dp width.
        val minHeight: Double = when(resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Math.max(3.0*height/4.0, 256.0*resources.displayMetrics.density)
            }
            Configuration.ORIENTATION_PORTRAIT ->
                Math.max(0.85*height, 552.0*resources.displayMetrics.density)
            else ->
                552.0*resources.displayMetrics.density
        }
        val minWidth: Double = when(resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Math.max(0.85*width, 700.0*resources.displayMetrics.density)
            }
            Configuration.ORIENTATION_PORTRAIT ->
                Math.max(width, 256.0*resources.displayMetrics.density)
            else ->
                700.0*resources.displayMetrics.density
        }

        clSet.constrainMinHeight(R.id.metaContentHeight, minHeight.toInt())
        clSet.constrainMinWidth(R.id.metaContentWidth, minWidth.toInt())

        // Applying the cloned set writes the new minimums back; editing ConstraintSet alone
        // changes nothing on screen.
        clSet.applyTo(binding.content)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looks up the tapped plan by the index in its holder and selects it; if that plan has no
     * value yet, the tap is ignored.
     */
    fun onClickProduct(view: View) {
        val holder = view.getTag(R.id.VIEW_HOLDER)
        if(holder is ViewHolder) {
            val product = viewModel.getPrimaryProductObserver(holder.index).value?: return
            viewModel.selectProduct(product.first, product.second)
        }
    }

    /**
     * Shortens a trimmed coupon to its first and last textSize/2 characters around an ellipsis;
     * for example, "SUMMERSALE2024" with textSize 10 becomes "SUMME…E2024". Below 3 characters of
     * room it returns an empty label.
     */
    private fun ellipsizeCoupon(text: String, textSize: Int): String {
        if (textSize < 3)
            return  ""
        var couponLabel = text.trim()
        if (couponLabel.length !in 0..textSize) {
            val pos = textSize / 2
            couponLabel = couponLabel.substring(0, pos) + "…" + couponLabel.substring(couponLabel.length - pos, couponLabel.length)
        }
        return couponLabel
    }
}
