// Stand-in for the CursorWheelLayout library (github.hellocsl.cursorwheel, not served on Maven
// Central): a circle of adapter views that turns so the selected item sits at the top.
package github.hellocsl.cursorwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CursorWheelLayout extends FrameLayout {

    /** Supplies the items placed around the wheel. */
    public abstract static class CycleWheelAdapter {
        public int getCount() {
            return 0;
        }

        public View getView(View parent, int position) {
            return null;
        }

        public Object getItem(int position) {
            return null;
        }
    }

    private CycleWheelAdapter adapter;
    private int selectedPosition;

    public CursorWheelLayout(Context context) {
        super(context);
    }

    public CursorWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CycleWheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CycleWheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(this, i);
            if (child != null) {
                // Each item is turned to its own angle around the centre of the wheel.
                child.setRotation(360f * i / count);
                addView(child);
            }
        }
        setSelection(selectedPosition, false);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Turns the wheel so the item at position comes to the top. */
    public void setSelection(int position, boolean animate) {
        selectedPosition = position;
        int count = adapter == null ? 0 : adapter.getCount();
        float target = count == 0 ? 0f : -360f * position / count;
        if (animate) {
            animate().rotation(target).setDuration(1000).start();
        } else {
            setRotation(target);
        }
    }
}
