package com.dorlavo.momark.device.model;

import java.util.List;

/**
 * This is a holder for paging and config values. clone is shallow, so a clone shares the same
 * pages list object with the original.
 */
public final class ConfigData implements Cloneable {
	public ConfigData() {
	}

	private String name;
	private String title;
	/**
	 * version defaults to 1, the other ints to 0, loaded to false, and the references to null.
	 */
	private int version = 1;
	private int pageCount;
	private boolean loaded;
	private int pageIndex;
	private int pageSize;
	private int cacheSize;
	private String link;
	private List pages;
	
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * clearPages and resetPages change no field. pages changes only through setPages.
	 */
	public final void clearPages(List list){
		
	}
	public final void resetPages(List list) {

	}
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final int getCacheSize() {
		return cacheSize;
	}

	public final void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final List getPages() {
		return this.pages;
	}

	public final void setPages(List pages) {
		this.pages = pages;
	}

	/**
	 * The catch cannot run because the class implements Cloneable, so clone never returns null.
	 */
	@Override
	public final Object clone() {
		ConfigData o = null;
		try {
			o = (ConfigData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
