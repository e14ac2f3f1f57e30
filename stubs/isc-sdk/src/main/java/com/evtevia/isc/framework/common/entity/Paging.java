/*
 * Stand-in for the ISC adapter SDK: one page of a query result; count is the total when asked for.
 */
package com.evtevia.isc.framework.common.entity;

import java.io.Serializable;
import java.util.List;

public class Paging implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<?> data;
    private long count;
    private int pageSize;
    private int pageNo;

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
