/*
 * A callback pair: onSelect receives a chosen string, and onDismiss reports closing.
 */
package com.obdera.med.safe.entity;

public interface SlideActionListener {
    public void onSelect(String string);

    public void onDismiss();
}
