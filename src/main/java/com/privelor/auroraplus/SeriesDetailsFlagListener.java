package com.privelor.auroraplus;

import c.b.b.f.a.c_2;

class SeriesDetailsFlagListener
  implements c_2
{
  final SeriesDetailsActivity.FlagTask outer;
  
  SeriesDetailsFlagListener(SeriesDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void a(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
