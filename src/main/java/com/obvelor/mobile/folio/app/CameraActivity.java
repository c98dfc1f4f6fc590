/*
 * Hosts a capture fragment chosen from the launch mode and a feature flag, and reports the outcome
 * to its caller through setResult. onCreate reads the launch extras: mode ordinal, name, gallery
 * permission and token. The mode picks between CAMERA2 and legacy fragments and decides whether an
 * idle back press closes the screen. Between onStart and onStop, orientation readings are shifted
 * by the display rotation and passed to the fragment when it implements ValueListener. Gallery
 * picks are copied to a temp file and either returned to the caller as a file Uri or saved as an
 * in-progress artifact before the hopper opens.
 */
package com.obvelor.mobile.folio.app;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.util.IOUtils;
import com.obvelor.mobile.folio.FeatureFlag;
import com.obvelor.mobile.folio.FeatureFlags;
import com.obvelor.mobile.folio.FolioApp;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.binding.OverlayBinding;
import com.obvelor.mobile.folio.state.ShareState;
import com.obvelor.mobile.folio.file.FolioMode;
import com.obvelor.mobile.folio.model.room.ArtifactDao;
import com.obvelor.mobile.folio.model.room.RoomArtifact;
import com.obvelor.mobile.folio.model.room.RoomArtifactState;
import com.obvelor.mobile.folio.presentation.MultiTapExitDetector;
import com.obvelor.mobile.folio.ui.ValueListener;
import com.obvelor.mobile.folio.ui.byod.BYODCaptureFragment;
import com.obvelor.mobile.folio.ui.capture.K3CaptureFragment;
import com.obvelor.mobile.folio.ui.reflection.CaptureFragment;
import com.obvelor.mobile.folio.ui.reflection.FourPlusCaptureFragment;
import com.obvelor.mobile.folio.util.DisplayRotationUtil;
import com.obvelor.mobile.folio.util.ResultCallback;
import com.obvelor.mobile.folio.util.TempFileCreator;

import org.threeten.bp.OffsetDateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;

