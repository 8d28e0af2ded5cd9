/*
 * Base for a two-page tabbed panel: page 0 shows an annotation and page 1 a Note, inside a
 * ViewPager with a PagerSlidingTabStrip. Subclasses assign closeButton, viewPager and tabStrip,
 * then call setupTabs, which wires the adapter, the tab colours and the page listener. Without a
 * stored Token, moving to the note page or tapping the note launches LoginActivity_ for a result
 * with request code 13; with a token, a tap on the note goes to the NoteListener.
 */
package com.fensara.biblia.views;

import callbacks.NoteListener;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fensara.biblia.R;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.LoginActivity_;

public abstract class AbstractNoteTabsView extends LinearLayout {
    /**
     * Request code passed to startForResult; exposed through getLoginRequestCode for matching the
     * result.
     */
    private static int loginRequestCode = 13;
    Context context;
    ImageView closeButton;
    ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    TextView noteContentView, annotationView;
    /**
     * Theme tabBarColor, used for the selected tab; the other tabs get the grey colour resource.
     */
    int activeTabColor;
    Note note;
    String annotation;
    LinearLayout tabContainer;
    NoteListener noteClickListener;

    public AbstractNoteTabsView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs viewPager and tabStrip already bound. The tab views are taken to be the children of
     * the strip's first child, so setTabActive indexes them by page position.
     */
    public void setupTabs() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.tabBarColor, typedValue, true);
        int color = typedValue.data;
        activeTabColor = color;
        // The cast requires the strip's first child to be a LinearLayout.
        tabContainer = (LinearLayout) tabStrip.getChildAt(0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two pages; setTab checks its argument against this count.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Both pages inflate the same note_view layout and differ only in text and click
                // handling; attachToRoot is false because the view is added to the container
                // below.
                View view = LayoutInflater.from(context).inflate(R.layout.note_view, container, false);
                if (position == 0) {
                    annotationView = view.findViewById(R.id.text);
                    // annotation must be non-null here, so setAnnotation has to come first; an
                    // empty string shows the no_annotation text.
                    annotationView.setText(annotation.isEmpty() ? context.getString(R.string.no_annotation) : annotation);
                } else {
                    noteContentView = view.findViewById(R.id.text);
                    // note and its content must be non-null here; empty content shows the
                    // empty_note text.
                    noteContentView.setText(note.getContent().isEmpty() ? context.getString(R.string.empty_note) : note.getContent());
                    view.findViewById(R.id.note_container).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login check runs at tap time, so a token saved after login takes
                            // effect without rebuilding the page.
                            if (!Token.isSaved(getContext())) {
                                LoginActivity_.builder(context).withFromChapter(true).startForResult(getLoginRequestCode());
                            } else {
                                if (noteClickListener != null)
                                    noteClickListener.onNoteSelected(note);
                            }
                        }
                    });
                }
                // The view itself is the page key: isViewFromObject compares by identity and
                // destroyItem removes it again.
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0)
                    return context.getString(R.string.annotation);
                else
                    return context.getString(R.string.note);
            }
        });

        // The adapter is set first because the strip reads its page count and titles from it.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(context.getResources().getColor(R.color.md_white_1000));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to the note page without a stored token starts login and leaves the tab
                // highlight unchanged; any other selection highlights the new tab.
                if (!Token.isSaved(getContext()) && position == 1) {
                    LoginActivity_.builder(context).withFromChapter(true).startForResult(getLoginRequestCode());
                } else
                    setTabActive(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first tab by hand, because the listener was added after page 0 was
        // already current.
        setTabActive(0);
    }

    /**
     * Gives child num activeTabColor and every other child the grey resource; e.g. num 1 with two
     * tabs leaves tab 0 grey and colours tab 1. An out-of-range num turns all tabs grey.
     */
    void setTabActive(int num) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            if (i == num) {
                view.setBackgroundColor(activeTabColor);
            } else view.setBackgroundResource(R.color.md_grey_800_grey_200);
        }
    }

    static int getLoginRequestCode() {
        return loginRequestCode;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void setOnCloseListener(OnClickListener clickListener) {
        // closeButton must be bound before this call.
        closeButton.setOnClickListener(clickListener);
    }

    public void setTab(int tab) {
        // Positions outside 0..count-1, e.g. 2 with two pages, are ignored; the adapter must
        // already be set by setupTabs.
        if (tab < viewPager.getAdapter().getCount() && tab >= 0) {
            viewPager.setCurrentItem(tab);
        }
    }

    public void setNoteClickListener(NoteListener listener) {
        this.noteClickListener = listener;
    }
}
