/*
 * Abstract RecyclerView adapter that lists prayer titles; the list comes from setPrayers and the
 * controller used for deletion comes from setPrayerDao. Each row inflates item_prayer into a
 * PrayerViewHolder that keeps the title view, and binding writes the prayer's title into it.
 * deletePrayer removes the favourite through the controller before touching the list, so the row
 * stays if the controller throws.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.controllers.FavouritesBaseController;

import com.fensara.biblia.R;
import com.fensara.biblia.models.Prayer;

import java.sql.SQLException;
import java.util.List;

public abstract class PrayerAdapter extends RecyclerView.Adapter {

        List prayers;

        FavouritesBaseController prayerDao;

        public void bindPrayer(PrayerViewHolder holder, int position) {
            holder.titleView.setText(((Prayer) prayers.get(position)).getTitle());
        }

        @Override
        public PrayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View itemView = inflater.inflate(
                    R.layout.item_prayer,
                    parent, false);

            return new PrayerViewHolder(itemView);
        }

         /**
          * The controller call comes first: if it throws SQLException, the list and the
          * RecyclerView are left unchanged. setPrayerDao must have been called before this.
          */
         public void deletePrayer(int position) throws SQLException {
            prayerDao.removeFavourite((Prayer) prayers.get(position));
            prayers.remove(position);
            notifyItemRemoved(position);
        }

         public void setPrayers(List prayers) {
            this.prayers = prayers;
        }

         public void setPrayerDao(FavouritesBaseController prayerDao) {
            this.prayerDao = prayerDao;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the adapter can be attached before setPrayers
            // is called.
            return prayers == null ? 0 : prayers.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPrayer((PrayerViewHolder) holder, position);
        }

        static class PrayerViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            PrayerViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
            }
        }
}
