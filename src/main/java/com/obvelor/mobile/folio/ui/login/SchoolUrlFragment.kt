/*
 * Reads a school URL from a dialog layout and reports the user's choice to the login state
 * machine. A LoginUrlViewModel is created with the fragment and bound to the layout, and its
 * events are subscribed to in init. An AuthFlowEnd event sends a UrlAuthState with the current
 * input text, an AuthFlowStart event sends an AuthRedirectState, and other events are ignored.
 * Because binding and navigator are lateinit and read in the handler, events must come only after
 * onCreate and onCreateView have run.
 */
package com.obvelor.mobile.folio.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.LoginActivity
import com.obvelor.mobile.folio.binding.BaseDialogBinding
import com.obvelor.mobile.folio.state.auth.AuthFlowBase
import com.obvelor.mobile.folio.state.auth.AuthFlowEnd
import com.obvelor.mobile.folio.state.auth.AuthFlowStart
import com.obvelor.mobile.folio.state.auth.AuthRedirectState
import com.obvelor.mobile.folio.state.auth.AuthState
import com.obvelor.mobile.folio.state.auth.UrlAuthState
import com.obvelor.mobile.folio.presentation.LoginUrlViewModel
import com.obvelor.mobile.folio.util.ResultCallback
import io.reactivex.functions.Consumer

class SchoolUrlFragment : Fragment() {
  lateinit var binding : BaseDialogBinding
  /**
   * The same object is the event source subscribed to in init and the layout's state set in
   * onCreateView.
   */
  private val eventBus = LoginUrlViewModel()
  lateinit var navigator: ResultCallback<in AuthState>

  init {
    eventBus.observeEvents()
        .subscribe(object : Consumer<AuthFlowBase> {
          override fun accept(event: AuthFlowBase) {
            if (event is AuthFlowEnd) {
              // The text is read when the event arrives, so it reflects whatever the user has
              // typed by then.
              val lmsUrl = binding.messageInput.text.toString()
              navigator.onResult(UrlAuthState(lmsUrl))
            } else if (event is AuthFlowStart) {
              navigator.onResult(AuthRedirectState())
            }
          }
        })
  }

  override
  fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(
        inflater, R.layout.fragment_school_url, container, false)
    // Binding the view model to the layout lets it emit the events handled in init.
    binding.setState(eventBus)
    return binding.root
  }

  override
  fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (activity !is LoginActivity) throw IllegalArgumentException("Activity must be a LoginActivity")
    navigator = (activity as LoginActivity).stateMachine
  }

  override
  fun onDestroyView() {
    super.onDestroyView()
  }
}
