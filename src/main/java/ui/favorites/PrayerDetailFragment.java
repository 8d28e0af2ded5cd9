/*
 * Supplies the favourite-prayer pager with the prayer to start on, the favourites controller and
 * its pager view. onCreate swaps in this fragment's notifier while init registers it, reads the
 * serialized prayer argument and creates the controller, then restores the previous notifier. Once
 * the view exists, the notifier calls onViewChanged, which finds the ViewPager2 and runs the
 * parent's initialize. Despite the shared simple name, this class is not the
 * app.prayers.PrayerDetailFragment type used for the individual pages.
 */
package ui.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;

import java.util.HashMap;
import java.util.Map;

import app.controllers.FavouritesController;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrayerDetailFragment extends PrayerPagerFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private final Map beans = new HashMap<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The prayer must be set here, before initialize and getScreenTitle read it.
        injectFragmentArguments();
        choiceController = FavouritesController.getInstance(getActivity(), this);
    }

    private void injectFragmentArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("prayer")) {
            // Without the key, prayer stays null.
            prayer = (Prayer) arguments.getSerializable("prayer");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The pager must be present in the layout, because the parent's setup uses it without a
        // null check.
        viewPager = (ViewPager2) hasViews.internalFindViewById(R.id.view_pager);
        initialize();
    }

    @Override
    public View internalFindViewById(int id) {
        View view = this.contentView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap encloses both init and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_view_pager_layout, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Cleared together with the root view.
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder {
        public PrayerPagerFragment build() {
            PrayerDetailFragment fragment = new PrayerDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder withPrayer(Prayer prayer) {
            // The prayer is stored under the key that injectFragmentArguments reads, so Prayer
            // must be Serializable to fit in the bundle.
            args.putSerializable("prayer", prayer);
            return this;
        }
    }

}
