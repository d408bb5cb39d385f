package com.privelor.auroraplus;

class RelatedSeriesCountRunnable
  implements Runnable
{
  final RelatedAllSeriesActivity.LoadMoreListener listener;
  
  RelatedSeriesCountRunnable(RelatedAllSeriesActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllSeriesActivity activity = this.listener.activity;
    // Page is advanced before loadData so the request asks for the following page.
    activity.page += 1;
    activity.loadData();
  }
}
