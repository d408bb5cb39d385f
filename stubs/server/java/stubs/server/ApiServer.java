/*
 * Stand-in for the app's API server, the one at Constant.API_URL. Every screen posts a form whose
 * "data" field is the Base64 of a JSON object (the API object's fields, "method_name" and the
 * call's own fields) and reads the answer under "LIVETV". This one answers from data.json, a small
 * file of made-up content kept beside this class, and keeps sign-ups, session tokens and feedback
 * in memory. Each call answers in the shape that the app's handler for it parses.
 *
 * Start: java -cp <classes>:<gson jar>:stubs/server/resources stubs.server.ApiServer [port] [data file]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Answers the app's API calls: handle reads the POST form, decode turns its data field into a JSON
 * object, the calls table picks the handler by method_name, and send writes the result after
 * absolute has made every "/"-rooted string a full URL on the request's host. Handlers read the
 * parsed data file through find, items and item, and shape their result with page, one and answer.
 * register adds users to that parsed data and session adds tokens to the sessions map, so both
 * last until the process ends.
 */
public class ApiServer {

    // Items per page of every paged list. A page past the last one is an empty array, which the
    // app reads as the end of the list.
    static final int PAGE_SIZE = 6;

    // The licence this stand-in answers for belongs to another package, never to the app's own,
    // so SplashActivity's licence check fails and it shows its invalid-licence dialog.
    static final String LICENSED_PACKAGE = "com.example.streamdemo";

    // Fields of a list item; a details answer adds the second list of each pair.
    static final String[] SERIES_ITEM = {"id", "series_name", "series_poster", "series_cover",
            "series_poster_thumb", "series_thumb_imdb", "series_category", "series_status", "series_phrase"};
    /**
     * Every key in these arrays must be present in each data entry of its kind: item and details
     * call deepCopy on it, so a missing key throws a NullPointerException, which handle turns into
     * a 500.
     */
    static final String[] SERIES_DETAILS = {"series_desc", "series_year", "season_list"};
    static final String[] MOVIE_ITEM = {"id", "movie_title", "movie_poster", "movie_cover",
            "language_name", "language_background", "movie_category"};
    static final String[] MOVIE_DETAILS = {"movie_desc", "movie_year", "movie_duration", "movie_type",
            "movie_url", "movie_url_480", "movie_url_720", "movie_url_1080", "subtitles", "comments"};
    static final String[] CHANNEL_ITEM = {"id", "channel_title", "channel_thumbnail", "channel_category"};
    static final String[] CHANNEL_DETAILS = {"channel_desc", "channel_type", "channel_url"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    /**
     * method_name -> handler. Each handler takes the decoded request object and returns the whole
     * answer object, whose paths absolute rewrites afterwards.
     */
    private final Map<String, Function<JsonObject, JsonObject>> calls = new HashMap<>();
    // Session token -> the uid it was issued for.
    private final Map<String, String> sessions = new HashMap<>();
    // What user_feedback received, kept for the run.
    private final List<JsonObject> messages = new ArrayList<>();

    /**
     * Both arguments are optional and positional: the port (default 8080), then a data file path.
     * A port that is not a number throws NumberFormatException before anything is bound.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = start(port, args.length > 1 ? args[1] : null);
        System.out.println("API server listening on http://localhost:" + apiServer.getPort() + "/");
    }

    /**
     * Starts on the given port (0 picks a free one) with the data.json found on the class path
     * beside this class.
     */
    public static ApiServer start(int port) throws IOException {
        return start(port, null);
    }

    /**
     * A null dataFile reads the class path's data.json; otherwise the file at that path.
     */
    public static ApiServer start(int port, String dataFile) throws IOException {
        // getResourceAsStream returns null for an absent resource, which the check below reports.
        // A missing data file instead throws NoSuchFileException from Files.newInputStream.
        InputStream in = dataFile == null ? ApiServer.class.getResourceAsStream("data.json")
                : Files.newInputStream(Paths.get(dataFile));
        if (in == null) {
            throw new IOException("stubs/server/data.json is not on the class path");
        }
        JsonObject data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // An empty file gives a null object, which surfaces only as a 500 on the first call.
            // Malformed JSON throws JsonSyntaxException out of start.
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        ApiServer apiServer = new ApiServer(port, data);
        // Without this the socket is bound, but no exchange is ever handled.
        apiServer.server.start();
        return apiServer;
    }

    private ApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        // Binds the loopback address only, so only clients on this machine can connect. A backlog
        // of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context catches every path; handle itself turns away everything but POST.
        server.createContext("/", this::handle);
        // Keys are the method_name values the app sends. Any name not in this table gets a 400
        // from handle.
        calls.put("get_app_details", this::appDetails);
        calls.put("user_login", this::login);
        calls.put("user_register", this::register);
        calls.put("forgot_pass", this::forgotPassword);
        calls.put("get_my_session_id", this::session);
        calls.put("user_feedback", this::feedback);
        calls.put("get_home", this::home);
        // Categories are paged exactly as stored in the data file, without the reshaping item
        // does.
        calls.put("get_category", request -> answer(page(data.getAsJsonArray("categories"), request)));
        calls.put("get_series", this::seriesList);
        calls.put("get_search_series", request -> search("series", "series_name", SERIES_ITEM, request));
        calls.put("get_search_movies", request -> search("movies", "movie_title", MOVIE_ITEM, request));
        calls.put("get_search_channels", request -> search("channels", "channel_title", CHANNEL_ITEM, request));
        // Category 0 means no filter in items, so every channel is listed, six per page.
        calls.put("get_channels", request -> answer(page(items("channels", CHANNEL_ITEM, 0), request)));
        // A missing id field reads as "", which find matches to no entry, so the answer is an
        // empty LIVETV array.
        calls.put("get_series_details", request -> details("series", str(request, "series_id"), SERIES_ITEM, SERIES_DETAILS));
        calls.put("get_movie_details", request -> details("movies", str(request, "movie_id"), MOVIE_ITEM, MOVIE_DETAILS));
        calls.put("get_channel_details", request -> details("channels", str(request, "channel_id"), CHANNEL_ITEM, CHANNEL_DETAILS));
        // The related calls all read the source id from "id", whatever the kind.
        calls.put("get_related_series", request -> related("series", SERIES_ITEM, request));
        calls.put("get_related_movies", request -> related("movies", MOVIE_ITEM, request));
        calls.put("get_related_channels", request -> related("channels", CHANNEL_ITEM, request));
    }

