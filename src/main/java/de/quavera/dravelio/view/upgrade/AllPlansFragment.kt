/*
 * Shows one large purchase button per plan and keeps the number of buttons in step with the plan
 * count published by an UpgradeViewModel shared with the parent fragment. onCreate injects
 * dependencies, hands the intent's conversion source to the view model and observes the plan
 * count, and each change appends or trims buttons at the end of a container. Every button observes
 * its own product and promoted-state LiveData by index. A ViewHolder tag keeps those observers so
 * that removal can detach them and a click can find the product. onCreateView sizes the content
 * and replays the current count, because a recreated view starts empty.
 */
package de.quavera.dravelio.view.upgrade

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentUpgradeAllPlansBinding
import de.quavera.dravelio.databinding.LayoutProductButtonBigBinding
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject

class AllPlansFragment: Fragment() {

    @Inject
    lateinit var vmFactory : CgViewModelFactory

    @Inject
    lateinit var mContext: Context

    private lateinit var binding: FragmentUpgradeAllPlansBinding
    private lateinit var viewModel: UpgradeViewModel
    /**
     * Kept so onCreateView can run the same add/remove logic directly for a fresh view; stays null
     * until onCreate registers it.
     */
    private var planCountObserver: Observer<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (context!!.applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The activity intent must carry a ConversionSource under "conversionSource"; without it
        // onCreate stops here and neither the view model nor the observer is set up.
        val conversionSource = activity?.intent?.getSerializableExtra("conversionSource") as ConversionSource? ?: return
        // Scoped to the parent fragment, so fragments under the same parent get the same
        // UpgradeViewModel instance; a parent fragment is required.
        viewModel = ViewModelProviders.of(parentFragment!!, vmFactory).get(UpgradeViewModel::class.java)
        viewModel.setConversionSource(conversionSource)

        val planCountObserver = object: Observer<Int>{
            override fun onChanged(planCount: Int?) {
                // A null count is treated as 0, which removes every button.
                val intPlanCount = planCount ?: 0
                val inflater = LayoutInflater.from(context)
                // Example: with 1 child and a count of 3, addViewHolder runs with 1 and then 2;
                // the break stops the loop if a call adds nothing.
                while(binding.productCollectionContainer.childCount < intPlanCount) {
                    if(!addViewHolder(inflater, binding.productCollectionContainer.childCount)) break
                }
                // remove surplus entries starting with the last child
                while(binding.productCollectionContainer.childCount > intPlanCount) {
                    // Trimming from the end keeps each remaining button at the index of the
                    // LiveData it observes.
                    if(!removeViewHolder(binding.productCollectionContainer.childCount - 1)) break
                }
            }
        }
        // LiveData delivers only while the fragment is started, which is after onCreateView has
        // assigned binding.
        viewModel.livePlanCount.observe(this, planCountObserver)
        this.planCountObserver = planCountObserver

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upgrade_all_plans, container, false)
        binding.ivIcon2.setImageResource(R.drawable.ghostie_thumbs_up)
        determineContentHeight()
        // A recreated view starts with an empty container, so fill it for the current plan count.
        planCountObserver?.onChanged(viewModel.livePlanCount.value)

