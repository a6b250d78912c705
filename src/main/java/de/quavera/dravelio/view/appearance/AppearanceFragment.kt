/*
 * Shows the appearance settings screen. onCreate first injects the fragment through the
 * application's fragment sub-component, then gets AppearanceViewModel from the injected factory,
 * so injection has to come first. onCreateView inflates the data-bound layout, sets the toolbar
 * title and gives the settings recycler a vertical list layout manager.
 */
package de.quavera.dravelio.view.appearance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentAppearanceBinding
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject

/**
 * The appearance screen opened from the settings list.
 */
class AppearanceFragment : Fragment() {

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var logger: Logger

    lateinit var viewModel: AppearanceViewModel
    private lateinit var binding: FragmentAppearanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Scoping to this fragment means the same view model instance is returned while the
        // fragment lives, including after the view is rebuilt.
        viewModel = ViewModelProvider(this, vmFactory)[AppearanceViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_appearance, container, false)
        binding.tvToolbarTitle.setText(R.string.label_settings_appearance)
        // A LinearLayoutManager built from the inflater's context lays the settings out in one
        // vertical column.
        binding.appearanceSettingsRecycler.layoutManager = LinearLayoutManager(inflater.context)
        return binding.root
    }
}
