/*
 * Checks VideoListAdapter.appendList on a plain RecyclerView built under Robolectric. Two items
 * are set and then three appended; after each manual layout pass the child views are counted and
 * the last row's title is read. page builds numbered MovieItems, and layout forces an exact, very
 * tall measure so every row gets a view.
 */
package com.talrolio.app.moviehub.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.model.MovieItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The next page of a list (appendList, as the list observers call it) shows up as new rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {

    /**
     * Builds count items numbered from `from`; for example, page(2, 3) gives Title 2, Title 3 and
     * Title 4, each with its own detail URL.
     */
    private static List<MovieItem> page(int from, int count) {
        List<MovieItem> items = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            MovieItem item = new MovieItem();
            item.setTitle("Title " + i);
            item.setDetailVideoUrl("http://127.0.0.1/m/" + i);
            items.add(item);
        }
        return items;
    }

    /**
     * Exact specs with a 20000 px height, so the layout manager creates views for all rows and not
     * only for one screen's worth.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    @Test
    public void appendedPageAppearsAsNewRows() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The rows are inflated from this context, so it gets an AppCompat theme first.
        ctx.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        VideoListAdapter adapter = new VideoListAdapter(ctx, R.layout.item_video_small, null);
        list.setAdapter(adapter);
        adapter.setList(page(0, 2));
        layout(list);
        assertEquals(2, list.getChildCount());

        adapter.appendList(page(2, 3));
        layout(list);

        // 2 + 3 = 5 rows. The child at index 4 shows Title 4, the last appended item, so appended
        // items follow the existing ones in order.
        assertEquals(5, list.getChildCount());
        assertEquals("Title 4", ((android.widget.TextView) list.getChildAt(4).findViewById(R.id.title)).getText().toString());
    }
}
