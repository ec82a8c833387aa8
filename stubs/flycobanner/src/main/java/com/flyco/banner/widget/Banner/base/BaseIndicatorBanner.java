// Stand-in for FlycoBanner (com.flyco.banner, not on Maven Central): a banner whose indicator is a row of dots,
// the selected one in the accent colour.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private float indicatorWidth = 6;
    private float indicatorHeight = 6;
    private float indicatorGap = 8;
    private float indicatorCornerRadius = 3;
    private int selectColor = Color.parseColor("#FF9800");
    private int unselectColor = Color.parseColor("#88FFFFFF");
    private Class<? extends BaseAnimator> selectAnimClass;
    private Class<? extends BaseAnimator> unselectAnimClass;
    private LinearLayout dots;
    private int lastPosition = -1;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private int px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public T setIndicatorWidth(float dp) {
        indicatorWidth = dp;
        return self();
    }

    public T setIndicatorHeight(float dp) {
        indicatorHeight = dp;
        return self();
    }

    public T setIndicatorGap(float dp) {
        indicatorGap = dp;
        return self();
    }

    public T setIndicatorCornerRadius(float dp) {
        indicatorCornerRadius = dp;
        return self();
    }

    public T setIndicatorSelectColor(int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return self();
    }

    public T setUnselectAnimClass(Class<? extends BaseAnimator> unselectAnimClass) {
        this.unselectAnimClass = unselectAnimClass;
        return self();
    }

    @Override
    public View onCreateIndicator() {
        dots = new LinearLayout(getContext());
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setPadding(0, 0, 0, px(indicatorGap));
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px(indicatorWidth), px(indicatorHeight));
            params.leftMargin = i == 0 ? 0 : px(indicatorGap);
            dots.addView(dot, params);
        }
        lastPosition = -1;
        return dots;
    }

    @Override
    public void setCurrentIndicator(int position) {
        if (dots == null) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(px(indicatorCornerRadius));
            shape.setColor(i == position ? selectColor : unselectColor);
            dots.getChildAt(i).setBackground(shape);
        }
        play(selectAnimClass, position);
        play(unselectAnimClass, lastPosition);
        lastPosition = position;
    }

    private void play(Class<? extends BaseAnimator> animClass, int position) {
        if (animClass == null || position < 0 || position >= dots.getChildCount()) {
            return;
        }
        try {
            animClass.newInstance().playOn(dots.getChildAt(position));
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
