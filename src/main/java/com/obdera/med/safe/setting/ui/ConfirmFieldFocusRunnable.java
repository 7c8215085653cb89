/*
 * Runnable that makes Settingwpdlock's fourth input focusable, including in touch mode, and then
 * moves focus to it.
 */
package com.obdera.med.safe.setting.ui;

class ConfirmFieldFocusRunnable
  implements Runnable
{
  final Settingwpdlock host;

  ConfirmFieldFocusRunnable(Settingwpdlock host)
  {
    this.host = host;
  }

  public void run()
  {
    this.host.inputFour.setFocusable(true);
    this.host.inputFour.setFocusableInTouchMode(true);
    this.host.inputFour.requestFocus();
  }
}
