package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base class for preference holders backed by the default
 * {@link SharedPreferences} of the application.
 * <p>
 * Each value is wrapped by one of the inner classes, which give
 * typed access to the underlying {@link SharedPreferences} instance:
 * <ul>
 * <li>{@link PrefsBase.IntPref}</li>
 * <li>{@link PrefsBase.LongPref}</li>
 * <li>{@link PrefsBase.BooleanPref}</li>
 * </ul>
 *
 * @see PrefsBase.IntPref
 * @see PrefsBase.LongPref
 * @see PrefsBase.BooleanPref
 */
public abstract class PrefsBase {

    /**
     * All typed wrappers read from and write to this single preferences instance.
     */
    SharedPreferences prefs;

    PrefsBase(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Typed wrapper around one key. The default value has to match the subclass type, because each
     * get() casts it.
     */
    protected abstract class Pref {

        final String key;
        final Object defaultValue;

        Pref(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public abstract void set(Object value);

        public abstract Object get();
    }

    protected class IntPref extends Pref {

        public IntPref(String key, Integer defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public void set(Object value) {
            // Throws ClassCastException if the value is not an Integer, and a null value fails
            // when it is unboxed for putInt.
            store((Integer) value);
        }

        @Override
        public Integer get() {
            // Returns the default while the key is unset. A value stored under this key with
            // another type makes getInt throw.
            return prefs.getInt(key, (Integer) defaultValue);
        }

        public void store(Integer value) {
            // apply() writes asynchronously, but an immediate get() already sees the new value in
            // memory.
            prefs.edit().putInt(key, value).apply();
        }
    }

    protected class LongPref extends Pref {

        LongPref(String key, Long defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public void set(Object value) {
            store((Long) value);
        }

        @Override
        public Long get() {
            return prefs.getLong(key, (Long) defaultValue);
        }

        public void store(Long value) {
            // Asynchronous write, like IntPref.store.
            prefs.edit().putLong(key, value).apply();
        }
    }

    protected class BooleanPref extends Pref {

        BooleanPref(String key, Boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        public void set(Object value) {
            store((Boolean) value);
        }

        @Override
        public Boolean get() {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }

        public void store(Boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
