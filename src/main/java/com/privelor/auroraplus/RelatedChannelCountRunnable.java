package com.privelor.auroraplus;

class RelatedChannelCountRunnable
  implements Runnable
{
  final RelatedAllChannelActivity.LoadMoreListener listener;
  
  RelatedChannelCountRunnable(RelatedAllChannelActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllChannelActivity activity = this.listener.activity;
    // Page is advanced before loadData so the request asks for the following page.
    activity.page += 1;
    activity.loadData();
  }
}
