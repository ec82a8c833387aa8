// Stand-in for the StepView library's VerticalStepView (com.baoyachi.stepview, jitpack-only): a
// vertical list of step labels, steps up to the completing position drawn as done.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepView extends LinearLayout {

    private List<String> texts = new ArrayList<>();
    private int completingPosition;
    private boolean reverse = true;
    private float linePaddingProportion;
    private int completedLineColor;
    private int unCompletedLineColor;
    private int completedTextColor = 0xFF000000;
    private int unCompletedTextColor = 0xFF9E9E9E;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        completingPosition = position;
        render();
        return this;
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        render();
        return this;
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts == null ? new ArrayList<String>() : texts;
        render();
        return this;
    }

    /**
     * This stub only stores the line padding proportion and the two line colors set below;
     * render() draws no connecting lines, so none of these values ever changes the view. The
     * library's vertical indicator does draw lines between the step icons, spaced and colored by
     * these settings.
     */
    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePaddingProportion = proportion;
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        render();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        render();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        render();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        render();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        render();
        return this;
    }

    private void render() {
        removeAllViews();
        int n = texts.size();
        for (int row = 0; row < n; row++) {
            // Drawn bottom-up unless reverseDraw(false) was set, like the library.
            int i = reverse ? n - 1 - row : row;
            TextView label = new TextView(getContext());
            label.setText(texts.get(i));
            boolean done = i < completingPosition;
            boolean current = i == completingPosition;
            label.setTextColor(done || current ? completedTextColor : unCompletedTextColor);
            Drawable icon = done ? completeIcon : current ? attentionIcon : defaultIcon;
            label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            addView(label);
        }
    }
}
