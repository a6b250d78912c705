/*
 * Builds one of six bottom-sheet dialogs and reports the user's choice back to the fragment that
 * opened it. A companion factory stores an integer "type", plus an optional "ssid" or "rangeType",
 * in the fragment arguments, and onCreateView reads them to choose which layout to inflate and
 * which listeners to attach. Four variants are simple pick lists that map the tapped row to a
 * value, pass it to the parent's view model and dismiss. The option-range variant is two-way: its
 * radio buttons, text field, seek bar and checkbox push edits to a SettingsFragmentNew view model,
 * while LiveData observers from that view model write values back into the same widgets. The
 * dedicated-IP variant pre-fills a token field and submits it through the list or the keyboard
 * action.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.BottomDialogDedicatedIpBinding
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding
import de.quavera.dravelio.databinding.BottomDialogWifiActionListBinding
import de.quavera.dravelio.utils.EditTextUtils
import de.quavera.dravelio.view.main.MainFragment
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment
import de.quavera.dravelio.view.wifi.WifiFragment

/**
 * One fragment class serves every variant; the variant is fixed by the arguments set in the
 * companion factories before the dialog is shown, so instances should come from those factories
 * rather than the bare constructor.
 */
class CgBottomSheetDialog : BottomSheetDialogFragment() {


