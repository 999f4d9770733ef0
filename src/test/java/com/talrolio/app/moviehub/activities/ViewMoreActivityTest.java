/*
 * One Robolectric test opens ViewMoreActivity with a MovieDetail and a boolean extra. It checks
 * that the list shows the related titles and not the also-like one.
 */
package com.talrolio.app.moviehub.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.model.MovieDetail;
import com.talrolio.app.moviehub.model.MovieItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.strings.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ViewMoreActivityTest {

    /**
     * The detail URL is built from the name; no image URL is set.
     */
    private static MovieItem title(String name) {
        MovieItem item = new MovieItem();
        item.setTitle(name);
        item.setDetailVideoUrl("/movie/" + name);
        return item;
    }

    @Test
    public void listsTheRelatedTitlesItIsGiven() {
        List<MovieItem> related = new ArrayList<>();
        related.add(title("harbour-lights"));
        related.add(title("quiet-river"));
        related.add(title("paper-moon"));
        List<MovieItem> alsoLike = new ArrayList<>();
        alsoLike.add(title("other"));
        MovieDetail detail = new MovieDetail();
        detail.setRelatedVideos(related);
        detail.setAlsoLike(alsoLike);
        // The detail and the boolean flag travel under the two keys ViewMoreActivity reads; the
        // flag is true here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewMoreActivity.class)
                .putExtra(StringDecoder.decode(2376414724316220443L), detail)
                .putExtra(StringDecoder.decode(2376414685661514779L), true);

        ViewMoreActivity activity = Robolectric.buildActivity(ViewMoreActivity.class, intent).setup().get();

        RecyclerView rec = activity.findViewById(R.id.rec);
        // Three items match the related list, not the single also-like title, so with the flag set
        // the related titles are shown.
        assertEquals(3, rec.getAdapter().getItemCount());
    }
}
