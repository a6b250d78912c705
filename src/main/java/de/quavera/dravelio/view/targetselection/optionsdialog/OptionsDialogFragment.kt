/*
 * Shows an options panel for a country or server entry chosen in the target selection screen: a
 * header with flag, name and optional server, user and usage figures, then a list of actions.
 * `newInstance` stores an `OptionsDialogConfig` in the arguments, `onCreate` injects dependencies
 * and recovers that config, and `onCreateView` builds the header and list from it. Row clicks and
 * cancel go to the parent `TargetSelectionFragment`, but only while this fragment is added and not
 * being removed. The config and its `OptionItem` rows are `Parcelable`, so they survive saved
 * state as long as they are read in the order they were written.
 */
package de.quavera.dravelio.view.targetselection.optionsdialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.ApplicationContract
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.view.targetselection.TargetSelectionFragment
import de.quavera.dravelio.view.targetselection.TargetSelectionScreen
import de.quavera.dravelio.view.targetselection.tab.BaseValueItem
import de.quavera.dravelio.view.targetselection.tab.CountryItem
import de.quavera.dravelio.view.targetselection.tab.ServerItem
import java.util.Locale
import javax.inject.Inject

class OptionsDialogFragment : Fragment() {

    @Inject
    lateinit var mCountryHelper: CountryHelper

    /**
     * Stays null when there are no arguments and no saved state; then the header and list are
     * never filled and row clicks are ignored.
     */
    private var mConfig: OptionsDialogConfig? = null
    /**
     * Set only in `onCreateView`; `onStart` and `onResume` read it, so they rely on the view
     * having been created first.
     */
    private lateinit var mBinding: FragmentOptionsDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (context!!.applicationContext as ApplicationContract.DraveLioApplication)
                .appComponent
                .newOptionsDialogSubComponent()
                .inject(this)

        // On a first creation the config comes from the arguments written by `newInstance`; on
        // recreation it comes from the bundle written in `onSaveInstanceState`.
        if (savedInstanceState == null) {
            if (arguments != null) {
                mConfig = arguments!!.getParcelable(EXTRA_DIALOG_CONFIG)
            }
        } else {
            mConfig = savedInstanceState.getParcelable(EXTRA_DIALOG_CONFIG)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_options_dialog, container, false)
        mBinding.parent = this

        // prevent onClick event on underlying view
        mBinding.root.setOnTouchListener { _, _ -> true }