    /**
     * Each branch inflates its binding, wires listeners that look up parentFragment by type, and
     * assigns layout. The lint suppression covers the touch listener on the custom value field,
     * which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var layout: View? = null
        // With no arguments, or no "type" key, this yields 0, which matches no branch, so layout
        // stays null and the fallback at the end of the method is used.
        val dialogType = arguments?.getInt("type", 0) ?: 0
        when (dialogType) {
            TYPE_WIFI_SETTINGS -> {
                // Only the WifiFragment parent uses the ssid; the other parents receive the new
                // setting alone.
                val ssid = arguments?.getString("ssid")
                // The cast must match the layout passed in. The wifi, protocol, transport and
                // split-tunnel branches all reuse this layout, so they share tvTitle and listView.
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_wifi_action_list, container, false) as BottomDialogWifiActionListBinding
                val tvTitle = viewBinding.tvTitle
                tvTitle.text = getString(R.string.label_choose_default_action)

                val listView = viewBinding.listView
                // The order of the strings added below fixes the row positions that the click
                // listener maps to values.
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(
                    listOf(
                        requireContext().getString(R.string.call_to_action_ask),
                        requireContext().getString(R.string.call_to_action_protect),
                        requireContext().getString(R.string.call_to_action_disconnect),
                        requireContext().getString(R.string.call_to_action_ignore),
                    )
                )
                listView.adapter = adapter
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    val newWifiSetting: Int
                    // Rows map to 1, 2, 4 and 8 in order. For example, tapping the third row
                    // (position 2) sends 4. Any unexpected position falls back to 1.
                    when (position) {
                        0 -> newWifiSetting = 1
                        1 -> newWifiSetting = 2
                        2 -> newWifiSetting = 4
                        3 -> newWifiSetting = 8
                        else -> newWifiSetting = 1
                    }
                    // Dispatch is chosen by the parent's runtime type. WifiFragment needs a
                    // non-blank ssid, or nothing is sent. With any other parent nothing is sent,
                    // but the dialog is still dismissed.
                    when (val parent = parentFragment) {
                        is MainFragment -> parent.viewModel.onWifiSettingChanged(newWifiSetting)
                        is SettingsFragmentNew -> parent.viewModel.onWifiSettingChanged(newWifiSetting)
                        is WifiFragment -> if (!ssid.isNullOrBlank()) {
                            parent.viewModel.onWifiSettingChanged(ssid, newWifiSetting)
                        }
                    }
                    // dismissAllowingStateLoss still closes the sheet if the host has already
                    // saved its state, where a plain dismiss would throw. The trade-off is that
                    // the dismissal is not restored if state is lost.
                    dismissAllowingStateLoss()
                }
                // Applies the pressed-state selector built by addRippleEffect, as every list
                // variant does.
                addRippleEffect(listView)
                layout = viewBinding.root
            }
            TYPE_VPN_PROTOCOL_SETTINGS -> {
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_wifi_action_list, container, false) as BottomDialogWifiActionListBinding
                val tvTitle = viewBinding.tvTitle
                tvTitle.text = getString(R.string.label_vpn_protocol)

                val listView = viewBinding.listView
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(
                    listOf(
                        requireContext().getString(R.string.label_transport_mode_auto),
                        requireContext().getString(R.string.label_vpn_protocol_openvpn),
                        requireContext().getString(R.string.label_vpn_protocol_wireguard)
                    )
                )
                listView.adapter = adapter
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    // Positions 0 to 2 follow the three strings above. Any other position gives
                    // null, so no call is made, but the dialog still closes. Only a
                    // SettingsFragmentNew parent is notified.
                    val vpnProtocol: VpnProtocol.ProtocolType? = when (position) {
                        0 -> VpnProtocol.ProtocolType.AUTO
                        1 -> VpnProtocol.ProtocolType.OPENVPN
                        2 -> VpnProtocol.ProtocolType.WIREGUARD
                        else -> null
                    }
                    if (vpnProtocol != null) {
                        (parentFragment as? SettingsFragmentNew)?.viewModel?.onDialogSelectVpnProtocol(vpnProtocol)
                    }
                    dismissAllowingStateLoss()
                }
                addRippleEffect(listView)
                layout = viewBinding.root
            }
            TYPE_TRANSPORT_MODE_SETTINGS -> {
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_wifi_action_list, container, false) as BottomDialogWifiActionListBinding
                val tvTitle = viewBinding.tvTitle
                tvTitle.text = getString(R.string.label_transport_mode)

                val listView = viewBinding.listView
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(
                    listOf(
                        requireContext().getString(R.string.label_transport_mode_auto),
                        requireContext().getString(R.string.label_transport_mode_tcp),
                        requireContext().getString(R.string.label_transport_mode_udp)
                    )
                )
                listView.adapter = adapter
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    // The values do not follow row order. Row 0 sends 1, row 1 (the TCP label)
                    // sends 3 and row 2 (the UDP label) sends 2. Reordering the strings above
                    // requires changing this mapping too.
                    val transportMode: Int? = when (position) {
                        0 -> 1
                        1 -> 3
                        2 -> 2
                        else -> null
                    }
                    if (transportMode != null) {
                        (parentFragment as? SettingsFragmentNew)?.viewModel?.onDialogSelectTransportMode(transportMode)
                    }
                    dismissAllowingStateLoss()
                }
                addRippleEffect(listView)
                layout = viewBinding.root
            }
            TYPE_APP_SPLIT_TUNNEL_MODE_SETTINGS -> {
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_wifi_action_list, container, false) as BottomDialogWifiActionListBinding
                val tvTitle = viewBinding.tvTitle
                tvTitle.text = getString(R.string.label_mode)

                val listView = viewBinding.listView
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(
                    listOf(
                        requireContext().getString(R.string.label_protect_all_apps),
                        requireContext().getString(R.string.label_custom_rules)
                    )
                )
                listView.adapter = adapter
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    // Only two rows exist: row 0 sends 1 and row 1 sends 1000. The receiver is a
                    // SplitTunnelFragment parent. The cast yields null for any other parent, so
                    // nothing is sent.
                    val splitTunnelModes: Int? = when (position) {
                        0 -> 1
                        1 -> 1000
                        else -> null
                    }
                    if (splitTunnelModes != null) {
                        (parentFragment as? SplitTunnelFragment)?.viewModel?.onDialogSelectMode(splitTunnelModes)
                    }
                    dismissAllowingStateLoss()
                }
                addRippleEffect(listView)
                layout = viewBinding.root
            }
            TYPE_VPN_OPTION_SELECTION_DIALOG -> {
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_optional_range, container, false) as BottomDialogOptionalRangeBinding
                // The parent and its view model are captured once, when the view is created. If
                // the parent is not a SettingsFragmentNew, viewModel is null and every viewModel?.
                // call in this branch does nothing.
                val parent = parentFragment
                val isSettingsFragmentNew = parent is SettingsFragmentNew
                val viewModel = if (parent is SettingsFragmentNew) parent.viewModel else null
                val context = requireContext()
                var title = ""
                // A missing or unknown rangeType leaves the title empty and matches none of the
                // save, reset, click or change branches below.
                val rangeType = arguments?.getInt("rangeType") ?: 0
                when (rangeType) {
                    RANGE_TYPE_MSS_FIX -> {
                        title = context.getString(R.string.label_value_mss_fix)
                    }
                    RANGE_TYPE_FRAGMENT -> {
                        title = context.getString(R.string.label_value_fragment)
                    }
                    RANGE_TYPE_TUN_MTU -> {
                        title = context.getString(R.string.label_value_tun_mtu)
                    }
                    RANGE_TYPE_LINK_MTU -> {
                        title = context.getString(R.string.label_value_link_mtu)
                    }
                    RANGE_TYPE_MTU_TEST -> {
                        title = context.getString(R.string.label_value_mtu_test)
                    }
                    RANGE_TYPE_INITIAL_TIMEOUT -> {
                        title = context.getString(R.string.label_initial_timeout)
                    }
                    RANGE_TYPE_PUBLIC_TUN_MTU -> {
                        title = context.getString(R.string.label_value_public_tun_mtu)
                    }
                }
                viewBinding.tvTitle.text = title
                val listView = viewBinding.listView
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(
                    listOf(
                        requireContext().getString(R.string.call_to_action_ok),
                        requireContext().getString(R.string.call_to_action_cancel)
                    )
                )
                listView.adapter = adapter
                // This list acts as Ok/Cancel: position 0 calls the save method for the current
                // rangeType and position 1 calls the reset method. RANGE_TYPE_PUBLIC_TUN_MTU uses
                // the same TunMtu methods as RANGE_TYPE_TUN_MTU. The dialog closes in every case.
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    if (position == 0) {
                        if (isSettingsFragmentNew) {
                            when (rangeType) {
                                RANGE_TYPE_MSS_FIX -> {
                                    viewModel?.saveDialogPositionAndValueMssFix()
                                }
                                RANGE_TYPE_FRAGMENT -> {
                                    viewModel?.saveDialogPositionAndValueFragment()
                                }
                                RANGE_TYPE_TUN_MTU -> {
                                    viewModel?.saveDialogPositionAndValueTunMtu()
                                }
                                RANGE_TYPE_LINK_MTU -> {
                                    viewModel?.saveDialogPositionAndValueLinkMtu()
                                }
                                RANGE_TYPE_MTU_TEST -> {
                                    viewModel?.saveDialogPositionAndValueMtuTest()
                                }
                                RANGE_TYPE_INITIAL_TIMEOUT -> {
                                    viewModel?.saveDialogPositionAndValueInitialTimeout()
                                }
                                RANGE_TYPE_PUBLIC_TUN_MTU -> {
                                    viewModel?.saveDialogPositionAndValueTunMtu()
                                }
                            }
                        }
                    } else if (position == 1) {
                        if (isSettingsFragmentNew) {
                            when (rangeType) {
                                RANGE_TYPE_MSS_FIX -> {
                                    viewModel?.resetDialogPositionAndValueMssFix()
                                }
                                RANGE_TYPE_FRAGMENT -> {
                                    viewModel?.resetDialogPositionAndValueFragment()
                                }
                                RANGE_TYPE_TUN_MTU -> {
                                    viewModel?.resetDialogPositionAndValueTunMtu()
                                }
                                RANGE_TYPE_LINK_MTU -> {
                                    viewModel?.resetDialogPositionAndValueLinkMtu()
                                }
                                RANGE_TYPE_MTU_TEST -> {
                                    viewModel?.resetDialogPositionAndValueMtuTest()
                                }
                                RANGE_TYPE_INITIAL_TIMEOUT -> {
                                    viewModel?.resetDialogPositionAndValueInitialTimeout()
                                }
                                RANGE_TYPE_PUBLIC_TUN_MTU -> {
                                    viewModel?.resetDialogPositionAndValueTunMtu()
                                }
                            }
                        }
                    }
                    dismissAllowingStateLoss()
                }
                // Only RANGE_TYPE_PUBLIC_TUN_MTU gets the alternative wording for the three option
                // labels; every other range type shares the API-oriented texts.
                viewBinding.tvLabelKeepValuesByApi.text = if (rangeType != RANGE_TYPE_PUBLIC_TUN_MTU) getString(R.string.label_apply_option_value_from_api) else getString(R.string.label_use_default_value)
                viewBinding.tvLabelIgnoreValueByApi.text = if (rangeType != RANGE_TYPE_PUBLIC_TUN_MTU) getString(R.string.label_remove_option_value) else getString(R.string.label_ignore_value)
                viewBinding.tvLabelCustomValue.text = if (rangeType != RANGE_TYPE_PUBLIC_TUN_MTU) getString(R.string.label_apply_custom_option_value) else getString(R.string.label_use_custom_value)
                // The keep-by-API row is hidden only for RANGE_TYPE_INITIAL_TIMEOUT. The checkbox
                // shows only for RANGE_TYPE_MTU_TEST. The text field and seek bar show for the six
                // other handled types, so RANGE_TYPE_MTU_TEST hides them.
                val showRadioButtonSetKeepValuesByApi = rangeType != RANGE_TYPE_INITIAL_TIMEOUT
                val showCheckBoxForMtuTest = rangeType == RANGE_TYPE_MTU_TEST
                val showCustomValue = listOf(
                    RANGE_TYPE_MSS_FIX,
                    RANGE_TYPE_FRAGMENT,
                    RANGE_TYPE_TUN_MTU,
                    RANGE_TYPE_PUBLIC_TUN_MTU,
                    RANGE_TYPE_LINK_MTU,
                    RANGE_TYPE_INITIAL_TIMEOUT
                ).contains(rangeType)

                viewBinding.rbKeepValuesByApi.visibility = if (showRadioButtonSetKeepValuesByApi) View.VISIBLE else View.GONE
                viewBinding.tvLabelKeepValuesByApi.visibility = if (showRadioButtonSetKeepValuesByApi) View.VISIBLE else View.GONE

                viewBinding.etCustomValue.visibility = if (showCustomValue) View.VISIBLE else View.GONE
                viewBinding.sbCustomValue.visibility = if (showCustomValue) View.VISIBLE else View.GONE
                viewBinding.cbCustomValue.visibility = if (showCheckBoxForMtuTest) View.VISIBLE else View.GONE

                // Shared by the three radio buttons. It acts only when a button becomes checked,
                // so uncheck events are ignored, and exactly one of the three flags is true,
                // derived from the button id. It also fires when the position observer or a label
                // tap checks a button in code, so restoring a saved position calls the matching
                // uiClickDialog method again.
                val onChechedChangeListener: (CompoundButton, Boolean) -> Unit = { buttonView, isChecked ->
                    if (isChecked && parent is SettingsFragmentNew) {
                        val keepValuesByApi = buttonView.id == R.id.rbKeepValuesByApi
                        val ignoreValueByApi = buttonView.id == R.id.rbIgnoreValueByApi
                        val customValue = buttonView.id == R.id.rbCustomValue
                        when (rangeType) {
                            RANGE_TYPE_MSS_FIX -> {
                                viewModel?.uiClickDialogMssFix(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_FRAGMENT -> {
                                viewModel?.uiClickDialogFragment(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_TUN_MTU -> {
                                viewModel?.uiClickDialogTunMtu(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_LINK_MTU -> {
                                viewModel?.uiClickDialogLinkMtu(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_MTU_TEST -> {
                                viewModel?.uiClickDialogMtuTest(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_INITIAL_TIMEOUT -> {
                                viewModel?.uiClickDialogInitialTimeout(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                            RANGE_TYPE_PUBLIC_TUN_MTU -> {
                                viewModel?.uiClickDialogTunMtu(keepValuesByApi = keepValuesByApi, ignoreValueByApi = ignoreValueByApi, customValue = customValue)
                            }
                        }
                    }
                }
                // Routes every text or seek bar value to the view model method for the current
                // rangeType. RANGE_TYPE_PUBLIC_TUN_MTU again shares the TunMtu method.
                val onCustomValueChanged: (String) -> Unit = { newValue ->
                    if (parent is SettingsFragmentNew) {
                        if (rangeType == RANGE_TYPE_MSS_FIX) {
                            viewModel?.uiChangeDialogValueMssFix(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_FRAGMENT) {
                            viewModel?.uiChangeDialogValueFragment(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_TUN_MTU) {
                            viewModel?.uiChangeDialogValueTunMtu(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_PUBLIC_TUN_MTU) {
                            viewModel?.uiChangeDialogValueTunMtu(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_LINK_MTU) {
                            viewModel?.uiChangeDialogValueLinkMtu(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_MTU_TEST) {
                            viewModel?.uiChangeDialogValueMtuTest(newValue = newValue)
                        } else if (rangeType == RANGE_TYPE_INITIAL_TIMEOUT) {
                            viewModel?.uiChangeDialogValueInitialTimeout(newValue = newValue)
                        }
                    }
                }
                viewBinding.rbKeepValuesByApi.setOnCheckedChangeListener(onChechedChangeListener)
                viewBinding.rbIgnoreValueByApi.setOnCheckedChangeListener(onChechedChangeListener)
                viewBinding.rbCustomValue.setOnCheckedChangeListener(onChechedChangeListener)

                // Tapping a label checks its radio button, which in turn runs the shared
                // checked-change listener.
                viewBinding.tvLabelKeepValuesByApi.setOnClickListener { viewBinding.rbKeepValuesByApi.isChecked = true }
                viewBinding.tvLabelIgnoreValueByApi.setOnClickListener { viewBinding.rbIgnoreValueByApi.isChecked = true }
                viewBinding.tvLabelCustomValue.setOnClickListener { viewBinding.rbCustomValue.isChecked = true }
                // Touching the text field selects the custom option on finger up. Returning false
                // leaves the event unconsumed, so the EditText still takes focus and places the
                // cursor.
                viewBinding.etCustomValue.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        viewBinding.rbCustomValue.isChecked = true
                    }
                    return@setOnTouchListener false
                }

                // afterTextChanged runs for user typing and also when the value observers below
                // call setText. A value pushed from the view model is therefore sent straight back
                // through onCustomValueChanged.
                viewBinding.etCustomValue.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        onCustomValueChanged(s?.toString() ?: "")
                    }
                })
                viewBinding.sbCustomValue.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        // The fromUser check stops progress set by the progress observer from
                        // echoing back. A user drag to 1400 sends "1400" and checks the custom
                        // radio button, which fires the checked listener with customValue true.
                        // The other two buttons are cleared explicitly.
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            if (!fromUser) return
                            onCustomValueChanged(progress.toString())

                            viewBinding.rbCustomValue.isChecked = true
                            viewBinding.rbKeepValuesByApi.isChecked = false
                            viewBinding.rbIgnoreValueByApi.isChecked = false
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        }
                    }
                )
                // The checkbox is visible only for RANGE_TYPE_MTU_TEST. Each toggle sends the
                // current field text, which radio button is checked and the new checked state in
                // one call.
                viewBinding.cbCustomValue.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (parent is SettingsFragmentNew) {
                        when (rangeType) {
                            RANGE_TYPE_MTU_TEST -> {
                                viewModel?.uiDialogCheckedMtuTest(value = viewBinding.etCustomValue.text?.toString(), keepValuesByApi = viewBinding.rbKeepValuesByApi.isChecked, ignoreValueByApi = viewBinding.rbIgnoreValueByApi.isChecked, customValue = viewBinding.rbCustomValue.isChecked, checked = isChecked)
                            }
                        }
                    }
                }
                // Observers are attached only for a SettingsFragmentNew parent and are bound to
                // viewLifecycleOwner, so they stop when the sheet's view is destroyed. LiveData
                // delivers its current value when observation starts, which fills the widgets with
                // the saved state when the sheet opens.
                if (isSettingsFragmentNew) {
                    val liveDialogPosition: LiveData<*>?
                    val liveDialogValue: LiveData<String>?
                    val liveDialogProgress: LiveData<*>?
                    when (arguments?.getInt("rangeType") ?: 0) {
                        RANGE_TYPE_MSS_FIX -> {
                            liveDialogPosition = viewModel?.liveDialogPositionMssFix
                            liveDialogValue = viewModel?.liveDialogValueMssFix
                            liveDialogProgress = viewModel?.liveDialogProgressMssFix
                        }
                        RANGE_TYPE_FRAGMENT -> {
                            liveDialogPosition = viewModel?.liveDialogPositionFragment
                            liveDialogValue = viewModel?.liveDialogValueFragment
                            liveDialogProgress = viewModel?.liveDialogProgressFragment
                        }
                        RANGE_TYPE_TUN_MTU -> {
                            liveDialogPosition = viewModel?.liveDialogPositionTunMtu
                            liveDialogValue = viewModel?.liveDialogValueTunMtu
                            liveDialogProgress = viewModel?.liveDialogProgressTunMtu
                        }
                        RANGE_TYPE_LINK_MTU -> {
                            liveDialogPosition = viewModel?.liveDialogPositionLinkMtu
                            liveDialogValue = viewModel?.liveDialogValueLinkMtu
                            liveDialogProgress = viewModel?.liveDialogProgressLinkMtu
                        }
                        RANGE_TYPE_MTU_TEST -> {
                            liveDialogPosition = viewModel?.liveDialogPositionMtuTest
                            // the MTU test value is observed here, it has no progress
                            viewModel?.liveDialogValueMtuTest?.observe(
                                viewLifecycleOwner,
                                {
                                    viewBinding.etCustomValue.setText(it)
                                }
                            )
                            liveDialogProgress = null
                            liveDialogValue = null
                        }
                        RANGE_TYPE_INITIAL_TIMEOUT -> {
                            liveDialogPosition = viewModel?.liveDialogPositionInitialTimeout
                            liveDialogValue = viewModel?.liveDialogValueInitialTimeout
                            liveDialogProgress = viewModel?.liveDialogProgressInitialTimeout
                        }
                        RANGE_TYPE_PUBLIC_TUN_MTU -> {
                            liveDialogPosition = viewModel?.liveDialogPositionTunMtu
                            liveDialogValue = viewModel?.liveDialogValueTunMtu
                            liveDialogProgress = viewModel?.liveDialogProgressTunMtu
                        }
                        else -> {
                            liveDialogPosition = null
                            liveDialogValue = null
                            liveDialogProgress = null
                        }
                    }
                    // Values 0, 1 and 2 select the keep-by-API, ignore and custom buttons
                    // respectively. Any other value leaves the current selection unchanged.
                    liveDialogPosition?.observe(
                        viewLifecycleOwner,
                        {
                            when (it) {
                                0 -> {
                                    viewBinding.rbKeepValuesByApi.isChecked = true
                                }
                                1 -> {
                                    viewBinding.rbIgnoreValueByApi.isChecked = true
                                }
                                2 -> {
                                    viewBinding.rbCustomValue.isChecked = true
                                }
                            }
                        }
                    )
                    liveDialogValue?.observe(
                        viewLifecycleOwner,
                        {
                            viewBinding.etCustomValue.text = Editable.Factory.getInstance().newEditable(it)
                        }
                    )
                    // The progress LiveData is untyped here, so the observer accepts either form.
                    // A String is parsed, so "576" gives 576 and "" gives 0; an Int is used as is;
                    // anything else sets 0.
                    liveDialogProgress?.observe(
                        viewLifecycleOwner,
                        {
                            viewBinding.sbCustomValue.progress = if (it is String) it.toIntOrNull() ?: 0 else if (it is Int) it else 0
                        }
                    )
                }
                addRippleEffect(viewBinding.listView)
                layout = viewBinding.root
            }
            TYPE_DEDICATED_IP_INPUT_DIALOG -> {
                val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.bottom_dialog_dedicated_ip, container, false) as BottomDialogDedicatedIpBinding
                val parent = parentFragment
                val viewModel = if (parent is SettingsFragmentNew) parent.viewModel else null
                val context = requireContext()
                // The token of the first entry in infoList, or an empty string. A non-blank token
                // adds a third Delete row to the list.
                val currentText = viewModel?.dipRepository?.infoList?.firstOrNull()?.token ?: ""
                var listStringValues = if (currentText.isNotBlank()) listOf(
                    context.getString(R.string.call_to_action_ok),
                    context.getString(R.string.call_to_action_cancel),
                    context.getString(R.string.call_to_action_delete)
                ) else listOf(
                    context.getString(R.string.call_to_action_ok),
                    context.getString(R.string.call_to_action_cancel)
                )
                val listView = viewBinding.listView
                val adapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_item_bottom_sheet)
                adapter.addAll(listStringValues)
                listView.adapter = adapter
                listView.setOnItemClickListener { adapterView, view, position, id ->
                    Log.i(TAG, "dialog item clicked: position = $position, id = $id")
                    // Position 0 submits the field text and position 2 deletes the token and
                    // clears the field; both act only for a SettingsFragmentNew parent. Position 1
                    // (Cancel) makes no call and only dismisses.
                    when (position) {
                        0 -> {
                            if (parent is SettingsFragmentNew) {
                                viewModel?.uiClickDialogDedicatedIpOk(viewBinding.etTokenValue.text?.toString())
                            }
                        }
                        2 -> {
                            if (parent is SettingsFragmentNew) {
                                viewModel?.uiClickDialogDedicatedIpDeleted()
                                viewBinding.etTokenValue.setText("")
                            }
                        }
                    }
                    dismissAllowingStateLoss()
                }
                // Below API level M the expected action id is IME_NULL; from M on it is
                // IME_ACTION_DONE. A match submits the text, dismisses the sheet and consumes the
                // event. Any other action returns false, so default handling continues. viewModel
                // is null unless the parent is a SettingsFragmentNew.
                viewBinding.etTokenValue.setOnEditorActionListener { v, actionId, event ->
                    val expectedActionId: Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) EditorInfo.IME_NULL else EditorInfo.IME_ACTION_DONE
                    if (actionId == expectedActionId) {
                        val text = viewBinding.etTokenValue.text
                        viewModel?.uiClickDialogDedicatedIpOk(text?.toString())
                        dismissAllowingStateLoss()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                // The accent colour is applied to the box stroke, both hint colours and the cursor
                // handles, so the input styling matches.
                val color = ContextCompat.getColor(context, R.color.colorAccent)
                viewBinding.tilTokenValue.setBoxStrokeColor(color)
                viewBinding.tilTokenValue.setHintTextColor(ColorStateList.valueOf(color))
                viewBinding.tilTokenValue.setDefaultHintTextColor(ColorStateList.valueOf(color))

                // Pre-fills the field with the current token, or leaves it empty when there is
                // none.
                viewBinding.etTokenValue.setText(currentText)
                EditTextUtils.tintCursorHandles(viewBinding.etTokenValue, color)

                layout = viewBinding.root
            }
        }

        // Reached when the type matched no branch. In that case the superclass supplies the view
        // instead.
        return layout ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Sets a list selector tinted with gray_light. From API 21 it uses a ripple. Below that, a
     * StateListDrawable has only a pressed state whose colour keeps gray_light's RGB and replaces
     * its alpha byte with 0x44 (68 of 255). With no other states, unpressed rows draw no
     * highlight.
     */
    private fun addRippleEffect(listView: ListView) {
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.gray_light)

