/*
 * Lets the user pick one student from a list fetched from the URL in the launching intent, and
 * returns that student's URL as the activity result. Each resume starts a repository load, and its
 * result fills StudentAdapter on the main thread. The subscription is disposed on pause or when it
 * is replaced. A single-choice SelectionTracker keyed by student URL drives row highlighting in
 * StudentViewHolder and the enabled state of the confirm menu item. StudentKeyProvider and
 * StudentDetailsLookup map between keys, positions and touches. The tracker is built in onCreate,
 * before save, restore, binding or menu preparation read it.
 */
package com.obvelor.mobile.folio.app

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.R
import com.obvelor.mobile.folio.repository.FolioRepository
import com.obvelor.mobile.folio.binding.ListProgressBaseBinding
import com.obvelor.mobile.folio.binding.SelectableItemBinding
import com.obvelor.mobile.folio.file.StudentModel
import com.obvelor.mobile.folio.ui.LoadingErrorDialogKt.showLoadingErrorDialog
import com.obvelor.mobile.folio.util.glide.svg.SvgSoftwareLayerSetter
import com.obvelor.mobile.folio.util.LiveDataUtilsKt.onAnyChange
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class StudentSelectionActivity : BaseActivity() {
  companion object {
    /**
     * Only EXTRA_SELECTED_STUDENT_URL is public, so that the caller can read the result Intent
     * with it.
     */
    private const val STUDENTS_URL_EXTRA = "StudentSelectionActivity.STUDENTS_URL_EXTRA"
    private const val STUDENT_SELECTION_ID = "StudentSelectionActivity.STUDENT_SELECTION_ID"
    const val EXTRA_SELECTED_STUDENT_URL = "StudentSelectionActivity.EXTRA_SELECTED_STUDENT_URL"

    /**
     * Launch with this Intent: studentsUrl is read with a non-null assertion, so starting the
     * activity without the extra throws on first access in loadStudents.
     */
    fun createIntent(context: Context, studentsUrl: String): Intent {
      return Intent(context, StudentSelectionActivity::class.java).apply {
        putExtra(STUDENTS_URL_EXTRA, studentsUrl)
      }
    }

    /**
     * Student URLs serve as selection keys, result values and lookup keys in StudentKeyProvider,
     * so all three agree through this one mapping.
     */
    private fun StudentModel.toStudentUrl(): String = this.url
  }

  private val studentsUrl: String by lazy { intent.getStringExtra(STUDENTS_URL_EXTRA)!! }
  /**
   * Built lazily on the first bind, with SvgSoftwareLayerSetter's handleSvg applied to the manager
   * before it is returned.
   */
  private val glideRequestManager: RequestManager by lazy {
    Glide.with(this).apply { SvgSoftwareLayerSetter.companion.handleSvg(this) }
  }
  /**
   * Created at construction, before binding exists; the adapter reaches the activity's
   * selectionTracker and glideRequestManager only when views are bound, after onCreate.
   */
  private val adapter = StudentAdapter(this)
  private lateinit var binding: ListProgressBaseBinding
  private lateinit var selectionTracker: SelectionTracker<String>
  @Inject
  lateinit var folioClient: FolioRepository

  /**
   * The setter disposes the previous subscription before storing the new one, so a reload cancels
   * an unfinished load and assigning null cancels the current one.
   */
  private var subscription: Disposable? = null
    set(value) {
      field?.dispose()
      field = value
    }

  /**
   * Returns the first non-empty key in the selection, or null when only the placeholder is
   * selected; e.g. a selection holding just the placeholder yields null, which disables confirm.
   */
  private fun getSelectedStudent(): String? {
    selectionTracker.selection.forEach {
      if (it.isNotEmpty()) return it
    }
    return null
  }

  /**
   * Results are observed on the main thread because they touch the adapter and binding; on error
   * the dialog is given loadStudents as a callback and the loading flag stays true.
   */
  private fun loadStudents() {
    subscription = folioClient.getStudents(studentsUrl)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ students ->
        adapter.students = students
        binding.loading = false
      }, {
        showLoadingErrorDialog(this, R.string.student_loading_failure, ::loadStudents)
      })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FolioApp.appComponent.inject(this)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_student_selection)
    // Stays true until the first successful load in loadStudents clears it.
    binding.loading = true
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    }
    binding.recyclerView.run {
      layoutManager = LinearLayoutManager(context)
      adapter = this@StudentSelectionActivity.adapter
      // Keys are student URL strings, stored as strings across state saves; the single-anything
      // predicate allows one selected key at a time.
      selectionTracker = SelectionTracker.Builder(
        STUDENT_SELECTION_ID,
        this,
        StudentKeyProvider(),
        StudentDetailsLookup(),
        StorageStrategy.createStringStorage()
      ).withSelectionPredicate(SelectionPredicates.createSelectSingleAnything()).build()
      onAnyChange(selectionTracker) {
        // Keep an empty placeholder key selected so the selection never becomes empty.
        if (!selectionTracker.hasSelection()) {
          selectionTracker.select("")
        }
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    if (menu == null) return false
    menuInflater.inflate(R.menu.student_selection_activity, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
    android.R.id.home -> {
      finish()
      true
    }
    // Confirm returns a result only when a real student is selected; otherwise it still consumes
    // the click and the activity stays open.
    R.id.confirm_student_selection -> {
      getSelectedStudent()?.let { selectedStudent ->
        val resultIntent = Intent().apply {
          putExtra(EXTRA_SELECTED_STUDENT_URL, selectedStudent)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
      }
      true
    }
    else -> super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    // Disposes any in-flight load so its callback does not run against the paused UI; onResume
    // starts a fresh one.
    subscription = null
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    if (menu == null) return false
    menu.findItem(R.id.confirm_student_selection)?.let { menuItem ->
      onAnyChange(selectionTracker) {
        // The confirm item is enabled only while getSelectedStudent finds a non-empty key.
        menuItem.isEnabled = getSelectedStudent() != null
      }
      val iconDrawable = menuItem.icon
      // A color state list is used, so the icon's tint can follow the item's enabled state.
      iconDrawable.setTintList(ContextCompat.getColorStateList(this, R.color.confirm_student_selection_tint))
      iconDrawable.setTintMode(PorterDuff.Mode.MULTIPLY)
    }
    return true
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Runs after onCreate has built selectionTracker; the tracker restores its keys from the
    // Bundle that onSaveInstanceState wrote.
    selectionTracker.onRestoreInstanceState(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    loadStudents()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    selectionTracker.onSaveInstanceState(outState)
  }

  class StudentAdapter(private val activity: StudentSelectionActivity) : RecyclerView.Adapter<StudentViewHolder>() {
    /**
     * Each assignment replaces the whole list and refreshes every row; the key provider indexes
     * this same list, so its positions match adapter positions.
     */
    var students: List<StudentModel> = emptyList()
      set(value) {
        field = value
        notifyDataSetChanged()
      }

    override fun getItemCount() = students.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
      return StudentViewHolder.inflate(activity, parent)
    }

    override fun onBindViewHolder(viewHolder: StudentViewHolder, position: Int) {
      viewHolder.bindStudent(students[position])
    }
  }

  class StudentViewHolder private constructor(
    private val activity: StudentSelectionActivity,
    private val binding: SelectableItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {
    companion object {
      fun inflate(activity: StudentSelectionActivity, parent: ViewGroup): StudentViewHolder {
        val binding = DataBindingUtil.inflate<SelectableItemBinding>(
          LayoutInflater.from(activity),
          R.layout.view_student,
          parent,
          false)
        return StudentViewHolder(activity, binding)
      }
    }

    /**
     * Builds a fresh details object on each access; the selection key is null when no student is
     * bound.
     */
    val itemDetails: ItemDetailsLookup.ItemDetails<String>
      get() {
        return object : ItemDetailsLookup.ItemDetails<String>() {
          override fun getPosition() = adapterPosition
          override fun getSelectionKey() = student?.toStudentUrl()
        }
      }
    val student: StudentModel?
      get() = binding.student

    /**
     * The selected flag is read from the tracker at bind time; a null student clears the image
     * view's request instead of loading one.
     */
    fun bindStudent(newStudent: StudentModel?) {
      binding.student = newStudent
      binding.isSelected = activity.selectionTracker.isSelected(newStudent?.toStudentUrl())
      activity.glideRequestManager.apply {
        when (newStudent) {
          null -> clear(binding.imageViewStudent)
          else -> load(newStudent).into(binding.imageViewStudent)
        }
      }
    }
  }

  /**
   * SCOPE_MAPPED lets the tracker request keys and positions for any item, not only rows on
   * screen.
   */
  private inner class StudentKeyProvider : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_MAPPED) {
    override fun getKey(position: Int): String {
      return adapter.students[position].toStudentUrl()
    }

    /**
     * Finds the key's index in the student list, then returns NO_POSITION unless a view holder for
     * that index is laid out; e.g. a URL at index 5 scrolled off screen gives NO_POSITION.
     */
    override fun getPosition(key: String): Int {
      val index = adapter.students.indexOfFirst { it.toStudentUrl() == key }
      if (index == -1) return RecyclerView.NO_POSITION
      val holder = binding.recyclerView.findViewHolderForAdapterPosition(index) ?: return RecyclerView.NO_POSITION
      return holder.layoutPosition
    }
  }

  private inner class StudentDetailsLookup : ItemDetailsLookup<String>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? {
      // Returns null for touches outside any row so the tracker ignores them; any child under the
      // touch is cast to StudentViewHolder.
      val childView = binding.recyclerView.findChildViewUnder(e.x, e.y) ?: return null
      return (binding.recyclerView.getChildViewHolder(childView) as StudentViewHolder).itemDetails
    }
  }
}
