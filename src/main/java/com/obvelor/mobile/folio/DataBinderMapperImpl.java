/*
 * Tells the data binding library which binding class to build for each of the app's 36 data-bound
 * layouts, and converts between layout tags, layout ids and binding variable ids. A static table
 * turns each R.layout id into a private index from 1 to 36. getDataBinder looks an id up in that
 * table, then checks the root view's tag string against the expected layout tag before it
 * constructs the binding. getLayoutId works the other way: it parses a tag into a field name of
 * R.layout and confirms the result against the same table. The index constants, the table entries
 * and the switch cases must be kept in step when a layout is added or removed.
 */
package com.obvelor.mobile.folio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvelor.mobile.folio.binding.ArtifactDetailBinding;
import com.obvelor.mobile.folio.binding.ArtifactTitleBinding;
import com.obvelor.mobile.folio.binding.BarCodeCompactBinding;
import com.obvelor.mobile.folio.binding.BarCodeDetailBinding;
import com.obvelor.mobile.folio.binding.CameraBinding;
import com.obvelor.mobile.folio.binding.CameraBindingImpl;
import com.obvelor.mobile.folio.binding.CloseOverlayBinding;
import com.obvelor.mobile.folio.binding.ContentFolioListBinding;
import com.obvelor.mobile.folio.binding.CourseChangeBinding;
import com.obvelor.mobile.folio.binding.EvidenceItemBinding;
import com.obvelor.mobile.folio.binding.EvidenceStatusBinding;
import com.obvelor.mobile.folio.binding.ExtendedCamera2Binding;
import com.obvelor.mobile.folio.binding.FolioCollectBinding;
import com.obvelor.mobile.folio.binding.FolioHomeBinding;
import com.obvelor.mobile.folio.binding.FrameLayoutBindingImpl;
import com.obvelor.mobile.folio.binding.FrameMainBinding;
import com.obvelor.mobile.folio.binding.ItemCardBinding;
import com.obvelor.mobile.folio.binding.LoginBinding;
import com.obvelor.mobile.folio.binding.MonsterControlsBinding;
import com.obvelor.mobile.folio.binding.MonsterEmptyBinding;
import com.obvelor.mobile.folio.binding.NarratorBinding;
import com.obvelor.mobile.folio.binding.NarratorBindingImpl;
import com.obvelor.mobile.folio.binding.NarratorBubbleBinding;
import com.obvelor.mobile.folio.binding.DialogBinding;
import com.obvelor.mobile.folio.binding.CameraFragmentBinding;
import com.obvelor.mobile.folio.binding.RecordingBindingImpl;
import com.obvelor.mobile.folio.binding.RecyclerProgressBindingImpl;
import com.obvelor.mobile.folio.binding.ReflectionBinding;
import com.obvelor.mobile.folio.binding.StartBindingImpl;
import com.obvelor.mobile.folio.binding.StudentSelectionBinding;
import com.obvelor.mobile.folio.binding.TalkPromptBinding;
import com.obvelor.mobile.folio.binding.ToolbarListBindingImpl;
import com.obvelor.mobile.folio.binding.VideoItemBinding;
import com.obvelor.mobile.folio.binding.VisualizerBindingImpl;
import com.obvelor.mobile.folio.binding.WebViewBinding;
import com.obvelor.mobile.folio.binding.WriteThoughtsBinding;
import com.obvelor.mobile.folio.binding.AccountSettingsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Every method reads only the static table and constants, so any instance
 * behaves the same as any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Indices start at 1, not 0, because SparseIntArray.get returns 0 for a key that was never
	 * put, so 0 is reserved to mean the layout is not handled here. Each of the 36 layouts has its
	 * own index, and these indices are the case labels of the switch in getDataBinder.
	 */
	private static final int LAYOUT_ACTIVITYBYODREFLECTION = 1;
	private static final int LAYOUT_ACTIVITYCAPTURE = 2;
	private static final int LAYOUT_ACTIVITYCLASSSELECTION = 3;
	private static final int LAYOUT_ACTIVITYCOURSESELECTION = 4;
	private static final int LAYOUT_ACTIVITYEVIDENCESTATUSLIST = 5;
	private static final int LAYOUT_ACTIVITYHOPPER = 6;
	private static final int LAYOUT_ACTIVITYLOGIN = 7;
	private static final int LAYOUT_ACTIVITYMODESELECTION = 8;
	private static final int LAYOUT_ACTIVITYSTUDENTSELECTION = 9;
	private static final int LAYOUT_ACTIVITYURLSCANNER = 10;
	private static final int LAYOUT_FRAGMENTCAPTUREK3 = 11;
	private static final int LAYOUT_FRAGMENTCAPTUREK32 = 12;
	private static final int LAYOUT_FRAGMENTCLASSCONFIRMATION = 13;
	private static final int LAYOUT_FRAGMENTCODESCANNER = 14;
	private static final int LAYOUT_FRAGMENTEVIDENCESTATUS = 15;
	private static final int LAYOUT_FRAGMENTEXTENDEDCAMERA = 16;
	private static final int LAYOUT_FRAGMENTEXTENDEDCAMERA2 = 17;
	private static final int LAYOUT_FRAGMENTHOPPER = 18;
	private static final int LAYOUT_FRAGMENTK3CAPTUREREADY = 19;
	private static final int LAYOUT_FRAGMENTK3NARRATORAWAKE = 20;
	private static final int LAYOUT_FRAGMENTK3NARRATORSLEEP = 21;
	private static final int LAYOUT_FRAGMENTK3PREVIEW = 22;
	private static final int LAYOUT_FRAGMENTLOGINWEB = 23;
	private static final int LAYOUT_FRAGMENTRECORD = 24;
	private static final int LAYOUT_FRAGMENTREFLECTION = 25;
	private static final int LAYOUT_FRAGMENTSCANREADY = 26;
	private static final int LAYOUT_FRAGMENTSCHOOLURL = 27;
	private static final int LAYOUT_FRAGMENTSETTINGSBYOD = 28;
	private static final int LAYOUT_LAYOUTNARRATORBUBBLE = 29;
	private static final int LAYOUT_LAYOUTREFLECTIONAUDIO = 30;
	private static final int LAYOUT_LAYOUTREFLECTIONEDITTITLE = 31;
	private static final int LAYOUT_LAYOUTREFLECTIONTEXT = 32;
	private static final int LAYOUT_LAYOUTREFLECTIONTITLE = 33;
	private static final int LAYOUT_VIEWCARDARTIFACT = 34;
	private static final int LAYOUT_VIEWCARDCOURSE = 35;
	private static final int LAYOUT_VIEWSTUDENT = 36;

	/**
	 * Keyed by R.layout resource id and valued by the private index above, with an initial
	 * capacity sized for the 36 entries put below. It is written only in the static block and only
	 * read afterwards.
	 */
	private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

	static {
		// Each put pairs a layout resource with its index. A layout left out here makes
		// getDataBinder return null and getLayoutId return 0 for it, even if the switch has a case
		// for it. If the same resource key were put twice, only the last index would be kept.
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_byod_reflection, LAYOUT_ACTIVITYBYODREFLECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_capture, LAYOUT_ACTIVITYCAPTURE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_class_selection, LAYOUT_ACTIVITYCLASSSELECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_selection, LAYOUT_ACTIVITYCOURSESELECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evidence_status_list, LAYOUT_ACTIVITYEVIDENCESTATUSLIST);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hopper, LAYOUT_ACTIVITYHOPPER);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mode_selection, LAYOUT_ACTIVITYMODESELECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_selection, LAYOUT_ACTIVITYSTUDENTSELECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_url_scanner, LAYOUT_ACTIVITYURLSCANNER);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_capture_k3, LAYOUT_FRAGMENTCAPTUREK3);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_capture_k3_2, LAYOUT_FRAGMENTCAPTUREK32);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_class_confirmation, LAYOUT_FRAGMENTCLASSCONFIRMATION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_code_scanner, LAYOUT_FRAGMENTCODESCANNER);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_evidence_status, LAYOUT_FRAGMENTEVIDENCESTATUS);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_extended_camera, LAYOUT_FRAGMENTEXTENDEDCAMERA);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_extended_camera_2, LAYOUT_FRAGMENTEXTENDEDCAMERA2);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hopper, LAYOUT_FRAGMENTHOPPER);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_k3_capture_ready, LAYOUT_FRAGMENTK3CAPTUREREADY);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_k3_narrator_awake, LAYOUT_FRAGMENTK3NARRATORAWAKE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_k3_narrator_sleep, LAYOUT_FRAGMENTK3NARRATORSLEEP);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_k3_preview, LAYOUT_FRAGMENTK3PREVIEW);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_web, LAYOUT_FRAGMENTLOGINWEB);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record, LAYOUT_FRAGMENTRECORD);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reflection, LAYOUT_FRAGMENTREFLECTION);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_ready, LAYOUT_FRAGMENTSCANREADY);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_school_url, LAYOUT_FRAGMENTSCHOOLURL);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_byod, LAYOUT_FRAGMENTSETTINGSBYOD);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_narrator_bubble, LAYOUT_LAYOUTNARRATORBUBBLE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reflection_audio, LAYOUT_LAYOUTREFLECTIONAUDIO);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reflection_edit_title, LAYOUT_LAYOUTREFLECTIONEDITTITLE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reflection_text, LAYOUT_LAYOUTREFLECTIONTEXT);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reflection_title, LAYOUT_LAYOUTREFLECTIONTITLE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_card_artifact, LAYOUT_VIEWCARDARTIFACT);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_card_course, LAYOUT_VIEWCARDCOURSE);
		INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_student, LAYOUT_VIEWSTUDENT);
	}

	/**
	 * Builds the binding for a single root view: the table turns the resource id into an index,
	 * then the view's tag selects the concrete class. An unknown layout gives null. A known layout
	 * with a null tag raises RuntimeException, and with any other wrong tag raises
	 * IllegalArgumentException naming the tag it received. For example, R.layout.view_student
	 * gives index 36, and a root tagged "layout/view_student_0" then yields a new
	 * StudentSelectionBinding built from the given component and view.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		
		// An id that was never put reads back as 0 here.
		int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
		if(localizedLayoutId > 0) {
			// The tag is read only for known layouts, so views of unknown layouts may carry any
			// tag or none.
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			
			// Every one of the 36 cases either returns a binding or throws. An index with no case
			// would fall out of the switch to the final null, but each index from 1 to 36 has a
			// case.
			switch(localizedLayoutId) {
					case LAYOUT_ACTIVITYBYODREFLECTION: {
						// The tag is compared with String.equals on the expected literal, so only
						// a String tag with exactly this text matches. A tag of another type, or
						// another layout's tag, falls through to the exception.
						if ("layout/activity_byod_reflection_0".equals(tag)) {
							return new RecordingBindingImpl(bindingComponent, view);
						}
						// The message carries the received tag, which shows a root inflated from
						// another layout or from a variant folder.
						throw new IllegalArgumentException("The tag for activity_byod_reflection is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYCAPTURE: {
						if ("layout/activity_capture_0".equals(tag)) {
							return new CloseOverlayBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_capture is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYCLASSSELECTION: {
						if ("layout/activity_class_selection_0".equals(tag)) {
							return new FrameMainBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_class_selection is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYCOURSESELECTION: {
						if ("layout/activity_course_selection_0".equals(tag)) {
							return new ContentFolioListBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_course_selection is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYEVIDENCESTATUSLIST: {
						if ("layout/activity_evidence_status_list_0".equals(tag)) {
							return new EvidenceStatusBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_evidence_status_list is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYHOPPER: {
						if ("layout/activity_hopper_0".equals(tag)) {
							return new FolioCollectBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_hopper is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYLOGIN: {
						if ("layout/activity_login_0".equals(tag)) {
							return new LoginBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYMODESELECTION: {
						if ("layout/activity_mode_selection_0".equals(tag)) {
							return new FolioHomeBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_mode_selection is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYSTUDENTSELECTION: {
						if ("layout/activity_student_selection_0".equals(tag)) {
							return new RecyclerProgressBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_student_selection is invalid. Received: " + tag);
					}
					case LAYOUT_ACTIVITYURLSCANNER: {
						if ("layout/activity_url_scanner_0".equals(tag)) {
							return new FrameLayoutBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for activity_url_scanner is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTCAPTUREK3: {
						// Exact equality keeps this tag apart from
						// "layout/fragment_capture_k3_2_0" in the next case. A startsWith test on
						// "layout/fragment_capture_k3" would match both.
						if ("layout/fragment_capture_k3_0".equals(tag)) {
							return new CameraBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_capture_k3 is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTCAPTUREK32: {
						if ("layout/fragment_capture_k3_2_0".equals(tag)) {
							return new CameraBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_capture_k3_2 is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTCLASSCONFIRMATION: {
						if ("layout/fragment_class_confirmation_0".equals(tag)) {
							return new CourseChangeBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_class_confirmation is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTCODESCANNER: {
						// fragment_code_scanner is the one layout here with two accepted tags. A
						// root inflated from the portrait folder carries
						// "layout-port/fragment_code_scanner_0" and gets BarCodeCompactBinding.
						if("layout-port/fragment_code_scanner_0".equals(tag)) {
							return new BarCodeCompactBinding(bindingComponent, view);
						}

						// The default folder's root gets BarCodeDetailBinding. Both variants share
						// one resource id and one index, so only the tag tells them apart.
						if ("layout/fragment_code_scanner_0".equals(tag)) {
							return new BarCodeDetailBinding(bindingComponent, view);
						}

						throw new IllegalArgumentException("The tag for fragment_code_scanner is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTEVIDENCESTATUS: {
						if ("layout/fragment_evidence_status_0".equals(tag)) {
							return new EvidenceItemBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_evidence_status is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTEXTENDEDCAMERA: {
						if ("layout/fragment_extended_camera_0".equals(tag)) {
							return new CameraFragmentBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_extended_camera is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTEXTENDEDCAMERA2: {
						// As with the capture layouts, the "_2" tag is distinguished by exact
						// string, and it selects ExtendedCamera2Binding rather than the
						// CameraFragmentBinding of fragment_extended_camera.
						if ("layout/fragment_extended_camera_2_0".equals(tag)) {
							return new ExtendedCamera2Binding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_extended_camera_2 is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTHOPPER: {
						if ("layout/fragment_hopper_0".equals(tag)) {
							return new ToolbarListBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_hopper is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTK3CAPTUREREADY: {
						if ("layout/fragment_k3_capture_ready_0".equals(tag)) {
							return new NarratorBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_k3_capture_ready is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTK3NARRATORAWAKE: {
						if ("layout/fragment_k3_narrator_awake_0".equals(tag)) {
							return new MonsterEmptyBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_k3_narrator_awake is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTK3NARRATORSLEEP: {
						if ("layout/fragment_k3_narrator_sleep_0".equals(tag)) {
							return new MonsterControlsBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_k3_narrator_sleep is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTK3PREVIEW: {
						if ("layout/fragment_k3_preview_0".equals(tag)) {
							return new NarratorBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_k3_preview is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTLOGINWEB: {
						if ("layout/fragment_login_web_0".equals(tag)) {
							return new WebViewBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_login_web is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTRECORD: {
						if ("layout/fragment_record_0".equals(tag)) {
							return new VisualizerBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTREFLECTION: {
						if ("layout/fragment_reflection_0".equals(tag)) {
							return new ReflectionBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_reflection is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTSCANREADY: {
						if ("layout/fragment_scan_ready_0".equals(tag)) {
							return new StartBindingImpl(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_scan_ready is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTSCHOOLURL: {
						if ("layout/fragment_school_url_0".equals(tag)) {
							return new DialogBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_school_url is invalid. Received: " + tag);
					}
					case LAYOUT_FRAGMENTSETTINGSBYOD: {
						if ("layout/fragment_settings_byod_0".equals(tag)) {
							return new AccountSettingsBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for fragment_settings_byod is invalid. Received: " + tag);
					}
					case LAYOUT_LAYOUTNARRATORBUBBLE: {
						if ("layout/layout_narrator_bubble_0".equals(tag)) {
							return new NarratorBubbleBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for layout_narrator_bubble is invalid. Received: " + tag);
					}
					case LAYOUT_LAYOUTREFLECTIONAUDIO: {
						if ("layout/layout_reflection_audio_0".equals(tag)) {
							return new TalkPromptBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for layout_reflection_audio is invalid. Received: " + tag);
					}
					case LAYOUT_LAYOUTREFLECTIONEDITTITLE: {
						if ("layout/layout_reflection_edit_title_0".equals(tag)) {
							return new ArtifactTitleBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for layout_reflection_edit_title is invalid. Received: " + tag);
					}
					case LAYOUT_LAYOUTREFLECTIONTEXT: {
						if ("layout/layout_reflection_text_0".equals(tag)) {
							return new WriteThoughtsBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for layout_reflection_text is invalid. Received: " + tag);
					}
					case LAYOUT_LAYOUTREFLECTIONTITLE: {
						if ("layout/layout_reflection_title_0".equals(tag)) {
							return new ArtifactDetailBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for layout_reflection_title is invalid. Received: " + tag);
					}
					case LAYOUT_VIEWCARDARTIFACT: {
						if ("layout/view_card_artifact_0".equals(tag)) {
							return new VideoItemBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for view_card_artifact is invalid. Received: " + tag);
					}
					case LAYOUT_VIEWCARDCOURSE: {
						if ("layout/view_card_course_0".equals(tag)) {
							return new ItemCardBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for view_card_course is invalid. Received: " + tag);
					}
					case LAYOUT_VIEWSTUDENT: {
						if ("layout/view_student_0".equals(tag)) {
							return new StudentSelectionBinding(bindingComponent, view);
						}
						throw new IllegalArgumentException("The tag for view_student is invalid. Received: " + tag);
					}
			}
		}
		// Reached only for ids missing from the table, so null here means this mapper does not
		// handle the layout.
		return null;
	}

	/**
	 * The multi-view overload. A null or empty array gives null at once. For a known layout, the
	 * first view must carry a tag or a RuntimeException is raised. No binding is constructed from
	 * an array here, so every path that returns gives null.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		if(views == null || views.length == 0) {
			return null;
		}

		int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
		if(localizedLayoutId > 0) {
			// Only the first view's tag is checked; the other views are not read.
			final Object tag = views[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	/**
	 * Returns a new one-element list on each call. It holds a fresh instance of the library's
	 * base-adapters mapper, declared as this mapper's only dependency.
	 */
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	/**
	 * Reads the layout name out of a root tag ("layout/<name>_0", or "layout-port/..."); 0 for a
	 * tag of a layout not handled here.
	 */
	@Override
	public int getLayoutId(String tag) {
		// Guards before parsing: a null tag, a tag not ending in "_0", or one with no '/' gives 0.
		// Once these pass, the first '/' lies at least three characters before the end, so the
		// substring below cannot go out of range.
		if (tag == null || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
			return 0;
		}
		try {
			// Takes the text between the first '/' and the trailing "_0" as a field name of
			// R.layout and reads that field's static int. For
			// "layout-port/fragment_code_scanner_0" the name is "fragment_code_scanner", giving
			// the same id as the default tag. For "layout/_0" the name is empty and the field
			// lookup fails.
			int layoutId = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.length() - 2)).getInt(null);
			// A field that exists but is absent from the table still gives 0, so only the 36
			// mapped ids are ever returned.
			return INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 ? layoutId : 0;
		} catch (ReflectiveOperationException e) {
			return 0;
		}
	}

	/**
	 * Names the BR variable ids; 21 is shared by model, viewModel, state, cameraListener, handler
	 * and frame.
	 */
	@Override
	public String convertBrIdToString(int brId) {
		// Each case label is a BR constant, and Java rejects duplicate labels, so these ten ids
		// are distinct from one another. They map back to their names, and any other id gives
		// null.
		switch (brId) {
			case BR._all: return "_all";
			case BR.visible: return "visible";
			case BR.itemModel: return "itemModel";
			case BR.selected: return "selected";
			case BR.loading: return "loading";
			case BR.primaryState: return "primaryState";
			case BR.student: return "student";
			case BR.statusText: return "statusText";
			case BR.model: return "model";
			case BR.secondaryState: return "secondaryState";
			default: return null;
		}
	}
}
