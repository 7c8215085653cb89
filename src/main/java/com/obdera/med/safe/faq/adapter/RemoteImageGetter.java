/*
 * Supplies drawables for images in HTML text: sources containing "http" are read from the network
 * as a URL, anything else is read as a file path, and null is returned when loading fails.
 */
package com.obdera.med.safe.faq.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class RemoteImageGetter implements Html.ImageGetter {
    final ReplyAdapter owner;

    RemoteImageGetter(ReplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if(source.contains("http")){
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            drawable= Drawable.createFromPath(source);
        }
            
        if(null != drawable)
        drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * 3/2),(drawable.getIntrinsicHeight() * 3/2));
        return drawable;
    }
}
