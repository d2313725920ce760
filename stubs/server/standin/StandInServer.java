/*
 * Stand-in for the project-monitoring server the app talks to, which can't be had here.
 * It answers the calls of ../shared/API.md from data it keeps in memory, seeded from seed.json
 * (system property "standin.seed", else stubs/server/standin/seed.json under the working directory).
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class StandInServer {
    private static final String API = "/mphb/mphbapi/";
    private static final String[] TABLES = {"users", "departments", "projects", "assignments",
            "reports", "report_photos", "feedback", "project_files"};
    private static final String[] USER_FIELDS = {"id", "name", "division", "city", "contact_no", "address", "photo", "type"};
    private static final String[] PROJECT_FIELDS = {"pro_id", "pro_name", "pro_division", "pro_cost", "start_date",
            "end_date", "extend_date", "pro_des", "did", "expenditure", "upcomingamount"};
    private static final String[] REPORT_FIELDS = {"assign_id", "project_id", "engid", "a_date", "a_time", "lati",
            "longi", "percent", "type", "qualitychk", "address", "remarks"};
    private static final String[] ENGINEER_TYPES = {"JE", "PM", "AE", "CE", "SE"};
    private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.ISO_8859_1);
    private static final byte[] BLANK_LINE = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private record Part(String name, String filename, byte[] bytes) {}
    private record Request(JsonObject fields, List<Part> parts) {}
    private record Reply(boolean status, String message, JsonArray data) {}
    private interface Endpoint { Reply handle(JsonObject in, List<Part> parts) throws IOException; }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
        Thread t = new Thread(task, "standin-http");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Path filesDir;
    private final JsonObject db = new JsonObject();
    private int latestVersion;
    private int fileCounter;

    private StandInServer(int port) throws IOException {
        loadSeed(Paths.get(System.getProperty("standin.seed", "stubs/server/standin/seed.json")));
        post("login.php", this::login);                   post("forgot_pass.php", this::forgotPass);
        post("update_pass.php", this::updatePass);        post("chang_pass.php", this::changePass);
        post("api_project.php", this::projects);          post("api_project_details.php", this::projectDetails);
        post("api_pro_data.php", this::addReport);        post("api_pro_image.php", this::reportImage);
        post("api_project_history.php", this::history);   post("api_feedback.php", this::feedback);
        post("api_addnewpro.php", this::addProject);      post("api_pro_file.php", this::projectFile);
        post("api_editproject.php", this::editProject);   post("api_eng_photo.php", this::engineerPhoto);
        routes.put("GET " + API + "api_department.php", this::departments);
        routes.put("GET /uppm/gaapi/apidashboardexcel.php", this::dashboardExcel);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        filesDir = Files.createTempDirectory("standin-files");
    }

    private void post(String name, Endpoint endpoint) { routes.put("POST " + API + name, endpoint); }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String rootUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public String baseUrl() { return rootUrl() + "mphb/mphbapi/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.list(filesDir)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.deleteIfExists(f);
            Files.deleteIfExists(filesDir);
        } catch (IOException ignored) { /* temp files only */ }
    }

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) throw new IllegalArgumentException("no table " + name);
        return db.getAsJsonArray(name).deepCopy();
    }

    public synchronized void setLatestVersion(int v) { latestVersion = v; }

    // ---------------------------------------------------------------- endpoints

    private Reply login(JsonObject in, List<Part> parts) {
        String mobile = str(in, "mobno").trim(), password = str(in, "password");
        JsonObject u = mobile.isEmpty() ? null : find("users", "contact_no", mobile);
        if (u == null || password.isEmpty() || !password.equals(str(u, "password")))
            return fail("Invalid mobile number or password");
        JsonObject out = pick(u, USER_FIELDS);
        out.addProperty("update_status", toInt(str(in, "version")) < latestVersion ? "0" : "1");
        return ok("Login successful", out);
    }

    private Reply forgotPass(JsonObject in, List<Part> parts) {
        String mobile = str(in, "mobno").trim();
        JsonObject u = mobile.isEmpty() ? null : find("users", "contact_no", mobile);
        if (u == null) return fail("Mobile number not registered");
        JsonObject out = pick(u, USER_FIELDS);
        out.addProperty("OTP", String.format("%04d", random.nextInt(10000)));
        return ok("OTP sent", out);
    }

    private Reply updatePass(JsonObject in, List<Part> parts) {
        JsonObject u = find("users", "id", str(in, "id"));
        if (u == null || str(in, "newpass").isEmpty()) return fail("Password not updated");
        u.addProperty("password", str(in, "newpass"));
        return ok("Password updated", message("Password updated"));
    }

    private Reply changePass(JsonObject in, List<Part> parts) {
        JsonObject u = find("users", "id", str(in, "id"));
        if (u == null || !str(u, "password").equals(str(in, "oldpass"))) return fail("Current password not matched");
        if (str(in, "newpass").isEmpty()) return fail("New password is empty");
        u.addProperty("password", str(in, "newpass"));
        return ok("Password changed", message("Password changed"));
    }

    private Reply projects(JsonObject in, List<Part> parts) {
        JsonArray data = new JsonArray();
        rows("assignments").filter(a -> str(a, "user_id").equals(str(in, "sid"))).forEach(a -> {
            JsonObject p = find("projects", "pro_id", str(a, "pro_id"));
            if (p == null) return;
            JsonObject o = pick(p, "pro_id");
            o.addProperty("assign_id", str(a, "assign_id"));
            data.add(put(o, p, "pro_name", "pro_division", "pro_cost", "start_date", "end_date", "extend_date", "pro_des"));
        });
        return new Reply(true, data.isEmpty() ? "No project assigned" : "Projects found", data);
    }

    private Reply projectDetails(JsonObject in, List<Part> parts) {
        JsonObject p = find("projects", "pro_id", str(in, "pid"));
        if (p == null) return fail("Project not found");
        JsonObject out = pick(p, PROJECT_FIELDS);
        for (String type : ENGINEER_TYPES) {
            String name = rows("assignments").filter(a -> str(a, "pro_id").equals(str(p, "pro_id")))
                    .map(a -> find("users", "id", str(a, "user_id")))
                    .filter(u -> u != null && str(u, "type").equals(type))
                    .map(u -> str(u, "name")).findFirst().orElse("");
            out.addProperty(type.toLowerCase(Locale.ROOT) + "_name", name);
        }
        return ok("Project details", out);
    }

    private Reply addReport(JsonObject in, List<Part> parts) {
        if (find("projects", "pro_id", str(in, "project_id")) == null) return fail("Project not found");
        JsonObject lid = new JsonObject();
        lid.addProperty("lid", insert("reports", "lid", pick(in, REPORT_FIELDS)));
        return ok("Data saved", lid);
    }

    private Reply reportImage(JsonObject in, List<Part> parts) throws IOException {
        if (find("reports", "lid", str(in, "lid")) == null) return fail("Report not found");
        List<Part> files = parts.stream().filter(p -> p.name().equals("upload[]")).toList();
        if (files.isEmpty()) return fail("No image received");
        for (Part f : files) insert("report_photos", "id", row("lid", str(in, "lid"), "url", save(f)));
        return ok("Image uploaded", message("Image uploaded"));
    }

    private Reply history(JsonObject in, List<Part> parts) {
        JsonArray data = new JsonArray();
        rows("reports").filter(r -> str(r, "engid").equals(str(in, "sid")))
                .sorted(Comparator.comparingInt((JsonObject r) -> toInt(str(r, "lid"))).reversed()).forEach(r -> {
            JsonObject p = find("projects", "pro_id", str(r, "project_id"));
            JsonObject u = find("users", "id", str(r, "engid"));
            JsonArray images = new JsonArray();
            rows("report_photos").filter(ph -> str(ph, "lid").equals(str(r, "lid"))).forEach(ph -> images.add(str(ph, "url")));
            JsonObject o = row("pro_name", p == null ? "" : str(p, "pro_name"), "adate", str(r, "a_date"),
                    "atime", str(r, "a_time"), "remarks", str(r, "remarks"), "uploadedby", u == null ? "" : str(u, "name"),
                    "lati", str(r, "lati"), "longi", str(r, "longi"));
            o.add("imagarray", images);
            data.add(o);
        });
        return new Reply(true, data.isEmpty() ? "No history found" : "History found", data);
    }

    private Reply feedback(JsonObject in, List<Part> parts) {
        if (find("projects", "pro_id", str(in, "project_id")) == null) return fail("Project not found");
        if (str(in, "remarks").isBlank()) return fail("Remarks required");
        insert("feedback", "id", pick(in, "project_id", "supervisor_id", "lati", "longi", "remarks", "type"));
        return ok("Feedback submitted", message("Feedback submitted"));
    }

    private Reply departments(JsonObject in, List<Part> parts) {
        JsonArray data = new JsonArray();
        rows("departments").forEach(d -> data.add(pick(d, "id", "name")));
        return new Reply(true, "Departments", data);
    }

    private Reply addProject(JsonObject in, List<Part> parts) {
        JsonObject u = find("users", "id", str(in, "uid"));
        if (u == null || str(in, "proname").isBlank()) return fail("Project not added");
        JsonObject dept = find("departments", "id", str(in, "did"));
        JsonObject p = row("pro_name", str(in, "proname").trim(), "pro_division", str(dept != null ? dept : u, dept != null ? "name" : "division"),
                "pro_cost", str(in, "actualcost"), "start_date", str(in, "startsate"), "end_date", str(in, "enddate"),
                "extend_date", "", "pro_des", str(in, "pro_des"), "did", str(in, "did"),
                "expenditure", str(in, "expenditure"), "upcomingamount", str(in, "upcomingamount"));
        String proId = insert("projects", "pro_id", p);
        insert("assignments", "assign_id", row("pro_id", proId, "user_id", str(u, "id")));
        return ok("Project added", row("lid", proId));
    }

    private Reply projectFile(JsonObject in, List<Part> parts) throws IOException {
        if (find("projects", "pro_id", str(in, "lid")) == null) return fail("Project not found");
        List<Part> files = parts.stream().filter(p -> p.name().equals("image")).toList();
        if (files.isEmpty()) return fail("No file received");
        for (Part f : files) insert("project_files", "id", row("lid", str(in, "lid"), "url", save(f)));
        return ok("File uploaded", message("File uploaded"));
    }

    private Reply editProject(JsonObject in, List<Part> parts) {
        JsonObject p = find("projects", "pro_id", str(in, "pro_id"));
        if (p == null) return fail("Project not found");
        if (in.has("enddate")) p.addProperty("extend_date", str(in, "enddate"));
        if (in.has("expenditure")) p.addProperty("expenditure", str(in, "expenditure"));
        return ok("Project updated", message("Project updated"));
    }

    private Reply engineerPhoto(JsonObject in, List<Part> parts) throws IOException {
        JsonObject u = find("users", "id", str(in, "id"));
        if (u == null) return fail("User not found");
        Part f = parts.stream().filter(p -> p.name().equals("uploads")).findFirst().orElse(null);
        if (f == null) return fail("No photo received");
        String url = save(f);
        u.addProperty("photo", url);
        return ok("Photo updated", row("engphoto", url));
    }

    private Reply dashboardExcel(JsonObject in, List<Part> parts) throws IOException {
        JsonObject u = find("users", "id", str(in, "userid"));
        if (u == null) return fail("User not found");
        StringBuilder sheet = new StringBuilder("Project ID\tProject Name\tDivision\tCost\tStart Date\tEnd Date\t"
                + "Extended Date\tExpenditure\tUpcoming Amount\tDescription\n");
        rows("assignments").filter(a -> str(a, "user_id").equals(str(u, "id")))
                .map(a -> find("projects", "pro_id", str(a, "pro_id"))).filter(p -> p != null).forEach(p -> {
            List<String> cells = new ArrayList<>();
            for (String k : new String[] {"pro_id", "pro_name", "pro_division", "pro_cost", "start_date", "end_date",
                    "extend_date", "expenditure", "upcomingamount", "pro_des"}) cells.add(str(p, k).replaceAll("[\t\r\n]+", " "));
            sheet.append(String.join("\t", cells)).append('\n');
        });
        String name = "report_" + str(u, "id") + "_" + System.currentTimeMillis() + ".xls";
        Files.writeString(filesDir.resolve(name), sheet.toString());
        return ok("Report generated", row("url", rootUrl() + "files/" + name));
    }

    // ---------------------------------------------------------------- data helpers

    private void loadSeed(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        latestVersion = seed.has("latest_version") ? seed.get("latest_version").getAsInt() : 1;
        for (String t : TABLES) {
            JsonArray rows = new JsonArray();
            if (seed.has(t)) for (JsonElement e : seed.getAsJsonArray(t)) {
                JsonObject r = new JsonObject();
                e.getAsJsonObject().entrySet().forEach(kv -> r.addProperty(kv.getKey(), str(e.getAsJsonObject(), kv.getKey())));
                rows.add(r);
            }
            db.add(t, rows);
        }
    }

    private Stream<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list.stream();
    }

    private JsonObject find(String table, String key, String value) {
        return rows(table).filter(r -> str(r, key).equals(value)).findFirst().orElse(null);
    }

    /** Adds the row under the next free integer id and returns that id. */
    private String insert(String table, String idKey, JsonObject row) {
        String id = String.valueOf(rows(table).mapToInt(r -> toInt(str(r, idKey))).max().orElse(0) + 1);
        JsonObject stored = row(idKey, id);
        row.entrySet().forEach(kv -> stored.addProperty(kv.getKey(), str(row, kv.getKey())));
        db.getAsJsonArray(table).add(stored);
        return id;
    }

    private String save(Part f) throws IOException {
        String original = f.filename() == null || f.filename().isBlank() ? "upload.bin" : Paths.get(f.filename()).getFileName().toString();
        String name = (++fileCounter) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(filesDir.resolve(name), f.bytes());
        return rootUrl() + "files/" + name;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int toInt(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static JsonObject put(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) to.addProperty(k, str(from, k));
        return to;
    }

    private static JsonObject pick(JsonObject from, String... keys) { return put(new JsonObject(), from, keys); }

    private static JsonObject row(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonObject message(String text) { return row("message", text); }

    private static Reply ok(String message, JsonObject... rows) {
        JsonArray data = new JsonArray();
        for (JsonObject r : rows) data.add(r);
        return new Reply(true, message, data);
    }

    private static Reply fail(String message) { return new Reply(false, message, new JsonArray()); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            Endpoint endpoint = routes.get(method + " " + path);
            if (endpoint == null) {
                send(ex, 404, fail("Unknown endpoint " + path));
                return;
            }
            Reply reply;
            try {
                Request req = parse(ex);
                synchronized (this) { reply = endpoint.handle(req.fields(), req.parts()); }
            } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
                reply = fail("Bad request: " + e.getMessage());
            } catch (RuntimeException e) {
                send(ex, 500, fail("Server error: " + e));
                return;
            }
            send(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, Reply reply) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", reply.status());
        body.addProperty("message", reply.message());
        body.add("data", reply.data());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = filesDir.resolve(name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") ? name : "-missing-");
        if (!Files.isRegularFile(file)) { send(ex, 404, fail("No such file " + name)); return; }
        String type = name.endsWith(".xls") ? "application/vnd.ms-excel" : URLConnection.guessContentTypeFromName(name);
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Query string, then the body: JSON object or multipart (text parts become fields). */
    private static Request parse(HttpExchange ex) throws IOException {
        JsonObject fields = new JsonObject();
        List<Part> parts = new ArrayList<>();
        if (ex.getRequestURI().getRawQuery() != null) formDecode(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (Part p : multipart(body, boundary(type))) {
                parts.add(p);
                if (p.filename() == null) fields.addProperty(p.name(), new String(p.bytes(), StandardCharsets.UTF_8));
            }
        } else if (!new String(body, StandardCharsets.UTF_8).isBlank()) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) throw new IllegalArgumentException("body is not a JSON object");
            json.getAsJsonObject().entrySet().forEach(kv -> fields.add(kv.getKey(), kv.getValue()));
        }
        return new Request(fields, parts);
    }

    private static void formDecode(String form, JsonObject into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        int at = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (at < 0) throw new IllegalArgumentException("multipart without boundary");
        String b = contentType.substring(at + 9).split(";")[0].trim();
        return b.length() > 1 && b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int after = pos + delimiter.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(body, CRLF, after), headersEnd = lineEnd < 0 ? -1 : indexOf(body, BLANK_LINE, lineEnd);
            if (headersEnd < 0) break;
            int dataEnd = indexOf(body, nextDelimiter, headersEnd + 4);
            if (dataEnd < 0) break;
            String name = null, filename = null;
            String headers = headersEnd > lineEnd ? new String(body, lineEnd + 2, headersEnd - lineEnd - 2, StandardCharsets.UTF_8) : "";
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    Matcher n = PART_NAME.matcher(h), f = PART_FILENAME.matcher(h);
                    if (n.find()) name = n.group(1);
                    if (f.find()) filename = f.group(1);
                }
            }
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
            if (name != null) parts.add(new Part(name, filename, data));
            pos = dataEnd + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (haystack[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