public final class CameraActivity extends ImmersiveActivity {
    public static final CameraActivity.CameraLauncher launcher = new CameraActivity.CameraLauncher(null);
    /**
     * Injected in onCreate; used only for gallery picks made under request code 3 (BYOD).
     */
    public ArtifactDao artifactDao;
    private OverlayBinding binding;
    /**
     * Set in onCreate from the intent's mode ordinal; each method that reads it throws if it is
     * still null.
     */
    private FolioMode captureMode;
    /**
     * The fragment that receives orientation updates. It stays null when the fragment is not a
     * ValueListener, and the orientation listener then drops every reading.
     */
    private ValueListener orientationFragment;
    /**
     * The listener is built lazily on first use in onStart, after the activity has an application
     * context.
     */
    private final Lazy orientationEventListener$delegate;
    private String token;
    /**
     * True for Mode_K3 and Mode_BYOD. In those modes a ShareIdle event, sent by a back press,
     * leaves the screen open.
     */
    private boolean specialMode;
    /**
     * Turns each outcome into a result and finishes: ShareUri gives RESULT_OK (-1) with the Uri
     * under "CameraActivity.fileUri", ShareCancelled gives 0, ShareNone gives 1, and ShareIdle
     * gives 2. Other event types return without finishing.
     */
    private final ResultCallback<ShareState> eventListener = new ResultCallback<ShareState>() {
        @Override
        public void onResult(ShareState event) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            if (event instanceof ShareState.ShareUri) {
                Intent intent = new Intent();
                intent.putExtra("CameraActivity.fileUri", ((ShareState.ShareUri) event).getUri());
                CameraActivity.this.setResult(-1, intent);
            } else {
                byte resultCode;
                if (event instanceof ShareState.ShareCancelled) {
                    resultCode = 0;
                    CameraActivity.this.setResult(resultCode);
                } else if (event instanceof ShareState.ShareNone) {
                    resultCode = 1;
                    CameraActivity.this.setResult(resultCode);
                } else {
                    // Returns early for event types not listed above, and for ShareIdle while
                    // specialMode is set. For example, a back press in Mode_BYOD ends here and the
                    // capture screen stays open.
                    if (!(event instanceof ShareState.ShareIdle) || CameraActivity.this.specialMode) {
                        return;
                    }

                    resultCode = 2;
                    CameraActivity.this.setResult(resultCode);
                }
            }

            CameraActivity.this.finish();
        }
    };

    public CameraActivity() {
        super(false);
        this.orientationEventListener$delegate = LazyKt.lazy(new Function0<OrientationEventListener>() {
            @Override
            public OrientationEventListener invoke() {
                return new OrientationEventListener(CameraActivity.this.getApplicationContext()) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Unknown readings are dropped.
                        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                            ValueListener listener = CameraActivity.this.getOrientationFragment();
                            if (listener != null) {
                                // Adds the device orientation in degrees (0 to 359) to the display
                                // rotation value and passes the sum on without reducing it.
                                listener.onValueChanged(orientation + DisplayRotationUtil.getDisplayRotation(CameraActivity.this));
                            }
                        }
                    }
                };
            }
        });
    }

    private final OrientationEventListener getOrientationEventListener() {
        Lazy delegate = this.orientationEventListener$delegate;
        return (OrientationEventListener)delegate.getValue();
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE, so hiding the exit also takes it out of the layout.
     */
    public final void setHiddenExitVisible(boolean value) {
        OverlayBinding currentBinding = this.binding;
        // The binding is set in onCreate; calling this earlier throws.
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        View hiddenExit = currentBinding.scrim;
        Intrinsics.checkExpressionValueIsNotNull(hiddenExit, "binding.viewHiddenExit");
        hiddenExit.setVisibility(value ? 0 : 8);
    }

    public final ResultCallback<ShareState> getEventListener() {
        return this.eventListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Handles only the two gallery request codes set by pickFromGallery: 2 for the K3 and
            // 4Plus modes, 3 for BYOD. Other codes are ignored here.
            if (ArraysKt.contains(new int[]{2, 3}, requestCode)) {
                // Continues only for RESULT_OK (-1) with a data Uri. A cancelled pick leaves the
                // activity open and sets no result.
                if (resultCode == -1 && data != null) {
                    Uri pickedUri;
                    if ((pickedUri = data.getData()) != null) {
                        TempFileCreator.Factory tempFileCreator = TempFileCreator.Companion;
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        ContentResolver contentResolver = this.getContentResolver();
                        // The temp file extension comes from the picked item's MIME type; for
                        // example image/jpeg maps to jpg.
                        File newFile = tempFileCreator.createTempFile(this, mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(pickedUri)));
                        InputStream fromStream = null;
                        OutputStream toStream = null;
                        try {
                            try {
                                fromStream = this.getContentResolver().openInputStream(pickedUri);
                                toStream = new FileOutputStream(newFile);
                                IOUtils.copy(fromStream, toStream);
                            } catch (Exception e) {
                                Log.e("CameraActivity", "Could not copy image from gallery", e);
                                // If the copy fails, the error is logged and the method returns
                                // before either branch runs; the finally block still closes
                                // whichever streams were opened.
                                return;
                            }
                        } finally {
                            if (fromStream != null) {
                                fromStream.close();
                            }

                            if (toStream != null) {
                                toStream.close();
                            }

                        }

                        // Request 2 hands the copy's file Uri to eventListener, which finishes
                        // with RESULT_OK. Request 3 stores the copy as an IN_PROGRESS artifact
                        // with its path, creation time and MIME type, then opens the hopper while
                        // this activity stays open.
                        switch(requestCode) {
                            case 2:
                                ResultCallback<ShareState> listener = this.eventListener;
                                Uri fileUri = Uri.fromFile(newFile);
                                Intrinsics.checkExpressionValueIsNotNull(fileUri, "Uri.fromFile(newFile)");
                                listener.onResult(new ShareState.ShareUri(fileUri));
                                break;
                            case 3:
                                ArtifactDao dao = this.artifactDao;
                                if (dao == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("artifactDao");
                                    throw null;
                                }

                                String absolutePath = newFile.getAbsolutePath();
                                Intrinsics.checkExpressionValueIsNotNull(absolutePath, "newFile.absolutePath");
                                OffsetDateTime now = OffsetDateTime.now();
                                Intrinsics.checkExpressionValueIsNotNull(now, "OffsetDateTime.now()");
                                RoomArtifactState state = RoomArtifactState.IN_PROGRESS;
                                RoomArtifact artifact = new RoomArtifact(absolutePath, true, state, null, null, null, now, null, contentResolver.getType(pickedUri), 184, null);
                                dao.insertAsync(artifact);

                                Intent intend = new Intent(CameraActivity.this, HopperActivity.class);
                                startActivity(intend);
                        }
                    }
                }

            }
        } catch (Throwable thrown) {
            // Any throwable, including checked IOExceptions from the stream code, is rethrown
            // without being wrapped or declared.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public void onBackPressed() {
        // Does not call super. It sends ShareIdle, which finishes with result 2 except in K3 and
        // BYOD modes, where back does nothing.
        this.eventListener.onResult(new ShareState.ShareIdle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FolioApp.Companion.getAppComponent().inject(this);
        ViewDataBinding viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_capture);
        Intrinsics.checkExpressionValueIsNotNull(viewBinding, "DataBindingUtil.setConte….layout.activity_capture)");
        OverlayBinding overlayBinding = (OverlayBinding)viewBinding;
        this.binding = overlayBinding;
        OverlayBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // The multi-tap gesture on the overlay cancels capture: ShareCancelled finishes with
        // result code 0.
        currentBinding.setHandler(new MultiTapExitDetector(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                eventListener.onResult(new ShareState.ShareCancelled());
                return Unit.INSTANCE;
            }
        }));
        // The mode arrives as an ordinal. A missing extra gives 0, which selects the first
        // FolioMode constant, and an out-of-range value throws ArrayIndexOutOfBoundsException on
        // the next line.
        int modeIndex = this.getIntent().getIntExtra("CameraActivity.captureMode", 0);
        FolioMode[] modes = FolioMode.values();
        this.captureMode = modes[modeIndex];
        String name = this.getIntent().getStringExtra("CameraActivity.name");
        // allowGallery defaults to true when the extra is missing. name can be null and is
        // replaced with "" before it reaches a fragment.
        boolean allowGallery = this.getIntent().getBooleanExtra("CameraActivity.allowGallery", true);
        this.token = this.getIntent().getStringExtra("CameraActivity.token");
        List list = CollectionsKt.listOf(new FolioMode[]{FolioMode.Mode_K3, FolioMode.Mode_BYOD});
        FolioMode currentMode = this.captureMode;
        if (currentMode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        this.specialMode = list.contains(currentMode);
        // The fragment itself is created only when the R.id.frame_main lookup returns null;
        // otherwise the restored fragment is reused.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (fragment == null) {
            FeatureFlags featureFlags = FeatureFlags.INSTANCE;
            // The CAMERA2 path needs both the flag and API level 21 or higher; in every other case
            // the legacy fragments are used.
            if (featureFlags.isEnabled(FeatureFlag.CAMERA2_ENABLED) && Build.VERSION.SDK_INT >= 21) {
                FolioMode camera2Mode = this.captureMode;
                if (camera2Mode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                switch(camera2Mode) {
                    case Mode_K3:
                    case Mode_home_k3:
                        // In this path the K3 and 4Plus modes get the same CaptureFragment with
                        // the same arguments.
                        fragment = CaptureFragment.Factory.createFragment(allowGallery, name == null ? "" : name);
                        break;
                    case Mode_4Plus:
                    case Mode_home_4Plus:
                        fragment = CaptureFragment.Factory
                                .createFragment(allowGallery, name == null ? "" : name);
                        break;
                    case Mode_BYOD:
                        // With CAMERA2 enabled, BYOD mode throws NotImplementedError from
                        // onCreate.
                        throw new NotImplementedError("An operation is not implemented: " + "CAMERA2 Not implemented for BYOD.");
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                FolioMode legacyMode = this.captureMode;
                if (legacyMode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                switch(legacyMode) {
                    case Mode_K3:
                    case Mode_home_k3:
                        // The legacy K3 fragment takes neither allowGallery nor name.
                        fragment = K3CaptureFragment.Companion.create();
                        break;
                    case Mode_4Plus:
                    case Mode_home_4Plus:
                        fragment = FourPlusCaptureFragment.Companion
                                .newInstance(allowGallery, name == null ? "" : name);
                        break;
                    case Mode_BYOD:
                        fragment = BYODCaptureFragment.Companion.newInstance(true);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_main, fragment);
            transaction.commit();
        }

        // Runs for both new and restored fragments, so orientation forwarding keeps working after
        // recreation.
        if (fragment instanceof ValueListener) {
            this.orientationFragment = (ValueListener)fragment;
        } else {
            Log.w("CameraActivity", "Cannot listen to orientation changes");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The orientation sensor is active only between onStart and onStop.
        this.getOrientationEventListener().enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.getOrientationEventListener().disable();
    }

    public final ValueListener getOrientationFragment() {
        return this.orientationFragment;
    }

    public final void openEvidenceList() {
        // token can be null when the launcher defaulted it.
        Intent intent = EvidenceStatusListActivity.launcher.createIntent(this, this.token);
        this.startActivity(intent);
    }

    public final void pickFromGallery() {
        Intent intent = new Intent("android.intent.action.PICK");
        // Picks from the external MediaStore files collection; EXTRA_MIME_TYPES narrows the choice
        // to images and videos.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        intent.setDataAndType(contentUri, "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        FolioMode mode = this.captureMode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        byte requestCode;
        // The request code decides what onActivityResult does with the pick: 2 returns the file to
        // the caller, and 3 stores it as a BYOD artifact.
        switch(mode) {
            case Mode_K3:
            case Mode_4Plus:
            case Mode_home_4Plus:
            case Mode_home_k3:
                requestCode = 2;
                break;
            case Mode_BYOD:
                requestCode = 3;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.startActivityForResult(intent, requestCode);
    }

    public final void openSettings() {
        Intent intent = BYODSettingsActivity.launcher.createIntent(this);
        startActivity(intent);
    }

    // Rethrows checked exceptions from the stream handling without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class CameraLauncher {
        /**
         * Each mask bit selects a default: 4 sets name to "", 8 sets allowGallery to true, 16 sets
         * token to null. For example, mask 28 applies all three. marker is not read.
         */
        public static Intent createIntent$default(CameraActivity.CameraLauncher launcher, Context context, FolioMode mode, String name, boolean allowGallery, String token, int mask, Object marker) {
            if ((mask & 4) != 0) {
                name = "";
            }

            if ((mask & 8) != 0) {
                allowGallery = true;
            }

            if ((mask & 16) != 0) {
                token = null;
            }

            return launcher.createIntent(context, mode, name, allowGallery, token);
        }

        public final Intent createIntent(Context context, FolioMode mode, String name, boolean allowGallery, String token) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(mode, "mode");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intent intent = new Intent(context, CameraActivity.class);
            // The mode travels as its ordinal, and onCreate reads it back by indexing
            // FolioMode.values().
            intent.putExtra("CameraActivity.captureMode", mode.ordinal());
            intent.putExtra("CameraActivity.name", name);
            intent.putExtra("CameraActivity.allowGallery", allowGallery);
            // token can be null; the reader then gets null back from getStringExtra.
            intent.putExtra("CameraActivity.token", token);
            return intent;
        }

        private CameraLauncher() {
        }

        public CameraLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
