// Stand-in for the servers the app talks to, which can't be had here: the LEAP API
// (https://api.example/leap/api/...), the app-version endpoint (/AppFeedbackService.asmx/GetAppVersion),
// the feedback endpoint (https://feedback.example/.../SaveFeedbackAndroid) and the NTLM-protected
// image and video host (/LeapImages/...). One JDK HTTPS server on 127.0.0.1:443 answers all of them
// from in-memory state seeded from stubs/standin/leap-data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import jcifs.ntlmssp.NtlmFlags;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.smb.NtlmPasswordAuthentication;

public final class LeapStandIn {

    private static LeapStandIn instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat serverDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    // settings
    public volatile long sessionLifetimeMillis;
    public volatile String latestVersion;
    public volatile String mandatoryBelowVersion;
    private String serviceUser;
    private String servicePassword;

    // state
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>(); // token -> {user, expiry}
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private JsonObject upcoming;
    private final List<String> seated = new ArrayList<>();            // members holding a seat
    private final Map<String, Integer> seats = new HashMap<>();       // member -> seat number
    private final List<String> waiting = new ArrayList<>();
    private JsonArray pastLectures;
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<String> servedFiles = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> challenges = new ConcurrentHashMap<>(); // connection -> NTLM challenge
    private final Map<String, Answer> nextAnswers = new ConcurrentHashMap<>(); // action (last part of the path) -> its next answer
    private final Map<String, Integer> nextDelays = new ConcurrentHashMap<>(); // action -> milliseconds

    private LeapStandIn() throws IOException {
        reset();
    }