    /**
     * After start(0) this reports the free port that was actually picked.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // With a delay of 0 the server closes at once and does not wait for exchanges still in
        // progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Only POST reaches the calls; GET and every other method get a 404 JSON error.
            if (!exchange.getRequestMethod().equals("POST")) {
                // Image and stream paths end here too: this stand-in serves no art or media.
                send(exchange, 404, error("not found: " + exchange.getRequestURI().getPath()));
                return;
            }
            // The whole body is read as UTF-8 first. decode returns null instead of throwing for a
            // bad form, bad Base64 or bad JSON, so all of those end at this 400.
            JsonObject request = decode(readAll(exchange.getRequestBody()));
            if (request == null) {
                send(exchange, 400, error("no form field data holding Base64 of a JSON object"));
                return;
            }
            // A missing method_name reads as "", which has no entry in calls, so it gets the
            // unknown-method 400.
            String method = str(request, "method_name");
            Function<JsonObject, JsonObject> call = calls.get(method);
            if (call == null) {
                send(exchange, 400, error("unknown method_name: " + method));
                return;
            }
            // get_my_session_id carries the user's uid under my_session_token; every other call
            // carries a token this server issued, or none.
            String token = str(request, "my_session_token");
            JsonObject answer;
            // A token this server never issued, for example one from before a restart, gets
            // {"LIVETV":{"data":"error"}} and the call never runs. An empty token skips the check,
            // so calls made before sign-in still go through.
            if (!method.equals("get_my_session_id") && !token.isEmpty() && !sessions.containsKey(token)) {
                JsonObject status = new JsonObject();
                status.addProperty("data", "error");
                answer = new JsonObject();
                answer.add("LIVETV", status);
            } else {
                answer = call.apply(request);
            }
            // The Host header keeps the address the client actually used, such as the one an
            // emulator reaches this machine by, so rewritten paths point back to it. Without the
            // header, localhost and the bound port are used.
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, absolute(answer, "http://" + (host != null ? host : "localhost:" + getPort())).getAsJsonObject());
        } catch (NumberFormatException e) {
            send(exchange, 400, error("not a number: " + e.getMessage()));
        } catch (RuntimeException e) {
            // Any other failure, such as a data entry missing a listed key, becomes a 500 carrying
            // the exception's text, and the exception does not escape the handler.
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    /**
     * The JSON object in the form's "data" field, or null when there is none to be read.
     */
    private JsonObject decode(String body) throws UnsupportedEncodingException {
        // Splits the form body on '&' and URL-decodes each name. If "data" appears twice, the last
        // value wins. A pair with no '=' or with an empty name is skipped.
        try {
            String value = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("data")) {
                    // The value is URL-decoded before Base64 decoding, so percent-encoded '+', '/'
                    // and '=' come back as Base64 characters.
                    value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            if (value == null) {
                return null;
            }
            // The MIME decoder skips the line breaks of Android's Base64.DEFAULT; the URL-safe
            // alphabet is mapped back first.
            byte[] json = Base64.getMimeDecoder().decode(value.replace('-', '+').replace('_', '/'));
            JsonElement element = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonElement.class);
            // Valid JSON that is not an object, such as an array or a bare string, also gives
            // null. So does an empty value, which Gson parses to null.
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * user_status is true only for a user_id found in the data whose active flag is true. An empty
     * or unknown id gives false, and a user entry lacking "active" throws, answering 500.
     */
    private JsonObject appDetails(JsonObject request) {
        JsonObject user = findUser("user_id", str(request, "user_id"));
        // deepCopy keeps the package_name override out of the stored "app" entry, so the data
        // object never changes.
        JsonObject details = data.getAsJsonObject("app").deepCopy();
        details.addProperty("package_name", LICENSED_PACKAGE);
        JsonObject answer = answer(one(details));
        // Read by SplashActivity before LIVETV: whether the signed-in user may go on.
        answer.addProperty("user_status", user != null && user.get("active").getAsBoolean());
        return answer;
    }

    private JsonObject login(JsonObject request) {
        // The email is matched ignoring case and the password exactly. An unknown email and a
        // wrong password get the same refusal.
        JsonObject user = findUser("email", str(request, "email"));
        if (user == null || !user.get("password").getAsString().equals(str(request, "password"))) {
            return answer(one(message("0", "Email ou senha incorretos.")));
        }
        // No "msg" on success: SignInActivity reads a msg entry as a refusal.
        JsonObject found = new JsonObject();
        found.addProperty("success", "1");
        // user_id is sent as a string whether the data file stores it as a number or as text.
        found.addProperty("user_id", user.get("user_id").getAsString());
        found.addProperty("name", user.get("name").getAsString());
        found.addProperty("email", user.get("email").getAsString());
        return answer(one(found));
    }

    private JsonObject register(JsonObject request) {
        // A duplicate email, compared ignoring case, is refused before anything is added.
        if (findUser("email", str(request, "email")) != null) {
            return answer(one(message("0", "Este email já está cadastrado.")));
        }
        JsonArray users = data.getAsJsonArray("users");
        // New ids continue after the highest existing id, not after the count: with ids 1, 2 and 5
        // the new user gets "6". With no users it gets "1".
        int lastId = 0;
        for (JsonElement user : users) {
            lastId = Math.max(lastId, user.getAsJsonObject().get("user_id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(lastId + 1));
        user.addProperty("name", str(request, "name"));
        user.addProperty("email", str(request, "email"));
        user.addProperty("password", str(request, "password"));
        // Stored only in the parsed data, never in the file. With active set to true, the account
        // can sign in at once and lasts until the server stops.
        user.addProperty("active", true);
        users.add(user);
        return answer(one(message("1", "Cadastro realizado com sucesso.")));
    }

    private JsonObject forgotPassword(JsonObject request) {
        // Looks up "user_email", not "email". A known address only gets the success message; no
        // data changes.
        if (findUser("email", str(request, "user_email")) == null) {
            return answer(one(message("0", "Email não encontrado.")));
        }
        return answer(one(message("1", "Enviamos a senha para o seu email.")));
    }

    /**
     * "open" issues a new token for the uid sent in my_session_token. "close" drops every token of
     * that uid. Any other action, or "open" with no uid, answers "error" with an empty token.
     */
    private JsonObject session(JsonObject request) {
        String uid = str(request, "my_session_token");
        String action = str(request, "my_session_action");
        JsonObject status = new JsonObject();
        String token = "";
        if (action.equals("open") && !uid.isEmpty()) {
            // The token holds the uid, which AuthHelper.saveToken checks for.
            token = uid + "." + UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, uid);
            status.addProperty("status", "success");
        } else if (action.equals("close")) {
            // removeIf on the values view removes the matching entries from the map itself. A
            // close for an unknown uid still answers success.
            sessions.values().removeIf(uid::equals);
            status.addProperty("status", "success");
        } else {
            status.addProperty("status", "error");
        }
        // The token is always present in the answer, and it is empty unless a session was opened.
        status.addProperty("token", token);
        JsonObject answer = new JsonObject();
        answer.add("LIVETV", status);
        return answer;
    }

    private JsonObject feedback(JsonObject request) {
        // A message of only whitespace trims to empty and is refused. Accepted text is stored
        // trimmed, with whatever user_id came, even an empty one.
        String text = str(request, "message").trim();
        if (text.isEmpty()) {
            return answer(one(message("0", "Escreva uma mensagem.")));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", str(request, "user_id"));
        entry.addProperty("message", text);
        messages.add(entry);
        return answer(one(message("1", "Mensagem enviada. Obrigado!")));
    }

    /**
     * Combines three parts: banners joined with their series, the categories as stored, and the
     * series flagged as recommended.
     */
    private JsonObject home(JsonObject request) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            // A banner whose id matches no series is dropped rather than sent half-filled.
            JsonObject series = find("series", banner.get("id").getAsString());
            if (series != null) {
                JsonObject slide = banner.deepCopy();
                for (String key : new String[]{"series_poster_thumb", "series_thumb_imdb", "series_category", "series_phrase"}) {
                    // Copies four fields from the series onto the banner's copy. Where the banner
                    // has one of these keys itself, the series value replaces it.
                    slide.add(key, series.get(key));
                }
                banners.add(slide);
            }
        }
        JsonArray recommended = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("series")) {
            // Every series entry needs a boolean "recommended" field; a missing one throws, and
            // the call answers 500.
            if (element.getAsJsonObject().get("recommended").getAsBoolean()) {
                recommended.add(item(element.getAsJsonObject(), SERIES_ITEM));
            }
        }
        JsonObject home = new JsonObject();
        home.add("banner", banners);
        // The stored array goes out without a copy. absolute rebuilds the whole answer before
        // sending, so the data itself is not changed.
        home.add("cat_list", data.getAsJsonArray("categories"));
        home.add("recommended_series", recommended);
        JsonObject answer = new JsonObject();
        answer.add("LIVETV", home);
        return answer;
    }

    private JsonObject seriesList(JsonObject request) {
        // No category, or 0, lists every series.
        return answer(page(items("series", SERIES_ITEM, num(request, "category", 0)), request));
    }

    private JsonObject search(String kind, String titleKey, String[] itemKeys, JsonObject request) {
        // Both the search text and each title are folded, so matching ignores case, accents and
        // surrounding spaces. An empty search_text matches every title, since every string
        // contains "".
        String text = fold(str(request, "search_text"));
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (fold(element.getAsJsonObject().get(titleKey).getAsString()).contains(text)) {
                found.add(item(element.getAsJsonObject(), itemKeys));
            }
        }
        // Matches keep the data file's order and are paged like the lists.
        return answer(page(found, request));
    }

