/*
 * Runnable that dismisses the dialog handed to its constructor each time it is run; the click
 * listener argument is not stored.
 */
package com.privelor.auroraplus;

import android.content.DialogInterface;

class DismissDialogRunnable
  implements Runnable
{
  final DialogInterface dialog;
  
  DismissDialogRunnable(DialogInterface.OnClickListener dialogAction, DialogInterface dialogInterface)
  {
    this.dialog = dialogInterface;
  }
  
  @Override
  public void run()
  {
    this.dialog.dismiss();
  }
}
