/*
 * Round-trips a MovieItem and a two-video VideoList through a Parcel and compares the copies. This
 * covers a filled subtitle list and watched length on one video, and null for both on the other.
 */
package com.talrolio.app.moviehub.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParcelTest {

    /**
     * Writes the value, rewinds, reads a copy with the given creator, and recycles the parcel. The
     * cast to T is unchecked, so a creator that builds some other type fails only as a
     * ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = (T) creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void movieItemKeepsEveryField() {
        MovieItem item = new MovieItem();
        item.setTitle("Night Train");
        item.setMovie(true);
        item.setTime(4200L);
        item.setImgUrl("http://127.0.0.1/n.jpg");
        // All four fields set above (title, movie flag, time 4200, image URL) are read back from
        // the copy.
        MovieItem copy = roundTrip(item, MovieItem.CREATOR);
        assertEquals("Night Train", copy.getTitle());
        assertEquals(true, copy.isMovie());
        assertEquals(4200L, copy.getTime());
        assertEquals("http://127.0.0.1/n.jpg", copy.getImgUrl());
    }

    @Test
    public void playlistKeepsItsSubtitlesAndUnknownLength() {
        // The first video carries one subtitle and a watched length of 90. The second passes null
        // for both, so the null path of each field is also written and read.
        VideoList.Video first = new VideoList.Video("http://127.0.0.1/a.mp4", "night-train",
                Collections.singletonList(new Subtitle("text/vtt", "English", "http://127.0.0.1/a.vtt", "en")), 90L);
        VideoList.Video second = new VideoList.Video("http://127.0.0.1/b.mp4", "night-train-2", null, null);
        VideoList copy = roundTrip(new VideoList(Arrays.asList(first, second)), VideoList.CREATOR);
        assertEquals("night-train", copy.getVideos().get(0).getAlias());
        assertEquals(Long.valueOf(90L), copy.getVideos().get(0).getWatchedLength());
        assertEquals("English", copy.getVideos().get(0).getSubtitles().get(0).getTitle());
        // A null subtitle list must come back as null, not as an empty list.
        assertNull(copy.getVideos().get(1).getSubtitles());
        // This compares through Video.equals. With identity equality it would fail, so it passes
        // only if Video compares by value.
        assertEquals(second, copy.getVideos().get(1));
    }
}
