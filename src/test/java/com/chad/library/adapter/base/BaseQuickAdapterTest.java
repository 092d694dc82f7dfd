package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The adapter rules the list screens rest on: binding below a header, clicks by item position, load-more states, item types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {
    private Activity activity;
    private RecyclerView recyclerView;

    /** Rows of two texts; the second one is a child whose taps go to onItemChildClick. */
    static class RowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        RowAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item).setText(android.R.id.text2, "more").addOnClickListener(android.R.id.text2);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        int[] rv = new int[2];
        int[] v = new int[2];
        recyclerView.getLocationInWindow(rv);
        view.getLocationInWindow(v);
        float x = v[0] - rv[0] + view.getWidth() / 2f;
        float y = v[1] - rv[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bindsItemsBelowTheHeaderAndReportsTapsByItemPosition() {
        RowAdapter adapter = new RowAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        View header = new View(activity);
        header.setMinimumHeight(40);
        adapter.addHeaderView(header);
        final List<String> clicks = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                clicks.add("item " + position + " " + a.getItem(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicks.add("child " + position + " " + view.getId());
            }
        });
        show(adapter);

        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        BaseViewHolder second = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(2);
        assertEquals("b", ((TextView) second.getView(android.R.id.text1)).getText().toString());

        tap(second.getView(android.R.id.text1));
        tap(second.getView(android.R.id.text2));
        tap(header);
        assertEquals(Arrays.asList("item 1 b", "child 1 " + android.R.id.text2), clicks);
    }

    @Test
    public void loadMoreRowFollowsCompleteFailAndEnd() {
        RowAdapter adapter = new RowAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        }, recyclerView);
        show(adapter);

        // the load-more row is bound with the others, which asks for the next page once
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, requests[0]);
        assertTrue(adapter.isLoading());
        assertEquals(BaseQuickAdapter.STATUS_LOADING, adapter.getLoadMoreStatus());

        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreComplete();
        assertFalse(adapter.isLoading());
        assertEquals(BaseQuickAdapter.STATUS_DEFAULT, adapter.getLoadMoreStatus());
        assertEquals(4, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("asks again when the load-more row is bound again", 2, requests[0]);

        adapter.loadMoreFail();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaseQuickAdapter.STATUS_FAIL, adapter.getLoadMoreStatus());
        assertEquals(2, requests[0]);

        adapter.loadMoreEnd(false);
        assertEquals(BaseQuickAdapter.STATUS_END, adapter.getLoadMoreStatus());
        assertEquals("the end row stays", 4, adapter.getItemCount());
        adapter.loadMoreEnd(true);
        assertEquals("the end row goes", 3, adapter.getItemCount());

        adapter.setNewData(new ArrayList<>(Arrays.asList("x")));
        assertEquals("new data opens load-more again", 2, adapter.getItemCount());
    }

    static class Typed implements MultiItemEntity {
        final int type;

        Typed(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    @Test
    public void multiItemAdapterInflatesTheLayoutOfEachItemsType() {
        final List<Integer> bound = new ArrayList<>();
        BaseMultiItemQuickAdapter<Typed, BaseViewHolder> adapter = new BaseMultiItemQuickAdapter<Typed, BaseViewHolder>(
                Arrays.asList(new Typed(1), new Typed(2))) {
            {
                addItemType(1, android.R.layout.simple_list_item_1);
                addItemType(2, android.R.layout.simple_list_item_2);
            }

            @Override
            protected void convert(BaseViewHolder helper, Typed item) {
                bound.add(helper.getItemViewType());
            }
        };
        show(adapter);

        assertTrue(recyclerView.findViewHolderForLayoutPosition(0).itemView instanceof TextView);
        assertTrue(recyclerView.findViewHolderForLayoutPosition(1).itemView instanceof TwoLineListItem);
        assertEquals(Arrays.asList(1, 2), bound);
    }
}
