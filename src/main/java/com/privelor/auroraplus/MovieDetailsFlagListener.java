/*
 * Callback that copies each flag value it receives into the flagEnabled field of the activity held
 * by its FlagTask.
 */
package com.privelor.auroraplus;

import com.privelor.util.FlagCallback;

class MovieDetailsFlagListener
  implements FlagCallback
{
  final MovieDetailsActivity.FlagTask flagTask;
  
  MovieDetailsFlagListener(MovieDetailsActivity.FlagTask flagTask)
  {
    this.flagTask = flagTask;
  }
  
  @Override
  public void onFlag(boolean enabled)
  {
    this.flagTask.activity.flagEnabled = enabled;
  }
}
