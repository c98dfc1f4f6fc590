/*
 * Signs in against the local SchoolServer loaded from stubs/host/school.json, then uses
 * FolioRepository to read the course list, each course's image URL and one course's students, and
 * checks them against that school data. The server is started once before all tests and stopped
 * once after them. Its request log then shows that a second course query did not send another GET
 * of my-courses.
 */
package com.obvelor.mobile.folio.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvelor.mobile.folio.app.UploadFlow;
import com.obvelor.mobile.folio.file.ByodOrgUnit;
import com.obvelor.mobile.folio.file.StudentModel;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.repository.FolioRepository;

import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's courses, their images and a course's students, as FolioRepository reads them from the school. */
@RunWith(RobolectricTestRunner.class)
public class CourseEntitiesTest {
    private static SchoolServer school;

    @BeforeClass
    public static void startSchool() throws Exception {
        // Port 0 is passed here, so expected URLs are built from school.url() and not from a fixed
        // address.
        school = SchoolServer.start(Paths.get("stubs/host/school.json"), 0);
    }

    @AfterClass
    public static void stopSchool() {
        school.stop();
    }

    @Test
    public void listsTheCoursesWithTheirImagesAndACoursesStudentsReadingEachEntityOnce() throws Exception {
        UploadFlow.signIn(school);
        FolioRepository folio = UploadFlow.graph().folioClient;
        List<ByodOrgUnit> courses = folio.getCourseImages().blockingFirst();
        assertEquals(2, courses.size());
        ByodOrgUnit science = courses.get(0);
        assertEquals("6606", science.getId());
        assertEquals("Grade 3 Science", science.getClassName());
        assertEquals(school.url() + "/images/science-square.png", science.getImageUrl());
        // The second course has no student list URL, so only the first course's students are
        // fetched.
        assertNull(courses.get(1).getStudentListUrl());

        List<StudentModel> students = folio.getStudents(science.getStudentListUrl()).blockingFirst();
        assertEquals("Arnold Perlstein", students.get(0).getName());
        assertEquals(school.url() + "/avatars/arnold.png", students.get(0).getImageUrl());
        // Arnold's avatar needs no authentication, while Wanda's picture is flagged as requiring
        // it.
        assertFalse(students.get(0).isImageRequiresAuth());
        StudentModel wanda = students.get(1);
        assertTrue(wanda.getUrl().endsWith("/folio/api/courses/6606/students/201"));
        assertEquals(school.url() + "/pics/wanda.jpg", wanda.getImageUrl());
        assertTrue(wanda.isImageRequiresAuth());

        // The repeated read must reuse the first result, so the log should still hold exactly one
        // successful GET of my-courses.
        folio.getCourseImages().blockingFirst();
        assertEquals(1, school.requests().stream().filter(line -> line.equals("GET /folio/api/my-courses 200")).count());
    }
}
