package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the cloud web service, written from this app's callers only: SendDataToWs (uploads to
 * https://www.host1.example:8080/upload/ and www.host2.example, downloads from :8081/Download and from the
 * one-time links it hands out, images from :8092/api/downloadimage/) and the CSG Account app, whose provider
 * stand-in passes requests on by calling receive. Both host names lead to 127.0.0.1 (stubs/hosts).
 * It keeps the uploaded rows by contact and table, answers the request functions from them, and answers only
 * the way the app listens: FCM data messages (taken by the harness through takePushes and delivered to
 * MyFirebaseMessagingService) and the app's own downloads.
 */
public class Cloud {
    static final String HOST = "www.host1.example";
    static final String LINK = "https://" + HOST + ":8081";
    /** The text MainActivity.ConvertLng turns into its credentials message. */
    static final String DENIED = "Email and password don\\'t matched.";
    /** An FCM data message holds at most 4 KB; larger answers go out as a one-time download link. */
    static final int MAX_PUSH = 4000;

    private static boolean started;
    /** While set, every request is answered 503, as a server that is down. */
    private static boolean down;
    private static int contactCount;
    /** contact id -> contact (s_contact_id, s_pwd, secure_key, xsactsuffix, hardware_number, ...) */
    private static final Map<String, JSONObject> contacts = new LinkedHashMap<>();
    /** contact id -> s_common_tabname -> s_gid -> {package_name, s_table_type, entry: {table: row, items}} */
    private static final Map<String, Map<String, Map<String, JSONObject>>> held = new HashMap<>();
    /** s_quest_num -> the answer list (ja_list_data) */
    private static final Map<String, JSONArray> results = new HashMap<>();
    /** one-time link token -> download reply */
    private static final Map<String, String> downloads = new LinkedHashMap<>();
    private static final Set<String> txIds = new HashSet<>();
    private static final List<Map<String, String>> pushes = new ArrayList<>();

    private interface Answer {
        String to(String path, String body) throws Exception;
    }

    public static synchronized void start() {
        if (started) return;
        try {
            SSLContext ssl = sslContext();
            HttpsServer upload = server(ssl, 8080);
            upload.createContext("/upload/", handler((path, body) -> upload(new JSONObject(body))));
            HttpsServer download = server(ssl, 8081);
            download.createContext("/Download", handler((path, body) -> next()));
            download.createContext("/onetime/", handler((path, body) -> link(path.substring("/onetime/".length()))));
            download.createContext("/dc/", handler((path, body) -> done(path.substring("/dc/".length()))));
            HttpsServer image = server(ssl, 8092);
            image.createContext("/api/downloadimage/", handler((path, body) -> image(new String(
                    Base64.getMimeDecoder().decode(path.substring("/api/downloadimage/".length())), UTF_8))));
            upload.start();
            download.start();
            image.start();
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        started = true;
    }

    /** The FCM data messages sent to the device since the last call. */
    public static synchronized List<Map<String, String>> takePushes() {
        List<Map<String, String>> out = new ArrayList<>(pushes);
        pushes.clear();
        return out;
    }

    public static synchronized void reset() {
        contacts.clear();
        held.clear();
        results.clear();
        downloads.clear();
        txIds.clear();
        pushes.clear();
        contactCount = 0;
        down = false;
    }

    public static synchronized void down(boolean isDown) {
        down = isDown;
    }

    /** The answer list for a quest, or null while the request has not arrived. */
    static synchronized String result(String quest) {
        JSONArray list = results.get(quest);
        return list == null ? null : list.toString();
    }

    /**
     * One uploaded row: the flat fields sent with it, and its _plain_app_upload_field ({table: row, items}),
     * whose row fills what the flat fields lack. A row with s_function is a request; any other is kept.
     */
    static synchronized void receive(JSONObject in) throws JSONException {
        JSONObject entry = null;
        JSONObject row = new JSONObject();
        try {
            entry = new JSONObject(in.optString("_plain_app_upload_field"));
            row = new JSONObject(inner(entry).toString());
        } catch (JSONException e) {
            // a call without a payload: its flat fields are the row
        }
        for (Iterator<String> k = in.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!in.optString(key).isEmpty()) row.put(key, in.opt(key));
        }
        String fn = row.optString("s_function");
        String quest = row.optString("s_quest_num");
        if (!fn.isEmpty()) {
            // a request posted again (provider and service, or both hosts) is answered once
            if (quest.isEmpty() || !results.containsKey(quest)) answer(fn, quest, row);
        } else if (entry != null) {
            held.computeIfAbsent(row.optString("s_contact_id"), k -> new HashMap<>())
                    .computeIfAbsent(row.optString("s_common_tabname"), k -> new LinkedHashMap<>())
                    .put(row.optString("s_gid"), new JSONObject().put("package_name", row.optString("package_name"))
                            .put("s_table_type", row.optString("s_table_type")).put("entry", entry));
        }
    }

