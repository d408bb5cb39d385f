package app.ui.adapter;

import android.view.View;

import com.privelor.util.PopUpAds;

/**
 * Sends clicks to PopUpAds.showInterstitialAds, passing the holder's getAdapterPosition() and the adapter's
 * listener as they are at click time.
 */
class CategoryClickListener implements View.OnClickListener{
    final CategoryAdapter adapter;
    final CategoryAdapter.CategoryViewHolder holder;

    CategoryClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PopUpAds.showInterstitialAds(adapter.context, holder.getAdapterPosition(), adapter.listener);
    }
}
