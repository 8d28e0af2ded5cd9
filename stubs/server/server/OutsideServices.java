/*
 * Stands in for the third-party services the app calls and the files its data links to: the daily
 * readings audio service (ReadingsApiService: /readings/biblijni_api/get_user.php and czytania.php,
 * and the audio files at /audio/), the Twitter API (TwitterService: /oauth2/token and
 * /twitter/statuses/user_timeline.json), Gravatar (GravatarService: /gravatar/{md5 of e-mail}), the
 * files of the extras (/files/) and the help page (/help).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import server.StubServer.Reply;
import server.StubServer.Request;

final class OutsideServices {

    private final StubServer server;
    private final JsonArray tweets;
    private final String help;
    private final Set<String> twitterTokens = Collections.synchronizedSet(new HashSet<>());
    private final AtomicInteger lastReadingsUser = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    OutsideServices(StubServer server) {
        this.server = server;
        tweets = server.data("twitter.json").getAsJsonObject().getAsJsonArray("tweets");
        help = server.data("content.json").getAsJsonObject().get("help").getAsString();
    }

    /** Answers the paths of these services; null for any other path. */
    Reply handle(String path, Request request) {
        switch (path) {
            case "/readings/biblijni_api/get_user.php":
                // A new listener id, or the one the app already holds.
                String userId = request.form().getOrDefault("userid", "0");
                int id = userId.equals("0") ? lastReadingsUser.incrementAndGet() : Integer.parseInt(userId);
                return new Reply(200, "text/plain; charset=utf-8", ("userid=" + id).getBytes(StandardCharsets.UTF_8));
            case "/readings/biblijni_api/czytania.php":
                String date = request.form().get("date");
                JsonArray streams = new JsonArray();
                streams.add(server.content.streams(date == null ? LocalDate.now() : LocalDate.parse(date)));
                return Reply.json(streams);
            case "/oauth2/token":
                return twitterToken(request);
            case "/twitter/statuses/user_timeline.json":
                return timeline(request);
            case "/help":
                return new Reply(200, "text/html; charset=utf-8", help.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/audio/") && path.endsWith(".mp3")) {
            return new Reply(200, "audio/mpeg", silentMp3(2));
        }
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] file = name.matches("[A-Za-z0-9._-]+") ? server.dataBytes("files/" + name) : null;
            return file == null ? Reply.notFound() : new Reply(200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", file);
        }
        if (path.startsWith("/gravatar/")) {
            return avatar(path.substring("/gravatar/".length()).replaceFirst("\\.(png|jpg)$", "").toLowerCase());
        }
        return null;
    }

    /** Twitter's application-only token: the client_credentials grant, for the app's credentials. */
    private Reply twitterToken(Request request) {
        if (!request.method.equals("POST")) return twitterError(405, "Method not allowed.");
        if (!server.hasAppCredentials(request)) return twitterError(403, "Unable to verify your credentials");
        if (!"client_credentials".equals(request.form().get("grant_type"))) return twitterError(400, "Missing or invalid grant_type");
        String token = new BigInteger(160, random).toString(16);
        twitterTokens.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("token_type", "bearer");
        body.addProperty("access_token", token);
        return Reply.json(body);
    }

    /** The timeline from twitter.json, newest first, at most "count" tweets. */
    private Reply timeline(Request request) {
        String authorization = request.authorization == null ? "" : request.authorization;
        // Real Twitter accepts only an OAuth 1.0a user signature or an app-only bearer token here.
        // This stub also lets the app's own Basic credentials through. The only bearer tokens it
        // knows are the ones it issued itself, and they last until the server stops.
        boolean bearer = authorization.regionMatches(true, 0, "Bearer ", 0, 7) && twitterTokens.contains(authorization.substring(7).trim());
        if (!bearer && !server.hasAppCredentials(request)) return twitterError(401, "Invalid or expired token.");
        // Twitter chooses the timeline by screen_name or user_id and caps count at 200. This stub
        // ignores every parameter except count and returns the first tweets of twitter.json in
        // file order, capped only by the file's length.
        int count = Integer.parseInt(request.query.getOrDefault("count", "20"));
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(count, tweets.size()); i++) result.add(tweets.get(i));
        return Reply.json(result);
    }

    private static Reply twitterError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return Reply.json(status, body);
    }

    /** An avatar for the hash of a registered e-mail (as given, or trimmed and lower-cased); 404 for any other. */
    private Reply avatar(String hash) {
        // Gravatar answers an unknown hash with its default image unless d=404 is asked, and sizes
        // the image by s (80 pixels by default). Here an unregistered hash always gets 404, and a
        // registered one always gets a flat 80 by 80 PNG in a colour taken from the hash, whatever
        // the query asks.
        for (String email : server.accounts.emails()) {
            if (hash.equals(md5Hex(email)) || hash.equals(md5Hex(email.trim().toLowerCase()))) {
                BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
                Color colour = new Color(Integer.parseInt(hash.substring(0, 6), 16));
                for (int x = 0; x < 80; x++) {
                    for (int y = 0; y < 80; y++) image.setRGB(x, y, colour.getRGB());
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", png);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new Reply(200, "image/png", png.toByteArray());
            }
        }
        return Reply.notFound();
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Silence as MPEG-1 Layer III: 128 kbit/s mono frames at 44.1 kHz, 417 bytes each, whose
     * side information and main data are all zero.
     */
    private static byte[] silentMp3(int seconds) {
        int frames = seconds * 39;
        byte[] audio = new byte[frames * 417];
        for (int frame = 0; frame < frames; frame++) {
            int start = frame * 417;
            audio[start] = (byte) 0xFF;
            audio[start + 1] = (byte) 0xFB;
            audio[start + 2] = (byte) 0x90;
            audio[start + 3] = (byte) 0xC0;
        }
        return audio;
    }
}
