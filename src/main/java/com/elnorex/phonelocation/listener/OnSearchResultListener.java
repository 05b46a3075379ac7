/*
 * Callback interface that passes one search result string back to its caller.
 */
package com.elnorex.phonelocation.listener;

public interface OnSearchResultListener {
    void setSearchResult(String result);
}
