package com.privelor.auroraplus;

import c.b.b.f.a.c_2;

class TvDetailsFlagListener
  implements c_2
{
  final TVDetailsActivity.FlagTask outer;
  
  TvDetailsFlagListener(TVDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void a(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
