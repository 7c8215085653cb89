/*
 * Runs on the loader's handler thread and hands the finished bitmap, its ImageView and url to the
 * callback.
 */
package com.obdera.med.safe.photo.util;

class LoadCallbackRunnable implements Runnable
   {
       final BitmapLoadThread task;
       LoadCallbackRunnable(BitmapLoadThread task)
       {
           this.task = task;
       }

       public void run()
       {
           task.callback.onLoaded(task.imageView, task.bitmap, task.url);
       }
   }
