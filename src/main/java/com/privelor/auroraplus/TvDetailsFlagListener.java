package com.privelor.auroraplus;

import com.privelor.util.FlagCallback;

class TvDetailsFlagListener
  implements FlagCallback
{
  final TVDetailsActivity.FlagTask outer;
  
  TvDetailsFlagListener(TVDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void onFlag(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
