/*
 * Binds each settings row to an observable value of a controller that is created again with every
 * view. Switches write their value directly, and list rows open a single-choice dialog through
 * choose, whose handler writes the chosen position. The font and PIN dialogs write their own
 * values, and their dismissal refreshes the parental value. Every change ends in showValues, which
 * redraws all value labels from the controller. The rootView field, set in onCreateView and
 * cleared in onDestroyView, is the only way the rows are reached, so late callbacks are dropped
 * once it is null.
 */
package fragments;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.adapters.RadioItemAdapter;
import app.adapters.RadioListAdapter;
import app.adapters.ResourceStringAdapter;
import app.adapters.SelectableArrayAdapter;
import app.controllers.SettingsController;
import app.controllers.SettingsControllerBase;
import app.observable.ObservableValue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fensara.biblia.R;
import com.fensara.biblia.models.local.Font;
import com.fensara.biblia.services.DefaultMarkerService;
import com.fensara.biblia.services.DialogHelper;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.MarkerService;
import com.fensara.biblia.services.ThemeService;

import org.androidannotations.api.builder.FragmentBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The app's settings: each row shows a value of the settings controller and changes it with a
 * switch or a dialog; the controller stores the change and applies it.
 */
public final class InjectedSettingsFragment extends BaseFragment {

    /**
     * Null until onViewCreated; every row callback and showValues read it, so none of them may run
     * before the first view is made.
     */
    SettingsControllerBase settings;

    DialogHelper dialogs;

    MarkerService markers;

    /**
     * Set only between onCreateView and onDestroyView; bindSwitch and setText rely on it being
     * set, while showValues checks for null first.
     */
    private View rootView;

    public static SettingsFragmentBuilder createBuilder() {
        return new SettingsFragmentBuilder();
    }

