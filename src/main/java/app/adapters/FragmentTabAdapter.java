/*
 * Pager adapter over a fragment list that grows through addFragment and is emptied by
 * clearFragments; the list itself is read for the page count and each page's fragment. Page titles
 * are not stored but are formatted from the position each time.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.fensara.biblia.R;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    List fragments = new ArrayList();

    Context context;

    public FragmentTabAdapter(FragmentManager fm, Context c) {
        super(fm);
        context = c;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void clearFragments() {
        fragments.clear();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Numbering starts at 1: position 0 formats tab_title_number with 1, position 2 with 3.
        return context.getString(R.string.tab_title_number, position+1);
    }
}
