/*
 * ORMLite persister that writes Date values as "yyyy-MM-dd" strings and parses them back. A field
 * uses it by naming this class as its persisterClass, and ORMLite reaches the shared instance
 * through the static getSingleton method.
 */
package com.fensara.biblia.models;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverter extends StringType {
    private final static DateConverter instance = new DateConverter();
    private final static String format = "yyyy-MM-dd";

    protected DateConverter() {
        super(SqlType.STRING, new Class[] { Date.class });
    }

    public static DateConverter getSingleton() {
        return instance;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        if (javaObject instanceof Date) {
            // Creates a new SimpleDateFormat on each call, because that class is not thread-safe.
            // The time of day is dropped, so a value read back is midnight in the default time
            // zone. Values that are not Dates pass through unchanged.
            return new SimpleDateFormat(format).format(javaObject);
        }
        else {
            return javaObject;
        }
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object data, int errorCount) throws SQLException {
        if (data instanceof String) {
            Date date = new Date();

            DateFormat formatter = new SimpleDateFormat(format);
            try {
                date = formatter.parse(String.valueOf(data));
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
                return date;
            }
        }
        else {
            return null;
        }
    }
}
