/*
 * Handles messages posted to ImageGridActivity's handler: for what 0 it shows a toast whose text
 * depends on the activity's flag, and it ignores every other code.
 */
package com.obdera.med.safe.album.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.view.ToastHelper;

class GridHandler extends Handler
   {
       final ImageGridActivity activity;
       GridHandler(ImageGridActivity activity)
       {
           this.activity = activity;
       }

       public void handleMessage(Message msg)
       {
           switch (msg.what)
           {
           default:
               break;

           // Only message 0 is handled. Flag 5 and flag 1 each get their own text, and every other
           // flag falls through to the third. The flag 1 text embeds PostActivity.maxImages - 1,
           // so a maxImages of 9 shows 8.
           case 0:
               if (activity.flag == 5)
                   (new ToastHelper()).showToast(activity, R.string.ToastText, "\u4EB2\uFF0C\u4E00\u6B21\u6700\u591A\u4E0A\u4F2010\u5F20\u56FE\u7247");
               else
               if (activity.flag == 1)
                   (new ToastHelper()).showToast(activity, R.string.ToastText, (new StringBuilder()).append("\u4EB2\uFF0C\u4E00\u6B21\u6700\u591A\u4E0A\u4F20").append(PostActivity.maxImages - 1).append("\u5F20\u56FE\u7247").toString());
               else
                   (new ToastHelper()).showToast(activity, R.string.ToastText, "\u4EB2\uFF0C\u4E00\u6B21\u6700\u591A\u4E0A\u4F205\u5F20\u56FE\u7247");
               break;
           }
       }
   }
