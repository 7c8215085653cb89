package com.obdera.med.safe.setting.ui;

/**
 * Gives the third field focus, enabling touch-mode focus first.
 */
class ThirdFieldFocusRunnable
  implements Runnable
{
  final Settingwpdlock host;

  ThirdFieldFocusRunnable(Settingwpdlock paramSettingwpdlock)
  {
    this.host = paramSettingwpdlock;
  }

  public void run()
  {
    this.host.pwdEdit3.setFocusable(true);
    this.host.pwdEdit3.setFocusableInTouchMode(true);
    this.host.pwdEdit3.requestFocus();
  }
}
