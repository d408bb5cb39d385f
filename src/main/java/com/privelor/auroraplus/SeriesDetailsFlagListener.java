package com.privelor.auroraplus;

import com.privelor.util.FlagCallback;

class SeriesDetailsFlagListener
  implements FlagCallback
{
  final SeriesDetailsActivity.FlagTask outer;
  
  SeriesDetailsFlagListener(SeriesDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void onFlag(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
