package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection of extra information that can be passed to a view model factory when a view model
 * is created.
 */
public abstract class CreationExtras {
    /**
     * Insertion-ordered map shared by subclasses through getExtras; the base class never reads it
     * itself.
     */
    private final Map data = new LinkedHashMap();

    public abstract Object get2(Key key);

    /**
     * Returns the live map, not a copy, so callers that write to it change these extras.
     */
    public final Map getExtras() {
        return this.data;
    }

    /**
     * Key for the elements of {@link CreationExtras}. Keys are used to retrieve data by
     * {@link CreationExtras}.
     */

    public interface Key {
    }

    /**
     * {@link CreationExtras} implementation that will return {@code null} when any key is requested.
     * <p>
     * This instance doesn't store any additional information and can be safely reused.
     */

    public static final class Empty extends CreationExtras {

        /**
         * Single shared instance; its map is never written by this class, so get2 always answers
         * null.
         */
        public static final CreationExtras.Empty INSTANCE = new CreationExtras.Empty();

        private Empty() {
        }

        /**
         * Rejects a null key even though the answer is always null.
         */
        public Object get2(Key key) {
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }
}
