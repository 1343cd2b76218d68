/*
 * A ViewPager that can squeeze pages horizontally while they scroll. Adapters register each page's
 * object by position through setObjectForPosition, and findViewForPosition turns a registered View
 * or Fragment into the view to scale. With the Accordion effect, each scroll step scales the two
 * visible pages; a settled pager or a switch of effect resets every registered page to full width.
 */
package com.valvolor.yfk.viewparger;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager with an optional transition effect. Adapters register the object of each page with
 * setObjectForPosition so the pager can find the page views while scrolling.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Accordion
    }

    /**
     * Maps each position to its page object; the shown code only adds or overwrites entries.
     */
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
        // Resetting here means pages left squeezed under Accordion return to full width when the
        // effect changes.
        resetScale();
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (effect != TransitionEffect.Accordion) {
            return;
        }
        // An offset of 0 means the pager rests exactly on a page, so every page is restored.
        if (offset == 0) {
            resetScale();
            return;
        }
        View left = findViewForPosition(position);
        View right = findViewForPosition(position + 1);
        if (left != null) {
            left.setPivotX(left.getWidth());
            // The left page shrinks toward its right edge while the right page grows from its left
            // edge. At an offset of 0.25 the left scale is 0.75 and the right scale is 0.25; the
            // two always add up to 1.
            left.setScaleX(1 - offset);
        }
        if (right != null) {
            right.setPivotX(0);
            right.setScaleX(offset);
        }
    }

    private void resetScale() {
        for (Integer position : objects.keySet()) {
            View view = findViewForPosition(position);
            if (view != null) {
                view.setScaleX(1);
            }
        }
    }

    private View findViewForPosition(int position) {
        Object obj = objects.get(position);
        // A registered fragment gives its view, which is null until the fragment has created it;
        // anything else that is not a View gives null.
        if (obj instanceof Fragment) {
            return ((Fragment) obj).getView();
        }
        return obj instanceof View ? (View) obj : null;
    }
}
