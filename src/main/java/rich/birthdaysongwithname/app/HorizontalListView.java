/*
 * Keeps one horizontal LinearLayout as the scroll view's only child and rebuilds it from the
 * adapter. Both setAdapter and the data observer lead to refill, which only flags the row and asks
 * for layout. onMeasure does the rebuild before the scroll view measures, so the size it computes
 * already counts the new children. A tap on a child reaches the item-click listener with that
 * child's position and the adapter's id.
 */
package rich.birthdaysongwithname.app;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows side by side and scrolls sideways. The rows are built at the
 * next measure after the adapter is set or reports a change, not at once.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean stale;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // newAdapter must not be null, since it is dereferenced here.
        adapter.registerDataSetObserver(observer);
        refill();
    }

    private void refill() {
        stale = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (stale) {
            // The flag is cleared before filling, so the layout requests that adding children
            // makes do not trigger a second rebuild.
            stale = false;
            fillRow();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No old view is offered back: convertView is always null, so every refill gets fresh
            // views from the adapter.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The AdapterView argument is null, so a listener must not rely on it.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
