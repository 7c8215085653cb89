/*
 * Holds an option's text fields and the index of a chosen entry, through plain getters and
 * setters.
 */
package com.obdera.med.safe.health.entity;

/**
 * 选项
 */

public class Option {
    private String label, value, hint, detail, name; // 标签/值/提示/详细/名称
    /**
     * Starts at -1 rather than the int default 0, so an option that was never given an index can
     * be told apart from one set to 0.
     */
    private int selectedIndex = -1; // 选中项

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
