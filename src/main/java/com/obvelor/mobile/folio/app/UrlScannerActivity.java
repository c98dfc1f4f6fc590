/*
 * Hosts a code scanner fragment and hands the scanned code back to the caller. onCreate places a
 * new CodeScannerFragment into frame_main with fade animations, and resultListener is exposed
 * through provideNavigator. A CodeAction finishes the activity with RESULT_OK and the code as an
 * extra. A RetryAction finishes it with RESULT_CANCELED.
 */
package com.obvelor.mobile.folio.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.state.ActionState;
import com.obvelor.mobile.folio.ui.CodeScannerFragment2.NavigatorProvider;
import com.obvelor.mobile.folio.ui.login.CodeScannerFragment;
import com.obvelor.mobile.folio.util.ResultCallback;

public final class UrlScannerActivity extends ImmersiveActivity implements NavigatorProvider {

    public UrlScannerActivity() {
        super(false, 1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_url_scanner);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.funster_fade_in, R.anim.funster_fade_out);
        CodeScannerFragment fragment = new CodeScannerFragment();
        transaction.replace(R.id.frame_main, fragment);
        transaction.commit();
    }

    @Override
    public ResultCallback<ActionState> provideNavigator() {
        return resultListener;
    }

    private final ResultCallback<ActionState> resultListener = new ResultCallback<ActionState>() {
        @Override
        public void onResult(ActionState event) {
            // Events of any other type return before finish, so the scanner stays open.
            if (event instanceof ActionState.CodeAction) {
                // The code is added to the launching intent itself, which is then returned as the
                // result data under the RESULT key.
                getIntent().putExtra(UrlScannerActivity.RESULT, ((ActionState.CodeAction) event).getCode());
                setResult(RESULT_OK, getIntent());
            } else if (event instanceof ActionState.RetryAction) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                return;
            }

            finish();
        }
    };

    /**
     * Extra key under which the scanned code travels in the result intent.
     */
    private static final String RESULT = "UrlScannerActivity.result";

    @SuppressWarnings("unused")
    public static final class IntentBuilder {
        private IntentBuilder() {
        }

        /**
         * Builds an explicit intent for this activity; only a caller that starts it for a result
         * receives the data passed to setResult.
         */
        public final Intent createIntent(Context context) {
            return new Intent(context, UrlScannerActivity.class);
        }
    }

    /**
     * Shared instance, since the IntentBuilder constructor is private.
     */
    public static final IntentBuilder INTENT_BUILDER = new IntentBuilder();
}
