package com.privelor.auroraplus;

class SearchMovieCountRunnable
  implements Runnable
{
  final SearchAllMovieActivity.LoadMoreListener listener;
  
  SearchMovieCountRunnable(SearchAllMovieActivity.LoadMoreListener listener)
  {
    this.listener = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    // Incremented first so loadData requests the following page.
    this.listener.activity.page += 1;
    this.listener.activity.loadData();
  }
}
