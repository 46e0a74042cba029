// Replacement for the Banner library 1.4 (com.youth.banner): reports a tap on an image, counting from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
