/*
 * Stands in for the content part of the app's REST server (the GET endpoints of ApiService under
 * /api/): translations, books, introductions, prayers, dictionary, reading plans, extras, pages,
 * languages, the change list, and the per-date readings, comments, saints, lectio divina and hours,
 * which are made from the pools in daily.json for any date asked.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer.Reply;
import server.StubServer.Request;

final class ContentApi {

    private static final String[] CHANGE_KINDS = {"books", "chapters", "prayers", "types_of_prayers"};

    private final JsonArray translations;
    private final JsonObject content;
    private final JsonObject daily;
    private final JsonObject updates;

    ContentApi(StubServer server) {
        translations = server.data("bibles.json").getAsJsonObject().getAsJsonArray("translations");
        content = server.data("content.json").getAsJsonObject();
        daily = server.data("daily.json").getAsJsonObject();
        updates = server.data("updates.json").getAsJsonObject();
    }

    Reply handle(String endpoint, Request request) {
        if (!request.method.equals("GET")) return Reply.error(405, "Method \"" + request.method + "\" not allowed.");
        // BasicInterceptor adds lang to every request but translations and intros.
        String lang = request.query.getOrDefault("lang", "pl");
        String[] parts = endpoint.split("/");
        switch (endpoint) {
            case "languages":
                return Reply.json(content.get("languages"));
            case "books/translations":
                return Reply.json(translationsByLanguage());
            case "books":
            case "intros":
                JsonObject translation = translation(request.query.get("translation"));
                return translation == null ? Reply.notFound() : Reply.json(translation.get(endpoint));
            case "last-updated":
                return Reply.json(lastUpdated(request.query.getOrDefault("timestamp", "0"), lang));
            case "prayers":
            case "dictionary":
            case "plans":
            case "extras":
                JsonObject byLanguage = content.getAsJsonObject(endpoint);
                return Reply.json(byLanguage.has(lang) ? byLanguage.get(lang) : new JsonArray());
            case "pages/about":
            case "pages/support":
                return page(lang, parts[1]);
            case "lectioguide":
                return page(lang, "lectioguide");
            case "readings":
                return Reply.json(datedList(lang, "readings", request.query));
            case "lectiodivina":
                return Reply.json(datedList(lang, "lectio", request.query));
            case "saint":
                return orNotFound(pick(lang, "saints", LocalDate.parse(request.query.get("date"))));
            case "newbreviary":
                JsonArray offices = new JsonArray();
                JsonElement office = pick(lang, "hours", LocalDate.parse(request.query.get("date")));
                if (office != null) offices.add(office);
                return Reply.json(offices);
        }
        if (parts.length == 3 && parts[0].equals("readings") && parts[2].equals("comment")) {
            return orNotFound(pick(lang, "comments", LocalDate.parse(parts[1])));
        }
        if (parts.length == 3 && parts[0].equals("plan") && parts[2].equals("explanation")) {
            JsonObject pages = content.getAsJsonObject("pages").getAsJsonObject(lang);
            JsonObject plans = pages == null ? null : pages.getAsJsonObject("plans");
            if (plans == null || !plans.has(parts[1])) return Reply.notFound();
            JsonObject page = plans.getAsJsonObject(parts[1]).deepCopy();
            page.addProperty("id", Integer.parseInt(parts[1]));
            return Reply.json(page);
        }
        return Reply.notFound();
    }

    private static Reply orNotFound(JsonElement element) {
        return element == null ? Reply.notFound() : Reply.json(element);
    }

    private Reply page(String lang, String name) {
        JsonObject pages = content.getAsJsonObject("pages").getAsJsonObject(lang);
        return pages == null || !pages.has(name) ? Reply.notFound() : Reply.json(pages.get(name));
    }

    /** The translations grouped by language, without their books and introductions. */
    private JsonArray translationsByLanguage() {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : translations) {
            JsonObject bible = element.getAsJsonObject().deepCopy();
            bible.remove("books");
            bible.remove("intros");
            groups.computeIfAbsent(bible.get("lang").getAsString(), lang -> new JsonArray()).add(bible);
        }
        JsonArray result = new JsonArray();
        groups.forEach((lang, bibles) -> {
            JsonObject group = new JsonObject();
            group.addProperty("lang", lang);
            group.add("translations", bibles);
            result.add(group);
        });
        return result;
    }

    private JsonObject translation(String id) {
        for (JsonElement element : translations) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * The changes made since the timestamp (seconds). Changes are dated by the day: the edits in
     * updates.json and the day's reading count as made on the day asked, so any timestamp up to
     * today gets them; the full downloads serve the content without these edits.
     */
    private JsonObject lastUpdated(String timestamp, String lang) {
        LocalDate today = LocalDate.now();
        boolean since = !Instant.ofEpochSecond(Long.parseLong(timestamp)).atZone(ZoneId.systemDefault()).toLocalDate().isAfter(today);
        JsonObject changes = since && updates.has(lang) ? updates.getAsJsonObject(lang) : new JsonObject();
        JsonObject result = new JsonObject();
        for (String kind : CHANGE_KINDS) {
            result.add(kind, changes.has(kind) ? changes.get(kind).deepCopy() : new JsonArray());
        }
        JsonArray readings = new JsonArray();
        JsonObject reading = since ? dated(lang, "readings", today) : null;
        if (reading != null) readings.add(reading);
        result.add("readings", readings);
        result.addProperty("actual_timestamp", Instant.now().getEpochSecond());
        return result;
    }

    /** One dated item per day of the year asked, narrowed to the month and day when they are given. */
    private JsonArray datedList(String lang, String pool, Map<String, String> query) {
        int year = Integer.parseInt(query.getOrDefault("year", String.valueOf(LocalDate.now().getYear())));
        String month = query.get("month");
        String day = query.get("day");
        JsonArray list = new JsonArray();
        for (LocalDate date = LocalDate.of(year, 1, 1); date.getYear() == year; date = date.plusDays(1)) {
            if (month != null && date.getMonthValue() != Integer.parseInt(month)) continue;
            if (day != null && date.getDayOfMonth() != Integer.parseInt(day)) continue;
            JsonObject item = dated(lang, pool, date);
            if (item != null) list.add(item);
        }
        return list;
    }

    private JsonObject dated(String lang, String pool, LocalDate date) {
        JsonElement item = pick(lang, pool, date);
        if (item == null) return null;
        item.getAsJsonObject().addProperty("date", date.toString());
        return item.getAsJsonObject();
    }

    /**
     * The item of the pool for the date: the items take turns, one a day, and their {date},
     * {iso} and {weekday} are filled in. Null when the language has no such pool.
     */
    JsonElement pick(String lang, String pool, LocalDate date) {
        JsonObject day = daily.getAsJsonObject(lang);
        JsonArray items = day == null ? null : day.getAsJsonArray(pool);
        if (items == null || items.size() == 0) return null;
        JsonElement item = items.get((int) Math.floorMod(date.toEpochDay(), (long) items.size()));
        return fill(item.deepCopy(), placeholders(day, date));
    }

    /** The day's audio links for the readings audio service: the Sunday set on Sundays, else the weekday set. */
    JsonElement streams(LocalDate date) {
        JsonObject day = daily.getAsJsonObject("pl");
        JsonObject sets = day.getAsJsonObject("streams");
        JsonElement set = sets.get(date.getDayOfWeek() == DayOfWeek.SUNDAY ? "sunday" : "weekday");
        return fill(set.deepCopy(), placeholders(day, date));
    }

    private static Map<String, String> placeholders(JsonObject day, LocalDate date) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("{date}", date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        values.put("{iso}", date.toString());
        values.put("{weekday}", day.getAsJsonArray("weekdays").get(date.getDayOfWeek().getValue() % 7).getAsString());
        return values;
    }

    private static JsonElement fill(JsonElement element, Map<String, String> values) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> member : object.entrySet()) member.setValue(fill(member.getValue(), values));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, fill(array.get(i), values));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            for (Map.Entry<String, String> value : values.entrySet()) text = text.replace(value.getKey(), value.getValue());
            return new JsonPrimitive(text);
        }
        return element;
    }
}