    @Override
    protected CharSequence getScreenTitle() {
        return getString(R.string.title_settings);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    /**
     * The controller is made with each view, so values changed on other screens (the translation)
     * are read again when the user comes back.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The services are created before settings.init, and init must run before any bindSwitch
        // or showValues reads a value.
        settings = SettingsController.create(getActivity(), this);
        dialogs = DialogService.create(getActivity(), this);
        markers = DefaultMarkerService.create(getActivity(), this);
        settings.init(savedInstanceState);
        // Each bound value must hold a non-null Boolean, because bindSwitch unboxes it to set the
        // initial switch state.
        bindSwitch(R.id.settings_dark_mode, settings.darkMode);
        bindSwitch(R.id.settings_screen_on, settings.screenBlanking);
        bindSwitch(R.id.settings_default_hour, settings.defaultWeltatix);
        bindSwitch(R.id.settings_reminder, settings.notificationEnabled);
        view.findViewById(R.id.settings_font).setOnClickListener(v -> showDialog(
                dialogs.createFontSettingsDialog(settings.fontSizeIndex, settings.fontSize, settings.fontFamily)));
        view.findViewById(R.id.settings_interface_language).setOnClickListener(v -> choose(R.string.settings_interface_language,
                new ResourceStringAdapter(getActivity(), 0, (List) settings.interfaceLanguageNameResIds.getValue(), true),
                (Integer) settings.interfaceLanguageIndex.getValue(),
                position -> {
                    // The interface language is applied when the activity is made again.
                    if (settings.interfaceLanguageIndex.setValue(position)) {
                        ThemeService.create(getActivity()).openSettingsScreen();
                    }
                }));
        view.findViewById(R.id.settings_content_language).setOnClickListener(v -> choose(R.string.settings_content_language,
                new ResourceStringAdapter(getActivity(), 0, (List) settings.contentLanguageNames.getValue()),
                (Integer) settings.contentLanguageIndex.getValue(), settings.contentLanguageIndex::setValue));
        view.findViewById(R.id.settings_translation).setOnClickListener(v ->
                showFragment(ExpandableListFragment.builder().build(), "translation_fragment"));
        view.findViewById(R.id.settings_parental).setOnClickListener(v -> showDialog(dialogs.createPinDialog(null)));
        view.findViewById(R.id.settings_speed).setOnClickListener(v -> choose(R.string.settings_speed,
                new RadioListAdapter(getActivity(), 0, getResources().getStringArray(R.array.tts_speeds)),
                (Integer) settings.speed.getValue(), settings.speed::setValue));
        // The colour list is fetched once per view and shared by the click handler and the index
        // lookup; indexOf gives -1 when the stored colour is not in the list, and that -1 is
        // passed on as the selected position.
        List colors = markers.getColors();
        view.findViewById(R.id.settings_marker_color).setOnClickListener(v -> choose(R.string.settings_marker_color,
                new RadioItemAdapter(getActivity(), 0, colors), colors.indexOf(settings.markerColor.getValue()),
                position -> settings.markerColor.setValue(colors.get(position))));
        view.findViewById(R.id.settings_reminder_time).setOnClickListener(v -> pickReminderTime());
        showValues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * Writes the new state into the value on every toggle and then redraws every row, because one
     * switch (notifications) enables or disables another row.
     */
    private void bindSwitch(int id, ObservableValue value) {
        CompoundButton button = rootView.findViewById(id);
        button.setChecked((Boolean) value.getValue());
        button.setOnCheckedChangeListener((buttonView, checked) -> {
            value.setValue(checked);
            showValues();
        });
    }

    /**
     * Shows the list with the current position marked; OK hands the marked position on.
     */
    private void choose(int title, SelectableArrayAdapter adapter, int selected, PositionHandler handler) {
        adapter.setSelectedPosition(selected);
        dialogs.showListDialog(getString(title), getString(R.string.ok), adapter, () -> {
            // A negative position means nothing was marked, so the handler is skipped, but the
            // rows are still redrawn.
            if (adapter.getSelectedPosition() >= 0) {
                handler.onPosition(adapter.getSelectedPosition());
            }
            showValues();
        }).show();
    }

    /**
     * The PIN and font dialogs change their values themselves; the rows are shown again once they
     * close.
     */
    private void showDialog(MaterialDialog dialog) {
        dialog.setOnDismissListener(d -> {
            // The PIN dialog may change the parental state through the service, so the value is
            // read back from there on every dismissal, including the font dialog's.
            settings.parentalEnabled.setValue(dialogs.getParentalControlService().isEnabled());
            showValues();
        });
        dialog.show();
    }

    private void pickReminderTime() {
        Calendar time = Calendar.getInstance();
        // The picker opens at the hour and minute of the stored time; the stored date part is
        // ignored.
        time.setTime((Date) settings.notificationTime.getValue());
        new TimePickerDialog(getActivity(), (picker, hour, minute) -> {
            // The result keeps today's date with the picked hour and minute and zeroed seconds:
            // picking 7 and 30 stores today at 07:30:00.000.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, hour);
            today.set(Calendar.MINUTE, minute);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            settings.notificationTime.setValue(today.getTime());
            showValues();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
    }

    private void showValues() {
        // Dialog and switch callbacks can fire after the view is destroyed; without this guard the
        // lookups would hit a null rootView.
        if (rootView == null) {
            return;
        }
        Font font = (Font) settings.selectedFont.getValue();
        // Built from three values, for example a font named Serif, fontSize 18 and fontFamily 120
        // show as "Serif, 18pt, 120%".
        setText(R.id.settings_font_value, font.getName() + ", " + settings.fontSize.getValue() + "pt, "
                + settings.fontFamily.getValue() + "%");
        setText(R.id.settings_interface_language_value, (String) settings.interfaceLanguageName.getValue());
        setText(R.id.settings_content_language_value, (String) settings.contentLanguageName.getValue());
        setText(R.id.settings_translation_value, (String) settings.translationLabel.getValue());
        setText(R.id.settings_parental_value, getString((Boolean) settings.parentalEnabled.getValue()
                ? R.string.settings_on : R.string.settings_off));
        // The speed value must lie within the tts_speeds array, or the lookup throws an index
        // error.
        setText(R.id.settings_speed_value, getResources().getStringArray(R.array.tts_speeds)[(Integer) settings.speed.getValue()]);
        rootView.findViewById(R.id.settings_marker_color_value)
                .setBackgroundColor(Color.parseColor((String) settings.markerColor.getValue()));
        setText(R.id.settings_reminder_time_value,
                DateFormat.getTimeFormat(getActivity()).format((Date) settings.notificationTime.getValue()));
        // The reminder time row can only be tapped while notifications are switched on.
        rootView.findViewById(R.id.settings_reminder_time).setEnabled((Boolean) settings.notificationEnabled.getValue());
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    /**
     * Receives the position accepted in a list dialog; choose calls it only for a position of zero
     * or more.
     */
    interface PositionHandler {
        void onPosition(int position);
    }

    public static class SettingsFragmentBuilder extends FragmentBuilder<SettingsFragmentBuilder, InjectedSettingsFragment> {
        @Override
        public InjectedSettingsFragment build() {
            InjectedSettingsFragment fragment = new InjectedSettingsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
