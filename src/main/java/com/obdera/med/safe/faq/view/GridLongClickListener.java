/*
 * Long-click handler for DragGridPopup's grid; it returns false, reporting every long click as not
 * consumed.
 */
package com.obdera.med.safe.faq.view;

import android.view.View;
import android.widget.AdapterView;

class GridLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final DragGridPopup popup;

  GridLongClickListener(DragGridPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    return false;
  }
}
