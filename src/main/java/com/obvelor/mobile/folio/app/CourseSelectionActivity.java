/*
 * Shows the org units (course folders) from the repository in a grid and records where the upload
 * artifacts for the intent's uuids belong. The Launcher puts those uuids into the intent as a long
 * array. Loading subscribes in onResume and is disposed in onPause; an error, or a completion with
 * no data, opens a retry dialog that subscribes again. Choosing an org unit marks the artifacts
 * ready at once, or first opens student selection and pairs the returned student URL with the
 * remembered org unit id. selectedOrgUnitId is saved in instance state so it survives recreation
 * during that round trip.
 */
package com.obvelor.mobile.folio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.analytics.TelemetryController;
import com.obvelor.mobile.folio.binding.FolioListBinding;
import com.obvelor.mobile.folio.repository.FolioRepository;
import com.obvelor.mobile.folio.file.ByodOrgUnit;
import com.obvelor.mobile.folio.ui.LoadingErrorDialogKt;
import com.obvelor.mobile.folio.util.UploadDataWrangler;
import com.obvelor.mobile.folio.widget.OrgUnitAdapter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class CourseSelectionActivity extends BaseActivity implements OrgUnitAdapter.OrgUnitSelectionListener {

    /**
     * Builds launch intents; its only instance is the static launcher field set in the static
     * block.
     */
    public static final class Launcher {

        private Launcher() {
          // hide the default constructor for this class
        }

        public final Intent createIntentForUuids(Context context, long[] uuids) {
            Intent intent = new Intent(context, CourseSelectionActivity.class);
            intent.putExtra(EXTRA_UUID, uuids);
            return intent;
        }

        public final Intent createIntentForUuid(Context context, long uuid) {
            // Wraps one uuid in a one-element array so both builders fill the same extra, e.g. 42
            // becomes [42].
            return createIntentForUuids(context, ArraysKt.toLongArray(new Long[]{Long.valueOf(uuid)}));
        }
    }

    public static final CourseSelectionActivity.Launcher launcher;
    private static final String EXTRA_UUID = "CourseSelectionActivity.UUID";

    /**
     * Read on the first getUuids call, from a selection handler after the intent exists; a missing
     * extra yields [-1].
     */
    private final Lazy<long[]> uuids = LazyKt.lazy(new Function0<long[]>() {
        @Override
        public long[] invoke() {
          long[] l = getIntent().getLongArrayExtra(EXTRA_UUID);
          return (l == null ? new long[]{-1} : l);
        }
    });

    private static final String STATE_SELECTED_ORG_UNIT_ID = "CourseSelectionActivity.STATE_SELECTED_ORG_UNIT_ID";

    public OrgUnitAdapter adapter;

    @Inject
    public FolioRepository folioClient;

    @Inject
    public TelemetryController telemetryController;

    @Inject
    public UploadDataWrangler uploadMetadataWrangler;

    private Disposable subscription;

    private boolean dataLoaded;

    /**
     * Set when an org unit is picked and read in onActivityResult after student selection returns;
     * saved and restored so it survives the activity being recreated meanwhile.
     */
    private String selectedOrgUnitId;

    public FolioListBinding binding;

    public CourseSelectionActivity() {
        super();
    }

    @Override
    public void onOrgUnitSelected(ByodOrgUnit orgUnit) {
        selectedOrgUnitId = orgUnit.getId();

        // If there is a student list for this org,
        // go to the student selection activity.
        boolean dataLoaded = true;

        // The local dataLoaded shadows the field; it stays true only when there is no student
        // list, so the activity finishes right away there and otherwise waits for request 7.
        if (orgUnit.getStudentListUrl() != null) {
            dataLoaded = false;
            // Request code 7 must match the check in onActivityResult.
            startActivityForResult(
                    StudentSelectionActivity.Companion.createIntent(
                            this,
                            orgUnit.getStudentListUrl()),
                    7);
        }
        else {
            // With no student list, no student URL is recorded (null).
            uploadMetadataWrangler.setArtifactsReady(getUuids(), orgUnit.getId(), null);
        }

        if (dataLoaded) {
            // The direct path logs false and 0, while the student path below logs true and 1.
            telemetryController.logFlowFinished(false, 0);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled result, or any other request code, leaves this false, so the activity stays
        // open for another choice.
        boolean dataLoaded = false;
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                String studentUrl = null;
                if (intent != null) {
                    // The extra key is written out as a literal here, not taken from a constant.
                    studentUrl = intent.getStringExtra("StudentSelectionActivity.EXTRA_SELECTED_STUDENT_URL");
                }

                // A RESULT_OK without a student URL, or with the org unit id lost, throws instead
                // of recording incomplete metadata.
                if (studentUrl == null) {
                    throw new NullPointerException();
                }

                Log.i("onActivityResult", "selected student url: " + studentUrl);
                if (this.selectedOrgUnitId == null) {
                    throw new NullPointerException();
                }
                uploadMetadataWrangler.setArtifactsReady(getUuids(), this.selectedOrgUnitId, studentUrl);
                dataLoaded = true;
            }

            if (dataLoaded) {
                telemetryController.logFlowFinished(true, 1);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Injection must run before the injected fields are used, which happens from onResume
        // onward.
        FolioApp.Companion.getAppComponent().inject(this);

        adapter = new OrgUnitAdapter(this);
        adapter.setOrgUnitSelectionListener(this);

        binding = (FolioListBinding)DataBindingUtil.setContentView(this, R.layout.activity_course_selection);

        // The column count comes from an integer resource, so it can differ by configuration.
        binding.listview.setLayoutManager(
                new GridLayoutManager(this, getResources().getInteger(R.integer.hopper_column_count)));
        binding.listview.setAdapter(adapter);

        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.select_class_folder);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so the id is back before any result is
        // delivered.
        selectedOrgUnitId = savedInstanceState.getString(STATE_SELECTED_ORG_UNIT_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SELECTED_ORG_UNIT_ID, selectedOrgUnitId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up/home item is handled; it finishes without setting a result.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeToData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops list updates while the screen is not visible; onResume subscribes again.
        if(subscription != null){ subscription.dispose(); }
    }

    private void subscribeToData(){

        // Drops a live subscription first, e.g. when the retry dialog resubscribes, so two streams
        // never feed the adapter.
        if(subscription != null){ subscription.dispose(); }

        folioClient.getCourseImages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ByodOrgUnit>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the stream subscribes, so onPause can dispose it even
                        // before the first list arrives.
                        subscription = d;
                    }

                    @Override
                    public void onNext(List<ByodOrgUnit> orgUnits) {
                        // Show the list and hide the progress bar.
                        binding.listview.setVisibility(View.VISIBLE);
                        binding.progressBar.setVisibility(View.GONE);

                        adapter.setOrgUnits(orgUnits); // set new list of org units
                        // Only setDataLoaded resets this field, so after one successful load a
                        // later empty completion does not show the failure dialog.
                        dataLoaded = true; // data now loaded
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadFailure();
                    }

                    @Override
                    public void onComplete() {
                        // Completing without any data counts as a failure.
                        if (!dataLoaded) { showLoadFailure(); }
                    }
                });
    }

    /**
     * The dialog's retry action calls subscribeToData, which replaces the current subscription;
     * the dialog is returned to the caller.
     */
    public final androidx.appcompat.app.AlertDialog showLoadFailure() {

        return LoadingErrorDialogKt.showLoadingErrorDialog(this, R.string.course_loading_failure, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                subscribeToData();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The first call reads the intent extra and caches the array.
     */
    private long[] getUuids() {
        return uuids.getValue();
    }

    public final OrgUnitAdapter getAdapter() {
        return adapter;
    }

    public final boolean getDataLoaded() {
        return dataLoaded;
    }

    public final FolioListBinding getBinding() {
        return binding;
    }

    public final void setSubscription(Disposable subscription) {
        this.subscription = subscription;
    }

    public final void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    static {
        launcher = new CourseSelectionActivity.Launcher();
    }
}
