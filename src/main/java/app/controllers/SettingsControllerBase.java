/*
 * Backs a settings screen with observable values for theme, screen blanking, fonts, languages,
 * reading speed, marker color, parental control and a daily notification. init must run after the
 * subclass has injected the services and activity. It prepares the daily alarm, loads every
 * current value from the services and shared preferences, and then attaches the listeners. From
 * then on, each user change is written back to its service or preference key. Toggling the
 * notification or changing its time cancels the daily alarm and, when enabled, schedules it again.
 */
package app.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.observable.BaseViewModel;
import app.observable.ObservableValue;
import app.observable.ValueListener;
import com.fensara.biblia.broadcast.receivers.AlarmReceiver;
import com.fensara.biblia.models.local.Font;
import com.fensara.biblia.services.ApiService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.LanguagesService;
import com.fensara.biblia.services.MarkerService;
import com.fensara.biblia.services.ParentalControl;
import com.fensara.biblia.services.PrefsStore;
import com.fensara.biblia.services.ReaderSettings;
import com.fensara.biblia.services.ThemeServiceBase;
import com.fensara.biblia.views.activities.MainActivityBase;

import java.util.Date;
import java.util.List;

public abstract class SettingsControllerBase extends BaseViewModel {
    public ObservableValue darkMode = new ObservableValue();
    public ObservableValue screenBlanking = new ObservableValue();
    public ObservableValue defaultWeltatix = new ObservableValue();
    public ObservableValue fontSizeIndex = new ObservableValue();
    public ObservableValue interfaceLanguageIndex = new ObservableValue();
    public ObservableValue contentLanguageIndex = new ObservableValue();
    public ObservableValue fontFamily = new ObservableValue();
    public ObservableValue speed = new ObservableValue();
    public ObservableValue selectedFont = new ObservableValue();
    public ObservableValue interfaceLanguageName = new ObservableValue();
    public ObservableValue contentLanguageName = new ObservableValue();
    public ObservableValue translationLabel = new ObservableValue();
    public ObservableValue parentalEnabled = new ObservableValue();
    public ObservableValue fontFamilies = new ObservableValue();
    public ObservableValue interfaceLanguageNameResIds = new ObservableValue();
    public ObservableValue contentLanguageNames = new ObservableValue();
    public ObservableValue markerColor = new ObservableValue();
    public ObservableValue fontSize = new ObservableValue();
    public ObservableValue notificationEnabled = new ObservableValue();
    public ObservableValue notificationTime = new ObservableValue();
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    MainActivityBase activity;
    ThemeServiceBase settingsService;
    MarkerService notificationService;
    DialogHelper userService;
    ReaderSettings fontService;
    LanguagesService languagesService;
    PrefsStore preferences;
    ParentalControl userDataService;
    BibleSyncer syncService;
    ApiService apiService;
    /**
     * Stores the new dark-mode flag through the theme service, then calls its openSettingsScreen.
     */
    ValueListener darkModeListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Boolean) value);
        };

        public void apply(ObservableValue observable, Boolean value) {
            settingsService.setDarkMode(value);
            settingsService.openSettingsScreen();
        }
    };
    ValueListener screenBlankingListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Boolean) value);
        };

        public void apply(ObservableValue observable, Boolean value) {
            settingsService.setScreenBlanking(value);
        }
    };
    /**
     * fontSizeIndex holds the index of the chosen font. Its new value is stored, and selectedFont
     * is then looked up at that index in fontFamilies; for example, index 2 yields the third Font.
     */
    ValueListener fontSizeListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        }

        public void apply(ObservableValue observable, Integer value) {
            fontService.setSelectedFont(value);
            selectedFont.setValue(
                    (Font) ((List) fontFamilies.getValue()).get((Integer) fontSizeIndex.getValue())
            );

        }
    };
    /**
     * The value indexes a list of string resource ids, which is resolved through activity to the
     * language name shown on screen.
     */
    ValueListener interfaceLanguageListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        };

        public void apply(ObservableValue observable, Integer value) {
            languagesService.setInterfaceLanguageIndex(value);
            interfaceLanguageName.setValue(
                    activity.getString(
                            (Integer) ((List) interfaceLanguageNameResIds.getValue()).get(value)
                    )
            );

        }
    };
    /**
     * The value indexes the list of content language names directly, with no resource lookup.
     */
    ValueListener contentLanguageListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        }

        public void apply(ObservableValue observable, Integer value) {
            languagesService.setContentLanguageIndex(value);
            contentLanguageName.setValue(
                    (String) ((List) contentLanguageNames.getValue()).get(value)
            );

        }
    };
    /**
     * Attached to fontFamily, this listener stores the value as the line spacing. It then sets
     * fontFamily again from the service, so the observable holds the value the service keeps.
     */
    ValueListener fontFamilyListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        }

        public void apply(ObservableValue observable, Integer value) {

            fontService.setLineSpacing(value);
            fontFamily.setValue(
                    fontService.getLineSpacing()
            );
        }
    };
    ValueListener markerColorListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (String) value);
        }

        public void apply(ObservableValue observable, String value) {
            notificationService.setMarkerColor(value);
        }
    };
    /**
     * The preference key must match the one read in init, or the stored choice would not come back
     * on the next start.
     */
    ValueListener defaultWeltatixToggleListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Boolean) value);
        }

        public void apply(ObservableValue observable, Boolean value) {
            preferences.putBoolean("default weltatix", value);
        }
    };
    /**
     * Saving the flag before updateAlarm matters because updateAlarm reads notificationEnabled,
     * not the preference.
     */
    ValueListener notificationListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Boolean) value);
        }

        public void apply(ObservableValue observable, Boolean value) {
            preferences.putBoolean("notification", value);
            updateAlarm();
        }
    };
    /**
     * Time is stored in epoch milliseconds under the key init reads, and the alarm is rebuilt with
     * the new trigger time.
     */
    ValueListener notificationTimeListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Date) value);
        }

        public void apply(ObservableValue observable, Date value) {

            preferences.putLong("notification time", value.getTime());
            updateAlarm();
        }
    };
    private final ValueListener speedListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        }

        public void apply(ObservableValue observable, Integer value) {
            preferences.putInt("selected speed", value);
        }
    };
    private final ValueListener fontSizeSettingListener = new ValueListener() {
        @Override
        public void onValueChanged(ObservableValue observable, Object value) {
            apply(observable, (Integer) value);
        }

        public void apply(ObservableValue observable, Integer value) {
            fontService.setFontSize(value);
        }
    };

    private void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
    }

    /**
     * Cancelling first replaces any earlier alarm set with the same PendingIntent. The interval
     * 1000 * 60 * 60 * 24 is 86,400,000 ms, which is one day. The first trigger is the stored
     * time, and AlarmManager fires at once when that time has already passed.
     */
    private void scheduleAlarm() {
        alarmManager.cancel(alarmIntent);
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                ((Date) notificationTime.getValue()).getTime(),
                1000 * 60 * 60 * 24,
                alarmIntent
        );
    }

    /**
     * Must run after the services and activity are set, and before any of the observables change.
     */
    public void init(Bundle savedInstanceState) {
        Intent alarmIntent = new Intent(
                activity, AlarmReceiver.class
        );
        // Content languages and translations are loaded before the names, indices and translation
        // label are read from the language service below.
        languagesService.loadContentLanguages();
        languagesService.loadTranslations();
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_UPDATE_CURRENT
        // alone. Request code 0 with the same intent means cancel and setRepeating always address
        // one alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.alarmIntent = PendingIntent.getBroadcast(
                    activity,
                    0,
                    alarmIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
        } else {
            //noinspection UnspecifiedImmutableFlag
            this.alarmIntent = PendingIntent.getBroadcast(
                    activity,
                    0,
                    alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        darkMode.setValue(settingsService.isDarkMode());
        screenBlanking.setValue(settingsService.isScreenBlankingEnabled());
        defaultWeltatix.setValue(
                preferences.getBoolean(
                        "default weltatix",
                        false
                )
        );
        fontSizeIndex.setValue(fontService.getSelectedFontIndex());
        fontSize.setValue(
                fontService.getFontSize()
        );
        interfaceLanguageName.setValue(activity.getString(languagesService.getInterfaceLanguageNameRes()));

        interfaceLanguageIndex.setValue(languagesService.getInterfaceLanguageIndex());
        contentLanguageName.setValue(languagesService.getContentLanguageName());
        contentLanguageIndex.setValue(languagesService.getContentLanguageIndex());
        translationLabel.setValue(languagesService.getSelectedTranslationLabel());
        parentalEnabled.setValue(userDataService.isEnabled());
        // Falls back to 1 when no speed has been saved.
        speed.setValue(
                preferences.getInt(
                        "selected speed",
                        1 // default speed
                )
        );
        fontFamily.setValue(fontService.getLineSpacing());
        markerColor.setValue(notificationService.getMarkerColor());
        // fontFamilies and fontSizeIndex must both be set before selectedFont is looked up, and
        // the index must be within the list.
        fontFamilies.setValue(fontService.getFonts());
        interfaceLanguageNameResIds.setValue(languagesService.getInterfaceLanguageNameResList());
        contentLanguageNames.setValue(languagesService.getContentLanguageNames());
        fontFamily.setValue(fontService.getLineSpacing());
        selectedFont.setValue(
                (Font) ((List) fontFamilies.getValue()).get((Integer) fontSizeIndex.getValue())
        );
        notificationEnabled.setValue(
                preferences.getBoolean(
                        "notification",
                        false
                )
        );
        // With no stored time, the default is the moment init runs.
        notificationTime.setValue(
                new Date(
                        preferences.getLong("notification time",
                                new Date().getTime()
                        )
                )
        );
        // Listeners are attached only after every value above is set, so loading does not write
        // values back to the services or preferences, or reschedule the alarm.
        darkMode.addListener(darkModeListener);
        screenBlanking.addListener(screenBlankingListener);
        defaultWeltatix.addListener(defaultWeltatixToggleListener);
        fontSizeIndex.addListener(fontSizeListener);
        interfaceLanguageIndex.addListener(interfaceLanguageListener);
        contentLanguageIndex.addListener(contentLanguageListener);
        fontFamily.addListener(fontFamilyListener);
        speed.addListener(speedListener);
        markerColor.addListener(markerColorListener);
        fontSize.addListener(fontSizeSettingListener);
        notificationEnabled.addListener(notificationListener);
        notificationTime.addListener(notificationTimeListener);
    }

    /**
     * notificationEnabled must hold a Boolean, which init guarantees by loading it with a false
     * default.
     */
    public void updateAlarm() {
        if ((Boolean) notificationEnabled.getValue()) {
            scheduleAlarm();
        } else {
            cancelAlarm();
        }
    }
}
