/*
 * Converts java.util.Date to and from JSON strings in the day-only pattern, so Gson can read and
 * write the models' date fields. The time of day is dropped on output, and on input it becomes
 * midnight in the default time zone.
 */
package adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson adapter for the dates of the REST server, which come and go as "yyyy-MM-dd".
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String FORMAT = "yyyy-MM-dd";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // A new formatter per call, since SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(FORMAT).parse(json.getAsString());
        } catch (ParseException e) {
            // A malformed string such as "2020/01/05" stops at the '/' and is rethrown as
            // JsonParseException, so Gson fails the whole parse instead of leaving the field null.
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(new SimpleDateFormat(FORMAT).format(src));
    }
}