    private static void answer(String fn, String quest, JSONObject row) throws JSONException {
        JSONArray list = new JSONArray();
        results.put(quest, list);
        String contact = row.optString("s_contact_id");
        JSONObject c = contacts.get(contact);
        switch (fn) {
            case "SIGN_IN":
                account(fn, quest, list, signIn(row));
                break;
            case "LOST_PW_CONTACT_ID":
                account(fn, quest, list, status(c != null, "Contact ID not found"));
                break;
            case "update_password":
                if (c != null) c.put("s_pwd", row.optString("s_pwd"));
                account(fn, quest, list, status(c != null, "Contact ID not found"));
                break;
            case "update_contact_id":
                account(fn, quest, list, updateContactId(row.optString("s_old_contact_id"), row.optString("s_new_contact_id")));
                break;
            case "REGISTER_GCM_TOKEN":
                // a registered device gets its tickets
                JSONObject tickets = new JSONObject();
                for (String t : new String[]{"s_ticket_upload", "s_ticket_download", "s_ticket_req", "s_ticket_user_dk"}) {
                    tickets.put(t, UUID.randomUUID().toString());
                }
                list.put(tickets);
                push(new JSONObject().put("MethodName", fn).put("Result_tx_header", header("user_ticket", null, quest))
                        .put("ResultValue", list.toString()));
                break;
            case "s_get_last_doc_number_by_contact_id":
                String last = lastDocNumbers(contact, row.optString("s_prefix")).toString();
                data(fn, quest, list, "s_get_last_doc_number", new JSONObject().put("s_get_last_doc_number", last)
                        .put("s_get_last_doc_number_v2", last));
                break;
            case "s_get_user_by_contact_id":
                JSONArray profile = entries(contact, "userprofile", null);
                data(fn, quest, list, "userprofile", profile.length() == 0 ? null : new JSONObject().put("userprofile", profile));
                break;
            case "s_get_image_list":
                JSONArray want = new JSONArray(row.optString("s_file_attachments", "[]"));
                JSONArray images = new JSONArray();
                for (int i = 0; i < want.length(); i++) {
                    JSONObject h = heldImage(want.getJSONObject(i).optString("s_gid"));
                    if (h != null) images.put(h.getJSONObject("entry"));
                }
                if (images.length() > 0) {
                    data(fn, quest, list, "local_all_image", new JSONObject().put("local_all_image", images));
                }
                break;
            case "s_get_tx_old_data":
                for (String tab : held.getOrDefault(contact, Collections.emptyMap()).keySet()) {
                    JSONArray docs = entries(contact, tab, "xsact");
                    if (docs.length() > 0) data(fn, quest, list, tab, new JSONObject().put(tab, docs));
                }
                break;
            default:
                System.out.println("cloud stand-in: no such function " + fn);
        }
    }

    private static JSONObject signIn(JSONObject row) throws JSONException {
        String id = row.optString("s_contact_id");
        String pwd = row.optString("s_pwd");
        String providerId = row.optString("s_front_provider_id");
        JSONObject c = null;
        if (!providerId.isEmpty()) {
            for (JSONObject k : contacts.values()) {
                if (providerId.equals(k.optString("s_front_provider_id"))) c = k;
            }
            if (c == null) {
                c = contact("u" + UUID.randomUUID().toString().substring(0, 8)).put("s_front_provider_id", providerId).put("s_contact_id_gen_by_server", "1")
                        .put("s_cuacc", row.optString("s_cuacc"));
            }
        } else {
            c = contacts.get(id);
            if (c == null && !id.isEmpty() && !pwd.isEmpty()) c = contact(id).put("s_pwd", pwd);
            if (c == null || !c.optString("s_pwd").equals(pwd)) {
                return status(false, DENIED).put("secure_key", "");
            }
        }
        JSONObject answer = new JSONObject(c.toString());
        answer.remove("s_pwd");
        return answer.put("s_orgcode", ".tinysme").put("status", "1").put("err_msg", "");
    }

    private static JSONObject contact(String id) throws JSONException {
        JSONObject c = new JSONObject().put("s_contact_id", id).put("s_cuacc", "").put("s_pwd", "")
                .put("secure_key", UUID.randomUUID().toString()).put("s_contact_id_gen_by_server", "0")
                .put("xsactsuffix", String.format("%04d", ++contactCount)).put("hardware_number", "1");
        contacts.put(id, c);
        return c;
    }

