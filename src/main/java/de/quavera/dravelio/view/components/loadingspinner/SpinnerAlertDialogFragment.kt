/*
 * Shows a full-screen loading spinner dialog that the user cannot cancel, titled from either a
 * string resource or a plain string. newInstance stores both title values in the arguments.
 * onCreate injects the view model factory, reads the arguments only on first creation, and shows a
 * restart button once the view model's spinner flag turns true. onCreateView restores the titles
 * after recreation and binds the layout. onSaveInstanceState keeps the titles across recreation,
 * and the restart button relaunches the app's launch activity.
 */
package de.quavera.dravelio.view.components.loadingspinner

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentLoadingSpinnerBinding
import de.quavera.dravelio.utils.ActivityUtils
import de.quavera.dravelio.view.CgViewModelFactory

class SpinnerAlertDialogFragment : AppCompatDialogFragment() {
    private lateinit var binding: FragmentLoadingSpinnerBinding
    lateinit var vmFactory: CgViewModelFactory

    lateinit var viewModel: SpinnerAlertDialogViewModel

    /**
     * -1 means there is no resource title, so the plain title is used instead.
     */
    private var titleRes: Int = -1
    private var title: String? = null

    companion object {
        private const val EXTRA_TITLE_RES = "EXTRA_TITLE_RES"
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        fun newInstance(@StringRes titleRes:Int, title: String?): AppCompatDialogFragment {
            val fragment = SpinnerAlertDialogFragment()
            val args = Bundle()
            args.putInt(EXTRA_TITLE_RES, titleRes)
            args.putString(EXTRA_TITLE, title)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injection has to come before the ViewModelProvider call, because reading the lateinit
     * vmFactory before it is set throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireContext().applicationContext as CgApp).appComponent
            .newFragmentSubComponent()
            .inject(this)

        viewModel = ViewModelProvider(this, vmFactory).get(SpinnerAlertDialogViewModel::class.java)
        viewModel.observeLifecycle(lifecycle)

        // Arguments are read only on first creation; after recreation, onCreateView takes the
        // titles from the saved bundle instead.
        if (savedInstanceState == null) {
            arguments?.let {
                titleRes = it.getInt(EXTRA_TITLE_RES, -1)
                title = it.getString(EXTRA_TITLE, null)
            }
        }

        // binding is set in onCreateView, yet it is ready here because LiveData delivers values
        // only once the fragment is started. A true value reveals the restart button, and nothing
        // here hides it again.
        viewModel.getShowSpinner().observe(this, Observer {
            if (it == true) {
                binding.buttonRestart.visibility = View.VISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt(EXTRA_TITLE_RES, -1)
            title = savedInstanceState.getString(EXTRA_TITLE, null)
        }

        // Window features must be requested before content is added, so this runs before the view
        // is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches cannot close the dialog; only dismiss calls do.
        isCancelable = false
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_loading_spinner, container, false)
        binding.fragment = this

        binding.spinner.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        // A resource id wins even when title is also set; with -1 and a null title, the text view
        // keeps its inflated text.
        if (titleRes != -1) {
            binding.tvTitle.setText(titleRes)
        } else {
            title?.let { binding.tvTitle.setText(it) }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. Match-parent size with a transparent background
        // lets the layout cover the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestFocus()
    }

    override fun onDestroyView() {
        // Unbinding the fragment stops the binding from holding onto it after the view is gone.
        binding.spinner.clearAnimation()
        binding.setFragment(null)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TITLE_RES, titleRes)
        outState.putString(EXTRA_TITLE, title)
    }

    /**
     * Called from the layout through the bound fragment variable. If there is no launch intent,
     * nothing happens; otherwise the intent clears the current task before the launch activity
     * starts.
     */
    fun onClickRestartApp() {
        val intent: Intent? = ActivityUtils.getLaunchIntentForPackage(
            requireContext(),
            requireContext().getPackageName())

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    public override fun dismiss() {
        super.dismiss()
    }

    public override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
    }
}
