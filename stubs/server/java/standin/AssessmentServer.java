/*
 * Stand-in for the assessment server that the app reaches at ConstantURL.BaseUrl ("api_pro/") and
 * ConstantURL.IMAGE_URL ("uploads/checklistPhoto/"). It answers the ApiInterface endpoints the app
 * calls, in the JSON shapes of its entity classes, from state kept in memory that starts from
 * standin-data.json on the classpath: logins, applications and their status, categories,
 * sub-categories with their done status, questions, equipment and reference material with their
 * uploaded photos, answers, and the error reports posted to the base URL itself. Uploaded and
 * seeded photos are served back under uploads/checklistPhoto/. Built with the tests, not the app.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AssessmentServer {
    public static final String PROPERTY = "nablsajal.server";
    private static AssessmentServer instance;

    record User(String username, String password, String OrgId, String AppId) {}
    record App(String AppId, String OrgId, String status) {}
    record Cat(String id, String name) {}
    record SubCat(String id, String CatId, String name) {}
    record Question(String QuestionId, String CatId, String SuCatId, String question, String isMandatory, String isPhoto) {}
    record Equipment(String EqId, String DisName, String Equipment_Name, String Inhouse_traceability, String laboratory_name, String CertitficateImage) {}
    record Ref(String refId, String DisName, String Reference_Material, String Traceability) {}
    /** kind is "question", "equipment" or "reference"; itemId is the QuestionId, EqId or refId. */
    record Photo(String id, String kind, String itemId, String AppId, String image) {}
    record Data(List<User> users, List<App> applications, List<Cat> categories, List<SubCat> subCategories,
                List<Question> questions, List<Equipment> equipment, List<Ref> referenceMaterial, List<Photo> photos) {}
    private record Upload(String filename, byte[] bytes) {}

    private final Gson gson = new Gson();
    private final Data d;
    private final Map<String, byte[]> files = new HashMap<>();
    /** AppId + "/" + QuestionId → {Answerid, Answer} */
    private final Map<String, String[]> answers = new HashMap<>();
    private final List<JsonObject> errorReports = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private int nextId = 1;

    /**
     * Starts the stand-in once per class loader on a free loopback port and points the
     * nablsajal.server property at it, unless that property names a server other than a stand-in.
     * Call it before ConstantURL is loaded, which reads the property once.
     */
    public static synchronized AssessmentServer start() {
        if (instance == null) {
            try {
                instance = new AssessmentServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            String current = System.getProperty(PROPERTY);
            if (current == null || current.equals(System.getProperty(PROPERTY + ".standin"))) {
                System.setProperty(PROPERTY, instance.root());
                System.setProperty(PROPERTY + ".standin", instance.root());
            }
        }
        return instance;
    }

    /** The underlying server, for a test that adds a more specific context of its own. */
    public HttpServer httpServer() {
        return server;
    }

    /** The server root, "http://127.0.0.1:PORT/". */
    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The records posted to the base URL by reportApiErrorToServer, oldest first. */
    public List<JsonObject> errorReports() {
        return errorReports;
    }

    private AssessmentServer() throws IOException, InterruptedException {
        try (Reader r = new InputStreamReader(AssessmentServer.class.getResourceAsStream("/standin-data.json"), UTF_8)) {
            d = gson.fromJson(r, Data.class);
        }
        for (Photo p : d.photos()) {
            files.put(p.image(), png(p.image()));
            nextId = Math.max(nextId, Integer.parseInt(p.id()) + 1);
        }
        for (Equipment e : d.equipment())
            if (!e.CertitficateImage().isEmpty()) files.put(e.CertitficateImage(), png(e.CertitficateImage()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** A small square PNG whose colour comes from the name, for photos named in the data file. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, name.hashCode() & 0xffffff);
        img.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/checklistPhoto/")) {
                synchronized (this) {
                    out = files.get(path.substring("/uploads/checklistPhoto/".length()));
                }
                if (out == null) code = 404;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.equals("/api_pro/") && ex.getRequestMethod().equals("POST")) {
                for (JsonElement e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonArray())
                    errorReports.add(e.getAsJsonObject());
                out = gson.toJson("Error reported").getBytes(UTF_8);
            } else {
                Map<String, String> fields = new HashMap<>();
                List<Upload> uploads = new ArrayList<>();
                parse(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, uploads);
                Object reply;
                synchronized (this) {
                    reply = path.startsWith("/api_pro/") ? api(path.substring("/api_pro/".length()), fields, uploads) : null;
                }
                if (reply == null) code = 404;
                out = reply == null ? null : gson.toJson(reply).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out == null ? -1 : out.length);
            if (out != null) ex.getResponseBody().write(out);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    /** Form-encoded fields, or multipart text fields and files (parts with a filename). */
    private static void parse(String type, byte[] body, Map<String, String> fields, List<Upload> uploads) {
        Matcher b = type == null ? null : BOUNDARY.matcher(type);
        if (b != null && type.startsWith("multipart/") && b.find()) {
            for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
                String filename = attribute(head, "filename");
                if (filename != null) uploads.add(new Upload(filename, content));
                else fields.put(attribute(head, "name"), new String(content, UTF_8));
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> result(boolean ok, String msg, Object... more) {
        Map<String, Object> m = map("success", ok ? "true" : "false", "msg", msg);
        m.putAll(map(more));
        return m;
    }

    /** The application of that id and organisation, or null. */
    private App app(Map<String, String> p) {
        for (App a : d.applications())
            if (a.AppId().equals(p.get("AppID")) && a.OrgId().equals(p.get("Orgid"))) return a;
        return null;
    }

    /** The photos of one item for one application, each with its id, image and the item id under idKey. */
    private List<Map<String, Object>> photos(String kind, String itemId, String appId, String idKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Photo p : d.photos())
            if (p.kind().equals(kind) && p.itemId().equals(itemId) && p.AppId().equals(appId))
                list.add(map("id", p.id(), idKey, itemId, "image", p.image()));
        return list;
    }

    /** Status 0 when every item of the sub-category has a photo for the application, else 1. */
    private int status(SubCat s, String appId) {
        List<String[]> items = new ArrayList<>();
        if (s.id().equals("11")) for (Ref r : d.referenceMaterial()) items.add(new String[]{"reference", r.refId()});
        else if (s.id().equals("12")) for (Equipment e : d.equipment()) items.add(new String[]{"equipment", e.EqId()});
        else for (Question q : d.questions()) if (q.SuCatId().equals(s.id())) items.add(new String[]{"question", q.QuestionId()});
        for (String[] item : items)
            if (photos(item[0], item[1], appId, "id").isEmpty()) return 1;
        return 0;
    }

    private JsonObject withPhotos(Object item, String kind, String itemId, String appId, String idKey) {
        JsonObject o = gson.toJsonTree(item).getAsJsonObject();
        o.add("photo", gson.toJsonTree(photos(kind, itemId, appId, idKey)));
        return o;
    }

    /** Stores the uploaded files as photos of the item and answers with the item's photo list. */
    private Map<String, Object> insert(String kind, String itemId, App a, List<Upload> uploads, Object... more) {
        for (Upload u : uploads) {
            String id = String.valueOf(nextId++);
            String image = id + "_" + u.filename().replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(image, u.bytes());
            d.photos().add(new Photo(id, kind, itemId, a.AppId(), image));
        }
        Map<String, Object> m = result(true, "Uploaded successfully", more);
        m.put("photo", photos(kind, itemId, a.AppId(), "QuestionId"));
        return m;
    }

    private Map<String, Object> delete(String kind, String id) {
        for (Photo p : d.photos())
            if (p.id().equals(id) && p.kind().equals(kind)) {
                d.photos().remove(p);
                files.remove(p.image());
                return result(true, "Deleted successfully");
            }
        return result(false, "Photo not found");
    }

    private Object api(String name, Map<String, String> p, List<Upload> uploads) {
        App a = app(p);
        switch (name) {
            case "login.php":
                for (User u : d.users())
                    if (u.username().equals(p.get("username")) && u.password().equals(p.get("password")))
                        return result(true, "Login successful", "data", map("LoginName", u.username(), "OrgId", u.OrgId(), "AppId", u.AppId()));
                return result(false, "Invalid username or password");
            case "Logout":
                for (User u : d.users())
                    if (u.OrgId().equals(p.get("OrgId"))) return map("hpStatus", "Success");
                return map("hpStatus", "Failed");
            case "AppStatus.php":
                return a != null && a.status().equals("open") ? result(true, "Application is open") : result(false, "Application is closed");
            case "checklistCat.php":
                return result(true, "", "data", d.categories());
            case "checklistSubCat.php": {
                if (a == null) return result(false, "Unknown application");
                List<Map<String, Object>> list = new ArrayList<>();
                for (SubCat s : d.subCategories())
                    list.add(map("id", s.id(), "name", s.name(), "CatId", s.CatId(), "status", status(s, a.AppId())));
                return result(true, "", "data", list);
            }
            case "checklistQuestion2.php": {
                if (a == null) return result(false, "Unknown application");
                List<JsonObject> list = new ArrayList<>();
                for (Question q : d.questions())
                    if (q.SuCatId().equals(p.get("SubCatId"))) {
                        JsonObject o = withPhotos(q, "question", q.QuestionId(), a.AppId(), "QuestionId");
                        String[] answer = answers.get(a.AppId() + "/" + q.QuestionId());
                        if (answer != null) {
                            o.addProperty("Answerid", answer[0]);
                            o.addProperty("Answer", answer[1]);
                        }
                        list.add(o);
                    }
                return list.isEmpty() ? result(false, "No question found") : result(true, "", "data", list);
            }
            case "checklistPhotoInsert04may-18-12-2020.php": {
                String qid = p.get("questionId");
                if (a == null || d.questions().stream().noneMatch(q -> q.QuestionId().equals(qid)))
                    return result(false, "Unknown application or question");
                // One answer per question and application: the first upload creates it, later ones update it.
                String[] answer = answers.computeIfAbsent(a.AppId() + "/" + qid, k -> new String[]{String.valueOf(nextId++), null});
                answer[1] = p.get("answer");
                return insert("question", qid, a, uploads, "answerId", answer[0], "QuestionId", qid);
            }
            case "checklistPhotoDelete.php":
                return delete("question", p.get("DeleteId"));
            case "equipmentGet.php": {
                if (a == null) return result(false, "Unknown application");
                List<JsonObject> list = new ArrayList<>();
                for (Equipment e : d.equipment()) list.add(withPhotos(e, "equipment", e.EqId(), a.AppId(), "EqId"));
                return result(true, "", "data", list);
            }
            case "equipmentInsert-18-12-2020.php":
                if (a == null || d.equipment().stream().noneMatch(e -> e.EqId().equals(p.get("EqId"))))
                    return result(false, "Unknown application or equipment");
                return insert("equipment", p.get("EqId"), a, uploads);
            case "equipmentDelete.php":
                return delete("equipment", p.get("DeleteId"));
            case "RefrenceMaterialGet.php": {
                if (a == null) return result(false, "Unknown application");
                List<JsonObject> list = new ArrayList<>();
                for (Ref r : d.referenceMaterial()) list.add(withPhotos(r, "reference", r.refId(), a.AppId(), "refId"));
                return result(true, "", "data", list);
            }
            case "RefrenceMaterialInsert.php":
                if (a == null || d.referenceMaterial().stream().noneMatch(r -> r.refId().equals(p.get("Ref_id"))))
                    return result(false, "Unknown application or reference material");
                return insert("reference", p.get("Ref_id"), a, uploads);
            case "RefrenceMaterialDelete.php":
                return delete("reference", p.get("DeleteId"));
            default:
                return null;
        }
    }
}
