/*
 * Builds the app's MaterialDialog windows for one Activity: plain and titled messages,
 * confirmations, an error box with expandable details, a PIN keypad for parental control,
 * single-choice, checklist and single-select lists, and a font settings panel. A subclass must
 * assign activity, fontsService and parentalControlService before any create method runs. Most
 * text dialogs go through buildDialog, and each button's click goes to a small callback class.
 * These classes decide whether the dialog is dismissed and then run the caller's Runnable. The
 * font panel and list dialogs do not return a result. They write the user's choices into
 * ObservableValue holders or adapter state that the caller keeps.
 */
package com.fensara.biblia.services

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import app.adapters.CheckableArrayAdapter
import app.adapters.FontSpinnerAdapter
import app.adapters.PercentSpinnerAdapter
import app.adapters.SelectableArrayAdapter
import app.observable.ObservableValue
import callbacks.IndexCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import com.fensara.biblia.R

abstract class DialogHelper {
    /**
     * Every create method reads this for inflation or for the MaterialDialog constructor, so using
     * a dialog before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    /**
     * Supplies the font, size and spacing lists to createFontSettingsDialog and updateFontButtons.
     */
    lateinit var fontsService: ReaderSettings
    /**
     * Picks the PIN dialog's button label in createPinDialog and checks or sets the PIN inside
     * PinConfirmCallback.
     */
    lateinit var parentalControlService: ParentalControl

    fun createMessageDialog(message: String): MaterialDialog {
        // With no positive handler, the OK button only dismisses: buildDialog's autoDismiss
        // defaults to false, which is non-null.
        return buildDialog(null, message, activity.getString(R.string.ok), null, null, null, null, null)
    }

