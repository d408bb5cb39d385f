package com.privelor.auroraplus;

class SearchSeriesCountRunnable
  implements Runnable
{
  final SearchAllSeriesActivity.LoadMoreListener listener;
  
  SearchSeriesCountRunnable(SearchAllSeriesActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    SearchAllSeriesActivity activity = this.listener.activity;
    // Page is advanced before loadData so the request asks for the next page.
    activity.page += 1;
    activity.loadData();
  }
}
