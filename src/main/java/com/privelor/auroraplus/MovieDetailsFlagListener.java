package com.privelor.auroraplus;

import c.b.b.f.a.c_2;

class MovieDetailsFlagListener
  implements c_2
{
  final MovieDetailsActivity.FlagTask outer;
  
  MovieDetailsFlagListener(MovieDetailsActivity.FlagTask flagTask)
  {
    this.outer = flagTask;
  }
  
  @Override
  public void a(boolean enabled)
  {
    this.outer.activity.flagEnabled = enabled;
  }
}
