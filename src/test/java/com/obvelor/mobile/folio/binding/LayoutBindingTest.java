/*
 * Robolectric checks of the app's layouts, generated binding classes, menus and string templates,
 * run with a plain Application and the app theme. bind inflates a layout, builds its binding from
 * the root view, and uses reflection to match the binding's static id maps and public view fields
 * against the inflated tree; it then sets variables and runs the bindings. The first test binds
 * each layout, clicking controls and logging callback names in calls to check the wiring. The
 * second inflates screens and menus to look up ids, and fills each Phrase template with its keys.
 */
package com.obvelor.mobile.folio.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.obvelor.mobile.folio.BR;
import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.ViewIds;
import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.presentation.EvidenceNavigationCallbacks;
import com.obvelor.mobile.folio.presentation.LoginUrlViewModel;
import com.obvelor.mobile.folio.presentation.MultiTapExitDetector;
import com.obvelor.mobile.folio.presentation.PressableImageTouchListener;
import com.obvelor.mobile.folio.presentation.RecordingViewModel;
import com.squareup.phrase.Phrase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutBindingTest {
    /**
     * The app theme wraps the application so that theme attributes used by the layouts resolve;
     * because the application is a plain Application, the app's own application class is never
     * created.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Names of the callbacks in the order they ran; each test gets a fresh instance, so each gets
     * an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A Kotlin no-argument function that logs the name and returns Unit, the shape Kotlin
     * callbacks take when built from Java.
     */
    private Function0<Unit> call(String name) {
        return () -> {
            calls.add(name);
            return Unit.INSTANCE;
        };
    }

    /**
     * Inflates the layout, checks it holds every id the binding maps, builds the binding as the
     * mapper does, sets its variables, runs its bindings and checks each view field is bound.
     */
    private <T extends ViewDataBinding> T bind(int layout, BiFunction<DataBindingComponent, View, T> constructor, Object... variables) throws Exception {
        View root = LayoutInflater.from(context).inflate(layout, null, false);
        // Binding constructors are passed as method references; the DataBindingComponent argument
        // is always null here.
        T binding = constructor.apply(null, root);
        // Walks from the concrete class up to, but not including, ViewDataBinding, so id maps
        // declared in a generated impl class and in its parent are both checked.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Any static SparseIntArray is treated as a map from view id to slot. Each key
                // must exist in the inflated tree, and a failure names the class and the slot; a
                // null map is skipped.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == SparseIntArray.class) {
                    field.setAccessible(true);
                    SparseIntArray ids = (SparseIntArray) field.get(null);
                    for (int i = 0; ids != null && i < ids.size(); i++) {
                        assertNotNull(c.getSimpleName() + " slot " + ids.valueAt(i), root.findViewById(ids.keyAt(i)));
                    }
                }
            }
        }
        // variables come in pairs: a BR id and then its value, e.g. BR.model, touch. setVariable
        // returns true only for an id the binding declares, and an odd-length array throws at
        // variables[i + 1].
        for (int i = 0; i < variables.length; i += 2) {
            assertTrue(binding.setVariable((Integer) variables[i], variables[i + 1]));
        }
        // -1 is never a BR id, so the binding must reject it.
        assertFalse(binding.setVariable(-1, null));
        binding.executePendingBindings();
        // Building the binding tags the root view, so the lookup must return this same instance.
        assertSame(binding, DataBindingUtil.getBinding(root));
        // getFields lists public fields, inherited ones included; each view or nested binding
        // among them must be set once bindings have run.
        for (Field field : binding.getClass().getFields()) {
            if (View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
        return binding;
    }

    @Test
    public void eachLayoutInflatesWithTheViewsItsBindingReads() throws Exception {
        // One listener built with the yes-button images, passed to both K3 layouts that take one.
        PressableImageTouchListener touch = new PressableImageTouchListener(R.drawable.button_yes, R.drawable.button_yes_pressed, call("touch"));
        bind(R.layout.fragment_settings_byod, AccountSettingsBinding::new);
        bind(R.layout.layout_reflection_title, ArtifactDetailBinding::new);
        bind(R.layout.layout_reflection_edit_title, ArtifactTitleBinding::new);
        bind(R.layout.activity_course_selection, ContentFolioListBinding::new);
        bind(R.layout.activity_evidence_status_list, EvidenceStatusBinding::new);
        bind(R.layout.activity_hopper, FolioCollectBinding::new);
        bind(R.layout.activity_url_scanner, FrameLayoutBindingImpl::new);
        bind(R.layout.view_card_course, ItemCardBinding::new);
        bind(R.layout.activity_login, LoginBinding::new);
        bind(R.layout.fragment_k3_narrator_sleep, MonsterControlsBinding::new, BR.viewModel, touch);
        bind(R.layout.fragment_k3_narrator_awake, MonsterEmptyBinding::new);
        bind(R.layout.fragment_k3_capture_ready, NarratorBindingImpl::new, BR.model, touch);
        bind(R.layout.layout_narrator_bubble, NarratorBubbleBinding::new);
        bind(R.layout.activity_byod_reflection, RecordingBindingImpl::new);
        bind(R.layout.fragment_scan_ready, StartBindingImpl::new);
        bind(R.layout.layout_reflection_audio, TalkPromptBinding::new);
        bind(R.layout.fragment_hopper, ToolbarListBindingImpl::new);
        bind(R.layout.view_card_artifact, VideoItemBinding::new);
        bind(R.layout.fragment_login_web, WebViewBinding::new);
        bind(R.layout.layout_reflection_text, WriteThoughtsBinding::new);
        // The variable is set to null, so this only checks that the frame layout's binding accepts
        // the BR.frame id.
        bind(R.layout.activity_class_selection, FrameMainBinding::new, BR.frame, null);

        VisualizerBindingImpl record = bind(R.layout.fragment_record, VisualizerBindingImpl::new, BR.model, new RecordingViewModel());
        // The content description comes from binding a fresh RecordingViewModel.
        assertEquals(context.getString(R.string.talk_time), record.leftButton.getContentDescription());

        StudentSelectionBinding student = bind(R.layout.view_student, StudentSelectionBinding::new,
                BR.student, new StudentModel("url", "id", "Jordan", "image", false), BR.selected, true);
        // Setting selected to true marks the card's root view as activated.
        assertTrue(student.getRoot().isActivated());

        // The list hides while loading and the progress bar shows.
        RecyclerProgressBindingImpl students = bind(R.layout.activity_student_selection, RecyclerProgressBindingImpl::new, BR.loading, true);
        assertEquals(View.INVISIBLE, students.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, students.progressBar.getVisibility());

        // Five taps on the hidden exit reach the exit detector.
        CloseOverlayBinding overlay = bind(R.layout.activity_capture, CloseOverlayBinding::new, BR.handler, new MultiTapExitDetector(call("exit")));
        // Five clicks on the scrim produce exactly one "exit". calls was empty until now, so
        // binding the layouts above ran none of their callbacks.
        for (int i = 0; i < 5; i++) {
            overlay.scrim.performClick();
        }
        assertEquals(List.of("exit"), calls);

        // Each camera control reaches its own callback; the status text names the student.
        EvidenceNavigationCallbacks callbacks = new EvidenceNavigationCallbacks(call("video"), call("photo"), call("close"),
                call("gallery"), call("settings"), call("evidence"));
        CameraFragmentBinding camera = bind(R.layout.fragment_extended_camera, CameraFragmentBinding::new,
                BR.statusText, "Jordan", BR.cameraListener, callbacks);
        ExtendedCamera2Binding camera2 = bind(R.layout.fragment_extended_camera_2, ExtendedCamera2Binding::new,
                BR.statusText, "Jordan", BR.cameraListener, callbacks);
        // Drops the "exit" entry so that only the camera clicks are compared.
        calls.clear();
        // settingsButton is a ViewGroup whose first child takes the click. The callbacks are built
        // in the order video, photo, close, gallery, settings, evidence, yet the expected list
        // follows the click order, so each control must reach its own function.
        for (View control : new View[] {camera.closeButton, camera.capturePhotoButton, camera.startRecordingButton,
                camera.loadFromGallery, ((ViewGroup) camera.settingsButton).getChildAt(0), camera.viewEvidenceStatusButtonCloseSpot,
                camera2.closeButton, camera2.capturePhotoButton, camera2.startRecordingButton, camera2.loadFromGallery}) {
            control.performClick();
        }
        // The first six names come from the first layout; the last four come from the second
        // layout, which shares the same callbacks.
        assertEquals(List.of("close", "photo", "video", "gallery", "settings", "evidence", "close", "photo", "video", "gallery"), calls);
        assertEquals("Jordan", camera.studentNamePictureView.getText().toString());
        assertEquals("Jordan", camera2.studentNamePictureView.getText().toString());

        // A valid address enables confirm, and typing keeps one text watcher on the field.
        LoginUrlViewModel url = new LoginUrlViewModel();
        DialogBinding dialog = bind(R.layout.fragment_school_url, DialogBinding::new, BR.state, url);
        dialog.messageInput.setText("https://school.example");
        dialog.executePendingBindings();
        dialog.messageInput.append(".edu");
        dialog.executePendingBindings();
        // A one-element array, so the anonymous callback can increment the count.
        int[] changes = {0};
        url.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changes[0]++;
            }
        });
        dialog.messageInput.append("/");
        // Counted synchronously right after the append: a second text watcher on the field would
        // make the count 2.
        assertEquals(1, changes[0]);
        dialog.executePendingBindings();
        // The full address, with the trailing slash, enables confirm once the bindings have run.
        assertTrue(dialog.confirmButton.isEnabled());
    }

    @Test
    public void screensFindTheViewsMenusAndTextsTheyUse() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View about = inflater.inflate(R.layout.activity_attributions, null);
        // The about screen's toolbar must be the AppCompat Toolbar class.
        assertTrue(about.findViewById(ViewIds.attributions_toolbar) instanceof androidx.appcompat.widget.Toolbar);
        assertNotNull(about.findViewById(R.id.fragment_container));
        assertNotNull(inflater.inflate(R.layout.fragment_about, null).findViewById(ViewIds.legal_button));
        assertNotNull(inflater.inflate(R.layout.fragment_legal, null).findViewById(ViewIds.web_attributions));
        assertTrue(inflater.inflate(R.layout.dialog_image_view, null).findViewById(R.id.photoview) instanceof PhotoView);
        assertTrue(inflater.inflate(R.layout.layout_switch, null) instanceof Switch);
        assertTrue(inflater.inflate(R.layout.fragment_class_confirmation, null).findViewById(ViewIds.expandable_content) instanceof ExpandableLayout);
        assertNotNull(inflater.inflate(R.layout.activity_mode_selection, null).findViewById(ViewIds.personal_device_home));
        // The evidence status layout must hold a view tagged exactly "binding_3".
        assertNotNull(inflater.inflate(R.layout.fragment_evidence_status, null).findViewWithTag("binding_3"));

        // The popup supplies a real Menu and MenuInflater; clearing before each inflate stops an
        // item from an earlier menu from answering a lookup, since R.id.delete appears in two of
        // them.
        PopupMenu popup = new PopupMenu(context, about);
        // Each row is a menu resource followed by the item ids it must contain.
        int[][] menus = {
            {R.menu.activity_byod_reflection, R.id.menu_item_upload},
            {R.menu.audio_reflection, R.id.record_again, R.id.delete},
            {R.menu.fragment_reflection, R.id.menu_item_done},
            {R.menu.hopper_item, R.id.delete, R.id.edit, R.id.upload},
            {R.menu.student_selection_activity, R.id.confirm_student_selection},
            {R.menu.hopper_menu, R.id.upload_all_button},
        };
        for (int[] menu : menus) {
            popup.getMenu().clear();
            popup.getMenuInflater().inflate(menu[0], popup.getMenu());
            for (int i = 1; i < menu.length; i++) {
                assertNotNull(popup.getMenu().findItem(menu[i]));
            }
        }
        // After the loop the menu still holds hopper_menu, the last row, so its upload-all item's
        // action view can be checked.
        View uploadAll = popup.getMenu().findItem(R.id.upload_all_button).getActionView();
        assertTrue(uploadAll.findViewById(ViewIds.count) instanceof TextView);
        assertTrue(uploadAll.findViewById(ViewIds.upload_all_icon) instanceof AppCompatImageView);

        // Phrase throws on a key the text lacks or a key left unfilled: the texts take exactly the
        // keys the code puts.
        Object[][] phrases = {
            {R.string.confirmation_header, "teacher_name"},
            {R.string.work_captured_at_time, "date", "time"},
            {R.string.evidence_status_work_uploaded_at_time, "date", "time"},
            {R.string.settings_app_version_name_description, "version_number"},
            {R.string.settings_instance_description, "instance_url"},
            {R.string.settings_account_description, "account_name"},
            {R.string.description_flip_camera_button, "target_camera_direction"},
            {R.string.description_recording_time, "minutes", "seconds"},
            {R.string.hopper_upload_all_description, "upload_count"},
            {R.string.hopper_upload_all_uploading_description, "upload_count"},
            {R.string.titled_upload_complete, "title"},
            {R.string.artifact_card_description, "title", "date_string"},
            {R.string.add_evidence_action_bar, "name"},
        };
        for (Object[] phrase : phrases) {
            // Each key is filled with "x"; format runs after every put, so any throw fails the
            // test before assertNotNull.
            Phrase text = Phrase.from(context, (Integer) phrase[0]);
            for (int i = 1; i < phrase.length; i++) {
                text.put((String) phrase[i], "x");
            }
            assertNotNull(text.format());
        }
    }
}
