/*
 * onSlide passes the sliding flag straight on as the disallow-intercept flag, true while the key
 * is dragged.
 */
package com.bralevan.base.view.slide;

/**
 * A SlideButton listener that names the slide report by its use: while the key is dragged, the
 * list around the button must not take the touch.
 */
public abstract class OnOpenListener implements OnSlideListener {

    public abstract void onRequestDisallowIntercept(boolean able);

    @Override
    public void onSlide(boolean isSliding) {
        onRequestDisallowIntercept(isSliding);
    }
}
