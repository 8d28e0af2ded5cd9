/*
 * Shows the prayer hours for one weltatix; the injected subclass supplies every field before
 * setupList runs. setupList builds the row names from getDisplayNames, whose result depends on the
 * content language, and shows the weltatix's name as the title. Tapping a row opens the prayer
 * with the row's name and index, the weltatix and the date when a network is available, and
 * otherwise shows a dialog. While resumed, the fragment tells a SettingsHostActivity host about
 * its tab through setWeltatixOnBack.
 */
package app.weltatix.fragments;

import fragments.BaseFragment;

import callbacks.SettingsHostActivity;

import app.util.NetworkUtils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Weltatix;
import com.fensara.biblia.models.WeltatixHour;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.LanguagesService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lists the prayer hours for one weltatix on one date; choosing an hour opens its prayer.
 */
public class WeltatixHourListFragment extends BaseFragment {

    TextView titleView;
    /**
     * Day-name strings from resources that only the Bulgarian branch of getDisplayNames uses.
     */
    String mainName, secondaryName, prefixName, suffixName;
    /**
     * The prayer_hours array, returned whenever no language-specific list applies.
     */
    String [] defaultNames;
    Weltatix weltatix;
    ListView listView;
    /**
     * Day text in WeltatixDayFragment.dateFormat; it is passed on to the prayer screen unchanged.
     */
    String date;
    LanguagesService languages;
    DialogHelper dialogs;
    /**
     * Page index of the day tab this list came from; it is reported to the host on resume and
     * pause.
     */
    Integer tab;
    /**
     * Orders hours by ascending hour type.
     */
    Comparator<WeltatixHour> hourOrder = (x, y) -> Integer.compare(x.getHourType(), y.getHourType());

    public WeltatixHourListFragment() {

    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_prayers);
    }

    /**
     * Bulgarian names depend on the weekday: Saturday has one entry, Sunday three, and other days
     * two. Polish names come from the weltatix's hours in hour-type order. Everything else,
     * including a date that fails to parse, falls back to defaultNames.
     */
    public String [] getDisplayNames() {

        if (languages.getContentLanguageCode().equals("bg")) {
            // Must stay the same pattern as WeltatixDayFragment.dateFormat, which produced this
            // date string.
            DateFormat format = new SimpleDateFormat("EEEE, dd.MM.yyyy'r'");
            Date date = null;
            try {
                date = format.parse(this.date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                switch (day) {
                    case Calendar.SATURDAY:
                        return new String [] {mainName };
                    case Calendar.SUNDAY:
                        return new String [] { prefixName, mainName, suffixName };
                }
                return new String [] { mainName, secondaryName };
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else if (languages.getContentLanguageCode().equals("pl")) {
            // When the weltatix has no hours, the Polish branch falls through to defaultNames.
            if (weltatix.getHours() != null) {
                List<WeltatixHour> hours = Arrays.asList(weltatix.getHours());
                // Sorts the list in place, which also reorders the weltatix's hours array because
                // Arrays.asList is backed by that array.
                Collections.sort(hours, hourOrder);
                String[] names = new String[hours.size()];
                for (int i = 0; i < hours.size(); i++)
                    names[i] = hours.get(i).getHourNamePl();
                return names;
            }
        }
        return defaultNames;
    }

    public void setupList() {
        // The adapter is captured by the click listener so that a tap can read the displayed name
        // at its position.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                getDisplayNames());
        // Needs weltatix to be non-null, which means the builder must have set it.
        titleView.setText(weltatix.getName());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onPrayerClick(adapter, parent, view, position, id);
        });
    }

    private void onPrayerClick(ArrayAdapter adapter, AdapterView<?> parent, View view,
                                                            int position, long id) {
        // Checks the network with the tapped view's context before opening the prayer.
        if (NetworkUtils.isOnline(view.getContext())) {
            // The hour index is the row's position in the displayed name list.
            PrayersFragment prayerFragment =
                    InjectedPrayersFragment.newBuilder()
                            .setHourName((String)adapter.getItem(position))
                            .setWeltatix(weltatix)
                            .setHourIndex(position)
                            .setDate(date).build();
            showFragment(prayerFragment, "weltatix_prayers_fragment");
        }else {
            FragmentActivity activity = getActivity();
            // The dialog is skipped when the activity is missing or finishing.
            if (activity != null && !activity.isFinishing()) {
                dialogs.createTitledMessageDialog(activity.getString(R.string.error_data_connection_required), activity.getString(R.string.error_cannot_download_prayer_now)).show();
            }
        }

    }

    @Override
    public void onPause() {
        // Reports false on pause and true on resume, each time before the base lifecycle call.
        if (getActivity() instanceof SettingsHostActivity)
            ((SettingsHostActivity) getActivity()).setWeltatixOnBack(false, tab);
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getActivity() instanceof SettingsHostActivity)
            ((SettingsHostActivity) getActivity()).setWeltatixOnBack(true, tab);
        super.onResume();
    }
}
