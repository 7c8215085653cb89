/*
 * Writes the adapter's reported selection count onto ImageGridActivity's countButton, as the
 * escaped prefix plus the count and a closing parenthesis.
 */
package com.obdera.med.safe.album.ui;

import com.obdera.med.safe.photo.adapter.ImageGridAdapter;

class SelectCountListener
        implements ImageGridAdapter.OnSelectChangeListener
{
    final ImageGridActivity activity;

    SelectCountListener(ImageGridActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSelectCountChanged(int i)
    {
        activity.countButton.setText((new StringBuilder("\u5B8C\u6210(")).append(i).append(")").toString());
    }
}
