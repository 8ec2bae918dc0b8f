/*
 * Declares only finishRefresh and finishLoadMore, while the library's RefreshLayout also declares
 * many more, such as autoRefresh and setEnableLoadMore.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which no Maven
 * registry here serves: the handle the refresh and load-more listeners get.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
