/*
 * Backs a ViewPager2 with a caller-supplied list of Fragment objects: the page count is the list
 * size, and each position returns the instance stored at that index in the list.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter {

  private final List fragments;

  public FragmentListAdapter(List list, FragmentActivity fragmentActivity) {
    super(fragmentActivity);

    this.fragments = list;
  }

  @Override
  public int getItemCount() {
    return this.fragments.size();
  }

  @Override
  public Fragment createFragment(int position) {
    return (Fragment) this.fragments.get(position);
  }
}
