/*
 * Shows a screen with a toolbar above a fragment container. On first creation it puts
 * AboutFragment into the container, and showLegalView swaps in LegalFragment with a back stack
 * entry. The toolbar's up arrow calls onBackPressed, so up and the system back button both pop
 * that entry before the activity closes. Callers start the screen through the static launcher's
 * createIntent. Views are found once through cachedView and then served from a map that is created
 * on first use.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ViewIds;
import com.obvelor.mobile.folio.ui.AboutFragment;
import com.obvelor.mobile.folio.ui.LegalFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends ImmersiveActivity {
    /**
     * A single shared launcher, so callers write launcher.createIntent(context) instead of
     * building the Intent themselves; its marker constructor only delegates to the private one.
     */
    public static final AboutActivityLauncher launcher = new AboutActivityLauncher(null);
    private HashMap viewCache;

    public AboutActivity() {
        super(false, 1, (DefaultConstructorMarker)null);
    }

    public static final class AboutActivityLauncher {
        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, AboutActivity.class);
        }

        private AboutActivityLauncher() {
        }

        public AboutActivityLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Creates the map on first use. On a miss it calls findViewById and stores the result. A
     * stored null reads as a miss, so an id that is absent from the layout is looked up again on
     * every call. For example, the first call for the toolbar id runs findViewById, and the second
     * returns the same instance from the map.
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
        // Treats the toolbar up arrow as back: it pops LegalFragment if that entry is on the back
        // stack and otherwise leaves the screen. Returning true reports the navigation as handled.
        this.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_attributions);
        Toolbar toolbar = (Toolbar)this.cachedView(ViewIds.attributions_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar can return null, and then the up-arrow setup is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // A recreated activity (for example after rotation) already has its restored fragment in
        // the container, so this check stops a second AboutFragment from being added on top of it.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new AboutFragment());
            transaction.commit();
        }

    }

    /**
     * Replaces the container's content with LegalFragment. It adds a back stack entry named after
     * LegalFragment's class, so going back returns to the previous fragment.
     */
    public final void showLegalView() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new LegalFragment());
        transaction.addToBackStack(LegalFragment.class.getName());
        transaction.commit();
    }
}
