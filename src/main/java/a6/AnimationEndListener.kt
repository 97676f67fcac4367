package a6

import android.view.animation.Animation

/** Runs the action when the animation ends. */
class AnimationEndListener(private val action: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) = action()
    override fun onAnimationRepeat(animation: Animation) {}
}
