// Stand-in for FlycoBanner (com.flyco.banner, not on Maven Central): an unselected dot just returns to full size.
package com.flyco.banner.anim.unselect;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class NoAnimExist extends BaseAnimator {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1f));
    }
}
