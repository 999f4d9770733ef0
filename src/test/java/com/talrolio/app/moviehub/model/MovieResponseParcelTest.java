/*
 * Parses a MovieResponse from JSON with Gson, writes it into a Parcel and reads it back through
 * MovieResponse.CREATOR. The test then checks that the snake_case status fields and the nested
 * movie survive the round trip.
 */
package com.talrolio.app.moviehub.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MovieResponseParcelTest {

    @Test
    public void detailSentAsExtraKeepsStatusAndMovie() {
        // The detail screen passes the API answer on to "view more" as a parcel.
        MovieResponse response = new Gson().fromJson(
                "{\"status_code\":200,\"msg\":\"ok\",\"movies\":{\"name\":\"Night Train\",\"alias\":\"night-train\"}}",
                MovieResponse.class);
        Parcel parcel = Parcel.obtain();
        // Writing moves the parcel position to the end of the data. Rewinding to 0 makes
        // createFromParcel read from the first written field, and recycle hands the parcel back
        // once the copy is built.
        response.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MovieResponse copy = MovieResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Each expected value traces back to the JSON: status_code 200, msg "ok", and the movie's
        // alias and name.
        assertEquals(200, copy.statusCode);
        assertEquals("ok", copy.statusMessage);
        assertEquals("night-train", copy.movies.alias);
        assertEquals("Night Train", copy.movies.getName());
    }
}
