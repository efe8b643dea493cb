/*
 * Tells taps from drags on the fragment's main image and toggles the controls panel on a tap. A
 * down event records the start point and marks a tap pending. Move events clear that mark once the
 * finger has moved far enough, and an up event with the mark still set slides controlsLayout in or
 * out and flips controlsVisible. All state is kept in fields of GalleryImageFragment.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.melritro.msight.MainFrameActivity;

class GalleryTouchListener2 implements View.OnTouchListener
{
    final GalleryImageFragment fragment;

    GalleryTouchListener2(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                fragment.tapPending = true;
                fragment.touchDownX = event.getX();
                fragment.touchDownY = event.getY();
                // Returning true on down is needed to keep receiving the move and up events of
                // this gesture.
                return true;
            }

            case MotionEvent.ACTION_UP:
            {
                // A tap without movement toggles the controls
                if(fragment.tapPending)
                {
                    if(fragment.debugLogging)
                        Log.e("GalleryImageView",">>> TouchDown View <<<<<<");
                    // controlsVisible is flipped together with the visibility change, so the next
                    // tap picks the opposite animation.
                    if(fragment.controlsVisible)
                    {
                        fragment.controlsLayout.setVisibility(View.GONE);
                        fragment.controlsLayout.startAnimation(AnimationUtils.loadAnimation(
                                    MainFrameActivity.instance, R.anim.abc_slide_out_bottom));
                        fragment.controlsVisible = false;
                    }
                    else
                    {
                        fragment.controlsLayout.setVisibility(View.VISIBLE);
                        fragment.controlsLayout.startAnimation(AnimationUtils.loadAnimation(
                                    MainFrameActivity.instance, R.anim.abc_slide_in_bottom));
                        fragment.controlsVisible = true;
                    }
                }
            } break;

            case MotionEvent.ACTION_MOVE:
            {
                fragment.touchDeltaX = event.getX()-fragment.touchDownX;
                fragment.touchDeltaY = event.getY()-fragment.touchDownY;
                // The squared distance is compared with 10, so the limit is about 3.16 pixels: a
                // move of (3, 1) gives 10 and is still a tap, while (3, 2) gives 13 and cancels
                // it.
                if(fragment.touchDeltaX*fragment.touchDeltaX
                    +fragment.touchDeltaY*fragment.touchDeltaY > 10)
                    fragment.tapPending = false;
                return true;
            }
        }
        // Up and any other action end here with false.
        return false;
    }
}
