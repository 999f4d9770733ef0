/*
 * Checks that a resume position written through VideoDao.updateWatchedLength for an alias is what
 * findByAlias later returns, while the row's URL stays as inserted. The row is seeded with
 * timestamp 0 and then updated to 754000 ms, so the read must see the update and not the seed.
 */
package com.galrodex.videoplayer.data.database;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.talrolio.app.moviehub.model.TimedLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResumePositionTest {

    @Test
    public void resumePositionIsReadBackByAlias() {
        // As the detail screen seeds the row and the player saves its position.
        VideoDao dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoDao();
        dao.insert(new TimedLink("http://127.0.0.1/stream/night-train.m3u8", "night-train", 0L));
        dao.updateWatchedLength("night-train", 754000L);

        TimedLink link = dao.findByAlias("night-train");
        assertEquals(754000L, link.timestamp);
        assertEquals("http://127.0.0.1/stream/night-train.m3u8", link.url);
    }
}
