/*
 * Loads course, student and user data for the logged-in account as RxJava Observables. Course,
 * image and user requests first call getLeRoot, which builds the root URL from the account host
 * and fetches the LE root through leEntitySource. The Folio service URL is read from that root,
 * and getFolioApi fetches it through folioEntitySource to reach the course and user links. The
 * injected account store is the only state shared between calls.
 */
package com.obvelor.mobile.folio.repository

import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.course.ApiRoot
import com.obvelor.mobile.folio.course.CourseEntity
import com.obvelor.mobile.folio.course.CourseImagesEntity
import com.obvelor.mobile.folio.course.CourseListEntity
import com.obvelor.mobile.folio.course.EvidenceRoot
import com.obvelor.mobile.folio.course.StudentList
import com.obvelor.mobile.folio.course.User
import com.obvelor.mobile.folio.file.ByodOrgUnit
import com.obvelor.mobile.folio.file.StudentModel
import com.obvelor.mobile.folio.auth.AccountStore
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * leEntitySource serves only the LE root request, and folioEntitySource serves every other fetch.
 * The init block injects valenceAccount before any method can run.
 */
class FolioRepository(private val leEntitySource: EntitySource, private val folioEntitySource: EntitySource) {
    init {
        FolioApp.appComponent.inject(this)
    }

    lateinit var valenceAccount: AccountStore

    private fun fetchCourses(): Observable<List<CourseEntity>> {
        return getFolioApi()
            .flatMap { folioApi -> folioEntitySource.fetch(folioApi.myCoursesLink.href) }
            .map { courseListEntity -> CourseListEntity(courseListEntity, folioEntitySource).courses2 }
    }

    private fun getFolioApi(): Observable<ApiRoot> {
        return getFolioServiceUrl()
            .flatMap { serviceUrl -> folioEntitySource.fetch(serviceUrl) }
            .map(::ApiRoot)
    }

    private fun getLeRoot(): Observable<EvidenceRoot> {
        // With no auth info this throws while the Observable is being built, not through onError,
        // so every chain built on getFolioServiceUrl fails at call time.
        val accountInfo = valenceAccount.getAuthInfo() ?: throw IllegalStateException(
            "A user must be logged into the " +
                    "BYOD flow before the LeRoot can be fetched."
        )
        // leRootPath already begins with a slash, so the host must not end with one.
        val leRootUrl = "https://" + accountInfo.host + leRootPath
        // Only this fetch is put on the io scheduler here; callers' later steps run on whichever
        // thread emits.
        return leEntitySource
            .fetch(leRootUrl)
            .subscribeOn(Schedulers.io())
            .map { EvidenceRoot(it) }
    }

    private fun getUser(): Observable<User> {
        return getFolioApi()
            .flatMap { folioApi -> folioEntitySource.fetch(folioApi.userLink.href) }
            .map(::User)
    }

    /**
     * fetchCourses makes its own LE root and service root requests, and folioServiceUrl's value is
     * only copied into each ByodOrgUnit. concatArray subscribes to the image fetches one after
     * another, so three courses give one list of three units in course order. An empty course list
     * gives an empty list.
     */
    fun getCourseImages(): Observable<List<ByodOrgUnit>> {
        // Both this and fetchCourses build their own chain that starts from getLeRoot: the courses are
        // fetched after the service URL arrives, so a failed shared request fails one chain only.
        val folioServiceUrl = getFolioServiceUrl()

        // Each course is paired with its square image; the per-course observables are then flattened into one list.
        return folioServiceUrl.flatMap { fsu -> fetchCourses().map { courses -> Observable.concatArray(*(courses.map { course ->
            folioEntitySource.fetch(course.imagesLink2.href)
                .map { courseImagesEntity -> ByodOrgUnit(
                    course.orgUnitId2,
                    course.name2,
                    fsu,
                    CourseImagesEntity(courseImagesEntity).squareUrl2,
                    course.myStudentsLink2?.href)
                    }
        }.toTypedArray())) } }
            .flatMap { it }
            .toList()
            .toObservable()
    }

    /**
     * The url is fetched as given, without getLeRoot, so any students link works here, such as the
     * one passed into ByodOrgUnit.
     */
    fun getStudents(url: String): Observable<List<StudentModel>> {
        return folioEntitySource
            .fetch(url)
            .map { entity -> StudentList(entity, folioEntitySource) }
            .map { studentList ->
                studentList.students.map {
                    // A picture URL takes precedence over the avatar, and token auth is false when
                    // there is no picture.
                    StudentModel(
                        it.getTag(),
                        it.getUserId(),
                        it.getName(),
                        it.getPicture()?.url ?: it.getAvatar(),
                        it.getPicture()?.requireTokenAuth ?: false
                    )
                }
            }
    }

    fun getUserName(): Observable<String> {
        return getUser().map { it.name }
    }

    fun getFolioServiceUrl(): Observable<String> {
        return getLeRoot().map { it.folioServiceUrl.href }
    }

    fun getFolioMainUrl(): Observable<String> {
        val host = valenceAccount.getAuthInfo()?.host
        // Without auth info this completes with no item instead of throwing as getLeRoot does.
        return if (host != null) Observable.just("https://$host/d2l/folio/main/Index") else Observable.empty<String>()
    }

    companion object {
        private var leRootPath = "/d2l/api/hm"
    }
}
