/*
 * A plain serializable record of one list article, changed only through its setters, which do no
 * validation. MainListAdapter treats a null image differently from an empty one when it splits the
 * title, so the two are not interchangeable.
 */
package cn.com.lanrivo.reading.moonbaidu.model;

import java.io.Serializable;

public final class Article implements Serializable {
	// 文章相关数据类
	private int articleId;
	/**
	 * The external id is kept apart from articleId, and ArticleClickListener copies both into
	 * MainListAdapter's static id fields.
	 */
	private int externalId;
	private String title;
	private String url;
	private boolean read = false;
	private String summary;
	private String image;
	private String date;
	private String praise;
	
	public int getExternalId() {
		return externalId;
	}
	public void setExternalId(int externalId) {
		this.externalId = externalId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getArticleId() {
		return articleId;
	}
	public void setDate(String date){
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getPraise() {
		return praise;
	}
}
