/*
 * Mutable model for one movie or episode row that Android can pass between components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so adding, removing or reordering a field means changing both methods together. Booleans travel
 * as a single byte of 1 or 0. A few string fields get starting values at construction, and
 * getDetailVideoUrl and getAlias derive values from the detail URL.
 */
package com.talrolio.app.moviehub.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieItem implements Parcelable
{
	private int id;

	private boolean movie = false;

	private String label;

	private String playableUrl;

	/**
	 * Has a starting value; parsers overwrite it only when the page supplies one.
	 */
	private String qualityEps = f.b.a.a.a(2376366195480742939L);

	private String parentAlias;

	private String qualityM = f.b.a.a.a(2376366191185775643L);

	private String episode = f.b.a.a.a(2376366186890808347L);

	private boolean watch;

	private String title;

	private long time;

	private String score;

	private String detailVideoUrl;

	private String nextPage;

	String date;

	private String imgUrl;


	public boolean isMovie()
	{
		return movie;
	}

	public boolean isWatch()
	{
		return watch;
	}

	public MovieItem()
	{
	}

	/**
	 * Field initializers run before this body, so the starting values are overwritten by whatever
	 * was written to the parcel, including null.
	 */
	protected MovieItem(Parcel in)
	{
		id = in.readInt();
		movie = in.readByte() != 0;
		label = in.readString();
		playableUrl = in.readString();
		qualityEps = in.readString();
		parentAlias = in.readString();
		qualityM = in.readString();
		episode = in.readString();
		watch = in.readByte() != 0;
		title = in.readString();
		time = in.readLong();
		score = in.readString();
		detailVideoUrl = in.readString();
		nextPage = in.readString();
		date = in.readString();
		imgUrl = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Creator<MovieItem> CREATOR = new Creator<MovieItem>()
	{
		@Override
		public MovieItem createFromParcel(Parcel in)
		{
			return new MovieItem(in);
		}

		@Override
		public MovieItem[] newArray(int size)
		{
			return new MovieItem[size];
		}
	};

	/**
	 * Zero signals that no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Splits the detail URL on a regex and returns the second piece. If the separator is absent,
	 * split yields one element and indexing [1] throws ArrayIndexOutOfBoundsException. A null
	 * detail URL is first replaced by getDetailVideoUrl's substitute value.
	 */
	public Object getAlias()
	{
		return getDetailVideoUrl().split(f.b.a.a.a(2376366178300873755L))[1];
	}

	public String getDate()
	{
		return date;
	}

	public String getDetailVideoUrl()
	{
		// Null is replaced here, so getAlias never calls split on null.
		if(detailVideoUrl == null){
			return f.b.a.a.a(2376366182595841051L);
		}
		return detailVideoUrl;
	}

	public String getEpisode()
	{
		return episode;
	}

	public int getId()
	{
		return id;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public String getLabel()
	{
		return label;
	}

	public String getNextPage()
	{
		return nextPage;
	}

	public String getParentAlias()
	{
		return parentAlias;
	}

	public String getPlayableUrl()
	{
		return playableUrl;
	}

	public String getQualityEps()
	{
		return qualityEps;
	}

	public String getQualityM()
	{
		return qualityM;
	}

	public String getScore()
	{
		return score;
	}

	public long getTime()
	{
		return time;
	}

	public String getTitle()
	{
		return title;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setDetailVideoUrl(String detailVideoUrl)
	{
		this.detailVideoUrl = detailVideoUrl;
	}

	public void setEpisode(String episode)
	{
		this.episode = episode;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setMovie(boolean movie)
	{
		this.movie = movie;
	}

	public void setNextPage(String nextPage)
	{
		this.nextPage = nextPage;
	}

	public void setParentAlias(String parentAlias)
	{
		this.parentAlias = parentAlias;
	}

	public void setPlayableUrl(String playableUrl)
	{
		this.playableUrl = playableUrl;
	}

	public void setQualityEps(String qualityEps)
	{
		this.qualityEps = qualityEps;
	}

	public void setQualityM(String qualityM)
	{
		this.qualityM = qualityM;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setWatch(boolean watch)
	{
		this.watch = watch;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		// Stored as a byte; the constructor turns any nonzero byte back into true.
		dest.writeByte((byte) (movie ? 1 : 0));
		dest.writeString(label);
		dest.writeString(playableUrl);
		dest.writeString(qualityEps);
		dest.writeString(parentAlias);
		dest.writeString(qualityM);
		dest.writeString(episode);
		dest.writeByte((byte) (watch ? 1 : 0));
		dest.writeString(title);
		dest.writeLong(time);
		dest.writeString(score);
		dest.writeString(detailVideoUrl);
		dest.writeString(nextPage);
		dest.writeString(date);
		dest.writeString(imgUrl);
	}
}
