/*
 * Dismiss listener for the reply options popup. onDismiss has an empty body, and owner is never
 * read.
 */
package com.obdera.med.safe.user.view;

import android.widget.PopupWindow;

/**
 * 弹出菜单关闭时监听器
 */
class MyReplyPopupDismissListener implements PopupWindow.OnDismissListener
{
    final MyReplyItemLongClickListener owner;

    MyReplyPopupDismissListener(MyReplyItemLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss()
    {
    }
}
