/*
 * Runnable that makes Settingwpdlock's second input focusable, including in touch mode, and then
 * moves focus to it.
 */
package com.obdera.med.safe.setting.ui;

class SecondFieldFocusRunnable
  implements Runnable
{
  final Settingwpdlock host;

  SecondFieldFocusRunnable(Settingwpdlock host)
  {
    this.host = host;
  }

  public void run()
  {
    this.host.inputTwo.setFocusable(true);
    this.host.inputTwo.setFocusableInTouchMode(true);
    this.host.inputTwo.requestFocus();
  }
}
