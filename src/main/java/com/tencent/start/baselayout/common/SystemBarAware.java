package com.tencent.start.baselayout.common;

/** A view told when the system bar's size or position changes, so it can keep clear of it. */
public interface SystemBarAware {
    void onSystemBarChange(int height, int width, int position);
}
