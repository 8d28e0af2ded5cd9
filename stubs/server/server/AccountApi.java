/*
 * Stands in for the account part of the app's REST server: ApiService.AuthApi (register, consent,
 * password reset, activation e-mail, the OAuth token path /o/token/ for login and refresh) and
 * ApiService.UserApi (the profile, and the notes, markers, favourite verses and prayers and reading
 * plan progress of each user, kept in memory). Accounts start from accounts.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer.Reply;
import server.StubServer.Request;

final class AccountApi {

    /** The fields a stored record keeps, by kind; the rest of what the app sends is its own. */
    private static final Map<String, String[]> RECORD_FIELDS = Map.of(
            "notes", new String[]{"text", "from_verse_index", "to_verse_index", "from_verse", "to_verse", "verse_content", "book_number", "chapter_number"},
            "markers", new String[]{"verse", "book_number", "chapter_number"},
            "favorites/verses", new String[]{"book_short_title", "chapter_number", "book_number", "from_verse", "to_verse", "translation"});
    private static final String[] PLAN_FIELDS = {"plan_id", "testament", "cycle_id", "snippet_id"};
    private static final String[] PROFILE_FIELDS = {"email", "first_name", "last_name", "birth_year", "is_female", "lang"};

    private static final class Account {
        final JsonObject profile = new JsonObject();
        String password;
        boolean consent;
        final Map<String, Map<Integer, JsonObject>> records = new HashMap<>();
        final Set<Integer> favouritePrayers = new LinkedHashSet<>();
        final Map<Integer, JsonObject> planProgress = new LinkedHashMap<>();
    }

    private final StubServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextRecordId = 1;

    AccountApi(StubServer server) {
        this.server = server;
        for (JsonElement user : server.accountsData.getAsJsonArray("users")) {
            add(user.getAsJsonObject()).consent = user.getAsJsonObject().get("consent").getAsBoolean();
        }
    }

    /** Answers the account endpoints; null for any other endpoint. */
    synchronized Reply handle(String endpoint, Request request) {
        boolean open = endpoint.equals("users") && request.method.equals("POST")
                || endpoint.equals("users_rodo") || endpoint.startsWith("user/");
        if (open) {
            if (!server.hasAppCredentials(request)) return Reply.error(401, "Invalid username/password.");
            if (!request.method.equals("POST")) return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
            switch (endpoint) {
                case "users":
                    return register(request.bodyObject());
                case "users_rodo":
                    return consent(request.bodyObject());
                case "user/reset_password":
                case "user/resend_activation":
                    return knownEmail(request.bodyObject());
                default:
                    return Reply.notFound();
            }
        }
        if (!endpoint.equals("users") && !endpoint.startsWith("users/")) return null;

        Account account = accessTokens.get(bearerToken(request));
        if (account == null) return Reply.error(401, "Authentication credentials were not provided.");
        if (endpoint.equals("users")) return profile(account, request);

        String kind = endpoint.substring("users/".length());
        Integer id = null;
        int slash = kind.lastIndexOf('/');
        if (slash > 0 && kind.substring(slash + 1).matches("\\d+")) {
            id = Integer.valueOf(kind.substring(slash + 1));
            kind = kind.substring(0, slash);
        }
        if (RECORD_FIELDS.containsKey(kind)) return records(account, kind, id, request);
        if (kind.equals("favorites/prayers")) return favouritePrayers(account, id, request);
        if (kind.equals("plans") && id == null) return planProgress(account, request);
        return Reply.notFound();
    }

    /** The OAuth token path: a password grant for a registered e-mail and password, or a refresh grant. */
    synchronized Reply token(Request request) {
        if (!request.method.equals("POST")) return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
        JsonObject body = request.bodyObject();
        JsonObject data = server.accountsData;
        if (body.has("client_id") && !data.get("client_id").getAsString().equals(text(body, "client_id"))
                || body.has("client_secret") && !data.get("client_secret").getAsString().equals(text(body, "client_secret"))) {
            return oauthError(401, "invalid_client");
        }
        Account account;
        if ("refresh_token".equals(text(body, "grant_type"))) {
            account = refreshTokens.remove(text(body, "refresh_token"));
        } else {
            account = find(body.has("username") ? text(body, "username") : text(body, "email"));
            if (account != null && !account.password.equals(text(body, "password"))) account = null;
        }
        if (account == null) return oauthError(400, "invalid_grant");

        String accessToken = newToken();
        String refreshToken = newToken();
        accessTokens.put(accessToken, account);
        refreshTokens.put(refreshToken, account);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 36000);
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("scope", "read write");
        return Reply.json(token);
    }

    /** The md5-able e-mail addresses of the accounts, for the Gravatar stand-in. */
    synchronized List<String> emails() {
        List<String> emails = new ArrayList<>();
        for (Account account : accounts) emails.add(account.profile.get("email").getAsString());
        return emails;
    }

    private Reply register(JsonObject user) {
        String email = text(user, "email");
        String password = text(user, "password");
        if (email == null || !email.contains("@")) return fieldError("email", "Enter a valid email address.");
        if (password == null || password.isEmpty()) return fieldError("password", "This field may not be blank.");
        if (find(email) != null) return fieldError("email", "user with this email already exists.");
        // The registration form asks for the consent, so a new account has given it.
        Account account = add(user);
        account.consent = true;
        return Reply.json(201, account.profile);
    }

    private Reply consent(JsonObject user) {
        Account account = find(text(user, "email"));
        if (account == null || !account.password.equals(text(user, "password"))) {
            return Reply.error(400, "Invalid e-mail or password.");
        }
        account.consent = true;
        return Reply.json(account.profile);
    }

    private Reply knownEmail(JsonObject body) {
        Account account = find(text(body, "email"));
        if (account == null) return fieldError("email", "There is no account with this e-mail.");
        JsonObject user = new JsonObject();
        user.add("email", account.profile.get("email"));
        return Reply.json(user);
    }

    /** GET reads and PATCH changes the profile; an account without the consent is refused until it gives it. */
    private Reply profile(Account account, Request request) {
        if (!account.consent) return Reply.error(403, "The consent to the processing of personal data is required.");
        if (request.method.equals("PATCH")) {
            JsonObject changes = request.bodyObject();
            String email = text(changes, "email");
            if (email != null && !email.isEmpty()) {
                Account owner = find(email);
                if (owner != null && owner != account) return fieldError("email", "user with this email already exists.");
            } else {
                changes.remove("email");
            }
            String password = text(changes, "password");
            if (password != null && !password.isEmpty()) account.password = password;
            copy(changes, account.profile, PROFILE_FIELDS);
        } else if (!request.method.equals("GET")) {
            return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
        }
        return Reply.json(account.profile);
    }

    /** Notes, markers and favourite verses: listed, created, changed and deleted by their id. */
    private Reply records(Account account, String kind, Integer id, Request request) {
        Map<Integer, JsonObject> records = account.records.computeIfAbsent(kind, name -> new LinkedHashMap<>());
        String[] fields = RECORD_FIELDS.get(kind);
        if (id == null) {
            if (request.method.equals("GET")) return Reply.json(list(records.values()));
            if (!request.method.equals("POST")) return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
            JsonObject record = new JsonObject();
            record.addProperty("id", nextRecordId++);
            copy(request.bodyObject(), record, fields);
            records.put(record.get("id").getAsInt(), record);
            return Reply.json(201, record);
        }
        JsonObject record = records.get(id);
        if (record == null) return Reply.notFound();
        switch (request.method) {
            case "GET":
                return Reply.json(record);
            case "PATCH":
                copy(request.bodyObject(), record, fields);
                return Reply.json(record);
            case "DELETE":
                records.remove(id);
                // The app reads an ApiResponse after deleting a marker, and nothing after the others.
                return kind.equals("markers") ? deleted() : new Reply(204, "application/json", new byte[0]);
            default:
                return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
        }
    }

    /** Favourite prayers are the prayers' own ids. */
    private Reply favouritePrayers(Account account, Integer id, Request request) {
        if (id == null && request.method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (Integer prayerId : account.favouritePrayers) list.add(prayer(prayerId));
            return Reply.json(list);
        }
        if (id == null && request.method.equals("POST")) {
            int prayerId = request.bodyObject().get("id").getAsInt();
            account.favouritePrayers.add(prayerId);
            return Reply.json(201, prayer(prayerId));
        }
        if (id != null && request.method.equals("DELETE")) {
            return account.favouritePrayers.remove(id) ? deleted() : Reply.notFound();
        }
        return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
    }

    /** Plan progress: one item per snippet done, deleted by its snippet id. */
    private Reply planProgress(Account account, Request request) {
        switch (request.method) {
            case "GET":
                return Reply.json(list(account.planProgress.values()));
            case "POST":
                JsonObject item = new JsonObject();
                copy(request.bodyObject(), item, PLAN_FIELDS);
                account.planProgress.put(item.get("snippet_id").getAsInt(), item);
                return Reply.json(201, item);
            case "DELETE":
                Integer snippetId = Integer.valueOf(request.query.get("snippet_id"));
                return account.planProgress.remove(snippetId) != null ? deleted() : Reply.notFound();
            default:
                return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
        }
    }

    private Account add(JsonObject user) {
        Account account = new Account();
        account.password = text(user, "password");
        copy(user, account.profile, PROFILE_FIELDS);
        accounts.add(account);
        return account;
    }

    private Account find(String email) {
        if (email == null) return null;
        for (Account account : accounts) {
            if (account.profile.get("email").getAsString().equalsIgnoreCase(email.trim())) return account;
        }
        return null;
    }

    private static String bearerToken(Request request) {
        String header = request.authorization;
        return header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : null;
    }

    private String newToken() {
        return new BigInteger(160, random).toString(16);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) to.add(field, value.deepCopy());
        }
    }

    private static JsonArray list(Iterable<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) list.add(record);
        return list;
    }

    private static JsonObject prayer(int prayerId) {
        JsonObject prayer = new JsonObject();
        prayer.addProperty("id", prayerId);
        return prayer;
    }

    private static Reply deleted() {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        return Reply.json(response);
    }

    private static Reply fieldError(String field, String message) {
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add(field, messages);
        return Reply.json(400, error);
    }

    private static Reply oauthError(int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return Reply.json(status, body);
    }
}