    private static JSONObject updateContactId(String from, String to) throws JSONException {
        JSONObject c = contacts.get(from);
        String err = "success";
        if (c == null) {
            err = "Contact ID not found";
        } else if (to.isEmpty() || (!to.equals(from) && contacts.containsKey(to))) {
            err = "Contact ID already used";
        } else {
            contacts.remove(from);
            contacts.put(to, c.put("s_contact_id", to).put("s_contact_id_gen_by_server", "0"));
            Map<String, Map<String, JSONObject>> rows = held.remove(from);
            if (rows != null) held.put(to, rows);
        }
        return new JSONObject().put("s_contact_id", c != null && err.equals("success") ? to : from).put("err_msg", err);
    }

    private static JSONObject status(boolean ok, String err) throws JSONException {
        return new JSONObject().put("status", ok ? "1" : "0").put("err_msg", ok ? "" : err);
    }

    /**
     * For each prefix of s_prefix ("SJ1B/00011,SJPB/00011"), the highest document number
     * prefix-head + running + "-" + suffix ("SJ1B/100004-00011") among the contact's rows.
     */
    private static JSONArray lastDocNumbers(String contact, String prefixes) throws JSONException {
        JSONArray last = new JSONArray();
        for (String p : prefixes.split(",")) {
            int at = p.indexOf('/');
            if (at < 0) continue;
            Pattern doc = Pattern.compile(Pattern.quote(p.substring(0, at + 1)) + "(\\d{1,9})-" + Pattern.quote(p.substring(at + 1)));
            JSONObject best = null;
            int max = -1;
            for (Map.Entry<String, Map<String, JSONObject>> tab : held.getOrDefault(contact, Collections.emptyMap()).entrySet()) {
                for (JSONObject h : tab.getValue().values()) {
                    JSONObject r = inner(h.getJSONObject("entry"));
                    for (Iterator<String> k = r.keys(); k.hasNext(); ) {
                        Matcher m = doc.matcher(r.optString(k.next()));
                        if (m.matches() && Integer.parseInt(m.group(1)) > max) {
                            max = Integer.parseInt(m.group(1));
                            best = new JSONObject().put("last_doc_number", m.group()).put("s_common_tabname", tab.getKey())
                                    .put("package_name", h.optString("package_name"));
                        }
                    }
                }
            }
            if (best != null) last.put(best);
        }
        return last;
    }

