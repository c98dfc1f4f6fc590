/*
 * Lists the status of the signed-in user's evidence items, read from a local DAO stream. The token
 * comes from the intent extra or, if that is absent, from the token provider. It is parsed as a
 * JWT to build a user key, and the DAO's stream for that key fills the adapter on the main thread.
 * Both subscriptions are held through setters that dispose the previous one; onPause clears both
 * and onResume rebuilds them. On the first emission of each observation the helper refetches
 * evidence pieces and deletes stale ones, and any load failure shows a dialog whose retry reruns
 * loadEvidence.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.EvidenceListBinding;
import com.obvelor.mobile.folio.file.EvidenceStatusText;
import com.obvelor.mobile.folio.auth.OAuth2AccessToken;
import com.obvelor.mobile.folio.model.room.Evidence;
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase;
import com.obvelor.mobile.folio.ui.LoadingErrorDialogKt;
import com.obvelor.mobile.folio.util.EvidenceStatusHelper;
import com.obvelor.mobile.folio.util.lms.TokenProvider;
import com.obvelor.mobile.folio.widget.EvidenceStatusAdapter;
import com.auth0.android.jwt.JWT;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class EvidenceStatusListActivity extends BaseActivity {

    public static final class Launcher {

        private Launcher() {
          // hides default constructor for this class
        }

        /**
         * The token may be null; the activity then asks the token provider for one.
         */
        public final Intent createIntent(Context context, String token) {
            Intent intent = new Intent(context, EvidenceStatusListActivity.class);
            intent.putExtra(EXTRA_TOKEN, token);
            return intent;
        }
    }

    public static final EvidenceStatusListActivity.Launcher launcher;
    private static final String EXTRA_TOKEN = "EvidenceStatusListActivity.token";

    private String token;

    private Disposable evidenceSubscription;

    private Disposable tokenSubscription;

    private EvidenceListBinding binding;

    private EvidenceStatusAdapter adapter;

    @Inject
    public TokenProvider oAuth2TokenProvider;

    @Inject
    public EvidenceDaoBase evidenceDao;

    @Inject
    public EvidenceStatusHelper evidenceStatusHelper;

    /**
     * Orientation 1 is LinearLayoutManager.VERTICAL, with no reversed layout.
     */
    private final Lazy<LinearLayoutManager> layoutManager = LazyKt.lazy(new Function0<LinearLayoutManager>() {
        @Override
        public LinearLayoutManager invoke() {
          return new LinearLayoutManager(EvidenceStatusListActivity.this, 1, false);
        }
    });

    public EvidenceStatusListActivity() {
        super();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as pressing back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FolioApp.Companion.getAppComponent().inject(this);

        this.binding = (EvidenceListBinding)DataBindingUtil.setContentView(this, R.layout.activity_evidence_status_list);

        // Hidden until the first emission decides between the empty label and the list.
        binding.statusLabel.setVisibility(View.GONE);

        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.evidence_status_title);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        // Null when launched without a token, which selects the token provider path in
        // loadEvidence.
        token = intent.getStringExtra(EXTRA_TOKEN);

        adapter = new EvidenceStatusAdapter(this);

        binding.listView.setLayoutManager(getLayoutManager());
        binding.listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadEvidence();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Passing null disposes the current subscriptions and clears the fields.
        setEvidenceSubscription(null);
        setTokenSubscription(null);
    }

    private void loadEvidence() {
        // An intent token skips the token provider and is passed as the fallback token.
        if (token != null) {
            observeEvidence(null, token);
        }
        else {
            setTokenSubscription(oAuth2TokenProvider
                    .getAccessToken()
                    .toObservable()
                    .observeOn(Schedulers.computation())
                    .subscribe(new Consumer<OAuth2AccessToken>() {
                        @Override
                        public void accept(OAuth2AccessToken oAuth2AccessToken) {
                            // The provider token is passed as the access token with a null
                            // fallback, so the helper's refetch receives null on this path.
                            observeEvidence(oAuth2AccessToken.getAccessToken(), null);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // No token (offline or signed out): the same retry dialog as a failed
                            // load, shown on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadFailure();
                                }
                            });
                        }
                    }));
        }
    }

    private void observeEvidence(String accessToken, final String fallbackToken) {
        // A mutable holder lets the anonymous consumer flip the flag. It is new on each call, so
        // every resubscribe (each onResume) runs the refetch and delete step once more.
        final Ref.BooleanRef firstLoad = new Ref.BooleanRef();
        firstLoad.element = true;

        // Prefer the access token over the fallback token
        final String token = accessToken != null ? accessToken : fallbackToken;

        // With neither token present, nothing is subscribed and no dialog is shown.
        if (token != null) {
            JWT userIdentity = new JWT(token);
            String userKey = evidenceStatusHelper.buildUserKey(userIdentity);

            setEvidenceSubscription(evidenceDao
                    .observeEvidenceByUser(userKey)
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Evidence>>() {
                        @Override
                        public final void accept(List<Evidence> evidenceList) {

                            // Each Evidence is wrapped for display, using this activity as the
                            // context.
                            ArrayList<EvidenceStatusText> items = new ArrayList<>(evidenceList.size());
                            for (Evidence evidence : evidenceList) {
                                items.add(new EvidenceStatusText(evidence, EvidenceStatusListActivity.this));
                            }
                            adapter.setItems(items);
                            // An empty list shows the status label and hides the scroll view; a
                            // non-empty list does the reverse.
                            binding.statusLabel.setVisibility(evidenceList.isEmpty() ? View.VISIBLE : View.GONE);
                            binding.scrollView.setVisibility(!evidenceList.isEmpty() ? View.VISIBLE : View.GONE);
                            if (firstLoad.element) {
                                // Only the intent token reaches the refetch here; on the provider
                                // path this is null.
                                evidenceStatusHelper.refetchEvidencePieces(evidenceList, fallbackToken);
                                evidenceStatusHelper.deleteStaleEvidence(evidenceList);
                                firstLoad.element = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {

                            // After an error the stream ends, so the list stops updating until
                            // retry or the next onResume.
                            showLoadFailure();
                        }
                    }));
        }
    }

    private void showLoadFailure() {
        // Retry calls loadEvidence, whose setters dispose the old subscriptions before storing new
        // ones.
        LoadingErrorDialogKt.showLoadingErrorDialog(EvidenceStatusListActivity.this, R.string.evidence_status_loading_failure, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadEvidence();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Disposing the previous subscription before storing the new one means that replacing it, or
     * setting null, never leaves an old stream running.
     */
    private void setTokenSubscription(Disposable disposable) {
        Disposable d = tokenSubscription;
        if (d != null) {
            d.dispose();
        }
        tokenSubscription = disposable;
    }

    private void setEvidenceSubscription(Disposable disposable) {
        Disposable d = evidenceSubscription;
        if (d != null) {
            d.dispose();
        }
        evidenceSubscription = disposable;
    }

    private LinearLayoutManager getLayoutManager() {
        return layoutManager.getValue();
    }

    public final EvidenceStatusHelper getEvidenceStatusHelper() {
        return evidenceStatusHelper;
    }

    static {
        launcher = new EvidenceStatusListActivity.Launcher();
    }
}
