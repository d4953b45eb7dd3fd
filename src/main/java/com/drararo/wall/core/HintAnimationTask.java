/*
 * Replaces the more button's static image with a running loading animation. The image is cleared
 * because an ImageView draws its image over its background, which would hide the animation.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

/**
 * 提示动画任务类 用于在View上播放加载动画效果
 */
class HintAnimationTask implements Runnable {
    final PageListView owner;
    final Context context;

    HintAnimationTask(PageListView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        AnimationDrawable ad = CommonUtils.buildLoadingAnimation(context);
        owner.moreButton.setImageDrawable(null);
        owner.moreButton.setBackgroundDrawable(ad);
        ad.start();
    }
}
