package com.privelor.auroraplus;

import com.privelor.util.FlagCallback;

class MovieDetailsFlagListener
  implements FlagCallback
{
  final MovieDetailsActivity.FlagTask outer;
  
  MovieDetailsFlagListener(MovieDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void onFlag(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