        return binding.root
    }


    /**
     * Sets minimum sizes on two marker views so the content covers most of the screen but never
     * shrinks below a density-scaled floor; the values are pixels. Example: portrait, 2000 px
     * tall, density 3 gives max(1700, 1656) = 1700 px.
     */
    private fun determineContentHeight() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.content)

        val screenHeight = resources.displayMetrics.heightPixels.toDouble()
        val screenWidth = resources.displayMetrics.widthPixels.toDouble()

        // minimum content size depends on the screen orientation
        val heightInDp = if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            Math.max(screenHeight * 0.85, resources.displayMetrics.density.toDouble() * 552)
        } else if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            Math.max(screenHeight * 0.75, resources.displayMetrics.density.toDouble() * 256)
        } else {
            // Any orientation other than portrait or landscape uses only the fixed floors.
            resources.displayMetrics.density.toDouble() * 552
        }

        val widthInDp = if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            Math.max(screenWidth, resources.displayMetrics.density.toDouble() * 256)
        } else if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Example: landscape, 2000 px wide, density 3 gives max(1700, 2100) = 2100 px, so the
            // floor wins.
            Math.max(screenWidth * 0.85, resources.displayMetrics.density.toDouble() * 700)
        } else {
            resources.displayMetrics.density.toDouble() * 700
        }

        constraintSet.constrainMinHeight(R.id.metaContentHeight, heightInDp.toInt() )
        constraintSet.constrainMinWidth(R.id.metaContentWidth, widthInDp.toInt() )
        constraintSet.applyTo(binding.content)
    }

    /**
     * Returns false when there is no child at index, which ends the caller's loop. Both observers
     * are detached from the LiveData at the same index before the view goes, so they stop updating
     * a discarded binding; a child without a ViewHolder tag is removed without detaching anything.
     */
    private fun removeViewHolder(index: Int): Boolean {
        val view = binding.productCollectionContainer.getChildAt(index) ?: return false
        val viewHolder = view.getTag(R.id.VIEW_HOLDER)
        if(viewHolder is ViewHolder) {
            viewModel.getLivePlanPromoted(index).removeObserver(viewHolder.observePlanPromoted)
            viewModel.getLiveProduct(index).removeObserver(viewHolder.observeProduct)
        }
        binding.productCollectionContainer.removeView(view)
        return true
    }

    private fun addViewHolder(inflater: LayoutInflater, maxIndex: Int): Boolean {
        // The caller passes the current child count as maxIndex, so this check passes there and
        // the new button lands at that index.
        if(binding.productCollectionContainer.childCount < maxIndex + 1) {
            val buttonBinding = DataBindingUtil.inflate<LayoutProductButtonBigBinding>(inflater, R.layout.layout_product_button_big, binding.productCollectionContainer, false )
            buttonBinding.setFragment(this)

            MaterialUtils.setRippleColor(buttonBinding.btnPlan, ContextCompat.getColor(mContext, R.color.gray_light))
            binding.productCollectionContainer.addView(buttonBinding.root)

            buttonBinding.ghostie.visibility = View.VISIBLE
            buttonBinding.ghostie.setImageResource(R.drawable.superghostie)

            val observeProduct = object : Observer<Pair<Product, SkuDetails>> {

                override fun onChanged(productInfo: Pair<Product, SkuDetails>?) {

                    // A null value leaves the texts as inflated.
                    if (productInfo == null) return
                    buttonBinding.btnProductTitle.text = viewModel.getPlanName(productInfo.first, productInfo.second)
                    buttonBinding.price.text = viewModel.getMonthlyPlanPrice(productInfo.first, productInfo.second)
                    buttonBinding.interval.text = viewModel.getPlanBillingInfo(productInfo.first, productInfo.second)
                }
            }

            // The colors are resolved from the button's own context on each change: a promoted
            // plan gets an accent background with light text, and any other plan gets a light blue
            // background with the normal product text color.
            val observePlanPromoted = object: Observer<Boolean>{
                override fun onChanged(isPromoted: Boolean) {

                    val ctx = buttonBinding.root.context

                    val colorBlue = ContextCompat.getColor(ctx, R.color.blue_background_light)
                    val colorNormalProductText = ContextCompat.getColor(ctx, R.color.normal_product_text_color)

                    val colorOrange = ContextCompat.getColor(ctx, R.color.colorAccent)
                    val colorWhite = ContextCompat.getColor(ctx, R.color.text_primary_dark)

                    if (isPromoted) {
                        var colorList : ColorStateList = ColorStateList.valueOf(colorOrange)
                        buttonBinding.btnPlan.backgroundTintList = colorList
                        buttonBinding.btnProductTitle.setTextColor(colorWhite)
                        buttonBinding.price.setTextColor(colorWhite)
                        buttonBinding.interval.setTextColor(colorWhite)
                    } else {
                        val colorList : ColorStateList = ColorStateList.valueOf(colorBlue)
                        buttonBinding.btnPlan.backgroundTintList = colorList
                        buttonBinding.btnProductTitle.setTextColor(colorNormalProductText)
                        buttonBinding.price.setTextColor(colorNormalProductText)
                        buttonBinding.interval.setTextColor(colorNormalProductText)
                    }
                }
            }

            // Read after addView, so it is the button's position and ties it to the LiveData at
            // that index.
            val index = binding.productCollectionContainer.indexOfChild(buttonBinding.root)
            // Once the fragment is active, LiveData delivers its current value to a new observer,
            // so a freshly added button is filled at once.
            viewModel.getLivePlanPromoted(index).observe(this, observePlanPromoted)
            viewModel.getLiveProduct(index).observe(this, observeProduct)


            val viewHolder = ViewHolder(buttonBinding, index, observePlanPromoted, observeProduct)
            // The root tag is what removeViewHolder reads. The btnPlan tag lets
            // onClickPurchaseProduct resolve the clicked button.
            buttonBinding.root.setTag(R.id.VIEW_HOLDER, viewHolder)
            buttonBinding.btnPlan.setTag(R.id.VIEW_HOLDER, viewHolder)
            return true
        }
        return false
    }

    /**
     * Uses the product currently held for the tagged index. It does nothing when the view has no
     * ViewHolder tag or the product has not arrived yet.
     */
    fun onClickPurchaseProduct(v : View){

        val tag = v.getTag(R.id.VIEW_HOLDER)
        if(tag is ViewHolder) {
            val productInfo = viewModel.getLiveProduct(tag.index).value

            if(productInfo != null) {
                viewModel.onClickPurchase(productInfo.first, productInfo.second)
            }
        }
    }

    /**
     * Holds the exact observer instances because removeObserver only detaches the same objects
     * that were registered.
     */
    private class ViewHolder(val binding: LayoutProductButtonBigBinding,
                             val index: Int,
                             val observePlanPromoted:  Observer<Boolean>,
                             val observeProduct: Observer<Pair<Product, SkuDetails>>)

}
