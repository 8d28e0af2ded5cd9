/*
 * Pager adapter over parallel lists of fragments and titles that addFragment fills together.
 * instantiateItem drives the FragmentManager itself: it tags each page "fragment:" plus its
 * position, removes any fragment already under that tag, then adds the list's fragment into the
 * container under the same tag. destroyItem removes the list's fragment at the given position.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List fragments = new ArrayList<>();
    /**
     * Index-aligned with fragments; addFragment appends to both, so getPageTitle(i) belongs to
     * getItem(i).
     */
    private final List titles = new ArrayList<>();

    FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        // Example: position 2 uses the tag "fragment:2", which is how a page from an earlier pass
        // is found again.
        String tag = "fragment:" + position;

        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();

        if (fragment != null) {
            fragmentTransaction.remove(fragment);
            // A transaction can be committed only once, so after the removal is committed a fresh
            // transaction is started for the add.
            fragmentTransaction.commitAllowingStateLoss();

            fragmentTransaction = fragmentManager.beginTransaction();
        }

        fragment = getItem(position);

        fragmentTransaction.add(container.getId(), fragment, tag);
        container.invalidate();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the cost that the change may be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();

        // This removes the list's fragment at that position and ignores the object argument.
        fragmentTransaction.remove((Fragment) this.fragments.get(position));
        // Plain commit throws IllegalStateException if called after the activity's state has been
        // saved, unlike the commits in instantiateItem.
        fragmentTransaction.commit();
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
        return (CharSequence) titles.get(position);
    }
}
