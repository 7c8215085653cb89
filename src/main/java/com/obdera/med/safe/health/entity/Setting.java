/*
 * Holds four string criteria and two page numbers, each set through its own setter; only the
 * category can be read back here.
 */
package com.obdera.med.safe.health.entity;

/**
 * 设置
 */

public class Setting {
    private String category, region, keyword, sortOrder; // 类别/区域/关键字/排序
    /**
     * Both page numbers stay 0 until set.
     */
    private int pageSize, pageIndex; // 页面大小/页面索引

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
