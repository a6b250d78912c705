/*
 * Shows one promoted subscription plan as part of the upgrade screen, using an UpgradeViewModel
 * that it shares with its parent fragment. onCreate injects dependencies and reads the conversion
 * source from the hosting activity's intent. If that extra is missing, it returns before the view
 * model is fetched or observed. Otherwise it subscribes to livePromotedPlan, whose updates write
 * into the binding created later in onCreateView. The layout calls the two click handlers through
 * the binding's fragment variable, and they forward to the view model.
 */
package de.quavera.dravelio.view.upgrade

import android.content.Context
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

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentUpgradePromotedPlanBinding
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

class PromotedPlanFragment : Fragment()
{
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    private lateinit var viewModel: UpgradeViewModel
    private lateinit var binding: FragmentUpgradePromotedPlanBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        (context!!.applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)

        // The cast yields null when the extra is absent, and run { return } then leaves onCreate
        // early.
        val conversionSource : ConversionSource = activity?.intent?.getSerializableExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER) as ConversionSource? ?: run {
            return
        }

        // Scoping to parentFragment gives the same view model instance the parent uses, so this
        // call needs a parent fragment.
        viewModel = ViewModelProviders.of(parentFragment!!, vmFactory).get(UpgradeViewModel::class.java)
        viewModel.setConversionSource(conversionSource)
        viewModel.trackProductsShown()

        // LiveData only delivers once the lifecycle is at least started, which comes after
        // onCreateView, so binding is set by the time this runs.
        viewModel.livePromotedPlan.observe(this, Observer { result ->
            result?.let {
                // The plan pair's first and second values are passed together to each price and
                // name lookup.
                binding.btnProductTitle.text = viewModel.getPlanName(it.first, it.second)
                binding.price.text = viewModel.getMonthlyPlanPrice(it.first, it.second)
                binding.interval.text = " / " + getString(R.string.label_billing_interval_month_suffix)
            } ?: run {
                // A null plan clears all three labels instead of leaving stale text.
                binding.btnProductTitle.text = ""
                binding.price.text = ""
                binding.interval.text = ""
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upgrade_promoted_plan, container, /*attachToParent*/false)
        // Exposes this fragment to the layout so its click bindings can reach
        // onClickPurchaseProduct and onClickShowAllPlans.
        binding.fragment = this

        MaterialUtils.setRippleColor(binding.buttonSeeAllProducts, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnPlan, ContextCompat.getColor(mContext, R.color.gray_light))

        binding.ivIcon2.setImageResource(R.drawable.ghostie_thumbs_up)
        binding.ghostie.visibility = View.VISIBLE
        binding.ghostie.setImageResource(R.drawable.superghostie)

        determineContentHeight()

        return binding.root
    }

    // Sets the minimum content size depending on screen size and orientation
    private fun determineContentHeight()
    {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.content)

        val height: Double = resources.displayMetrics.heightPixels.toDouble()
        val width: Double = resources.displayMetrics.widthPixels.toDouble()

        val avalilableHeight: Double = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // In portrait with 1920 px height and density 3, max(1632, 1656) gives 1656 px.
            Math.max(height * 0.85, 552 * resources.displayMetrics.density.toDouble())
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Math.max(height * 0.75, 256 * resources.displayMetrics.density.toDouble())
        } else
        {
            // Undefined orientation falls back to the fixed dp floor alone.
            552 * resources.displayMetrics.density.toDouble()
        }

        val availableWidth: Double = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // For a 1080 px portrait width at density 3, max(810, 768) gives 810 px.
            Math.max(width * 0.75, 256 * resources.displayMetrics.density.toDouble())
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Math.max(width * 0.85, 700 * resources.displayMetrics.density.toDouble())
        } else
        {
            700 * resources.displayMetrics.density.toDouble()
        }

        constraintSet.constrainMinHeight(R.id.metaContentHeight, avalilableHeight.toInt())
        constraintSet.constrainMinWidth(R.id.metaContentWidth, availableWidth.toInt())

        constraintSet.applyTo(binding.content)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Clears the layout's reference so the binding no longer holds the fragment after its view
        // is gone.
        binding.fragment = null
    }

    fun onClickPurchaseProduct()
    {
        // Does nothing when no plan has been loaded yet.
        viewModel.livePromotedPlan.value?.let {
            viewModel.onClickPurchase(it.first, it.second)
        }
    }

    fun onClickShowAllPlans()
    {
        viewModel.onClickShowAllPlans()
    }


}
