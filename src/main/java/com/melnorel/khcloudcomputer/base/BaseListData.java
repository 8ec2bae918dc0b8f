/*
 * Holder for one page of results, nested inside BaseData by the paged endpoints (message, game,
 * collection and other-games lists). Comparing pageNum with pages tells whether another page
 * exists.
 */
package com.melnorel.khcloudcomputer.base;

import java.util.List;

/**
 * One page of a paged list: pages is the page count (0 when there is nothing at all), pageNum the page
 * this is, list its rows.
 */
public class BaseListData<T> {
    /**
     * Boxed, so an omitted count stays null rather than 0.
     */
    private Integer pages;
    private Integer pageNum;
    private List<T> list;

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
