/*
 * Draws the app background from a view model scoped to the activity, so the activity and any
 * fragment asking with the same owner share one instance. The fragment only renders: the view
 * model decides the drawables and whether the noise layer shows.
 */
package de.quavera.dravelio.view.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentBackgroundBinding
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

/**
 * The app's background behind the screens: drawn from the background view model shared with the
 * activity, which picks it by the destination shown.
 */
class BackgroundFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context

    private lateinit var binding: FragmentBackgroundBinding
    private lateinit var viewModel: BackgroundViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // requireActivity() as owner gives the activity's view model instance, not one per
        // fragment.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(BackgroundViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_background, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed, so the
        // binding of a torn-down view is not written to.
        viewModel.backgroundInfo.observe(viewLifecycleOwner) { info ->
            binding.vBackgroundColor.setImageDrawable(info.backgroundDrawable)
            binding.ivAppBackground.setImageDrawable(info.backgroundNoiseDrawable)
        }
        // GONE, not INVISIBLE, so a hidden noise layer takes no layout space.
        viewModel.noiseVisible.observe(viewLifecycleOwner) { visible ->
            binding.ivAppBackground.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
