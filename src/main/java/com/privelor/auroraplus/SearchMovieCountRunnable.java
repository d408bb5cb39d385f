package com.privelor.auroraplus;

class SearchMovieCountRunnable
  implements Runnable
{
  final SearchAllMovieActivity.LoadMoreListener outer;
  
  SearchMovieCountRunnable(SearchAllMovieActivity.LoadMoreListener listener)
  {
    this.outer = listener;
  }
  
  // Moves on to the next page and loads it
  @Override
  public void run()
  {
    // Incremented first so loadData requests the following page.
    this.outer.activity.page += 1;
    this.outer.activity.loadData();
  }
}
