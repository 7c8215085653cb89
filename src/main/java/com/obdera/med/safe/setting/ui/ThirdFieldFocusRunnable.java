/*
 * Runnable that makes Settingwpdlock's third input focusable, including in touch mode, and then
 * moves focus to it.
 */
package com.obdera.med.safe.setting.ui;

class ThirdFieldFocusRunnable
  implements Runnable
{
  final Settingwpdlock host;

  ThirdFieldFocusRunnable(Settingwpdlock host)
  {
    this.host = host;
  }

  public void run()
  {
    this.host.inputThree.setFocusable(true);
    this.host.inputThree.setFocusableInTouchMode(true);
    this.host.inputThree.requestFocus();
  }
}