    /**
     * The other items of the category of the one whose "id" is given; an unknown id has none.
     */
    private JsonObject related(String kind, String[] itemKeys, JsonObject request) {
        String id = str(request, "id");
        JsonObject source = find(kind, id);
        JsonArray found = new JsonArray();
        if (source != null) {
            // Lists the source's category through items, then drops the source itself: with series
            // 1, 2 and 3 in one category, id 2 gives 1 and 3. A source with category 0, or with no
            // category key, lists every item of its kind, because items treats 0 as no filter.
            for (JsonElement element : items(kind, itemKeys, category(source))) {
                if (!element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    found.add(element);
                }
            }
        }
        return answer(page(found, request));
    }

    /**
     * One entry: the list item's fields plus the details' own. An unknown id gives an empty array.
     */
    private JsonObject details(String kind, String id, String[] itemKeys, String[] detailKeys) {
        JsonObject source = find(kind, id);
        if (source == null) {
            return answer(new JsonArray());
        }
        // Starts from the list-item form, so category_name is included, then adds the detail keys.
        // An entry lacking any of those keys throws.
        JsonObject details = item(source, itemKeys);
        for (String key : detailKeys) {
            details.add(key, source.get(key).deepCopy());
        }
        return answer(one(details));
    }

    /**
     * The items of one kind as list entries, limited to one category unless it is 0.
     */
    private JsonArray items(String kind, String[] itemKeys, int category) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            // category reads the entry's own category key, whichever kind it is.
            if (category == 0 || category(element.getAsJsonObject()) == category) {
                items.add(item(element.getAsJsonObject(), itemKeys));
            }
        }
        return items;
    }

    /**
     * The listed fields, plus the category's name beside its id.
     */
    private JsonObject item(JsonObject source, String[] keys) {
        JsonObject item = new JsonObject();
        for (String key : keys) {
            // A key missing from the source gives null here, and calling deepCopy on it throws.
            // The copy keeps the answer detached from the data.
            item.add(key, source.get(key).deepCopy());
        }
        // Scans all categories for the matching cid. If none matches, no category_name is added;
        // if several share a cid, the last one wins, because add replaces the value.
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("cid").getAsInt() == category(source)) {
                item.add("category_name", category.get("category_name"));
            }
        }
        return item;
    }

    /**
     * The first category key present decides, checked in the order series, movie, channel. An
     * entry with none of them is category 0, which items and related treat as every category.
     */
    private static int category(JsonObject source) {
        for (String key : new String[]{"series_category", "movie_category", "channel_category"}) {
            if (source.has(key)) {
                return source.get(key).getAsInt();
            }
        }
        return 0;
    }

    /**
     * Ids are compared as strings, so a numeric 3 in the data matches the request's "3". The first
     * match is returned.
     */
    private JsonObject find(String kind, String id) {
        for (JsonElement element : data.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Emails are matched ignoring case; an empty value matches no one.
     */
    private JsonObject findUser(String key, String value) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            // The empty check means a blank email or user_id never matches, even a user whose
            // field is also empty.
            if (!value.isEmpty() && user.get(key).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Pages count from 1; "page" may be a number or a numeric string, and is 1 when missing.
     */
    private static JsonArray page(JsonArray all, JsonObject request) {
        // Pages below 1 count as page 1. With PAGE_SIZE 6, page 2 covers indexes 6 to 11, and page
        // 4 of 20 items gives only indexes 18 and 19.
        int first = (Math.max(num(request, "page", 1), 1) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = first; i < all.size() && i < first + PAGE_SIZE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /**
     * Lower case without accents, so "acao" finds "Ação".
     */
    private static String fold(String text) {
        // NFD splits each accented letter into its base letter plus a combining mark, and \p{M}
        // removes the marks. Locale.ROOT keeps lower-casing the same under any default locale, so
        // "I" becomes "i" even under a Turkish locale.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    private static String str(JsonObject request, String key) {
        JsonElement value = request.get(key);
        // A missing field and JSON null both read as "", and a number reads as its text. An object
        // value throws.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int num(JsonObject request, String key, int missing) {
        String value = str(request, key);
        // A value of only spaces is not empty, so it reaches parseInt("") and answers 400. Both
        // "2" and 2 give 2.
        return value.isEmpty() ? missing : Integer.parseInt(value.trim());
    }

    /**
     * success is sent as the string "0" or "1", not as a boolean or a number.
     */
    private static JsonObject message(String success, String msg) {
        JsonObject message = new JsonObject();
        message.addProperty("success", success);
        message.addProperty("msg", msg);
        return message;
    }

    private static JsonArray one(JsonObject entry) {
        JsonArray array = new JsonArray();
        array.add(entry);
        return array;
    }

    /**
     * Most calls answer through this. session and home build their LIVETV value by hand, because
     * theirs is an object, not an array.
     */
    private static JsonObject answer(JsonArray livetv) {
        JsonObject answer = new JsonObject();
        answer.add("LIVETV", livetv);
        return answer;
    }

    /**
     * Error bodies carry no LIVETV key, and they are sent only with status codes other than 200.
     */
    private static JsonObject error(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("error", text);
        return error;
    }

    /**
     * A copy in which every string starting with "/" (the data file's image, stream and subtitle
     * paths) is made absolute on the host the request came to.
     */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue(), base));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement child : element.getAsJsonArray()) {
                copy.add(absolute(child, base));
            }
            return copy;
        }
        // Only strings starting with "/" change: with base B, "/img/a.jpg" becomes B followed by
        // "/img/a.jpg". Full URLs and other text are left as they are.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        // Other primitives and JsonNull are shared, not copied. Objects and arrays are always
        // rebuilt above, so the object sent is never the stored data.
        return element;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until end of stream; n counts only the bytes filled by each read, so a short read
        // writes just those bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        // The app decodes answers with the platform's default charset, so everything past ASCII
        // goes as a \\u escape and the body reads the same under any charset.
        StringBuilder json = new StringBuilder();
        for (char c : gson.toJson(body).toCharArray()) {
            // A character outside the BMP arrives as two surrogate chars and becomes two escapes,
            // which JSON readers join back into one character. Escapes Gson already wrote are pure
            // ASCII and pass through unchanged.
            json.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Sends the exact byte length as a fixed-length response. It is never 0, which
        // sendResponseHeaders would take to mean chunked, because even an empty answer is "{}".
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response body completes the exchange; until then the client keeps waiting.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
