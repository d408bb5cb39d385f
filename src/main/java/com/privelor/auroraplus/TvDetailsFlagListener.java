/*
 * Callback that copies each flag value it receives into the flagEnabled field of the activity held
 * by its FlagTask.
 */
package com.privelor.auroraplus;

import com.privelor.util.FlagCallback;

class TvDetailsFlagListener
  implements FlagCallback
{
  final TVDetailsActivity.FlagTask flagTask;
  
  TvDetailsFlagListener(TVDetailsActivity.FlagTask flagTask)
  {
    this.flagTask = flagTask;
  }
  
  @Override
  public void onFlag(boolean enabled)
  {
    this.flagTask.activity.flagEnabled = enabled;
  }
}
