package com.privelor.auroraplus;

class RelatedMovieCountRunnable
  implements Runnable
{
  final RelatedAllMovieActivity.LoadMoreListener listener;
  
  RelatedMovieCountRunnable(RelatedAllMovieActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllMovieActivity activity = this.listener.activity;
    // Page is advanced before loadData so the request asks for the next page.
    activity.page += 1;
    activity.loadData();
  }
}
