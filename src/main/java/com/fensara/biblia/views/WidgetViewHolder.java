/*
 * Holds and fills one dashboard widget card in a RecyclerView. The constructor caches every child
 * view. bindWidget then decides, from a WidgetData, which of several alternative layouts is
 * visible: a loading spinner, an optional reading player, a description, a progress bar, and one
 * of three button areas (a single action icon, two icons, or a text button). Because holders are
 * reused, each branch sets the visibility of the views it depends on.
 */
package com.fensara.biblia.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ReadingPlayerListener;
import app.util.NetworkUtils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.fensara.biblia.R;
import com.fensara.biblia.models.local.WidgetData;
import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;

public class WidgetViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    TextView titleText;
    TextView descriptionText;
    TextView randomTitleText;
    TextView buttonText;
    ImageView button1Icon;
    ImageView button2Icon;
    ImageView button1ActionIcon;
    ImageView icon;
    ViewGroup buttonTextGroup;
    ViewGroup iconButtonsGroup;
    ViewGroup iconsGroup;
    NumberProgressBar progressBar;
    ProgressView loadingView;
    ViewGroup playerGroup;
    View divider;
    ImageButton previousButton;
    ImageButton playPauseButton;
    ImageButton nextButton;
    ImageButton stopButton;
    ImageButton replayButton;

    /**
     * Each child is looked up once so that binding does no view searches. An id missing from the
     * inflated layout leaves that field null.
     */
    public WidgetViewHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        titleText = (TextView) view.findViewById(R.id.title_text);
        descriptionText = (TextView) view.findViewById(R.id.description_text);
        randomTitleText = (TextView) view.findViewById(R.id.random_title_text);
        buttonText = (TextView) view.findViewById(R.id.button_text);
        button1Icon = (ImageView) view.findViewById(R.id.button_1_icon);
        button2Icon = (ImageView) view.findViewById(R.id.button_2_icon);
        button1ActionIcon = (ImageView) view.findViewById(R.id.button_1_action_icon);
        icon = (ImageView) view.findViewById(R.id.icon);
        buttonTextGroup = (ViewGroup) view.findViewById(R.id.button_text_group);
        iconButtonsGroup = (ViewGroup) view.findViewById(R.id.icon_buttons_group);
        iconsGroup = (ViewGroup) view.findViewById(R.id.icons_group);
        progressBar = (NumberProgressBar) view.findViewById(R.id.progress_bar);
        loadingView = (ProgressView) view.findViewById(R.id.loading_view);
        playerGroup = (ViewGroup) view.findViewById(R.id.reading_player);
        divider = view.findViewById(R.id.divider);
        previousButton = (ImageButton) view.findViewById(R.id.previous_button);
        playPauseButton = (ImageButton) view.findViewById(R.id.playpause_button);
        nextButton = (ImageButton) view.findViewById(R.id.next_button);
        stopButton = (ImageButton) view.findViewById(R.id.stop_button);
        replayButton = (ImageButton) view.findViewById(R.id.replay_button);
    }

    /**
     * Each player button forwards its click to one callback of the given listener, which must be
     * non-null whenever the player is used. Otherwise the first click throws.
     */
    private void bindReadingPlayer(ReadingPlayerListener listener) {
        previousButton.setOnClickListener(view -> listener.onPlayerReady());
        playPauseButton.setOnClickListener(view -> listener.onPlayerPlay());
        nextButton.setOnClickListener(view -> listener.onPlayerPause());
        stopButton.setOnClickListener(view -> listener.onPlayerStop());
        replayButton.setOnClickListener(view -> listener.onPlayerRelease());
    }

    public void bindWidget(WidgetData data) {

        titleText.setText(data.getTitle());
        randomTitleText.setText(data.getRandomTitle());
        icon.setImageResource(data.getIconRes());

        // While loading, only the title, random title and icon are set before returning. The
        // player, description, click listeners and button contents keep their values from the
        // previous binding.
        if (data.isLoading()) {
            loadingView.setVisibility(View.VISIBLE);
            buttonTextGroup.setVisibility(View.GONE);
            iconsGroup.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }

        loadingView.setVisibility(View.GONE);

        playerGroup.setVisibility(data.hasToUsePlayer() ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) divider.getLayoutParams();
        // The divider's top margin is 0 when the player sits above it. Otherwise it is 16 scaled
        // through NetworkUtils.scaleByDensity and truncated to int.
        param.setMargins(0, data.hasToUsePlayer() ? 0 : (int) NetworkUtils.scaleByDensity(16.0F, itemView.getContext()), 0 , 0);
        divider.setLayoutParams(param);

        // When the player is not used, its hidden buttons keep any listeners from an earlier
        // binding.
        if (data.hasToUsePlayer()) {
            bindReadingPlayer(data.getOnReadingPlayerListener());
        }

        // A plain description takes priority over the spanned one, and the view is hidden only
        // when both are null.
        if (data.getDescription() == null) {
            if (data.getSpannedDescription() == null) {
                descriptionText.setVisibility(View.GONE);
            } else {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(data.getSpannedDescription());
            }
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(data.getDescription());
        }


        // A negative progress hides the bar. For example, -1 hides it, while 0 shows an empty bar.
        if (data.getProgress() >= 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(data.getProgress());
        } else {
            progressBar.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(data.getOnClickListener());

        // A null button text means an icon layout; the -1 and -2 values below choose between
        // layouts.
        if (data.getButtonText() == null) {
            // -1 and -2 as second icon select the single action icon layouts
            if (data.getButton2IconRes() == -1) {
                iconButtonsGroup.setVisibility(View.VISIBLE);
                buttonTextGroup.setVisibility(View.GONE);
                iconsGroup.setVisibility(View.GONE);
                // This forces the description visible even when both descriptions were null and it
                // was hidden above.
                descriptionText.setVisibility(View.VISIBLE);
                randomTitleText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                button1ActionIcon.setImageResource(data.getButton1IconRes());
                button1ActionIcon.setOnClickListener(data.getOnButton1ClickListener());
            } else if (data.getButton2IconRes() == -2) {
                iconButtonsGroup.setVisibility(View.VISIBLE);
                buttonTextGroup.setVisibility(View.GONE);
                iconsGroup.setVisibility(View.GONE);
                descriptionText.setVisibility(View.VISIBLE);
                randomTitleText.setVisibility(View.GONE);
                button1ActionIcon.setImageResource(data.getButton1IconRes());
                button1ActionIcon.setOnClickListener(data.getOnButton1ClickListener());
            } else {
                randomTitleText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                iconButtonsGroup.setVisibility(View.GONE);
                buttonTextGroup.setVisibility(View.GONE);
                iconsGroup.setVisibility(View.VISIBLE);
                button1Icon.setImageResource(data.getButton1IconRes());
                button1Icon.setOnClickListener(data.getOnButton1ClickListener());
                button1Icon.setContentDescription(data.getContentDescButton1());

                button2Icon.setImageResource(data.getButton2IconRes());
                button2Icon.setOnClickListener(data.getOnButton2ClickListener());
                button2Icon.setContentDescription(data.getContentDescButton2());
            }
        } else {
            randomTitleText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            iconButtonsGroup.setVisibility(View.GONE);
            buttonTextGroup.setVisibility(View.VISIBLE);
            iconsGroup.setVisibility(View.GONE);
            buttonText.setText(data.getButtonText());
            // The text button reuses the whole card's click listener, so tapping either does the
            // same thing.
            buttonText.setOnClickListener(data.getOnClickListener());
        }


    }
}
