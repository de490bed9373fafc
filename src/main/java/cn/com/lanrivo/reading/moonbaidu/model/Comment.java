/*
 * A mutable record of one comment, with boxed Integer fields, so a value that is never set stays
 * null instead of 0. MainListAdapter reads the favorites and category of the first record that
 * DbOpen returns for an article.
 */
package cn.com.lanrivo.reading.moonbaidu.model;

public final class Comment {
	/**
	 * 评论相关JavaBean类
	 */
	private String content;
	private String author;
	private String date;
	private Integer floor;
	/**
	 * This may be null; MainListAdapter joins it into a string, so a null shows as the text null.
	 */
	private Integer favorites;
	private Integer commentId;
	private Integer status;
    private Integer parentId;
    private Integer userId;
	/**
	 * The votes can be set but have no getter here.
	 */
	private Integer votes ;
	private String category;
	public Comment() {
		super();
	}
	/**
	 * Sets only the parent id, floor and status; every other field stays null until its setter
	 * runs.
	 */
	public Comment(Integer parentId, Integer floor,
			Integer status) {
		super();
		this.parentId = parentId;
		this.floor = floor;
		this.status = status;
	}
	public String getContent() {
		return content;
	}
	public void setFavorites(Integer favorites) {
		this.favorites = favorites;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAuthor() {
		return author;
	}
	public void setVotes(Integer votes) {
		this.votes = votes;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public Integer getFavorites() {
		return favorites;
	}
	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public Integer getParentId() {
		return parentId;
	}
	public void setFloor(Integer floor) {
		this.floor = floor;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Integer getFloor() {
		return floor;
	}
	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}
	public Integer getCommentId() {
		return commentId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getCategory() {
		return category;
	}
	public String getDate() {
		return date;
	}
	public Integer getStatus() {
		return status;
	}
}
