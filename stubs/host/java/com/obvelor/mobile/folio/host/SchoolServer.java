// Stand-in for a school's learning site (LMS) with its portfolio service and S3 store, for runs and
// tests on this machine: HTTPS on localhost with a certificate made at start, which this JVM's TLS
// clients are set to trust. It serves the user, courses and students of a JSON data file (read anew
// on each request) and keeps what it is sent (logins, tokens, evidence, uploaded objects) in memory.
// It serves the data's pictures (plain PNGs, one colour each), and issues the class codes and student
// passcards (JWTs it signs with a key of its own, the same in every run) that classroom devices scan.
package com.obvelor.mobile.folio.host;

import com.google.gson.Gson;
import com.obvelor.mobile.folio.PortfolioConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SchoolServer {
    private static final String FOLIO_REL = "https://api.obvelor.com/rels/folio";
    private static final String RELS = "https://folio.api.obvelor.com/rels/";
    /** Valence accepts a signature timestamp this many seconds either side of the server's clock. */
    private static final long SKEW_SECONDS = 300;
    private static final long TOKEN_SECONDS = 3600;
    /** The school's tenant: OAuth tokens carry it, and evidence names its owner as tenant.userId. */
    private static final String TENANT = "5a9c3e2f-0b7d-4c1e-9f3a-2d8e6b4c1a70";
    private static final String PASSWORD = "school";
    /** Signs the passcards this school issues: the same in every run, as printed cards are kept. */
    private static final String PASSCARD_KEY = sign(PASSWORD, "passcards of " + TENANT);
    /** System property naming the server's key file once made. */
    private static final String KEYS = "folio.school.keys";
    private static SSLContext serverTls;

    private final HttpsServer server;
    private final Path dataFile;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private volatile long clockOffsetSeconds;
    private final Map<String, List<String>> userKeys = new ConcurrentHashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> locations = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> evidence = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private SchoolServer(Path dataFile, int port) throws Exception {
        this.dataFile = dataFile;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "school-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the given port (0: any free one), and points the S3 client here through the
     * folio.s3.endpoint property. Start it before the app builds its HTTP clients.
     */
    public static SchoolServer start(Path dataFile, int port) throws Exception {
        SchoolServer school = new SchoolServer(dataFile, port);
        System.setProperty("folio.s3.endpoint", school.url());
        return school;
    }

    /** Usage: SchoolServer DATA_FILE [PORT]. Runs until the process ends. */
    public static void main(String[] args) throws Exception {
        SchoolServer school = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("School server at " + school.url() + ": type " + school.address() + " as the school address");
        System.out.print(school.codes());
    }

    /**
     * The school address as a user types it: this machine's loopback address and the port (the login
     * screen takes no name without a top-level domain, such as localhost, for a web address).
     */
    public String address() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String url() {
        return "https://" + address();
    }

    /** The class code of each course and the passcard of each of its students, one a line, to show to the camera. */
    public String codes() throws IOException {
        StringBuilder lines = new StringBuilder();
        for (Map<String, Object> course : maps(data().get("courses"))) {
            String orgUnitId = (String) course.get("orgUnitId");
            lines.append("Class code, ").append(course.get("name")).append(": ").append(classCode(orgUnitId)).append('\n');
            for (Map<String, Object> student : maps(course.get("students"))) {
                lines.append("Passcard, ").append(student.get("name")).append(": ")
                        .append(passcard(orgUnitId, (String) student.get("userId"))).append('\n');
            }
        }
        return lines.toString();
    }

    /** The course's class code: the JSON that the class scanner reads, naming this portfolio service. */
    public String classCode(String orgUnitId) throws IOException {
        Map<String, Object> data = data();
        return gson.toJson(obj("orgUnitId", orgUnitId, "teacherName", map(data.get("user")).get("name"),
                "className", course(data, orgUnitId).get("name"), "serviceUrl", url("/folio/api")));
    }

    /** The passcard of a student of the course: a JWT naming the student, and the class for home use, signed here. */
    public String passcard(String orgUnitId, String userId) throws IOException {
        Map<String, Object> student = student(course(data(), orgUnitId), userId);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String signed = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(gson.toJson(obj("tenantId", TENANT, "id", userId, "name", student.get("name"),
                        "avatar", at(student.get("avatar")), "homeMode", classCode(orgUnitId))).getBytes(StandardCharsets.UTF_8));
        return signed + "." + sign(PASSCARD_KEY, signed);
    }

    /** Sets the school's clock this many seconds ahead of this machine's (negative: behind). */
    public void setClockOffset(long seconds) {
        clockOffsetSeconds = seconds;
    }

    /** Each request answered so far, as "METHOD /path STATUS". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The object uploaded to bucket/key, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public void stop() {
        server.stop(0);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = route(exchange);
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", String.valueOf(e));
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + answer.status);
        byte[] body = answer.body;
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        if (answer.location != null) exchange.getResponseHeaders().set("Location", answer.location);
        if (answer.etag != null) exchange.getResponseHeaders().set("ETag", answer.etag);
        exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.equals("/d2l/api/hm")) return lmsRoot();
        if (method.equals("GET") && path.equals("/d2l/auth/api/token")) return login(query);
        if (method.equals("POST") && path.equals("/d2l/api/lp/1.5/auth/oauth2upgrade")) return upgrade(method, path, query);
        if (method.equals("GET") && path.startsWith("/pics/")) {
            // Pictures that need the token: any other request is refused.
            return bearerUser(exchange) == null ? new Answer(401, "text/plain", "Invalid or expired token") : picture(path);
        }
        if (method.equals("GET") && (path.startsWith("/images/") || path.startsWith("/avatars/"))) return picture(path);
        // Any PUT outside /d2l/ and /folio/ is taken as a path-style PutObject (/bucket/key). S3
        // also accepts virtual-hosted-style addresses, with the bucket in the host name, and this
        // server does not read the bucket from the host.
        if (method.equals("PUT") && !path.startsWith("/d2l/") && !path.startsWith("/folio/")) return putObject(exchange, path);
        if (!path.startsWith("/folio/api")) return notFound();
        String userId = bearerUser(exchange);
        String student = userId == null ? passcardStudent(exchange) : null;
        if (userId == null && student == null) return new Answer(401, "text/plain", "Invalid or expired token");
        return folio(method, path.substring("/folio/api".length()), query, userId != null ? userId : student, student != null, exchange);
    }

    /** A plain PNG in one colour, which the picture's address picks. */
    private static Answer picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    /**
     * A student's passcard opens only the calls of the classroom upload (the API root, evidence
     * locations in the student's course, creating that evidence) and that evidence's status.
     */
    private Answer folio(String method, String path, Map<String, String> query, String userId, boolean passcard,
            HttpExchange exchange) throws Exception {
        Map<String, Object> data = data();
        Matcher m;
        if (passcard && !path.isEmpty() && !path.equals("/evidence-locations")
                && !path.matches("/locations/[^/]+/evidence|/evidence/[^/]+(/mini)?")) {
            return forbidden();
        }
        if (method.equals("GET") && path.isEmpty()) {
            return siren(entity(list("ApiRoot"), null, null,
                    list(action("Query:EvidenceLocations", "GET", url("/folio/api/evidence-locations"), null,
                            field("orgUnitId"), field("evidenceFilename"), field("reflectionFilename"))),
                    list(link("self", url("/folio/api")), link("whoami", url("/folio/api/whoami")),
                            link("my-courses", url("/folio/api/my-courses")))));
        }
        if (method.equals("GET") && path.equals("/whoami")) {
            Map<String, Object> user = map(data.get("user"));
            return siren(entity(list("user"), obj("name", user.get("name"), "userId", user.get("userId")), null, null,
                    list(link("self", url("/folio/api/whoami")))));
        }
        if (method.equals("GET") && path.equals("/my-courses")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> course : maps(data.get("courses"))) {
                items.add(obj("class", list("course"), "rel", list("item"), "href", url("/folio/api/courses/" + course.get("orgUnitId"))));
            }
            return siren(entity(list("course", "list"), null, items, null, list(link("self", url("/folio/api/my-courses")))));
        }
        if (method.equals("GET") && (m = match("/courses/([^/]+)(/images|/students)?", path)) != null) {
            Map<String, Object> course = course(data, m.group(1));
            if (course == null) return notFound();
            String courseUrl = url("/folio/api/courses/" + m.group(1));
            if ("/images".equals(m.group(2))) {
                return siren(entity(list("course-images"), obj("banner", at(course.get("banner")), "square", at(course.get("square"))),
                        null, null, list(link("self", courseUrl + "/images"))));
            }
            if ("/students".equals(m.group(2))) {
                List<Object> students = new ArrayList<>();
                for (Map<String, Object> student : maps(course.get("students"))) students.add(student(courseUrl, student, "item"));
                return siren(entity(list("student", "list"), null, students, null, list(link("self", courseUrl + "/students"))));
            }
            List<Object> links = list(link("self", courseUrl), link(RELS + "CourseImages", courseUrl + "/images"));
            if (course.containsKey("students")) links.add(link(RELS + "StudentList", courseUrl + "/students"));
            return siren(entity(list("course", "full"), obj("name", course.get("name"), "orgUnitId", course.get("orgUnitId")),
                    null, null, links));
        }
        if (method.equals("GET") && (m = match("/courses/([^/]+)/students/([^/]+)(/evidence-locations)?", path)) != null) {
            Map<String, Object> student = student(course(data, m.group(1)), m.group(2));
            if (student == null) return notFound();
            if (m.group(3) == null) return siren(student(url("/folio/api/courses/" + m.group(1)), student, null));
            return locations(m.group(1), m.group(2), query);
        }
        if (method.equals("GET") && path.equals("/evidence-locations")) {
            Map<String, Object> course = course(data, query.get("orgUnitId"));
            if (course == null) return notFound();
            if (passcard && student(course, userId) == null) return forbidden();
            return locations(query.get("orgUnitId"), userId, query);
        }
        if (method.equals("POST") && (m = match("/locations/([^/]+)/evidence", path)) != null) {
            Map<String, String> location = locations.get(m.group(1));
            if (location == null) return notFound();
            if (passcard && !userId.equals(location.get("userId"))) return forbidden();
            Map<String, Object> sent = map(gson.fromJson(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), Map.class));
            Map<String, String> item = new LinkedHashMap<>(location);
            item.put("id", Long.toString(evidence.size() + 1));
            item.put("createdAt", OffsetDateTime.ofInstant(Instant.ofEpochSecond(now()), ZoneOffset.UTC).toString());
            item.put("title", (String) sent.get("title"));
            item.put("textReflection", (String) sent.get("textReflection"));
            evidence.put(item.get("id"), item);
            return siren(evidenceEntity(item, data));
        }
        if (method.equals("GET") && (m = match("/evidence/([^/]+)(/mini)?", path)) != null) {
            Map<String, String> item = evidence.get(m.group(1));
            if (item == null) return notFound();
            return passcard && !userId.equals(item.get("userId")) ? forbidden() : siren(evidenceEntity(item, data));
        }
        return notFound();
    }

    private Map<String, Object> student(String courseUrl, Map<String, Object> student, String rel) {
        String studentUrl = courseUrl + "/students/" + student.get("userId");
        Map<String, Object> pic = student.containsKey("pic") ? new LinkedHashMap<>(map(student.get("pic"))) : null;
        if (pic != null) pic.put("url", at(pic.get("url")));
        Map<String, Object> properties = obj("userId", student.get("userId"), "name", student.get("name"),
                "avatar", at(student.get("avatar")), "pic", pic);
        Map<String, Object> entity = entity(list("student", "full"), properties, null,
                list(action("Query:EvidenceLocations", "GET", studentUrl + "/evidence-locations", null,
                        field("evidenceFilename"), field("reflectionFilename"))),
                list(link("self", studentUrl)));
        if (rel != null) entity.put("rel", list(rel));
        return entity;
    }

    /** Hands out upload credentials and object keys for one piece of evidence (and its reflection). */
    private Answer locations(String orgUnitId, String userId, Map<String, String> query) {
        String evidenceFilename = query.get("evidenceFilename");
        if (evidenceFilename == null) return new Answer(400, "text/plain", "evidenceFilename is required");
        String id = token(9);
        String prefix = "evidence/" + orgUnitId + "/" + userId + "/" + id + "/";
        Map<String, String> location = new LinkedHashMap<>();
        location.put("orgUnitId", orgUnitId);
        location.put("userId", userId);
        location.put("bucket", "folio-evidence");
        location.put("keyPrefix", prefix);
        location.put("evidenceKey", prefix + evidenceFilename);
        if (query.get("reflectionFilename") != null) location.put("reflectionKey", prefix + query.get("reflectionFilename"));
        location.put("accessKeyId", "AKIA" + token(12));
        location.put("secretAccessKey", token(30));
        location.put("sessionToken", token(60));
        locations.put(id, location);
        String locationUrl = url("/folio/api/locations/" + id);
        Map<String, Object> credentials = entity(list("UploadCredentials"), obj("region", "us-east-1",
                "bucket", location.get("bucket"), "keyPrefix", prefix, "accessKeyId", location.get("accessKeyId"),
                "secretAccessKey", location.get("secretAccessKey"), "sessionToken", location.get("sessionToken")),
                null, null, list(link("self", locationUrl + "/credentials")));
        credentials.put("rel", list(RELS + "UploadCredentials"));
        return siren(entity(list("EvidenceLocations"),
                obj("evidenceKey", location.get("evidenceKey"), "reflectionKey", location.get("reflectionKey")),
                list(credentials),
                list(action("Create:Evidence", "POST", locationUrl + "/evidence", "application/json",
                        field("title"), field("textReflection"))),
                list(link("self", locationUrl))));
    }

    /**
     * The evidence with its status: in progress until its S3 object arrived, failed when that object
     * is empty, approved when the data file's course lists its title as approved by the teacher.
     */
    private Map<String, Object> evidenceEntity(Map<String, String> item, Map<String, Object> data) {
        String itemUrl = url("/folio/api/evidence/" + item.get("id"));
        byte[] object = objects.get(item.get("bucket") + "/" + item.get("evidenceKey"));
        boolean approved = maps(data.get("courses")).stream().anyMatch(course -> course.get("orgUnitId").equals(item.get("orgUnitId"))
                && ((List<?>) course.getOrDefault("approved", Collections.emptyList())).contains(item.get("title")));
        Map<String, Object> content = entity(list("Content"),
                obj("ready", object != null, "processingFailed", object != null && object.length == 0),
                null, null, list(link("self", itemUrl + "/content")));
        content.put("rel", list(RELS + "Content"));
        return entity(list("Evidence"), obj("id", item.get("id"), "orgUnitId", item.get("orgUnitId"),
                "userId", TENANT + "." + item.get("userId"), "createdAt", item.get("createdAt"), "title", item.get("title"),
                "hasComments", false, "hasCustomTags", false, "approved", approved, "shared", false, "deleted", false,
                "spotlighted", false, "sharedWithInstructor", true),
                list(content), null, list(link("self", itemUrl), link("mini", itemUrl + "/mini")));
    }

    private Answer lmsRoot() throws IOException {
        if (Boolean.FALSE.equals(data().get("apiEnabled"))) {
            return new Answer(403, "text/plain", "The API is not enabled for this school");
        }
        return siren(entity(list("root"), null, null, null, list(link(FOLIO_REL, url("/folio/api")),
                link("https://api.obvelor.com/rels/whoami", url("/folio/api/whoami")), link("self", url("/d2l/api/hm")))));
    }

    /** The token page: a known app with a valid signature of its target is sent back there, signed in. */
    private Answer login(Map<String, String> query) throws IOException {
        String target = query.get("x_target");
        if (target == null || !appId().equals(query.get("x_a")) || !sign(appKey(), target).equals(query.get("x_b"))) {
            return new Answer(403, "text/plain", "Invalid token");
        }
        String userId = (String) map(data().get("user")).get("userId");
        String userKey = token(30);
        userKeys.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>())).add(userKey);
        Answer answer = new Answer(302, "text/plain", "");
        answer.location = target + (target.contains("?") ? "&" : "?") + "x_a=" + enc(userId) + "&x_b=" + enc(userKey);
        return answer;
    }

    /** The OAuth2 upgrade: a Valence-signed call (app and user signatures, timestamp) gets a token. */
    private Answer upgrade(String method, String path, Map<String, String> query) {
        long timestamp;
        try {
            timestamp = Long.parseLong(query.get("x_t"));
        } catch (NumberFormatException e) {
            return new Answer(403, "text/plain", "Invalid token");
        }
        if (Math.abs(now() - timestamp) > SKEW_SECONDS) {
            return new Answer(403, "text/plain", "Timestamp out of range\n" + now());
        }
        String signed = method + "&" + path.toLowerCase() + "&" + timestamp;
        String userId = query.get("x_b");
        boolean userSigned = false;
        for (String userKey : userKeys.getOrDefault(userId, Collections.emptyList())) {
            userSigned |= sign(userKey, signed).equals(query.get("x_d"));
        }
        if (!appId().equals(query.get("x_a")) || !sign(appKey(), signed).equals(query.get("x_c")) || !userSigned) {
            return new Answer(403, "text/plain", "Invalid token");
        }
        // A JWT (unsigned here) whose claims name the user and the tenant, as the app reads them.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String token = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(gson.toJson(obj("sub", userId, "tenantid", TENANT)).getBytes(StandardCharsets.UTF_8)) + "." + token(40);
        long expiry = now() + TOKEN_SECONDS;
        tokens.put(token, new String[] {userId, Long.toString(expiry)});
        return new Answer(200, "application/json", gson.toJson(obj("access_token", token,
                "expiry", Instant.ofEpochSecond(expiry).toString())));
    }

    private String bearerUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] token = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        return token != null && now() < Long.parseLong(token[1]) ? token[0] : null;
    }

    /** The student named by the request's bearer token when it is a passcard that this server signed, or null. */
    private String passcardStudent(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] parts = header != null && header.startsWith("Bearer ") ? header.substring(7).split("\\.") : new String[0];
        if (parts.length != 3 || !sign(PASSCARD_KEY, parts[0] + "." + parts[1]).equals(parts[2])) return null;
        return (String) map(gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), Map.class)).get("id");
    }

    /** S3 PutObject, path style (/bucket/key), allowed to the holder of the credentials for that key. */
    private Answer putObject(HttpExchange exchange, String path) throws Exception {
        // Only the access key ID is read from the Authorization header. S3 recomputes the
        // Signature Version 4 signature with the secret access key and rejects a mismatch. Here
        // the signature and the secret key handed out with the credentials play no part, and the
        // temporary credentials never expire.
        Matcher credential = Pattern.compile("Credential=([^/]+)/")
                .matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        String accessKeyId = credential.find() ? credential.group(1) : null;
        String securityToken = exchange.getRequestHeaders().getFirst("x-amz-security-token");
        String objectPath = path.substring(1);
        Map<String, String> allowed = null;
        for (Map<String, String> location : locations.values()) {
            if (location.get("accessKeyId").equals(accessKeyId)
                    && location.get("sessionToken").equals(securityToken)
                    && objectPath.startsWith(location.get("bucket") + "/" + location.get("keyPrefix"))) {
                allowed = location;
            }
        }
        // S3's error XML also carries a Message, a RequestId and a HostId; the denial body here
        // holds only the AccessDenied code.
        if (allowed == null) return new Answer(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>");
        byte[] content = read(exchange.getRequestBody());
        // The x-amz-content-sha256 value is never compared with the body, although S3 rejects a
        // payload whose SHA-256 differs from that header. For STREAMING- bodies, S3 also checks
        // each chunk-signature, while here the chunks are only decoded and their signatures are
        // ignored.
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) content = unchunk(content);
        objects.put(objectPath, content);
        Answer answer = new Answer(200, "text/plain", "");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) md5.append(String.format("%02x", b));
        answer.etag = "\"" + md5 + "\"";
        return answer;
    }

    /** Decodes an aws-chunked body: "size;chunk-signature=...\r\n" data "\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            int lineEnd = indexOf(body, at);
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) return out.toByteArray();
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
    }

    private static int indexOf(byte[] body, int from) {
        for (int i = from; i < body.length - 1; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') return i;
        }
        throw new IllegalArgumentException("Truncated aws-chunked body");
    }

    private Map<String, Object> data() throws IOException {
        return map(gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Map.class));
    }

    private static Map<String, Object> course(Map<String, Object> data, String orgUnitId) {
        for (Map<String, Object> course : maps(data.get("courses"))) {
            if (course.get("orgUnitId").equals(orgUnitId)) return course;
        }
        return null;
    }

    private static Map<String, Object> student(Map<String, Object> course, String userId) {
        for (Map<String, Object> student : maps(map(course).get("students"))) {
            if (student.get("userId").equals(userId)) return student;
        }
        return null;
    }

    /** An address of the data: one that starts with / is on this server. */
    private Object at(Object address) {
        return address instanceof String && ((String) address).startsWith("/") ? url((String) address) : address;
    }

    private String url(String path) {
        return url() + path;
    }

    private Answer siren(Map<String, Object> entity) {
        return new Answer(200, "application/vnd.siren+json", gson.toJson(entity));
    }

    private static Answer notFound() {
        return new Answer(404, "text/plain", "Not found");
    }

    private static Answer forbidden() {
        return new Answer(403, "text/plain", "Not allowed with this token");
    }

    private static Map<String, Object> entity(List<Object> classes, Map<String, Object> properties,
            List<Object> entities, List<Object> actions, List<Object> links) {
        return obj("class", classes, "properties", properties, "entities", entities, "actions", actions, "links", links);
    }

    private static Map<String, Object> link(String rel, String href) {
        return obj("rel", list(rel), "href", href);
    }

    private static Map<String, Object> action(String name, String method, String href, String type, Object... fields) {
        return obj("name", name, "method", method, "href", href, "type", type, "fields", list(fields));
    }

    private static Map<String, Object> field(String name) {
        return obj("name", name, "type", "text");
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object json) {
        return json == null ? Collections.emptyMap() : (Map<String, Object>) json;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object json) {
        return json == null ? Collections.emptyList() : (List<Map<String, Object>>) json;
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private String token(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }

    private static String appId() {
        return PortfolioConfig.INSTANCE.getAppKey();
    }

    private static String appKey() {
        return PortfolioConfig.INSTANCE.getAppSecret();
    }

    /** Valence's signature: URL-safe base64 of HMAC-SHA256, without padding. */
    static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes the server's key and certificate (for localhost and its address) once per JVM with the
     * JDK's keytool, and makes this JVM's TLS clients trust that certificate: OkHttp's default trust
     * manager reads the javax.net.ssl.trustStore properties, HttpsURLConnection (the S3 client) uses
     * the default SSLContext. The key file is found again through a system property, so every copy of
     * this class (Robolectric loads one per sandbox) serves the certificate those clients trust.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (serverTls != null) return serverTls;
        if (System.getProperty(KEYS) == null) {
            Path dir = Files.createTempDirectory("school-server");
            Path keys = dir.resolve("server.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "school", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:" + InetAddress.getByName("localhost").getHostAddress(),
                    "-storetype", "PKCS12",
                    "-keystore", keys.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(read(keytool.getInputStream()), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed: " + output);
            KeyStore keyStore = load(keys);
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            trustStore.load(null, null);
            trustStore.setCertificateEntry("school", keyStore.getCertificate("school"));
            Path trustFile = dir.resolve("trust.p12");
            try (OutputStream out = Files.newOutputStream(trustFile)) {
                trustStore.store(out, PASSWORD.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trustStore);
            SSLContext clients = SSLContext.getInstance("TLS");
            clients.init(null, trustManagers.getTrustManagers(), null);
            SSLContext.setDefault(clients);
            System.setProperty(KEYS, keys.toString());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(load(Paths.get(System.getProperty(KEYS))), PASSWORD.toCharArray());
        serverTls = SSLContext.getInstance("TLS");
        serverTls.init(keyManagers.getKeyManagers(), null, null);
        return serverTls;
    }

    private static KeyStore load(Path file) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        return keyStore;
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        String location;
        String etag;

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
