/*
 * Settings screen for BYOD mode: a toolbar above a fragment container. The container starts with
 * BYODSettingsFragment, and showLicenses swaps it for LegalFragment. logout clears cached account
 * data through the injected AccountCacheCleaner, restarts at mode selection and closes this
 * screen. Injection in onCreate must happen before logout runs, because logoutHandler is otherwise
 * unset. The view cache and the up-as-back handling work the same way as on the about screen.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ViewIds;
import com.obvelor.mobile.folio.ui.BYODSettingsFragment;
import com.obvelor.mobile.folio.ui.LegalFragment;
import com.obvelor.mobile.folio.util.lms.AccountCacheCleaner;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BYODSettingsActivity extends ImmersiveActivity {
    public static final BYODSettingsActivity.BYODSettingsLauncher launcher = new BYODSettingsActivity.BYODSettingsLauncher(null);
    /**
     * Expected to be set by the app component's inject call in onCreate; logout throws if it is
     * still unset.
     */
    public AccountCacheCleaner logoutHandler;
    private HashMap viewCache;

    public BYODSettingsActivity() {
        super(false, 1, (DefaultConstructorMarker)null);
    }

    public final void logout() {
        AccountCacheCleaner handler = this.logoutHandler;
        if (handler == null) {
            // This helper always throws UninitializedPropertyAccessException naming the field, so
            // the next line is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("logoutHandler");
            throw null;
        }

        // Account data is cleared before navigating away, so mode selection opens with no cached
        // account left.
        handler.clearAll();
        Intent intent = new Intent(this, ModeSelectionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(335544320);
        this.startActivity(intent);
        // Finishing here means back cannot return to the settings of the account that was just
        // logged out.
        this.finish();
    }

    public final void showLicenses() {
        // Replace plus a named back stack entry means back, or the up arrow, returns to the
        // settings fragment.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new LegalFragment());
        transaction.addToBackStack(LegalFragment.class.getName());
        transaction.commit();
    }

    /**
     * Lookups are cached by id; a null result is not cached in effect and is looked up again on
     * the next call.
     */
    public View cachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the content view is set, so logoutHandler is filled before any
        // settings UI can call logout.
        FolioApp.Companion.getAppComponent().inject(this);
        this.setContentView(R.layout.byod_settings_activity_attributions);
        Toolbar toolbar = (Toolbar)this.cachedView(ViewIds.attributions_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // ActionBar elevation is given in pixels, so 4.0F is not scaled by screen density.
            actionBar.setElevation(4.0F);
        }

        // Skips the add when the container already holds a fragment restored after recreation,
        // which would otherwise be duplicated.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new BYODSettingsFragment());
            transaction.commit();
        }

    }

    public static final class BYODSettingsLauncher {
        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, BYODSettingsActivity.class);
        }

        private BYODSettingsLauncher() {
        }

        public BYODSettingsLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
