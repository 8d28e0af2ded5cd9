// Stand-in for Play services' OssLicensesMenuActivity (com.google.android.gms:play-services-oss-licenses),
// which no registry here serves: an activity that shows the title set for it.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;

public class OssLicensesMenuActivity extends Activity {

    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title only; Play services' activity also lists the licenses.
        if (activityTitle != null) setTitle(activityTitle);
    }
}
