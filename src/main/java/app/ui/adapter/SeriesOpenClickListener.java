/*
 * Opens SeriesDetailsActivity for one Banner when its view is tapped. It starts the activity from
 * the SliderAdapter's activity field, without going through PopUpAds.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.media.model.Banner;

import com.privelor.auroraplus.SeriesDetailsActivity;

class SeriesOpenClickListener implements View.OnClickListener {
  
  final SliderAdapter adapter;
  final Banner series;

  SeriesOpenClickListener(SliderAdapter sliderAdapter, Banner seriesFeatured) {
    this.adapter = sliderAdapter;
    this.series = seriesFeatured;
  }
  
  @Override
  public void onClick(View v) {
    String serieId = series.getSeriesId();
    Intent intent = new Intent(adapter.activity, SeriesDetailsActivity.class);
    // The details screen must read these exact extra keys. The id, thumbnail, image URL and name
    // all come from the Banner captured when the listener was made.
    intent.putExtra("Id", serieId);
    intent.putExtra("serie_thumb_image", series.getThumb());
    intent.putExtra("serie_cover_image", series.getImageUrl());
    intent.putExtra("serie_name", series.getSeriesName());
    adapter.activity.startActivity(intent);
  }
}
