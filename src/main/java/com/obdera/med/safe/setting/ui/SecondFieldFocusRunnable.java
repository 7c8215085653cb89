package com.obdera.med.safe.setting.ui;

/**
 * Gives the second field focus, enabling touch-mode focus first.
 */
class SecondFieldFocusRunnable
  implements Runnable
{
  final Settingwpdlock host;

  SecondFieldFocusRunnable(Settingwpdlock paramSettingwpdlock)
  {
    this.host = paramSettingwpdlock;
  }

  public void run()
  {
    this.host.pwdEdit2.setFocusable(true);
    this.host.pwdEdit2.setFocusableInTouchMode(true);
    this.host.pwdEdit2.requestFocus();
  }
}
