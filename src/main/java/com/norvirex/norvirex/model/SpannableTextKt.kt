package com.norvirex.norvirex.model

/**
 * A part of a message drawn in its own colour and relative size.
 */
class SpannableTextKt(var text: String, var color: Int, var size: Float) {
}