    /**
     * Puts every setting and all state back to what the data file seeds.
     */
    public synchronized void reset() throws IOException {
        JsonObject seed;
        String seedFile = System.getProperty("leap.standin.data", "stubs/standin/leap-data.json");
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        JsonObject settings = seed.getAsJsonObject("settings");
        latestVersion = settings.get("latestVersion").getAsString();
        mandatoryBelowVersion = settings.get("mandatoryBelowVersion").getAsString();
        sessionLifetimeMillis = settings.get("sessionLifetimeMillis").getAsLong();
        serviceUser = settings.get("serviceUser").getAsString();
        servicePassword = settings.get("servicePassword").getAsString();
        members.clear();
        for (JsonElement member : seed.getAsJsonArray("members")) {
            members.put(member.getAsJsonObject().get("domainId").getAsString(), member.getAsJsonObject());
        }
        upcoming = seed.has("upcoming") ? seed.getAsJsonObject("upcoming") : null;
        pastLectures = seed.getAsJsonArray("pastLectures");
        comments.clear();
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            comments.computeIfAbsent(comment.get("FileId").getAsString(), k -> new ArrayList<>()).add(comment);
        }
        sessions.clear();
        devices.clear();
        seated.clear();
        seats.clear();
        waiting.clear();
        suggestions.clear();
        feedback.clear();
        servedFiles.clear();
        nextAnswers.clear();
        nextDelays.clear();
    }

    /**
     * Starts the stand-in once per JVM; later calls return the running one.
     */
    public static synchronized LeapStandIn start() throws Exception {
        if (instance != null) {
            return instance;
        }
        instance = new LeapStandIn();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("leap.standin.keystorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("leap.standin.keystore", "target/standin/keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        int port = Integer.getInteger("leap.standin.port", 443);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", instance::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "leap-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return instance;
    }

    public static LeapStandIn get() {
        return instance;
    }

    /// ---------------- test controls ----------------

    /** Ends every session, as the server does when their lifetime runs out. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The upcoming lecture's seats, or no upcoming lecture at all for a negative count. */
    public synchronized void setTotalSeats(int total) {
        if (total < 0) {
            upcoming = null;
        } else {
            upcoming.addProperty("TotalSeats", String.valueOf(total));
        }
    }

    /** "speaker: reason" for every suggestion received. */
    public List<String> suggestedSpeakers() {
        List<String> speakers = new ArrayList<>();
        for (JsonObject suggestion : suggestions) {
            speakers.add(text(suggestion, "SpeakerName") + ": " + text(suggestion, "reason"));
        }
        return speakers;
    }

    public synchronized int commentCount(String fileId) {
        return comments.getOrDefault(fileId, new ArrayList<>()).size();
    }

    /**
     * The next call of this action (the last part of its path, such as "fetchvideos" or
     * "SaveFeedbackAndroid") gets this answer instead of its own, as from a failing server or a
     * proxy in front of it.
     */
    public void answerNext(String action, int code, String type, String body) {
        nextAnswers.put(action, new Answer(code, type, body));
    }

    /** The next call of this action is answered only after this many milliseconds, as by a slow server. */
    public void delayNext(String action, int millis) {
        nextDelays.put(action, millis);
    }

    /** The next call of this action gets a compressed answer that breaks off after a few bytes. */
    public void cutNext(String action) {
        nextAnswers.put(action, new Answer(200, "application/json; charset=utf-8", null));
    }

    public synchronized String statusOf(String member) {
        return seated.contains(member) ? "R" : waiting.contains(member) ? "W" : "NR";
    }

    /// ---------------- routing ----------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = exchange.getRequestBody().readAllBytes();
            String action = path.substring(path.lastIndexOf('/') + 1);
            Integer delay = nextDelays.remove(action);
            if (delay != null) {
                Thread.sleep(delay);
            }
            Answer answer = nextAnswers.remove(action);
            if (answer != null) {
                answer(exchange, answer);
            } else if (path.startsWith("/leap/api/")) {
                api(exchange, path.substring("/leap/api/".length()), new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/AppFeedbackService.asmx/GetAppVersion")) {
                appVersion(exchange);
            } else if (path.endsWith("/AppFeedbackService.asmx/SaveFeedbackAndroid")) {
                saveFeedback(exchange, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/LeapImages/")) {
                file(exchange, path.substring("/LeapImages/".length()));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String action, String body) throws IOException {
        if (action.equals("login")) {
            login(exchange, body);
            return;
        }
        String user = sessionUser(exchange);
        if (user == null) {
            json(exchange, 403, message("Session Expired"));
            return;
        }
        Map<String, String> form = form(body);
        switch (action) {
            case "postDeviceId":
                json(exchange, 200, deviceId(gson.fromJson(body, JsonObject.class)));
                break;
            case "fetchUpcomingLecture":
                json(exchange, 200, upcomingLecture());
                break;
            case "fetchRegLeapCounts":
                json(exchange, 200, registrationCount(form.get("LectureId")));
                break;
            case "checkUserReg":
                json(exchange, 200, registrationOf(form.get("LectureId"), form.get("DomainId")));
                break;
            case "postRegForLeapLect":
                json(exchange, 200, register(gson.fromJson(body, JsonObject.class)));
                break;
            case "fetchvideos":
                json(exchange, 200, pastLectures);
                break;
            case "fetchCommentsbyId":
                json(exchange, 200, commentList(form.get("fileid")));
                break;
            case "postLeapComments":
                addComment(exchange, gson.fromJson(body, JsonObject.class));
                break;
            case "postLeapSpeaker":
                suggestSpeaker(exchange, gson.fromJson(body, JsonObject.class));
                break;
            default:
                json(exchange, 404, message("Unknown action " + action));
        }
    }

    /// ---------------- LEAP API ----------------

    private void login(HttpExchange exchange, String body) throws IOException {
        String[] basic = basicCredentials(exchange);
        JsonObject credentials = gson.fromJson(body, JsonObject.class);
        String user = text(credentials, "userName");
        JsonObject member = user == null ? null : members.get(user);
        if (basic == null || member == null || !basic[0].equals(user)
                || !basic[1].equals(text(credentials, "password"))
                || !member.get("password").getAsString().equals(basic[1])) {
            json(exchange, 401, message("Invalid credentials"));
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new String[]{user, String.valueOf(System.currentTimeMillis() + sessionLifetimeMillis)});
        exchange.getResponseHeaders().add("Set-Cookie", "LEAPSESSION=" + UUID.randomUUID() + "; Path=/; Secure; HttpOnly");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        json(exchange, 200, answer);
    }

    private String sessionUser(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("x-access-token");
        String[] session = token == null ? null : sessions.get(token);
        if (session == null) {
            return null;
        }
        if (Long.parseLong(session[1]) < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session[0];
    }

    private JsonObject deviceId(JsonObject device) {
        String action = text(device, "varAction");
        String domainId = text(device, "varDomainId");
        String deviceId = text(device, "varDeviceId");
        JsonObject answer = new JsonObject();
        if (domainId == null || !members.containsKey(domainId)) {
            return status(answer, "F", "Unknown domain id");
        }
        if ("LoginIn".equals(action)) {
            if (deviceId == null || deviceId.isEmpty()) {
                return status(answer, "F", "Device id is missing");
            }
            if (text(device, "varIMEI") == null) {
                return status(answer, "F", "IMEI is missing");
            }
            devices.put(domainId, deviceId);
            return status(answer, "S", "Device registered");
        } else if ("LoginOut".equals(action)) {
            devices.remove(domainId);
            return status(answer, "S", "Device removed");
        }
        return status(answer, "F", "Unknown action");
    }

    private synchronized JsonArray upcomingLecture() {
        JsonArray list = new JsonArray();
        JsonObject lecture = new JsonObject();
        if (upcoming == null) {
            lecture.addProperty("varStatusFlag", "F");
        } else {
            lecture = upcoming.deepCopy();
            lecture.addProperty("varStatusFlag", "S");
        }
        list.add(lecture);
        return list;
    }

    private synchronized JsonObject registrationCount(String lectureId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("CurrentCount", String.valueOf(isUpcoming(lectureId) ? seated.size() : 0));
        return answer;
    }

    private synchronized JsonArray registrationOf(String lectureId, String domainId) {
        JsonObject status = new JsonObject();
        status.addProperty("varStatusFlag", isUpcoming(lectureId) ? statusOf(domainId) : "NR");
        Integer seat = seats.get(domainId);
        status.addProperty("SeatNo", seat == null ? "" : String.valueOf(seat));
        JsonObject member = members.get(domainId);
        status.addProperty("DisplayName", member == null ? "" : member.get("displayName").getAsString());
        JsonArray list = new JsonArray();
        list.add(status);
        return list;
    }

    private synchronized JsonObject register(JsonObject request) {
        String user = text(request, "UserName");
        String lectureId = text(request, "LectureId");
        JsonObject answer = new JsonObject();
        answer.addProperty("LectureId", lectureId);
        JsonObject member = user == null ? null : members.get(user);
        answer.addProperty("DisplayName", member == null ? "" : member.get("displayName").getAsString());
        if (member == null || !isUpcoming(lectureId)) {
            answer.addProperty("varStatusFlag", "F");
            answer.addProperty("varStatusMessage", member == null ? "Unknown member" : "No such upcoming lecture");
            return answer;
        }
        String flag = text(request, "Flag");
        if ("I".equals(flag)) {
            if (!statusOf(user).equals("NR")) {
                answer.addProperty("varStatusFlag", "F");
                answer.addProperty("varStatusMessage", "Already registered");
                return answer;
            }
            if (seated.size() < upcoming.get("TotalSeats").getAsInt()) {
                seat(user);
                answer.addProperty("Flag", "N");
            } else {
                waiting.add(user);
                answer.addProperty("Flag", "W");
            }
        } else if ("D".equals(flag)) {
            if (seated.remove(user)) {
                seats.remove(user);
                if (!waiting.isEmpty()) {
                    seat(waiting.remove(0));
                }
            } else {
                waiting.remove(user);
            }
            answer.addProperty("Flag", "");
        } else {
            answer.addProperty("varStatusFlag", "F");
            answer.addProperty("varStatusMessage", "Unknown flag");
            return answer;
        }
        answer.addProperty("varStatusFlag", "S");
        answer.addProperty("varStatusMessage", "Done");
        return answer;
    }

    private void seat(String user) {
        int seat = 1;
        while (seats.containsValue(seat)) {
            seat++;
        }
        seated.add(user);
        seats.put(user, seat);
    }

    private boolean isUpcoming(String lectureId) {
        return upcoming != null && upcoming.get("LectureId").getAsString().equals(lectureId);
    }

    private synchronized JsonArray commentList(String fileId) {
        String now = serverDate.format(new Date());
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments.getOrDefault(fileId, new ArrayList<>())) {
            JsonObject copy = comment.deepCopy();
            copy.addProperty("CurrentDate", now);
            list.add(copy);
        }
        return list;
    }

    private void addComment(HttpExchange exchange, JsonObject comment) throws IOException {
        String fileId = text(comment, "FileId");
        String text = text(comment, "Comments");
        if (fileId == null || text == null || text.trim().isEmpty() || text(comment, "CommentedBy") == null) {
            json(exchange, 400, message("FileId, Comments and CommentedBy are required"));
            return;
        }
        synchronized (this) {
            JsonObject stored = comment.deepCopy();
            stored.addProperty("CreatedDate", serverDate.format(new Date()));
            comments.computeIfAbsent(fileId, k -> new ArrayList<>()).add(stored);
        }
        json(exchange, 200, new JsonObject());
    }

    private void suggestSpeaker(HttpExchange exchange, JsonObject suggestion) throws IOException {
        if (text(suggestion, "SpeakerName") == null || text(suggestion, "reason") == null) {
            json(exchange, 400, message("SpeakerName and reason are required"));
            return;
        }
        suggestions.add(suggestion);
        json(exchange, 200, new JsonObject());
    }

    /// ---------------- version and feedback services ----------------

    private void appVersion(HttpExchange exchange) throws IOException {
        if (!serviceAuthorized(exchange)) {
            send(exchange, 401, "text/plain", "Unauthorized");
            return;
        }
        String line = "Success|LEAP|A|" + latestVersion + "|" + serverDate.format(new Date()) + "|" + mandatoryBelowVersion + "|LEAP for Android";
        send(exchange, 200, "text/xml; charset=utf-8", asmxString(line));
    }

    private void saveFeedback(HttpExchange exchange, String body) throws IOException {
        if (!serviceAuthorized(exchange)) {
            send(exchange, 401, "text/plain", "Unauthorized");
            return;
        }
        Map<String, String> fields = form(body);
        for (String name : Arrays.asList("appID", "userID", "Remarks", "Ratings", "Misc", "Status")) {
            if (!fields.containsKey(name)) {
                send(exchange, 400, "text/xml; charset=utf-8", asmxString("Failure|Missing " + name));
                return;
            }
        }
        feedback.add(fields);
        send(exchange, 200, "text/xml; charset=utf-8", asmxString("Success|Feedback saved"));
    }

    private boolean serviceAuthorized(HttpExchange exchange) {
        String[] basic = basicCredentials(exchange);
        return basic != null && basic[0].equals(serviceUser) && basic[1].equals(servicePassword);
    }

    private static String asmxString(String value) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + value + "</string>";
    }

    /// ---------------- NTLM image host ----------------

    private void file(HttpExchange exchange, String name) throws IOException {
        String connection = exchange.getRemoteAddress().toString();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("NTLM ")) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
            send(exchange, 401, "text/plain", "NTLM required");
            return;
        }
        byte[] message = Base64.getDecoder().decode(authorization.substring(5).trim());
        // Only the message type byte is read from the client's Type 1 message. Its flags are not
        // parsed, unlike an NTLM server, which derives the challenge flags from them.
        if (message.length > 8 && message[8] == 1) {
            byte[] challenge = new byte[8];
            random.nextBytes(challenge);
            challenges.put(connection, challenge);
            Type2Message type2 = new Type2Message(NtlmFlags.NTLMSSP_NEGOTIATE_NTLM | NtlmFlags.NTLMSSP_NEGOTIATE_UNICODE
                    | NtlmFlags.NTLMSSP_REQUEST_TARGET, challenge, "LEAP");
            exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(type2.toByteArray()));
            send(exchange, 401, "text/plain", "NTLM challenge");
            return;
        }
        byte[] challenge = challenges.remove(connection);
        if (challenge == null || !validType3(new Type3Message(message), challenge)) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
            send(exchange, 401, "text/plain", "NTLM authentication failed");
            return;
        }
        byte[] content = fileContent(name);
        if (content == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        servedFiles.add(name);
        exchange.getResponseHeaders().add("Content-Type", name.endsWith(".wav") ? "audio/wav" : "image/jpeg");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private boolean validType3(Type3Message type3, byte[] challenge) {
        JsonObject member = type3.getUser() == null ? null : members.get(type3.getUser());
        if (member == null) {
            return false;
        }
        String password = member.get("password").getAsString();
        String domain = type3.getDomain() == null ? "" : type3.getDomain();
        byte[] lm = type3.getLMResponse();
        if (lm != null && lm.length == 24) {
            byte[] expected = NtlmPasswordAuthentication.getLMv2Response(domain, type3.getUser(), password,
                    challenge, Arrays.copyOfRange(lm, 16, 24));
            if (Arrays.equals(expected, lm)) {
                return true;
            }
        }
        byte[] nt = type3.getNTResponse();
        // Only an LMv2 or an NTLMv1 response is accepted here. An NTLMv2 NT response alone fails,
        // although NTLM servers accept it.
        return nt != null && Arrays.equals(NtlmPasswordAuthentication.getNTLMResponse(password, challenge), nt);
    }

    /**
     * The placeholder files: a JPEG for every image the data names (the app asks for ".png"
     * paths as ".jpg") and a short WAV tone for every video.
     */
    private byte[] fileContent(String name) throws IOException {
        boolean known = name.equals("upcoming.jpg");
        for (JsonElement lecture : pastLectures) {
            JsonObject details = lecture.getAsJsonObject();
            for (String key : Arrays.asList("varImgPath", "varInsideImage", "varVideoPath")) {
                if (details.has(key) && details.get(key).getAsString().replace(".png", ".jpg").equals(name)) {
                    known = true;
                }
            }
        }
        if (!known) {
            return null;
        }
        if (name.endsWith(".wav")) {
            return tone();
        }
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(name.hashCode() | 0x404040));
        graphics.fillRect(0, 0, 64, 40);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] tone() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    /// ---------------- helpers ----------------

    private static String[] basicCredentials(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static JsonObject status(JsonObject answer, String status, String message) {
        answer.addProperty("varStatus", status);
        answer.addProperty("varMessage", message);
        return answer;
    }

    /** An answer a test asked for; a null body breaks off after the first bytes of a compressed one. */
    private record Answer(int code, String type, String body) {
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.body() != null) {
            send(exchange, answer.code(), answer.type(), answer.body());
            return;
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(compressed)) {
            out.write("[]".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        exchange.getResponseHeaders().add("Content-Type", answer.type());
        exchange.sendResponseHeaders(answer.code(), 4);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(compressed.toByteArray(), 0, 4);
        }
    }

    private void json(HttpExchange exchange, int code, JsonElement body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
