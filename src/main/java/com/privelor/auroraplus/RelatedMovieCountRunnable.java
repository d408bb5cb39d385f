package com.privelor.auroraplus;

class RelatedMovieCountRunnable
  implements Runnable
{
  final RelatedAllMovieActivity.LoadMoreListener outer;
  
  RelatedMovieCountRunnable(RelatedAllMovieActivity.LoadMoreListener listener)
  {
    this.outer = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    RelatedAllMovieActivity activity = this.outer.activity;
    // Page is advanced before loadData so the request asks for the next page.
    activity.page += 1;
    activity.loadData();
  }
}
