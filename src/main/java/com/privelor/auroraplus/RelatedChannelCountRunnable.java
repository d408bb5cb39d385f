package com.privelor.auroraplus;

class RelatedChannelCountRunnable
  implements Runnable
{
  final RelatedAllChannelActivity.LoadMoreListener outer;
  
  RelatedChannelCountRunnable(RelatedAllChannelActivity.LoadMoreListener listener)
  {
    this.outer = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllChannelActivity activity = this.outer.activity;
    // Page is advanced before loadData so the request asks for the following page.
    activity.page += 1;
    activity.loadData();
  }
}