        //set click ripple drawable as listView selector
        val selector = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //use light gray as ripple color (SDK level >= 21)
            val rippleColor = ColorStateList.valueOf(backgroundColor)

            // The content layer is null and the rectangular ShapeDrawable serves as the mask, so
            // the ripple appears only on touch and is clipped to the row's bounds.
            RippleDrawable(rippleColor, null, ShapeDrawable(RectShape()))
        } else {
            //create dynamic selector to show pressed item
            val stateListDrawable = StateListDrawable()
            //update pressed state when item is clicked
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), ShapeDrawable(RectShape()).apply { this.paint.color = (backgroundColor and 0x00ffffff) or 0x44000000 })
            val selector = stateListDrawable
            selector
        }

        //use it as the selector of listView
        listView.selector = selector
    }

    /**
     * Hides the soft keyboard using the window token of the root view. It returns without doing
     * anything if the fragment has no context, the input service is unavailable or the view is not
     * attached to a window.
     */
    internal fun hideKeyboard() {
        val context = context ?: return
        val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java) ?: return
        val windowToken = view?.rootView?.windowToken ?: return
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }


    /**
     * Only delegates to the superclass. The bindings live in local variables of onCreateView, so
     * there is no view field to clear here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Log tag used by every click listener above.
         */
        val TAG: String = CgBottomSheetDialog::class.java.simpleName

        /**
         * Each factory returns a new instance whose arguments Bundle carries the keys read in
         * onCreateView. Because they are fragment arguments, they are available again when the
         * fragment is recreated. The ssid may be null; only a WifiFragment parent then skips the
         * update.
         */
        fun wifiSettings(ssid: String? = null) = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_WIFI_SETTINGS)
                putString("ssid", ssid)
            }
        }

        fun vpnProtocolSettings() = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_VPN_PROTOCOL_SETTINGS)
            }
        }

        fun transportModeSettings() = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_TRANSPORT_MODE_SETTINGS)
            }
        }

        fun appSplitTunnelModeSettings() = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_APP_SPLIT_TUNNEL_MODE_SETTINGS)
            }
        }

        /**
         * rangeType must equal one of the RANGE_TYPE values, 1000 to 1006, to get a title and
         * working listeners. Any other value yields an empty title and no view model calls.
         */
        fun openVpnOptionSelectionDialog(rangeType: Int) = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_VPN_OPTION_SELECTION_DIALOG)
                putInt("rangeType", rangeType)
            }
        }

        fun dedicatedIpInputDialog() = CgBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putInt("type", TYPE_DEDICATED_IP_INPUT_DIALOG)
            }
        }

        /**
         * These type values are matched only in onCreateView's when. They are private, so the
         * factories above are the only way to set them from outside the class.
         */
        private const val TYPE_WIFI_SETTINGS = 35
        private const val TYPE_VPN_PROTOCOL_SETTINGS = 36
        private const val TYPE_TRANSPORT_MODE_SETTINGS = 37
        private const val TYPE_APP_SPLIT_TUNNEL_MODE_SETTINGS = 38
        private const val TYPE_VPN_OPTION_SELECTION_DIALOG = 39
        private const val TYPE_DEDICATED_IP_INPUT_DIALOG = 40

        /**
         * These range values select the title, the labels, which widgets are visible, and the view
         * model methods and LiveData used inside the option selection branch.
         */
        private const val RANGE_TYPE_MSS_FIX = 1000
        private const val RANGE_TYPE_FRAGMENT = 1001
        private const val RANGE_TYPE_TUN_MTU = 1002
        private const val RANGE_TYPE_LINK_MTU = 1003
        private const val RANGE_TYPE_MTU_TEST = 1004
        private const val RANGE_TYPE_INITIAL_TIMEOUT = 1005
        private const val RANGE_TYPE_PUBLIC_TUN_MTU = 1006

    }
}
