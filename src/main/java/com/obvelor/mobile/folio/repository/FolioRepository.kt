package com.obvelor.mobile.folio.repository

import com.obvelor.mobile.folio.FolioApp
import com.obvelor.mobile.folio.course.ApiRoot
import com.obvelor.mobile.folio.course.CourseEntity
import com.obvelor.mobile.folio.course.CourseImagesEntity
import com.obvelor.mobile.folio.course.CourseListEntity
import com.obvelor.mobile.folio.data.course.LeRoot
import com.obvelor.mobile.folio.course.StudentList
import com.obvelor.mobile.folio.course.User
import com.obvelor.mobile.folio.file.ByodOrgUnit
import com.obvelor.mobile.folio.file.StudentModel
import com.obvelor.mobile.folio.auth.AccountStore
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class FolioRepository(private val leEntitySource: EntitySource, private val folioEntitySource: EntitySource) {
    init {
        // valenceAccount is lateinit and set only here, so any method runs after injection.
        FolioApp.appComponent.inject(this)
    }

    lateinit var valenceAccount: AccountStore

    private fun fetchCourses(): Observable<List<CourseEntity>> {
        return getFolioApi()
            .b { folioApi -> folioEntitySource.fetchEntity(folioApi.myCoursesLink.href) }
            .map { courseListEntity -> CourseListEntity(courseListEntity, folioEntitySource).courses }
    }

    private fun getFolioApi(): Observable<ApiRoot> {
        return getFolioServiceUrl()
            .b { serviceUrl -> folioEntitySource.fetchEntity(serviceUrl) }
            .map(::ApiRoot)
    }

    private fun getLeRoot(): Observable<LeRoot> {
        // With no logged-in account this throws as soon as the method is called, before any
        // Observable exists, so callers of getFolioServiceUrl, getCourseImages and getUserName get
        // the exception directly rather than as an error event.
        val accountInfo = valenceAccount.getAuthInfo() ?: throw IllegalStateException(
            "A user must be logged into the " +
                    "BYOD flow before the LeRoot can be fetched."
        )
        // userKey is used as the host, and leRootPath already begins with a slash, so userKey must
        // not end with one.
        val leRootUrl = "https://" + accountInfo.userKey + leRootPath
        return leEntitySource
            .fetchEntity(leRootUrl)
            .b(Schedulers.b())
            .map { LeRoot(it) }
    }

    private fun getUser(): Observable<User> {
        return getFolioApi()
            .b { folioApi -> folioEntitySource.fetchEntity(folioApi.userLink.href) }
            .map(::User)
    }

    fun getCourseImages(): Observable<List<ByodOrgUnit>> {
        // Both this and fetchCourses build their own chain that starts from getLeRoot.
        val folioServiceUrl = getFolioServiceUrl()

        // Each course is paired with its square image; the per-course observables are then flattened into one list.
        return folioServiceUrl.zipWith(fetchCourses()) { fsu, courses -> Observable.a(*(courses.map { course ->
            folioEntitySource.fetchEntity(course.imagesLink.href)
                .map { courseImagesEntity -> ByodOrgUnit(
                    course.orgUnitId,
                    course.name,
                    fsu,
                    CourseImagesEntity(courseImagesEntity).squareUrl,
                    course.myStudentsLink?.href)
                    }
        }.toTypedArray())) }
            .b { it }
            .toList()
            .toObservable()
    }

    fun getStudents(url: String): Observable<List<StudentModel>> {
        return folioEntitySource
            .fetchEntity(url)
            .map { entity -> StudentList(entity, folioEntitySource) }
            .map { studentList ->
                studentList.students.map {
                    StudentModel(
                        orgDefinedId = it.tag,
                        name = it.name,
                        userId = it.userId,
                        picUrl = it.picture?.url ?: it.avatar,
                        requiresAuth = it.picture?.requireTokenAuth ?: false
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
        val userKey = valenceAccount.getAuthInfo()?.userKey
        // Unlike getLeRoot, a missing login here yields an Observable that completes without
        // emitting, not an exception.
        return if (userKey != null) Observable.just("https://$userKey/d2l/folio/main/Index") else Observable.empty<String>()
    }

    companion object {
        private var leRootPath = "/d2l/api/hm"
    }
}
