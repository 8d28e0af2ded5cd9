/*
 * Debug and warning logging entry points whose bodies are empty, so every call has no effect.
 */
package app.util;

import androidx.annotation.NonNull;

public abstract class AppLog {

    public static void logDebug(@NonNull String tag, @NonNull String message) {
    }

    public static void logWarning(@NonNull String tag, @NonNull String message) {
    }

}
