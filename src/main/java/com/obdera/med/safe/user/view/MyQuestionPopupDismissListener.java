/*
 * Dismiss listener for the question topic menu. onDismiss has an empty body, and owner is stored
 * but never read.
 */
package com.obdera.med.safe.user.view;

import android.widget.PopupWindow;

/**
 * 弹出菜单关闭时监听器
 */
class MyQuestionPopupDismissListener implements PopupWindow.OnDismissListener
{
    final MyQuestionItemLongClickListener owner;

    MyQuestionPopupDismissListener(MyQuestionItemLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss()
    {
    }
}
