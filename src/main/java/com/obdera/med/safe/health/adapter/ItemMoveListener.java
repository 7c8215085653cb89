/*
 * Drag callbacks: mark the dragged position, and move an item between two positions.
 */
package com.obdera.med.safe.health.adapter;

/**
 * 拖动项目
 */
public interface ItemMoveListener {

    public abstract void setHighlight(int position);

    public abstract void moveItem(int from, int to);
}
