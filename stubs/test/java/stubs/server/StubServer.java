// Stands in for the app's servers: every https://<host>:8380/open/*.action endpoint the app calls
// (hosts api.example, dl.vendor.example, dl.watchvendor.example, dl.update-server.example,
// dl.watchserver.example, weather.example, dl.wristband-api.example; stubs/hosts points them at
// 127.0.0.1), the tutorial page, the downloads it names and the privacy pages of policy.example.
// A plain JDK HTTPS server on 127.0.0.1:8380, and on :443 for the privacy pages the app names
// without a port, that keeps its state in memory and reads its data files (versions, weather,
// pages, downloads) from stubs/server (-Dstubs.server.dir to change). Its TLS key is the one
// build/resources.sh makes for those names (-Dstubs.server.keystore to change), which surefire's
// argLine makes the tests' trust store.
//
// Every JSON answer carries status (1 = done, 0 = refused), errCode, msg and, where the caller
// reads one, data. errCode: 0 none, 1 missing or wrong parameter, 2 user name already registered
// (checkRegist answers it with status 1, as RegisterActivity reads it), 3 unknown user or wrong
// password, 4 nothing found.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final int PORT = 8380;
    /** The port of URLs without one: policy.example's privacy pages. */
    public static final int HTTPS_PORT = 443;
    private static final String KEY_STORE = System.getProperty("stubs.server.keystore", "target/stub-server.p12");
    private static final char[] KEY_STORE_PASSWORD = "stubs-only".toCharArray();

    static final int ERR_PARAM = 1;
    static final int ERR_NAME_TAKEN = 2;
    static final int ERR_USER = 3;
    static final int ERR_NOT_FOUND = 4;

    /**
     * The health-history kinds: upload path, query path, and the key of each item's time in
     * seconds (the key of the matching bean in cn.lorrovel.htwatch.data.net).
     */
    private static final String[][] HEALTH_KINDS = {
            {"updateHeart.action", "findHeartRate.action", "time"},
            {"updateOxygen.action", "findBloodOxygen.action", "time"},
            {"updateBreathRate.action", "findBreathRate.action", "time"},
            {"updatePressure.action", "findBloodPressure.action", "time"},
    };

    /** Objects keep their order and take @type / $ref as plain keys, so records come back as sent. */
    private static final Feature[] PARSE = {Feature.OrderedField, Feature.DisableSpecialKeyDetect};
    private static final SerializerFeature[] WRITE = {
            SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect};

    private static StubServer sInstance;

    private final File mDir;
    private final ExecutorService mExecutor;
    private final SSLContext mSslContext;
    private final HttpServer mServer;
    private final HttpServer mHttpsServer;

    // In-memory state, guarded by this.
    private int mNextGuestId = 1;
    private final Map<Integer, Map<String, Object>> mUsers = new HashMap<>();
    private final Map<String, Integer> mUserIdsByName = new HashMap<>();
    private final Map<Integer, String> mPasswords = new HashMap<>();
    private final Map<Integer, Map<String, Object>> mSeekHelp = new HashMap<>();
    private final Map<Integer, String> mDeviceMacs = new HashMap<>();
    private final Map<String, Integer> mWeChatDevices = new HashMap<>();
    private final Map<String, Map<Integer, List<Map<String, Object>>>> mHealth = new HashMap<>();
    private final Map<String, Map<String, Object>> mEcgByUuid = new LinkedHashMap<>();
    private final Map<String, Integer> mEcgOwners = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> mRuns = new HashMap<>();
    private final Map<Integer, Map<Integer, Map<String, Object>>> mGoals = new HashMap<>();
    private final List<Map<String, Object>> mFeedback = new ArrayList<>();

    private StubServer() throws IOException {
        mDir = new File(System.getProperty("stubs.server.dir", "stubs/server"));
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD);
            mSslContext = SSLContext.getInstance("TLS");
            mSslContext.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot read the TLS key " + KEY_STORE, e);
        }
        mServer = listen(PORT);
        mHttpsServer = listen(HTTPS_PORT);
    }

    /** One listening socket; every port has the same handler and state. */
    private HttpServer listen(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(mSslContext));
        server.createContext("/", this::handle);
        server.setExecutor(mExecutor);
        return server;
    }

    /**
     * Starts the stand-in once per JVM on 127.0.0.1:8380 and :443; later calls do nothing.
     */
    public static synchronized void start() {
        if (sInstance != null) {
            return;
        }
        try {
            StubServer server = new StubServer();
            // The dispatcher threads take the daemon flag of the thread that starts the server.
            Thread starter = new Thread(() -> {
                server.mServer.start();
                server.mHttpsServer.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            sInstance = server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in on ports " + PORT + " and " + HTTPS_PORT, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the stand-in and drops its state; a later start() begins afresh.
     */
    public static synchronized void stop() {
        if (sInstance == null) {
            return;
        }
        sInstance.mServer.stop(0);
        sInstance.mHttpsServer.stop(0);
        sInstance.mExecutor.shutdownNow();
        sInstance = null;
    }

    /**
     * For tests: posts form parameters (name, value, ...) to an endpoint of the running stand-in;
     * its whole answer.
     */
    public static JSONObject post(String action, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://127.0.0.1:" + PORT + "/open/" + action).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return JSON.parseObject(new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Server stand-in listening on https://127.0.0.1:" + PORT + "/open/ and port " + HTTPS_PORT);
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/open/download/")) {
                sendFile(ex, new File(mDir, "download/" + new File(path).getName()), "application/octet-stream");
            } else if (path.startsWith("/oss/static/privacy1/")) {
                sendFile(ex, new File(mDir, "privacy/" + new File(path).getName()), "text/html; charset=UTF-8");
            } else if (path.equals("/open/teach.action")) {
                Map<String, String> p = params(ex);
                File page = new File(mDir, "teach/teach_" + p.getOrDefault("language", "en") + ".html");
                if (!page.isFile()) {
                    page = new File(mDir, "teach/teach_en.html");
                }
                sendFile(ex, page, "text/html; charset=UTF-8");
            } else if (path.startsWith("/open/")) {
                Map<String, Object> answer;
                try {
                    answer = answer(path.substring("/open/".length()), params(ex), ex);
                } catch (BadParam e) {
                    answer = fail(ERR_PARAM, "missing or wrong parameter: " + e.getMessage());
                } catch (UnknownUser e) {
                    answer = fail(ERR_USER, "no user with this guestId");
                }
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(answer, WRITE));
                }
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Query string and form-encoded body together; the body wins on a repeated name.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange ex, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * The JSON answer for one /open/ endpoint, or null for an unknown one.
     */
    private synchronized Map<String, Object> answer(String action, Map<String, String> p, HttpExchange ex) {
        switch (action) {
            case "checkRegist.action":
                return checkRegist(p);
            case "registUser2.action":
                return register(p);
            case "login.action":
                return login(p);
            case "updatePersonInfo.action":
                return updatePersonInfo(p);
            case "bindHardwareVersionNew.action":
                return bindHardwareVersion(p);
            case "updateVersionNew.action":
                return versionInfo(p, ex);
            case "getQrCode.action":
                return qrCode(p);
            case "findAidPhones.action":
                return findAidPhones(p);
            case "bindAidPhones.action":
                return bindAidPhones(p);
            case "overSeaWeather.action":
                return overseaWeather(p);
            case "findWeatherInfo.action":
                return chinaWeather(p);
            case "updateEcg.action":
                return saveEcg(p);
            case "findEcgTotal.action":
                return ecgTotal(p);
            case "findEcgDetail.action":
                return ecgDetail(p);
            case "feedBack.action":
                return feedback(p);
            case "uploadRun.action":
                return uploadRun(p);
            case "getRun.action":
                return runHistory(p);
            case "getRunTotal.action":
                return runTotal(p);
            case "goalGet.action":
                return goalGet(p);
            case "goalSet.action":
                return goalSet(p);
            default:
                for (String[] kind : HEALTH_KINDS) {
                    if (kind[0].equals(action)) {
                        return uploadHealth(kind, p);
                    }
                    if (kind[1].equals(action)) {
                        return findHealth(kind, p);
                    }
                }
                return null;
        }
    }

    // Users

    private Map<String, Object> checkRegist(Map<String, String> p) {
        String userName = str(p, "userName");
        if (mUserIdsByName.containsKey(userName)) {
            Map<String, Object> answer = ok();
            answer.put("errCode", ERR_NAME_TAKEN);
            answer.put("msg", "user name already registered");
            return answer;
        }
        return ok();
    }

    private Map<String, Object> register(Map<String, String> p) {
        String userName = str(p, "userName");
        String password = str(p, "password");
        if (mUserIdsByName.containsKey(userName)) {
            return fail(ERR_NAME_TAKEN, "user name already registered");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("name", userName);
        readProfile(p, user);
        int guestId = mNextGuestId++;
        user.put("guestId", guestId);
        user.put("privacyTag", 0);
        mUsers.put(guestId, user);
        mUserIdsByName.put(userName, guestId);
        mPasswords.put(guestId, password);
        return ok(new LinkedHashMap<>(user));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String userName = str(p, "userName");
        String password = p.containsKey("passWord") ? str(p, "passWord") : str(p, "password");
        Integer guestId = mUserIdsByName.get(userName);
        if (guestId == null || !password.equals(mPasswords.get(guestId))) {
            return fail(ERR_USER, "wrong user name or password");
        }
        return ok(new LinkedHashMap<>(mUsers.get(guestId)));
    }

    private Map<String, Object> updatePersonInfo(Map<String, String> p) {
        Map<String, Object> user = user(p);
        readProfile(p, user);
        user.put("privacyTag", integer(p, "privacyTag"));
        return ok(new LinkedHashMap<>(user));
    }

    private static void readProfile(Map<String, String> p, Map<String, Object> user) {
        user.put("nickName", str(p, "nickName"));
        user.put("sex", integer(p, "sex"));
        user.put("birthDate", str(p, "birthDate"));
        user.put("height", number(p, "height"));
        user.put("weight", number(p, "weight"));
        user.put("systolicNum", integer(p, "systolicNum"));
        user.put("diastolicNum", integer(p, "diastolicNum"));
    }

    private Map<String, Object> bindHardwareVersion(Map<String, String> p) {
        Map<String, Object> user = user(p);
        user.put("hardwareInfo", str(p, "hardwareInfo"));
        if (p.containsKey("macAddress")) {
            mDeviceMacs.put((Integer) user.get("guestId"), str(p, "macAddress"));
        }
        return ok();
    }

    // Versions: the latest app for (packageName, os) and, when hardwareInfo is sent, the latest
    // firmware whose "model" begins the device's version, from versions.json.

    @SuppressWarnings("unchecked")
    private Map<String, Object> versionInfo(Map<String, String> p, HttpExchange ex) {
        String packageName = str(p, "packageName");
        String os = str(p, "os");
        String hardwareInfo = p.get("hardwareInfo");
        Map<String, Object> versions = (Map<String, Object>) readDataFile("versions.json");
        String base = "https://" + ex.getRequestHeaders().getFirst("Host") + "/open/download/";

        Map<String, Object> app = null;
        for (Object o : (List<Object>) versions.get("apps")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            if (packageName.equals(entry.get("packageName")) && os.equalsIgnoreCase((String) entry.get("os"))) {
                app = entry;
            }
        }
        if (app == null) {
            return fail(ERR_NOT_FOUND, "no app named " + packageName + " for " + os);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appNum", app.get("appNum"));
        info.put("appUrl", base + app.get("file"));
        info.put("note", app.get("note"));
        info.put("compulsion_tag", 0);
        if (hardwareInfo != null && !hardwareInfo.isEmpty()) {
            for (Object o : (List<Object>) versions.get("firmware")) {
                Map<String, Object> entry = (Map<String, Object>) o;
                String latest = (String) entry.get("hardwareInfo");
                if (latest != null && !latest.isEmpty()
                        && hardwareInfo.toUpperCase().startsWith(String.valueOf(entry.get("model")).toUpperCase())) {
                    info.put("hardwareInfo", latest);
                    info.put("hardwareUrl", base + entry.get("file"));
                    info.put("note", entry.get("note"));
                    info.put("compulsion_tag", entry.get("compulsion_tag"));
                }
            }
        }
        return ok(info);
    }

    // WeChat sport QR code: registers the device (MAC without colons) for the user.

    private Map<String, Object> qrCode(Map<String, String> p) {
        Map<String, Object> user = user(p);
        String mac = str(p, "macAddress");
        if (!mac.matches("[0-9A-Fa-f]{12}")) {
            throw new BadParam("macAddress");
        }
        mWeChatDevices.put(mac.toUpperCase(), (Integer) user.get("guestId"));
        return ok();
    }

    // Emergency contacts

    private Map<String, Object> findAidPhones(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        Map<String, Object> help = mSeekHelp.get(guestId);
        if (help == null) {
            help = new LinkedHashMap<>();
            help.put("isOn", 0);
            help.put("phoneNums", "");
            help.put("content", "");
        }
        return ok(new LinkedHashMap<>(help));
    }

    private Map<String, Object> bindAidPhones(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        int isOn = integer(p, "isOn");
        if (isOn != 0 && isOn != 1) {
            throw new BadParam("isOn");
        }
        Map<String, Object> help = new LinkedHashMap<>();
        help.put("isOn", isOn);
        help.put("phoneNums", str(p, "phoneNums"));
        help.put("content", str(p, "content"));
        mSeekHelp.put(guestId, help);
        return ok();
    }

    // Weather, from weather.json by city name (any of an entry's names, case ignored)

    private Map<String, Object> overseaWeather(Map<String, String> p) {
        Map<String, Object> city = findCity(str(p, "cityName"), null);
        if (city == null) {
            return fail(ERR_NOT_FOUND, "no weather for " + p.get("cityName"));
        }
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("temperature", city.get("temperature"));
        weather.put("code", city.get("simpleCode"));
        return ok(weather);
    }

    private Map<String, Object> chinaWeather(Map<String, String> p) {
        Map<String, Object> city = findCity(str(p, "cityName"), p.get("province"));
        if (city == null) {
            return fail(ERR_NOT_FOUND, "no weather for " + p.get("cityName"));
        }
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("name", ((List<?>) city.get("names")).get(0));
        Map<String, Object> now = new LinkedHashMap<>();
        now.put("temperature", city.get("temperature"));
        now.put("code", city.get("code"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("location", location);
        result.put("now", now);
        List<Object> results = new ArrayList<>();
        results.add(result);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("results", results);
        return ok(info);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findCity(String name, String province) {
        Map<String, Object> data = (Map<String, Object>) readDataFile("weather.json");
        for (Object o : (List<Object>) data.get("cities")) {
            Map<String, Object> city = (Map<String, Object>) o;
            boolean nameMatches = false;
            for (Object n : (List<Object>) city.get("names")) {
                nameMatches |= name.equalsIgnoreCase((String) n);
            }
            if (!nameMatches) {
                continue;
            }
            if (province == null || province.isEmpty() || city.get("province") == null) {
                return city;
            }
            for (Object n : (List<Object>) city.get("province")) {
                if (province.equalsIgnoreCase((String) n)) {
                    return city;
                }
            }
        }
        return null;
    }

    // Health history: uploads (guestId, data = JSON array of records) and the day's records
    // around a time in seconds (guestId, date).

    private Map<String, Object> uploadHealth(String[] kind, Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        List<Map<String, Object>> records = jsonArray(p, "data");
        List<Map<String, Object>> stored = mHealth.computeIfAbsent(kind[1], k -> new HashMap<>())
                .computeIfAbsent(guestId, k -> new ArrayList<>());
        for (Map<String, Object> record : records) {
            Object time = record.get(kind[2]);
            if (!(time instanceof Number)) {
                throw new BadParam("data");
            }
            stored.removeIf(r -> time.equals(r.get(kind[2])));
            stored.add(record);
        }
        return ok();
    }

    private Map<String, Object> findHealth(String[] kind, Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        long date = integer(p, "date");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date * 1000);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis() / 1000;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : mHealth.getOrDefault(kind[1], new HashMap<>())
                .getOrDefault(guestId, new ArrayList<>())) {
            long time = ((Number) record.get(kind[2])).longValue();
            if (time >= start && time < end) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingLong(r -> ((Number) r.get(kind[2])).longValue()));
        return ok(found);
    }

    // ECG records: messageInfo is the record's JSON (with uuid and date)

    private Map<String, Object> saveEcg(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        Map<String, Object> record = jsonObject(p, "messageInfo");
        if (!(record.get("uuid") instanceof String) || !(record.get("date") instanceof Number)) {
            throw new BadParam("messageInfo");
        }
        String uuid = (String) record.get("uuid");
        mEcgByUuid.put(uuid, record);
        mEcgOwners.put(uuid, guestId);
        return ok();
    }

    private Map<String, Object> ecgTotal(Map<String, String> p) {
        Integer guestId = (Integer) user(p).get("guestId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : mEcgByUuid.values()) {
            if (guestId.equals(mEcgOwners.get(record.get("uuid")))) {
                Map<String, Object> simple = new LinkedHashMap<>();
                simple.put("uuid", record.get("uuid"));
                simple.put("userId", guestId);
                simple.put("date", record.get("date"));
                list.add(simple);
            }
        }
        list.sort(Comparator.comparingLong(r -> ((Number) r.get("date")).longValue()));
        return ok(list);
    }

    private Map<String, Object> ecgDetail(Map<String, String> p) {
        Map<String, Object> record = mEcgByUuid.get(str(p, "ecgId"));
        if (record == null) {
            return fail(ERR_NOT_FOUND, "no ECG record " + p.get("ecgId"));
        }
        return ok(new LinkedHashMap<>(record));
    }

    // Feedback

    private Map<String, Object> feedback(Map<String, String> p) {
        Map<String, Object> user = user(p);
        str(p, "content");
        Map<String, Object> entry = new LinkedHashMap<>(p);
        entry.put("guestId", user.get("guestId"));
        mFeedback.add(entry);
        return ok();
    }

    // Sport records: runInfo is a JSON array of records, each with its date in milliseconds; a
    // record with the date of a stored one replaces it. Kept as sent, so both the old RunBean and
    // the newer SportEntity shapes come back as uploaded.

    private Map<String, Object> uploadRun(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        List<Map<String, Object>> records = jsonArray(p, "runInfo");
        List<Map<String, Object>> stored = mRuns.computeIfAbsent(guestId, k -> new ArrayList<>());
        for (Map<String, Object> record : records) {
            Object date = record.get("date");
            if (!(date instanceof Number)) {
                throw new BadParam("runInfo");
            }
            stored.removeIf(r -> date.equals(r.get("date")));
            stored.add(record);
        }
        return ok();
    }

    private Map<String, Object> runHistory(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        long startTime = longValue(p, "startTime");
        long endTime = longValue(p, "endTime");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : mRuns.getOrDefault(guestId, new ArrayList<>())) {
            long date = ((Number) record.get("date")).longValue();
            if (date >= startTime && date <= endTime) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingLong(r -> ((Number) r.get("date")).longValue()));
        return ok(found);
    }

    private Map<String, Object> runTotal(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        double distance = 0;
        List<Map<String, Object>> runs = mRuns.getOrDefault(guestId, new ArrayList<>());
        for (Map<String, Object> record : runs) {
            Object d = record.get("distance");
            if (d instanceof Number) {
                distance += ((Number) d).doubleValue();
            }
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("distance", whole(distance));
        total.put("count", runs.size());
        return ok(total);
    }

    private Map<String, Object> goalGet(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        int sportType = integer(p, "sportType");
        Map<String, Object> goal = mGoals.getOrDefault(guestId, new HashMap<>()).get(sportType);
        // No goal set yet: status 1 without data, which the caller takes as "no goal".
        return goal == null ? ok() : ok(new LinkedHashMap<>(goal));
    }

    private Map<String, Object> goalSet(Map<String, String> p) {
        int guestId = (Integer) user(p).get("guestId");
        int sportType = integer(p, "sportType");
        Map<String, Object> goal = new LinkedHashMap<>();
        goal.put("goalType", integer(p, "goalType"));
        goal.put("goalDistance", number(p, "goalDistance"));
        goal.put("goalTime", integer(p, "goalTime"));
        mGoals.computeIfAbsent(guestId, k -> new HashMap<>()).put(sportType, goal);
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("errCode", 0);
        answer.put("msg", "ok");
        return answer;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = ok();
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int errCode, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("errCode", errCode);
        answer.put("msg", msg);
        return answer;
    }

    /**
     * The stored user named by guestId; an unknown one answers ERR_USER.
     */
    private Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> user = mUsers.get(integer(p, "guestId"));
        if (user == null) {
            throw new UnknownUser();
        }
        return user;
    }

    private static String str(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new BadParam(name);
        }
        return value.trim();
    }

    private static int integer(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(str(p, name));
        } catch (NumberFormatException e) {
            throw new BadParam(name);
        }
    }

    private static long longValue(Map<String, String> p, String name) {
        try {
            return Long.parseLong(str(p, name));
        } catch (NumberFormatException e) {
            throw new BadParam(name);
        }
    }

    /**
     * A decimal parameter, written back as an integer when it has no fraction ("170.0" → 170).
     */
    private static Number number(Map<String, String> p, String name) {
        try {
            double d = Double.parseDouble(str(p, name));
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new BadParam(name);
            }
            return whole(d);
        } catch (NumberFormatException e) {
            throw new BadParam(name);
        }
    }

    private static Number whole(double d) {
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    private static Map<String, Object> jsonObject(Map<String, String> p, String name) {
        try {
            Object value = JSON.parse(str(p, name), PARSE);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (JSONException e) {
            // answered below
        }
        throw new BadParam(name);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> jsonArray(Map<String, String> p, String name) {
        try {
            Object value = JSON.parse(str(p, name), PARSE);
            if (value instanceof JSONArray) {
                for (Object o : (JSONArray) value) {
                    if (!(o instanceof JSONObject)) {
                        throw new BadParam(name);
                    }
                }
                return (List<Map<String, Object>>) value;
            }
        } catch (JSONException e) {
            // answered below
        }
        throw new BadParam(name);
    }

    private Object readDataFile(String name) {
        try {
            byte[] text = Files.readAllBytes(new File(mDir, name).toPath());
            return JSON.parse(new String(text, StandardCharsets.UTF_8), PARSE);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name + " under " + mDir.getAbsolutePath(), e);
        }
    }

    private static class BadParam extends IllegalArgumentException {
        BadParam(String name) {
            super(name);
        }
    }

    /**
     * Thrown for a guestId that names no user; answered with ERR_USER.
     */
    private static class UnknownUser extends RuntimeException {
    }
}
