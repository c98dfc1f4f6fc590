/*
 * Shows a confirmation screen for an org unit and lets the user set advanced options that depend
 * on the view mode before confirming. newInstance stores both in the arguments. onCreate restores
 * the mode, which onCreateView then needs to pick a settings object and build its switches.
 * onActivityCreated connects the host activity's listener, wires the expandable title and attaches
 * the view model. Yes passes the chosen settings on as a SettingsState, while No finishes the
 * activity.
 */
package com.obvelor.mobile.folio.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.databinding.DataBindingUtil
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.ClassScannerActivity
import com.obvelor.mobile.folio.binding.CourseSwitchBinding
import com.obvelor.mobile.folio.file.OrgUnit
import com.obvelor.mobile.folio.file.ViewMode
import com.obvelor.mobile.folio.state.CodeState
import com.obvelor.mobile.folio.state.SettingsState
import com.obvelor.mobile.folio.presentation.ConfirmationViewModel
import com.obvelor.mobile.folio.util.FourPlusAdvancedSettings
import com.obvelor.mobile.folio.util.K3AdvancedSettings
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.UtilityHolder
import io.reactivex.disposables.Disposable
import net.cachapa.expandablelayout.ExpandableLayout

class ClassConfirmationFragment : BaseFragment() {

    companion object {
        private const val ARG_ORG_UNIT = "ClassConfirmationFragment.orgUnit"
        private const val ARG_MODE = "ClassConfirmationFragment.mode"

        /**
         * The mode is stored as its ordinal, so onCreate turns it back through values(); for
         * example, ordinal 1 gives the second declared ViewMode.
         */
        fun newInstance(orgUnit: OrgUnit, mode: ViewMode): ClassConfirmationFragment {
            return ClassConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ORG_UNIT, orgUnit)
                    putInt(ARG_MODE, mode.ordinal)
                }
            }
        }
    }

    lateinit var viewModel: ConfirmationViewModel
    lateinit var bindings: CourseSwitchBinding
    /**
     * Lazy and asserted non-null, so the first read throws if the fragment was not built through
     * newInstance.
     */
    private val orgUnit: OrgUnit by lazy { arguments?.getParcelable<OrgUnit>(ARG_ORG_UNIT)!! }
    /**
     * Created on first use with requireContext, so it must first be read while the fragment is
     * attached.
     */
    val K3Preferences: AlternativePhotoPreferences by lazy { AlternativePhotoPreferences(requireContext()) }
    /**
     * Assigned only in onActivityCreated; the Yes button relies on this having run before it is
     * clicked.
     */
    lateinit var navigator: ResultCallback<in CodeState>
    private var disposable: Disposable? = null
    /**
     * Set in onCreate, which runs before onCreateView reads it in the when below.
     */
    lateinit var mode: ViewMode

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }

    /**
     * The cast only succeeds because this listener is created with a K3AdvancedSettings.
     */
    private class AudioOptionListener(private val settings: UtilityHolder): CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            (settings as K3AdvancedSettings).requireAudio = isChecked
        }
    }

    /**
     * The cast only succeeds because this listener is created with a FourPlusAdvancedSettings.
     */
    private class GalleryOptionListener(private val settings: UtilityHolder): CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            (settings as FourPlusAdvancedSettings).allowGallery = isChecked
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindings = DataBindingUtil.inflate(inflater, R.layout.fragment_class_confirmation, container, false)
        // The when is an expression, so it must cover every ViewMode, and each mode maps to
        // exactly one settings type.
        val settings: UtilityHolder = when(mode) {
            ViewMode.Mode_K3 -> K3AdvancedSettings()
            ViewMode.Mode_4Plus -> FourPlusAdvancedSettings()
        }
        // Both switches are inflated with attachToRoot false and added by hand. In 4Plus mode
        // alternatePhotoOption is never added, so only one switch appears.
        val audioOption: Switch? = inflater.inflate(
            R.layout.layout_switch,
            bindings.switchLayout,
            false
        ) as Switch?
        val alternatePhotoOption: Switch? = inflater.inflate(
            R.layout.layout_switch,
            bindings.switchLayout,
            false
        ) as Switch?
        if (settings is K3AdvancedSettings) {
            audioOption?.text = requireContext().getString(R.string.advanced_options_require_audio)
            audioOption?.isChecked = settings.requireAudio
            audioOption?.setOnCheckedChangeListener(AudioOptionListener(settings))
            alternatePhotoOption?.text = requireContext().getString(R.string.advanced_options_alternate_photo)
            // This switch reads and writes the stored preference directly; it is not part of the
            // settings object sent on Yes.
            alternatePhotoOption?.isChecked = K3Preferences.isAlternativePhoto
            alternatePhotoOption?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    K3Preferences.isAlternativePhoto = isChecked
                }
            })
            // Added before audioOption, so in K3 mode the alternate photo switch appears above the
            // audio switch.
            bindings.switchLayout.addView(alternatePhotoOption)
        } else if (settings is FourPlusAdvancedSettings){
            // In 4Plus mode the same audioOption switch is reused for the gallery option.
            audioOption?.text = requireContext().getString(R.string.advanced_options_allow_gallery)
            // The gallery option always starts unchecked, matching a fresh FourPlusAdvancedSettings.
            audioOption?.isChecked = false
            audioOption?.setOnCheckedChangeListener(GalleryOptionListener(settings))
        }
        bindings.switchLayout.addView(audioOption)
        bindings.yesButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The listeners change this same settings instance, so the SettingsState carries
                // the switch values at the moment of the click.
                navigator.onResult(SettingsState(settings))
            }
        })
        // attachToRoot true appends the divider straight after the switches already added.
        inflater.inflate(R.layout.layout_divider_line, bindings.switchLayout, true)
        return bindings.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast on the next step depends on this check, which fails early with a clear message.
        if (activity !is ClassScannerActivity) {
            throw IllegalArgumentException("Activity must be a ClassScannerActivity")
        }

        navigator = (activity as ClassScannerActivity).eventListener

        bindings.titleText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bindings.expandableContent.toggle()
            }
        })

        bindings.expandableContent.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
            // Remembers the previous state, so font and divider changes run once per state change
            // rather than on every animation frame.
            var lastState = 0
            override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                if (lastState != state) {
                    lastState = state
                    when (state) {
                        ExpandableLayout.State.COLLAPSING -> bindings.titleText.setTypeface(
                            Typeface.SANS_SERIF,
                            Typeface.NORMAL
                        )
                        ExpandableLayout.State.EXPANDING -> {
                            bindings.titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                            bindings.dividerLineBottom.visibility = View.GONE
                        }
                        ExpandableLayout.State.EXPANDED -> bindings.dividerLineBottom.visibility = View.GONE
                    }
                }

                // Checked on every frame, not only on state changes, because the fraction keeps
                // dropping during collapse; for example, at 0.015 while collapsing, the divider
                // becomes visible.
                if (state == ExpandableLayout.State.COLLAPSING
                    && expansionFraction < 0.02) {
                    // Show the bottom divider again once the layout is almost fully collapsed
                    bindings.dividerLineBottom.visibility = View.VISIBLE
                }
            }

        })

        bindings.noButton.setOnClickListener {
            requireActivity().finish()
        }

        // Built here because it needs both orgUnit and a context, and bindings already exists by
        // this point.
        viewModel = ConfirmationViewModel(orgUnit, requireContext())
        bindings.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The asserted arguments throw if the fragment was not created through newInstance.
        mode = ViewMode.values()[arguments!!.getInt(ARG_MODE)]
    }
}
