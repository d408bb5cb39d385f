package com.privelor.auroraplus;

class RelatedSeriesCountRunnable
  implements Runnable
{
  final RelatedAllSeriesActivity.LoadMoreListener outer;
  
  RelatedSeriesCountRunnable(RelatedAllSeriesActivity.LoadMoreListener listener)
  {
    this.outer = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllSeriesActivity activity = this.outer.activity;
    // Page is advanced before loadData so the request asks for the following page.
    activity.page += 1;
    activity.loadData();
  }
}
