// Stand-in for the crash-reporting library behind reporting.*, which cannot be had here. Nothing is sent:
// crashes stay with the platform's own handler, which writes them to the device log.
package reporting;

import android.util.Log;

public final class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    private ReporterConfig config;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ReporterConfig config) {
        if (this.config == null) Log.i("CrashReporter", "crash reports of " + config.packageName + " stay on the device");
        this.config = config;
    }
}
