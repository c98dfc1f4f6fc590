/*
 * Shows a login page in a WebView and turns the redirect it ends on into an authenticated state
 * for the login state machine. onCreate takes the hosting LoginActivity's stateMachine as
 * navigator, and onCreateView reads the URL that newInstance stored, clears cookies, installs a
 * WebViewClient and loads a signed URL. When navigation reaches a URL starting with
 * AppConfig.trustedUrl, the client reads the user id and key from its query and passes an
 * AuthenticatedState to the navigator. Because navigator is lateinit, onCreate must run before any
 * redirect is handled.
 */
package com.obvelor.mobile.folio.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.app.LoginActivity
import com.obvelor.mobile.folio.PortfolioConfig.INSTANCE as AppConfig
import com.obvelor.mobile.folio.auth.AuthInfo
import com.obvelor.mobile.folio.state.auth.AuthState
import com.obvelor.mobile.folio.state.auth.AuthenticatedState
import com.obvelor.mobile.folio.util.ResultCallback
import com.obvelor.mobile.folio.util.lms.SignedAuthUrlBuilder
import java.net.URI

class LoginWebFragment : Fragment() {
  lateinit var binding : com.obvelor.mobile.folio.binding.WebViewBinding
  lateinit var targetUrl: String
  lateinit var navigator: ResultCallback<in AuthState>

  companion object Factory {
    // The URL is kept under the "TargetUrl" key, which onCreateView reads back.
    fun newInstance(url: String): LoginWebFragment {
      val args = Bundle()
      args.putString("TargetUrl", url)
      val fragment = LoginWebFragment()
      fragment.setArguments(args)
      return fragment
    }
  }

  /**
   * Only pieces with exactly one key and one value are kept: "x_a=5&x_b=k&flag" gives {x_a=5,
   * x_b=k}, while "flag", "a=" and "a=b=c" are dropped. A repeated key keeps its last value.
   */
  private fun parseQuery(query: String): HashMap<String, String> {
    val getVars = query.split("&".toRegex()).dropLastWhile{it.isEmpty()}
    val paramsMap = HashMap<String, String>()
    for (v in getVars) {
      val pair = v.split("=".toRegex()).dropLastWhile{it.isEmpty()}
      if (pair.size == 2) {
        paramsMap.put(pair[0], pair[1])
      }
    }
    return paramsMap
  }

  override
  fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(
        inflater, R.layout.fragment_login_web, container, false)

    // This throws if the fragment was created without the arguments that newInstance sets.
    targetUrl = arguments!!.getString("TargetUrl")!!

    // Remove cookies
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      CookieManager.getInstance().removeAllCookies(null)
      CookieManager.getInstance().flush()
    } else {
      val cookieSyncMngr = CookieSyncManager.createInstance(context)
      cookieSyncMngr.startSync()
      val cookieManager = CookieManager.getInstance()
      cookieManager.removeAllCookie()
      cookieManager.removeSessionCookie()
      cookieSyncMngr.stopSync()
      cookieSyncMngr.sync()
    }

    // Intercept the redirect to the trusted url
    // and read the user id and user key from its query parameters
    binding.webView.webViewClient = object : WebViewClient() {

      override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // Returning false for other URLs, including null, lets the WebView load them as usual.
        if (url != null && url.startsWith(AppConfig.trustedUrl)) {
          val params = parseQuery(URI(url).query ?: "")
          // If either parameter is missing, its error is shown instead of loading the page.
          val userId = params["x_a"] ?: return showError("UserId not found in redirect URL.")
          val userKey = params["x_b"] ?: return showError("UserKey not found in redirect URL.")
          // The host (with any port) comes from targetUrl, not from the redirect URL.
          val hostname = URI(targetUrl).authority
          val lmsAuthInfo = AuthInfo(userKey, userId, hostname)
          navigator.onResult(AuthenticatedState(lmsAuthInfo))
          // Returning true stops the WebView from loading the redirect itself.
          return true
        }
        return false
      }

      // Returns true so a redirect with a missing parameter is not loaded either.
      private fun showError(message: String): Boolean {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        return true
      }
    }

    // Configure the web view settings
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.settings.javaScriptCanOpenWindowsAutomatically = false
    binding.webView.settings.displayZoomControls = false
    binding.webView.settings.saveFormData = false

    // Generate a signed url for the login page
    val appKey = AppConfig.appKey
    val appSecret = AppConfig.appSecret
    // The AppConfig.trustedUrl passed here is the same prefix the client above matches.
    val lmsUrl = SignedAuthUrlBuilder(appKey, appSecret, targetUrl)
        .buildTokenUrl(AppConfig.trustedUrl)
    // Load the login page; the redirect is handled by the web view client above

    binding.webView.loadUrl(lmsUrl)
    return binding.root
  }

  override
  fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The check comes before the cast, so any other host activity fails here with a clear message.
    if (activity !is LoginActivity) throw IllegalArgumentException("Activity must be a LoginActivity")
    navigator = (activity as LoginActivity).stateMachine
  }

  override
  fun onDestroyView() {
    super.onDestroyView()
  }
}
