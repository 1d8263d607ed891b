/*
 * Holds what the game wants shared. SharePlugin uses the title as both subject and chooser title,
 * and joins the content, source URL and image URL into the text, skipping empty ones.
 */
package com.beldaza;

public class ShareParams {
	private String shareMode;
	private String title;
	private String content;
	private String sourceUrl;
	private String imgUrl;

	public void setShareMode(String shareMode) {
		this.shareMode = shareMode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Prints every field, for logs.
	 */
	@Override
	public String toString() {
		return "ShareParams [shareMode=" + shareMode + ", title=" + title + ", content=" + content
				+ ", sourceUrl=" + sourceUrl + ", imgUrl=" + imgUrl + "]";
	}
}
