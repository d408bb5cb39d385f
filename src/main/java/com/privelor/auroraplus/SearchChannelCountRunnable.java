package com.privelor.auroraplus;

class SearchChannelCountRunnable
  implements Runnable
{
  final SearchAllChannelActivity.LoadMoreListener listener;
  
  SearchChannelCountRunnable(SearchAllChannelActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    SearchAllChannelActivity activity = this.listener.activity;
    // Page is advanced before loadData so the request asks for the following page.
    activity.page += 1;
    activity.loadData();
  }
}
