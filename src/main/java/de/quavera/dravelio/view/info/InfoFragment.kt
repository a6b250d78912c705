/*
 * Fills an info screen from resource ids in the fragment arguments. onCreate injects the
 * dependencies, and onCreateView inflates the layout and sets the title from
 * InfoScreen.EXTRA_TITLE_RES and the two text views from the id array under
 * InfoScreen.EXTRA_TEXT_RES.
 */
package de.quavera.dravelio.view.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

/**
 * Shows a title and up to two texts, given as string resources in the arguments InfoActivity
 * writes.
 */
class InfoFragment : Fragment(), InfoScreen.View {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper
    @Inject lateinit var logger: Logger

    private lateinit var binding: FragmentInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false)
        val args = arguments
        // A missing bundle or key yields 0, which leaves the layout's own title in place, since
        // Android never hands out 0 as a resource id.
        val titleRes = args?.getInt(InfoScreen.EXTRA_TITLE_RES) ?: 0
        val textRes = args?.getIntArray(InfoScreen.EXTRA_TEXT_RES) ?: IntArray(0)
        if (titleRes != 0) binding.tvTitle.setText(titleRes)
        // getOrNull keeps a short or empty array from throwing: with one id only the first text is
        // set, and ids past the second are ignored.
        textRes.getOrNull(0)?.let { binding.tvText1.setText(it) }
        textRes.getOrNull(1)?.let { binding.tvText2.setText(it) }
        return binding.root
    }
}
