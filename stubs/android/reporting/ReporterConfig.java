// Stand-in for the configuration of the crash-reporting library behind reporting.*, which cannot be had
// here: it names the application whose crashes are reported.
package reporting;

import android.content.Context;

public final class ReporterConfig {

    final String packageName;

    private ReporterConfig(String packageName) {
        this.packageName = packageName;
    }

    public static ReporterConfig createDefault(Context context) {
        return new ReporterConfig(context.getPackageName());
    }
}
