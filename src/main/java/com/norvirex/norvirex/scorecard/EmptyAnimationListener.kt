/*
 * Implements Animation.AnimationListener with empty start, end and repeat callbacks, so attaching
 * it makes an animation trigger nothing.
 */
package com.norvirex.norvirex.scorecard

import android.view.animation.Animation

class EmptyAnimationListener internal constructor() : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