        // Inside `apply`, `this` is the config, while `context` still resolves to the fragment's
        // context. The three figures start as null and are only filled from the item's content.
        mConfig?.apply {
            var currentUsers: Int? = null
            var maxUsers: Int? = null
            var serverCount: Int? = null

            context?.let {
                val value = this.valueItem
                // A `CountryItem` supplies the server count and the user counts, while a
                // `ServerItem` supplies only the user counts, so the server count row stays hidden
                // for servers. Any other item type sets neither the icon nor the title.
                when (value) {
                    is CountryItem -> {
                        with(mBinding) {
                            civFlag.setImageResource(value.getIcon(mCountryHelper))
                            tvCountryName.text = value.getTitle(it, mCountryHelper)

                            if (value.content != null) {
                                serverCount = value.content!!.serverCount
                                currentUsers = value.content!!.currentUsers
                                maxUsers = value.content!!.maxUsers
                            }
                        }
                    }
                    is ServerItem -> {
                        with(mBinding) {
                            civFlag.setImageResource(value.getIcon(mCountryHelper))
                            tvCountryName.text = value.getTitle(it, mCountryHelper)

                            if (value.content != null) {
                                currentUsers = value.content!!.currentUsers
                                maxUsers = value.content!!.maxUsers
                            }
                        }
                    }
                }

                // Full entries get a grayscale flag, and other entries have any filter cleared.
                mBinding.civFlag.setFullColorFilter(this.isFull)
            }

            // --- show or hide info --- //
            when (this.tab.id) {
                // The streaming and favorites tabs drop all figures, so all three rows are hidden
                // there whatever the item holds.
                TargetSelectionScreen.TAB_TYPE_STREAMING,
                TargetSelectionScreen.TAB_TYPE_FAVORITES -> {
                    serverCount = null
                    currentUsers = null
                    maxUsers = null
                }
                else -> {
                }
            }

            if (serverCount != null) {
                mBinding.vgTotalServerCount.visibility = View.VISIBLE
                // `Locale.ENGLISH` keeps plain ASCII digits whatever the device locale is.
                mBinding.tvValueTotalServer.text = String.format(Locale.ENGLISH, "%d", serverCount)
            } else {
                mBinding.vgTotalServerCount.visibility = View.GONE
                mBinding.tvValueTotalServer.text = ""
            }

            if (currentUsers != null) {
                mBinding.vgCurrentUserCount.visibility = View.VISIBLE
                mBinding.tvValueCurrentUserCount.text = String.format(Locale.ENGLISH, "%d", currentUsers)
            } else {
                mBinding.vgCurrentUserCount.visibility = View.GONE
                mBinding.tvValueCurrentUserCount.text = ""
            }

            // Usage needs both counts; for example 45 current of 200 max gives 100.0 * 45 / 200 =
            // 22.5, shown as "22.50 %".
            if (currentUsers != null && maxUsers != null) {
                val percentage = 100.0 * currentUsers!! / maxUsers!!
                mBinding.vgUsage.visibility = View.VISIBLE
                // `%%` prints a literal percent sign after the number.
                mBinding.tvValueUsage.text = String.format(Locale.ENGLISH, "%.2f %%", percentage)
            } else {
                mBinding.vgUsage.visibility = View.GONE
                mBinding.tvValueUsage.text = ""
            }

            // init list
            val adapter = object : ArrayAdapter<OptionItem>(context!!, 0) {
                // each row shows the option's icon and text and forwards clicks to the fragment
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // The layout resource 0 passed to the adapter is never inflated, because this
                    // method builds its own rows; a recycled view is reused only when it is a
                    // `TextView`.
                    val view = convertView as? TextView ?: TextView(context)
                    val option = getItem(position)!!
                    view.setText(option.optionTextRes)
                    view.setCompoundDrawablesWithIntrinsicBounds(option.optionImgRes, 0, 0, 0)
                    // The listener is set again on every bind, so a recycled row reports its
                    // current position and not the one it was first created for.
                    view.setOnClickListener { onItemClick(position) }
                    return view
                }
            }

