/*
 * Plain data holder for one content entry with text, media URLs, a domain and a duration, reached
 * only through getters and setters that do no checks.
 */
package com.talrolio.app.moviehub.model;

public class ContentItem
{
	private String body;
	private String domain;
	private long duration;
	private String imgUrl;
	/**
	 * Kept as a String rather than a boolean, so any text, including null, can be stored.
	 */
	private String isImage;
	private String title;
	private String videoTitle;
	private String videoUrl;

	public String getBody()
	{
		return body;
	}

	public String getDomain()
	{
		return domain;
	}

	public long getDuration()
	{
		return duration;
	}

	/**
	 * The image and video accessors use underscore names while the fields behind them are
	 * camelCase.
	 */
	public String getImg_url()
	{
		return imgUrl;
	}

	public String getIsImage()
	{
		return isImage;
	}

	public String getTitle()
	{
		return title;
	}

	public String getVideo_title()
	{
		return videoTitle;
	}

	public String getVideo_url()
	{
		return videoUrl;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setImg_url(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setIsImage(String isImage)
	{
		this.isImage = isImage;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setVideo_title(String videoTitle)
	{
		this.videoTitle = videoTitle;
	}

	public void setVideo_url(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}
}