    fun createErrorDetailDialog(title: String, message: String, error: String): MaterialDialog {
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_error_details, null)
        val infoButton = layout.findViewById<ImageView>(R.id.error_details)
        val titleText = layout.findViewById<TextView>(R.id.error_title)
        val detailText = layout.findViewById<TextView>(R.id.error_details_text)
        // The layout's title view shows the message argument. The title argument becomes the
        // dialog's own title below, and error goes into the hidden detail view.
        titleText.text = message
        detailText.text = error
        // Each tap on the info icon flips the detail text between GONE and VISIBLE. Any other
        // state, such as INVISIBLE, becomes GONE.
        infoButton.setOnClickListener { toggleVisibility(detailText, it) }
        val dialog = createViewDialog(layout)
        dialog.title(text = title)
        // DismissCallback closes the dialog captured here, which is the same object the button
        // passes in.
        dialog.positiveButton(R.string.ok, click = DismissCallback(dialog))
        return dialog
    }

    fun createPinDialog(onResult: ParentalControl.BooleanCallback?): MaterialDialog {
        // A non-null onResult switches the dialog into settings mode, where it only verifies the
        // existing PIN. With null, confirming turns parental control on or off.
        val enablePinSettings = onResult != null
        // Shared between the keypad listener, which edits it, and PinConfirmCallback, which reads
        // it on confirm. It holds at most four digits.
        val pinBuilder = StringBuilder()
        val pinLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_pin, null)
        // The list order sets which digit each box shows: box 1 shows pinBuilder[0], and so on.
        val pinFields = listOf(
            pinLayout.findViewById<EditText>(R.id.pin_box_1),
            pinLayout.findViewById<EditText>(R.id.pin_box_2),
            pinLayout.findViewById<EditText>(R.id.pin_box_3),
            pinLayout.findViewById<EditText>(R.id.pin_box_4)
        ).toMutableList()
        val errorField = pinLayout.findViewById<TextView>(R.id.pin_error)
        // A single listener serves all eleven keys. updatePinDisplay tells delete apart by view id
        // and reads digits from the button label.
        val onButtonPress = View.OnClickListener { updatePinDisplay(errorField, pinBuilder, pinFields, it) }
        val buttonIds = listOf(
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btnDel
        )
        for (btnId in buttonIds) {
            val btn = pinLayout.findViewById<View>(btnId)
            btn.setOnClickListener(onButtonPress)
        }
        // The on and off modes both keep this default title. Only settings mode replaces it.
        var title = R.string.pin_disable_parental_control
        // Example: onResult is null and the service reports enabled, so the button reads
        // pin_turn_off and confirming calls setPin(false, ...).
        val positiveText = when {
            enablePinSettings -> {
                title = R.string.pin_modify_settings
                R.string.pin_confirm
            }
            parentalControlService.isEnabled() -> R.string.pin_turn_off
            else -> R.string.pin_turn_on
        }
        val dialog = MaterialDialog(activity)
            .title(title)
            .customView(view = pinLayout, scrollable = false)
            .positiveButton(positiveText,
                click = PinConfirmCallback(enablePinSettings, this, pinBuilder, onResult)
            )
            .neutralButton(R.string.cancel, click = DismissOnlyCallback())
            .noAutoDismiss()
        return dialog
    }

    /**
     * The callback gets the zero-based position of the chosen entry in values. cancelable(false)
     * stops back presses and outside touches from closing the dialog.
     */
    fun createSingleChoiceDialog(titleRes: Int, values: List<CharSequence>, callback: IndexCallback): MaterialDialog {
        return MaterialDialog(activity).title(titleRes)
            .listItems(items = values) { _, index, _ ->
                callback.onIndexSelected(index)
            }.cancelable(false)
    }

    /**
     * Multiple choice. The checked state lives in adapter.checked, which the caller reads after
     * the positive button, and itemClickHandler may be null.
     */
    fun createCheckListDialog(title: String?, positive: String?, itemClickHandler: Runnable?, adapter : CheckableArrayAdapter): MaterialDialog {
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_checklist, null)
        val selectionList = layout.findViewById<ListView>(R.id.selection_list)
        selectionList.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        selectionList.setAdapter(adapter)
        val clickHandler = AdapterView.OnItemClickListener { parent, view, position, id ->
            toggleItemChecked( adapter, parent, view, position, id )
        }
        selectionList.onItemClickListener = clickHandler
        // The same toggle handler is handed to the adapter as well, so rows that handle their own
        // clicks update the same checked list.
        adapter.setItemClickListener(clickHandler)
        return MaterialDialog(activity).title(text = title)
            .customView(view = selectionList, scrollable = false)
            .positiveButton(null, positive, RunnableCallback(itemClickHandler))
    }

    /**
     * Single choice. The choice is kept in the adapter through setSelectedPosition, not returned.
     * itemClickHandler must be non-null because RunnableAction calls it directly.
     */
    private fun createListDialog(title: String?, positive: String?, adapter: SelectableArrayAdapter, layoutId: Int, itemClickHandler: Runnable): MaterialDialog {
        val layout = LayoutInflater.from(activity).inflate(layoutId, null)
        val selectionList = layout.findViewById<ListView>(R.id.selection_list)
        selectionList.adapter = adapter
        val clickHandler = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectListItem(adapter, parent, view, position, id)
        }
        selectionList.onItemClickListener = clickHandler
        // Scrolls the list so the adapter's current selection is in view when the dialog opens.
        selectionList.setSelection(adapter.selectedPosition)
        adapter.setOnItemClickListener(clickHandler)
        return MaterialDialog(activity).title(text = title)
            .customView(view = selectionList, scrollable = false)
            .positiveButton(text = positive, click = RunnableAction(itemClickHandler))
    }

    private fun toggleItemChecked(adapter: CheckableArrayAdapter, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes adapter.checked directly, so that list needs an entry for every row.
        adapter.checked[position] = !adapter.checked[position]
        // Redraws the rows so their check marks follow the flipped value.
        adapter.notifyDataSetChanged()
    }

    private fun selectListItem(adapter: SelectableArrayAdapter, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Replaces any earlier selection. Only one position is stored at a time.
        adapter.setSelectedPosition(position)
        adapter.notifyDataSetChanged()
    }

    fun showListDialog(title: String, positiveText: String, adapter: SelectableArrayAdapter, runnable: Runnable): MaterialDialog {
        // Always uses the checklist layout, whose ListView id createListDialog expects.
        return createListDialog( title, positiveText, adapter, R.layout.dialog_checklist, runnable)
    }

    /**
     * Adds no title or buttons. Callers such as createErrorDetailDialog add those themselves.
     */
    fun createViewDialog(view: View): MaterialDialog = MaterialDialog(activity).customView(view = view, scrollable = false)
    /**
     * The holders supply the starting state and receive each change as it happens. The font is
     * stored as a list position, while size and spacing are stored as actual values taken from the
     * service's lists.
     */
    fun createFontSettingsDialog(selectedFontIndex: ObservableValue<Int?>,
                                 selectedFontSize: ObservableValue<Int?>,
                                 selectedLineSpacing: ObservableValue<Int?>): MaterialDialog {
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_font_settings, null)
        val fontSpinner = layout.findViewById<Spinner>(R.id.spinner_font)
        val increaseFontButton = layout.findViewById<com.rey.material.widget.Button>(R.id.btn_increase_size)
        val decreaseFontButton = layout.findViewById<com.rey.material.widget.Button>(R.id.btn_decrease_size)
        val increaseFontButtonInactive = layout.findViewById<com.rey.material.widget.Button>(R.id.btn_increase_size_inactive)
        val decreaseFontButtonInactive = layout.findViewById<com.rey.material.widget.Button>(R.id.btn_decrease_size_inactive)

        val fonts = fontsService.getFonts()
        val sizes = fontsService.getFontSizes()
        val spacings = fontsService.getLineSpacings()

        val spacingSpinner = layout.findViewById<Spinner>(R.id.spinner_spacing)
        fontSpinner.adapter = FontSpinnerAdapter(activity, 0, fonts)
        // The !! throws if no font index has been stored yet.
        fontSpinner.setSelection(selectedFontIndex.value!!)
        fontSpinner.onItemSelectedListener = FontIndexSelectedListener(selectedFontIndex)

        increaseFontButton.setOnClickListener {
            increaseFontSize(sizes, selectedFontSize, this, increaseFontButton, increaseFontButtonInactive, decreaseFontButton, decreaseFontButtonInactive, it)
        }
        decreaseFontButton.setOnClickListener {
            decreaseFontSize(sizes, selectedFontSize, this, increaseFontButton, increaseFontButtonInactive, decreaseFontButton, decreaseFontButtonInactive, it)
        }
        // Sets the size buttons for the starting size before the user touches them.
        updateFontButtons(increaseFontButton, increaseFontButtonInactive, decreaseFontButton, decreaseFontButtonInactive, selectedFontSize.value)

        spacingSpinner.adapter = PercentSpinnerAdapter(activity, 0, spacings)
        // indexOf matches by value, so the stored spacing picks the entry with the same number. A
        // value that is not in the list gives -1.
        spacingSpinner.setSelection(spacings.indexOf(selectedLineSpacing.value))
        spacingSpinner.onItemSelectedListener = LineSpacingSelectedListener(selectedLineSpacing, spacings)
        return createViewDialog(layout)
    }

    /**
     * Each direction has an active and an inactive button, and exactly one of each pair is
     * visible. The inactive ones are always disabled and drawn at half opacity.
     */
    private fun updateFontButtons(increase: com.rey.material.widget.Button, increaseInactive: com.rey.material.widget.Button, decrease: com.rey.material.widget.Button, decreaseInactive: com.rey.material.widget.Button, currentSize: Int?) {
        val sizes = fontsService.getFontSizes()
        // Example: sizes [12, 14, 16] with current 16 gives index 2, and 3 >= 3 shows the inactive
        // increase button. A size not in the list gives -1, which shows increase and hides
        // decrease.
        val currentIndex = sizes.indexOf(currentSize)
        increaseInactive.isEnabled = false
        decreaseInactive.isEnabled = false
        increaseInactive.alpha = .5f
        decreaseInactive.alpha = .5f
        if (currentIndex + 1 >= sizes.size) {
            increase.visibility = View.GONE
            increaseInactive.visibility = View.VISIBLE
        } else {
            increase.visibility = View.VISIBLE
            increaseInactive.visibility = View.GONE
        }
        if (currentIndex - 1 < 0) {
            decrease.visibility = View.GONE
            decreaseInactive.visibility = View.VISIBLE
        } else {
            decrease.visibility = View.VISIBLE
            decreaseInactive.visibility = View.GONE
        }
    }

    private fun decreaseFontSize(sizes: List<Any?>, selectedFontSize: ObservableValue<Int?>, dialogHelper: DialogHelper, increase: com.rey.material.widget.Button, increaseInactive: com.rey.material.widget.Button, decrease: com.rey.material.widget.Button, decreaseInactive: com.rey.material.widget.Button, view: View?) {
        // Example: sizes [12, 14, 16] with value 12 gives -1, so nothing changes. A value not in
        // the list gives -2 and also returns.
        val sizeIndex = sizes.indexOf(selectedFontSize.value)-1
        if(sizeIndex < 0){
            return
        }
        // The cast throws ClassCastException if the service's size list holds anything but Int.
        selectedFontSize.setValue(sizes[sizeIndex] as Int)
        // Refreshes with the new value, so the button that hit an end of the list switches to its
        // inactive twin.
        dialogHelper.updateFontButtons(increase, increaseInactive, decrease, decreaseInactive, selectedFontSize.value)
    }

    private fun increaseFontSize(sizes: List<Any?>, selectedFontSize: ObservableValue<Int?>, dialogHelper: DialogHelper, increase: com.rey.material.widget.Button, increaseInactive: com.rey.material.widget.Button, decrease: com.rey.material.widget.Button, decreaseInactive: com.rey.material.widget.Button, view: View?) {
        // A value not in the list gives -1 + 1 = 0, so pressing increase then sets the first size
        // in the list.
        val sizeIndex = sizes.indexOf(selectedFontSize.value)+1
        if(sizeIndex >= sizes.size){
            return
        }
        selectedFontSize.setValue(sizes[sizeIndex] as Int)
        dialogHelper.updateFontButtons(increase, increaseInactive, decrease, decreaseInactive, selectedFontSize.value)
    }

    fun createTitledMessageDialog(title: String, message: String): MaterialDialog {
        return buildDialog(title, message, activity.getString(R.string.ok), null, null, null, null, null)
    }

    fun createPositiveNeutralDialog(title: String, message: String, positive: String, neutral: String, positiveRunnable: Runnable): MaterialDialog {
        // No neutral handler is passed, so the neutral button only dismisses.
        return buildDialog(title, message, positive, null, neutral, positiveRunnable, null, null)
    }

    fun createThreeButtonDialog(title: String,
                                message: String,
                                positive: String,
                                negative: String,
                                neutral: String,
                                positiveRunnable: Runnable,
                                neutralRunnable: Runnable): MaterialDialog {
        // The negative button gets no handler and only dismisses. Positive and neutral run their
        // Runnables after dismissing.
        return buildDialog(title, message, positive, negative, neutral, positiveRunnable, null, neutralRunnable)
    }

    /**
     * A button is added only when its text is non-null. Its callback dismisses first whenever
     * autoDismiss is non-null, then runs the handler if there is one.
     */
    fun buildDialog(
        title: String?,
        message: String?,
        positive: String?,
        negative: String?,
        neutral: String?,
        positiveHandler: Runnable?,
        negativeHandler: Runnable?,
        neutralHandler: Runnable?,
        autoDismiss: Boolean? = false) : MaterialDialog {
        val dialog = MaterialDialog(activity)
        title?.let { dialog.title(text = it) }
        message?.let { dialog.message(text = it) }
        positive?.let { dialog.positiveButton(text = it, click = PositiveButtonCallback(autoDismiss, positiveHandler)) }
        negative?.let { dialog.negativeButton(text = it, click = NegativeButtonCallback(autoDismiss, negativeHandler)) }
        neutral?.let { dialog.neutralButton(text = it, click = NeutralButtonCallback(autoDismiss, neutralHandler)) }
        return dialog
    }

    fun createInfoDialog(title: String, message: String): MaterialDialog {
        return createDismissableInfoDialog(title, message, null)
    }

    fun createDismissableInfoDialog(title: String, message: String, runnable: Runnable?): MaterialDialog {
        // The OK button always dismisses, then runs runnable if it is non-null.
        return MaterialDialog(activity)
            .title(text = title)
            .message(text = message)
            .positiveButton(text = activity.getString(R.string.ok), click = DismissAndRunCallback(runnable))
    }

    fun createConfirmDialog(
        title: String?, message: String, positive: String, negative: String,
        positiveRunnable: Runnable, runnable: Runnable?
    ): MaterialDialog {
        // runnable becomes the negative button's handler. No neutral button is created.
        return buildDialog(title, message, positive, negative, null, positiveRunnable, runnable, null)
    }

    class FontIndexSelectedListener(private val settings: ObservableValue<Int?>) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long) {
            // Stores the raw position, which matches the index into the fonts list given to
            // FontSpinnerAdapter.
            settings.setValue(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    class LineSpacingSelectedListener(
        private val selectedLineSpacing: ObservableValue<Int?>,
        private val spacings: List<Int?>
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Converts the position back to the spacing value. This relies on spacings being the
            // same list that backs PercentSpinnerAdapter.
            selectedLineSpacing.setValue(spacings[position])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    class RunnableCallback(private val runnable: Runnable?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            runnable?.run()
        }
    }

    class RunnableAction(private val runnable: Runnable) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            runnable.run()
        }
    }

    /**
     * Dismisses whenever autoDismiss is non-null, whether it is true or false. buildDialog
     * passes false by default, so its buttons dismiss unless null is passed explicitly. The dialog
     * is dismissed before the handler runs.
     */
    class PositiveButtonCallback (private val autoDismiss: Boolean?, private val handler: Runnable?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            if (autoDismiss != null) {
                dialog.dismiss()
            }
            handler?.run()
        }
    }

    /**
     * Follows the same dismiss-then-run rule as PositiveButtonCallback.
     */
    class NegativeButtonCallback (private val autoDismiss: Boolean?, private val handler: Runnable?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            if (autoDismiss != null) {
                dialog.dismiss()
            }
            handler?.run()
        }
    }

    /**
     * Follows the same dismiss-then-run rule as PositiveButtonCallback.
     */
    class NeutralButtonCallback (private val autoDismiss: Boolean?, private val handler: Runnable?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            if (autoDismiss != null) {
                dialog.dismiss()
            }
            handler?.run()
        }
    }

    class DismissAndRunCallback(private val runnable: Runnable?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            // Dismisses without any condition, unlike the button callbacks above.
            dialog.dismiss()
            runnable?.run()
        }
    }

    class DismissCallback(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
        /**
         * Closes the dialog given to the constructor and ignores dlg.
         */
        override fun invoke(dlg: MaterialDialog) {
            dialog.dismiss()
        }
    }

    class PinConfirmCallback(private val enablePinSettings: Boolean, private val dialogHelper: DialogHelper, private val pinBuilder: StringBuilder, private val onResult: ParentalControl.BooleanCallback?) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            if(enablePinSettings) {
                // Settings mode: onResult hears the outcome even when the PIN is wrong. Only a
                // correct PIN closes the dialog, and otherwise the error label appears.
                val valid = dialogHelper.parentalControlService.checkPin(pinBuilder.toString())
                onResult?.onResult(valid)
                if(valid)
                    dialog.dismiss()
                else
                    dialog.findViewById<View>(R.id.pin_error).visibility = View.VISIBLE
            } else {
                // On/off mode asks the service to switch to the opposite state using the typed
                // PIN. Only INVALID_PIN keeps the dialog open, and any other PinResult dismisses
                // it.
                val isOn = dialogHelper.parentalControlService.isEnabled()
                val status = dialogHelper.parentalControlService.setPin(!isOn, pinBuilder.toString())
                if(status == ParentalControl.PinResult.INVALID_PIN)
                    dialog.findViewById<View>(R.id.pin_error).visibility = View.VISIBLE
                else
                    dialog.dismiss()
            }
        }
    }

    class DismissOnlyCallback : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            dialog.dismiss()
        }
    }

    companion object {
        private fun toggleVisibility(textView: TextView, view: View) {
            // Any state other than GONE, INVISIBLE included, becomes GONE.
            textView.visibility = if (textView.visibility == View.GONE) View.VISIBLE else View.GONE
        }

        private fun updatePinDisplay(errorField: TextView?, pinBuilder: StringBuilder, pinFields: List<View?>, view: View?) {
            // Every key press hides the error. INVISIBLE keeps the label's space, so the keypad
            // does not shift.
            errorField?.visibility = View.INVISIBLE
            if(view?.id == R.id.btnDel){
                if(pinBuilder.isNotEmpty()){
                    // Removes only the last digit. Delete on an empty PIN does nothing.
                    pinBuilder.delete(pinBuilder.length-1, pinBuilder.length)
                }
            } else {
                // Digit presses after the fourth are ignored, so the PIN never exceeds the four
                // boxes.
                if(pinBuilder.length < 4){
                    // Every key other than delete must be a Button, and its label text is what
                    // gets appended.
                    val nb = view as Button
                    val text = nb.text
                    pinBuilder.append(text)
                }
            }
            // Each box shows the digit at its index, or stays empty
            for((boxIndex, textBox) in pinFields.withIndex()){
                val display = (textBox as EditText)
                // Example: pinBuilder "37" fills box 0 with 3 and box 1 with 7, and boxes 2 and 3
                // are cleared.
                display.setText(if(pinBuilder.length < boxIndex+1) "" else pinBuilder[boxIndex].toString())
            }
        }
    }
}