    /** The contact's kept entries of one table, of the given table type when one is given. */
    private static JSONArray entries(String contact, String tab, String type) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject h : held.getOrDefault(contact, Collections.emptyMap()).getOrDefault(tab, Collections.emptyMap()).values()) {
            if (type == null || type.equals(h.optString("s_table_type"))) out.put(h.getJSONObject("entry"));
        }
        return out;
    }

    private static JSONObject heldImage(String gid) {
        for (Map<String, Map<String, JSONObject>> tabs : held.values()) {
            JSONObject h = tabs.getOrDefault("local_all_image", Collections.emptyMap()).get(gid);
            if (h != null) return h;
        }
        return null;
    }

    /** The row in an uploaded entry {table: row, items: {...}}. */
    private static JSONObject inner(JSONObject entry) {
        for (Iterator<String> k = entry.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.equals("items") && entry.opt(key) instanceof JSONObject) return entry.optJSONObject(key);
        }
        return new JSONObject();
    }

    private static String header(String action, String tab, String quest) throws JSONException {
        return new JSONObject().put("msg_action", action).put("s_common_tabname", tab).put("s_quest_num", quest).toString();
    }

    private static void push(JSONObject message) {
        Map<String, String> data = new HashMap<>();
        data.put("message", message.toString());
        pushes.add(data);
    }

    /** An account answer: a small_data message of table csgsys_noti, which the app stores by quest. */
    private static void account(String fn, String quest, JSONArray list, JSONObject answer) throws JSONException {
        list.put(answer);
        push(new JSONObject().put("MethodName", fn).put("Result_tx_header", header("small_data", "csgsys_noti", quest))
                .put("ResultValue", list.toString()));
    }

    /**
     * A data answer [{"_plain_app_upload_field": payload}] (empty for no payload) of table tab: a small_data
     * message when it fits one, else a has_ws_download_data message with a one-time link that serves it.
     */
    private static void data(String fn, String quest, JSONArray list, String tab, JSONObject payload) throws JSONException {
        JSONArray value = new JSONArray();
        if (payload != null) {
            value.put(new JSONObject().put("_plain_app_upload_field", payload));
            list.put(value.get(0));
        }
        JSONObject message = new JSONObject().put("MethodName", fn).put("Result_tx_header", header("small_data", tab, quest))
                .put("ResultValue", value.toString());
        if (message.toString().length() <= MAX_PUSH) {
            push(message);
            return;
        }
        String token = UUID.randomUUID().toString();
        String dc = LINK + "/dc/" + token;
        downloads.put(token, new JSONObject().put("ResultCode", "1")
                .put("Result_tx_header", new JSONObject().put("s_common_tabname", tab).put("s_quest_num", quest)
                        .put("target_dc_url_address", dc).toString())
                .put("ResultValue", value.toString()).put("ErrorMsg", "").toString());
        push(new JSONObject().put("Result_tx_header", header("has_ws_download_data", tab, quest)).put("s_code_inumber", token)
                .put("target_dc_hostname", HOST).put("target_dc_url_address", dc).put("target_url_address", LINK)
                .put("target_ws_download_folder", "/onetime/").put("target_ws_download_params", token));
    }

    /** POST /upload/: SendDataToWs.genDataForUpload; each tx_id is taken once and confirmed. */
    private static synchronized String upload(JSONObject jo) throws JSONException {
        String tx = jo.optString("tx_id");
        if (txIds.add(tx)) {
            jo.put("_plain_app_upload_field", new JSONObject(jo.optString("app_data", "{}")).optString("_plain_app_upload_field"));
            receive(jo);
            push(new JSONObject().put("Result_tx_header", new JSONObject().put("msg_action", "s_s_confirmed").put("tx_id", tx).toString()));
        }
        return new JSONObject().put("ResultCode", "1").toString();
    }

    /** An FCM upstream message, which Firebase's servers hand on to this server as an upload. */
    public static void upstream(Map<String, String> data) throws JSONException {
        upload(new JSONObject(data));
    }

    /** POST /Download: the oldest download not yet confirmed. */
    private static synchronized String next() throws JSONException {
        return downloads.isEmpty() ? new JSONObject().put("ResultCode", "0").put("ErrorMsg", "No data").toString()
                : downloads.values().iterator().next();
    }

    /** POST to a one-time link. */
    private static synchronized String link(String token) throws JSONException {
        String reply = downloads.get(token);
        return reply != null ? reply : new JSONObject().put("ResultCode", "0").put("ErrorMsg", "No data").toString();
    }

    /** POST to a download's target_dc_url_address: the app has it, so it is forgotten. */
    private static synchronized String done(String token) throws JSONException {
        downloads.remove(token);
        return new JSONObject().put("ResultCode", "1").toString();
    }

    /** GET /api/downloadimage/<base64 of the gid>. */
    private static synchronized String image(String gid) throws JSONException {
        JSONObject h = heldImage(gid.trim());
        return h == null ? "{}" : new JSONObject().put("image", inner(h.getJSONObject("entry")).optString("s_file_data")).toString();
    }

    private static HttpsServer server(SSLContext ssl, int port) throws Exception {
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return s;
    }

    private static HttpHandler handler(Answer answer) {
        return ex -> {
            synchronized (Cloud.class) {
                if (down) {
                    ex.sendResponseHeaders(503, -1);
                    ex.close();
                    return;
                }
            }
            int code = 200;
            String out;
            try {
                out = answer.to(ex.getRequestURI().getPath(), new String(ex.getRequestBody().readAllBytes(), UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = "";
            }
            // the app reads replies in the platform charset: send ASCII, other characters as JSON escapes
            StringBuilder ascii = new StringBuilder();
            for (char ch : out.toCharArray()) {
                ascii.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
            }
            byte[] bytes = ascii.toString().getBytes(UTF_8);
            ex.sendResponseHeaders(code, bytes.length > 0 ? bytes.length : -1);
            if (bytes.length > 0) ex.getResponseBody().write(bytes);
            ex.close();
        };
    }

    /**
     * A self-signed certificate for both host names, valid from now for ten years, made at start. The device
     * trusts it as a phone trusts the real server's CA: it is the JVM's trust store, which Android's default
     * trust manager reads under Robolectric.
     */
    @SuppressWarnings("deprecation")
    private static SSLContext sslContext() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        X500Principal name = new X500Principal("CN=" + HOST);
        X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
        cert.setSerialNumber(BigInteger.valueOf(now));
        cert.setIssuerDN(name);
        cert.setSubjectDN(name);
        cert.setNotBefore(new Date(now - 60_000L));
        cert.setNotAfter(new Date(now + 10 * 365 * 86_400_000L));
        cert.setPublicKey(pair.getPublic());
        cert.setSignatureAlgorithm("SHA256withECDSA");
        cert.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[]{
                new GeneralName(GeneralName.dNSName, HOST), new GeneralName(GeneralName.dNSName, "www.host2.example")}));
        X509Certificate x509 = cert.generate(pair.getPrivate());
        char[] password = "standin".toCharArray();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("cloud", x509);
        File trustFile = File.createTempFile("cloud-trust", ".p12");
        trustFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("cloud", pair.getPrivate(), password, new Certificate[]{x509});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        // the first provider's TLS: under Robolectric that is Conscrypt, with which the JDK's own TLS fails
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }
}
