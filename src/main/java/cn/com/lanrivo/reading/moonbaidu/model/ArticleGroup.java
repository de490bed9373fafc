/*
 * A serializable group of articles under one channel, with a title and a name. setArticles stores
 * the given list and getArticles returns that same list object, so callers share it.
 */
package cn.com.lanrivo.reading.moonbaidu.model;

import java.io.Serializable;
import java.util.List;

// 文章组的相关数据类
public final class ArticleGroup implements Serializable {
	private String title;
	private List<Article> articles;    
	private int channelId;
	/**
	 * The name can be set but has no getter here.
	 */
	private String name;
	
	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	public List<Article> getArticles() {
		return articles;
	}

}
