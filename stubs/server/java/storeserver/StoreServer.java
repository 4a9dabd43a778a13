// Stand-in for the store's socket.io backend (not the real server, which is not available):
// serves the sample store in stubs/server/store.json to the app over socket.io (netty-socketio)
// on 127.0.0.1, with the app's CryptoJS AES payload encryption (see CryptoJsAes).
package storeserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StoreServer {
    public static final String HOST = "127.0.0.1";
    public static final Path DEFAULT_DATA = Paths.get("stubs/server/store.json");
    private static final String SECRET = "ixteza-store-stand-in-secret";

    /** A request handler: returns the reply JSON, or throws Failure to answer on "<event>:error". */
    public interface Handler {
        JsonElement handle(Request request) throws Exception;
    }

    /** One decrypted request: the caller, its app-id, that store's data (null if unknown) and the body. */
    public static final class Request {
        public final SocketIOClient client;
        public final String appId;
        public final JsonObject data;
        public final JsonElement body;

        Request(SocketIOClient client, String appId, JsonObject data, JsonElement body) {
            this.client = client;
            this.appId = appId;
            this.data = data;
            this.body = body;
        }
    }

    /** Thrown by a handler to reply "<event>:error" with {"message": ...}. */
    public static final class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** Store data by app-id, each the whole object of store.json (appId, store, currencyRates, catalogue). */
    final Map<String, JsonObject> stores = new ConcurrentHashMap<>();
    // In-memory state of this server instance, keyed by _id (chat: by user id); later handlers fill them.
    final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    final Map<String, JsonObject> carts = new ConcurrentHashMap<>();
    final Map<String, JsonObject> wishlists = new ConcurrentHashMap<>();
    final Map<String, JsonObject> addresses = new ConcurrentHashMap<>();
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    final Map<String, JsonObject> chats = new ConcurrentHashMap<>();
    // Pending one-time codes by e-mail or mobile (passcode:generate*), checked on verify.
    final Map<String, String> passcodes = new ConcurrentHashMap<>();

    private final SocketIOServer io;
    private final int port;

    private StoreServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        stores.put(data.get("appId").getAsString(), data);
        seed(data, "customers", customers);
        seed(data, "carts", carts);
        seed(data, "wishlists", wishlists);
        seed(data, "orders", orders);
        this.port = port != 0 ? port : freePort();
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(this.port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        registerHandlers();
    }

    public static StoreServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StoreServer start(int port, Path dataFile) throws IOException {
        StoreServer server = new StoreServer(port, dataFile);
        server.io.start();
        return server;
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://" + HOST + ":" + port;
    }

    public void stop() {
        io.stop();
    }

    /** The code last sent to this e-mail or mobile, as the customer reads it from the message (null if none). */
    public String passcode(String emailOrMobile) {
        return passcodes.get(emailOrMobile);
    }

    /** Puts each object of the data file's array by its _id into the in-memory state (the array stays in the data). */
    private static void seed(JsonObject data, String array, Map<String, JsonObject> state) {
        if (data.has(array)) {
            for (JsonElement e : data.getAsJsonArray(array)) {
                state.put(e.getAsJsonObject().get("_id").getAsString(), e.getAsJsonObject().deepCopy());
            }
        }
    }

    private void registerHandlers() {
        // Plain (not encrypted) reply: the key every other payload is encrypted with.
        io.addEventListener("set:passphrase", Object.class, (client, ignored, ack) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("passphrase", passphrase(appId(client)));
            client.sendEvent("set:passphrase:success", reply.toString());
        });
        on("store:get:by-domain", r -> storeData(r).get("store"));
        on("get:currency:rates", r -> storeData(r).get("currencyRates"));
        // Each feature's events, one class per group of server-events.md.
        HomeEvents.register(this);
        CatalogueEvents.register(this);
        ProductEvents.register(this);
        SupportEvents.register(this);
        CartEvents.register(this);
        CustomerEvents.register(this);
        OrderEvents.register(this);
    }

    /** Registers an encrypted event: decrypts the request, runs h, encrypts the reply to <event>:success|error. */
    void on(String event, Handler h) {
        io.addEventListener(event, Object.class, (client, payload, ack) -> {
            String appId = appId(client);
            String key = passphrase(appId);
            JsonElement reply;
            String outcome = ":success";
            try {
                JsonElement body = new JsonObject();
                if (payload instanceof String && !((String) payload).isEmpty()) {
                    body = JsonParser.parseString(CryptoJsAes.decrypt((String) payload, key));
                } else if (payload != null && !(payload instanceof String)) {
                    body = new Gson().toJsonTree(payload);
                }
                reply = h.handle(new Request(client, appId, stores.get(appId), body));
                if (reply == null) {
                    throw new Failure("no data for " + event);
                }
            } catch (Exception e) {
                outcome = ":error";
                JsonObject error = new JsonObject();
                error.addProperty("message", e instanceof Failure ? e.getMessage() : event + " failed: " + e);
                reply = error;
            }
            client.sendEvent(event + outcome, CryptoJsAes.encrypt(reply.toString(), key));
        });
    }

    /** The store data of the request's app-id, or Failure if that app-id is unknown. */
    static JsonObject storeData(Request r) throws Failure {
        if (r.data == null) {
            throw new Failure("unknown app-id: " + r.appId);
        }
        return r.data;
    }

    /** A request's or data's string member, or null when it is absent or null. */
    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A request's or data's plain member as text, or "" when it is absent, null or not a plain value. */
    static String text(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static String appId(SocketIOClient client) {
        String appId = client.getHandshakeData().getSingleUrlParam("app-id");
        return appId == null ? "" : appId;
    }

    /** Stable per app-id: hex SHA-256 of secret + app-id, first 32 characters. */
    static String passphrase(String appId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((SECRET + ":" + appId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", hash[i]));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    public static void main(String[] args) throws Exception {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Store server stand-in listening on " + server.url());
        Thread.currentThread().join();
    }
}