            // `optionList` just returns `mOptionList`, which is never null, so the `!!` cannot
            // fail here.
            adapter.addAll(optionList!!)
            mBinding.lvOptions.adapter = adapter
            // Single choice mode, together with focusable items, lets the list keep one
            // highlighted row.
            mBinding.lvOptions.choiceMode = ListView.CHOICE_MODE_SINGLE
            mBinding.lvOptions.itemsCanFocus = true
        }

        return mBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the bundle `onCreate` reads the config back from when the fragment is recreated.
        outState.putParcelable(EXTRA_DIALOG_CONFIG, mConfig)
    }

    override fun onStart() {
        super.onStart()
        // Moves focus to the options list once the fragment is started, but only when a context is
        // attached.
        if (context?.packageManager != null) {
            mBinding.lvOptions.requestFocus()
        }
    }

    override fun onResume() {
        super.onResume()
        // hide soft keyboards
        val imm = if (context != null) context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager else null
        // Uses the root view's window token; if there is no context, nothing is hidden.
        imm?.hideSoftInputFromWindow(mBinding.root.windowToken, 0)
    }

    /**
     * Hands the parent the whole config along with the row index, so the parent can resolve the
     * option through `getOption(position)`. If the fragment is detached or being removed, the
     * click is ignored.
     */
    internal fun onItemClick(position: Int) {
        val parentFragment = parentFragment
        if (isAdded && !isRemoving && parentFragment is TargetSelectionFragment) {
            mConfig?.also {
                parentFragment.onOptionsDialogItemSelected(it, position)
            }
        }
    }

    /**
     * Asks the parent to remove the context menu, under the same guard used for row clicks.
     */
    fun onClickCancel() {
        val parentFragment = parentFragment
        if (isAdded && !isRemoving && parentFragment is TargetSelectionFragment) {
            parentFragment.removeContextMenu()
        }
    }

    /**
     * The grayscale comes from a color matrix with zero saturation; passing false clears the
     * filter, so a view reused for a non-full entry loses the gray.
     */
    private fun ImageView.setFullColorFilter(isFull: Boolean) {
        if (isFull) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)  //0 means grayscale
            this.colorFilter = ColorMatrixColorFilter(matrix)
        } else {
            this.colorFilter = null
        }
    }

    companion object {
        /**
         * This one key is shared by the arguments bundle and the saved instance state.
         */
        private val EXTRA_DIALOG_CONFIG = "config"

        fun newInstance(config: OptionsDialogConfig): Fragment {
            val fragment = OptionsDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_DIALOG_CONFIG, config)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries everything the panel needs: the tab, which decides whether figures are shown, the
     * entry, its option rows and whether the entry is full.
     */
    class OptionsDialogConfig : Parcelable {
        var tab: BaseValueItem.TabItem
        var valueItem: BaseValueItem
        var isFull: Boolean = false
        var mOptionList: ArrayList<OptionItem>

        constructor(tab: BaseValueItem.TabItem, item: BaseValueItem, optionList: ArrayList<OptionItem>, isFull: Boolean) {
            this.tab = tab
            this.valueItem = item
            this.mOptionList = optionList
            this.isFull = isFull
        }

        /**
         * The fields must be read in exactly the order `writeToParcel` writes them: tab, item,
         * option list, then the full flag as an int.
         */
        private constructor(parcel: Parcel) {
            tab = parcel.readParcelable<BaseValueItem.TabItem>(BaseValueItem.TabItem::class.java.getClassLoader())!!
            valueItem = parcel.readParcelable<BaseValueItem>(BaseValueItem::class.java.getClassLoader())!!
            // The list is read untyped and cast; its elements are rebuilt through
            // `OptionItem.CREATOR` using the given class loader.
            mOptionList = parcel.readArrayList(OptionItem::class.java.getClassLoader()) as ArrayList<OptionsDialogFragment.OptionItem>
            isFull = parcel.readInt() != 0
        }

        /**
         * Throws `IndexOutOfBoundsException` for a position outside the option list.
         */
        fun getOption(position: Int): OptionItem {
            return mOptionList!![position]
        }

        val optionList: List<OptionItem>?
            get() = mOptionList

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(tab, 0)
            dest.writeParcelable(valueItem, 0)
            dest.writeList(mOptionList)
            // Stored as 1 or 0; the parcel constructor treats any nonzero value as true.
            dest.writeInt(if (isFull) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<OptionsDialogConfig> = object : Parcelable.Creator<OptionsDialogConfig> {
                override fun createFromParcel(parcel: Parcel): OptionsDialogConfig {
                    return OptionsDialogConfig(parcel)
                }

                override fun newArray(size: Int): Array<OptionsDialogConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds a caller-chosen id plus a drawable and a string resource id; the row view shows the
     * latter two.
     */
    class OptionItem(
            val id: Int,
            @DrawableRes val optionImgRes: Int,
            @StringRes val optionTextRes: Int
    ) : Parcelable {
        /**
         * Reads back the three ints in the order `writeToParcel` writes them: id, image resource,
         * text resource.
         */
        private constructor(`in`: Parcel) : this(`in`.readInt(), `in`.readInt(), `in`.readInt())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(optionImgRes)
            dest.writeInt(optionTextRes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OptionItem> = object : Parcelable.Creator<OptionItem> {
                override fun createFromParcel(`in`: Parcel): OptionItem {
                    return OptionItem(`in`)
                }

                override fun newArray(size: Int): Array<OptionItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
