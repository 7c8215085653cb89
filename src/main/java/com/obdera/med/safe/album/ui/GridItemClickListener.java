/*
 * Redraws ImageGridActivity's grid on any item tap by notifying its adapter; the tapped position
 * itself is not used.
 */
package com.obdera.med.safe.album.ui;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener
   {
       final ImageGridActivity activity;
       GridItemClickListener(ImageGridActivity activity)
       {
           this.activity = activity;
       }

       public void onItemClick(AdapterView adapterview, View view, int position, long i)
       {
           activity.adapter.notifyDataSetChanged();
       }
   }
