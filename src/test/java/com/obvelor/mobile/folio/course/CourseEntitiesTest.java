package com.obvelor.mobile.folio.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obvelor.ksiren.Entity;
import com.obvelor.mobile.folio.PortfolioConfig;
import com.obvelor.mobile.folio.auth.AccountStore;
import com.obvelor.mobile.folio.auth.AuthInfo;
import com.obvelor.mobile.folio.host.SchoolServer;
import com.obvelor.mobile.folio.repository.CachingEntitySource;
import com.obvelor.mobile.folio.repository.EntitySource;
import com.obvelor.mobile.folio.repository.OAuthInterceptor;
import com.obvelor.mobile.folio.util.CodedArgumentException;
import com.obvelor.mobile.folio.util.ResponseExtensionsKt;
import com.obvelor.mobile.folio.util.lms.OAuthTokenProvider;
import com.obvelor.mobile.folio.util.lms.SignedAuthUrlBuilder;

import io.reactivex.Observable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The course entities as FolioRepository reads them from the portfolio service (FolioRepository
 * itself needs FolioApp's graph, not yet in the build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CourseEntitiesTest {
    private SchoolServer school;
    private EntitySource folio;

    @Before
    public void signIn() throws Exception {
        Path data = Files.createTempFile("school", ".json");
        Files.write(data, Files.readAllBytes(Paths.get("stubs/host/school.json")));
        school = SchoolServer.start(data, 0);
        OkHttpClient plain = new OkHttpClient.Builder().build();
        PortfolioConfig config = PortfolioConfig.INSTANCE;
        String tokenUrl = new SignedAuthUrlBuilder(config.getAppKey(), config.getAppSecret(), school.url())
                .buildTokenUrl(config.getTrustedUrl());
        AccountStore store = new AccountStore(RuntimeEnvironment.getApplication());
        try (Response redirect = plain.newBuilder().followRedirects(false).build()
                .newCall(new Request.Builder().url(tokenUrl).build()).execute()) {
            HttpUrl back = HttpUrl.get(redirect.header("Location"));
            store.setAuthInfo(new AuthInfo(back.queryParameter("x_b"), back.queryParameter("x_a"), school.address()));
        }
        final OkHttpClient api = plain.newBuilder()
                .addInterceptor(new OAuthInterceptor(new OAuthTokenProvider(store, plain))).build();
        // Reads as NetworkEntitySource does, less its retries.
        folio = new CachingEntitySource(new EntitySource() {
            @Override
            public Observable<Entity> fetch(String url) {
                return ResponseExtensionsKt.fromRequest(Entity.Companion, new Request.Builder().url(url).build(), api);
            }

            @Override
            public void clear() {
            }
        });
    }

    @After
    public void stopSchool() {
        school.stop();
    }

    private Entity get(String url) {
        return folio.fetch(url).blockingFirst();
    }

    @Test
    public void listsTheCoursesWithTheirImagesAndACoursesStudents() {
        EvidenceRoot root = new EvidenceRoot(get(school.url() + "/d2l/api/hm"));
        ApiRoot api = new ApiRoot(get(root.getFolioServiceUrl().getHref()));
        List<CourseEntity> courses = new CourseListEntity(get(api.getMyCoursesLink().getHref()), folio).getCourses2();
        assertEquals(2, courses.size());
        CourseEntity science = courses.get(0);
        assertEquals("6606", science.getOrgUnitId2());
        assertEquals("Grade 3 Science", science.getName2());
        assertEquals("https://localhost/images/science-square.png",
                new CourseImagesEntity(get(science.getImagesLink2().getHref())).getSquareUrl2());
        assertNull(courses.get(1).getMyStudentsLink2());

        List<UserEntity> students = new StudentList(get(science.getMyStudentsLink2().getHref()), folio).getStudents();
        assertEquals("Arnold Perlstein", students.get(0).getName());
        assertNull(students.get(0).getPicture());
        UserEntity wanda = students.get(1);
        assertEquals("201", wanda.getUserId());
        assertTrue(wanda.getTag().endsWith("/folio/api/courses/6606/students/201"));
        assertEquals("https://localhost/pics/wanda.jpg", wanda.getPicture().getUrl());
        assertTrue(wanda.getPicture().getRequireTokenAuth());
    }

    @Test
    public void keepsEachEntityAndPassesOnAFailedRead() {
        get(school.url() + "/folio/api");
        get(school.url() + "/folio/api");
        assertEquals(1, school.requests().stream().filter(line -> line.equals("GET /folio/api 200")).count());

        CodedArgumentException missing = assertThrows(CodedArgumentException.class,
                () -> get(school.url() + "/folio/api/courses/1"));
        assertEquals(404, missing.getCode());
    }
}
