/*
 * Generic page of results with its position, page size, and page and record totals.
 */
package com.garvevel.darwin.network.bean;

import java.util.ArrayList;

public class PagingData<T> {
    public int page; //当前页
    public int totalPages;  //总页数
    public int pageSize;  //每页显示条数
    public int totalRecords;
    public ArrayList<T> result;
}
