/*
 * A public-field holder for one page of items together with its paging counts.
 */
package com.jalvetix.common.domain;

import java.util.List;

public class Page<T> {
	public int pageSize;
	public int pageIndex;
	public int totalPageNum;
	public int totalRowNum;
	public List<T> pageContent;
}
