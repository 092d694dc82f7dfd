package com.norvirex.norvirex.model

/**
 * A line of the wagon wheel: where it ends, its colour, and for a part of the ground the runs
 * scored there.
 */
class RunWagonModel(var endX: Float = 0f, var endY: Float = 0f, var runs: Int = 0, var color: Int = 0) {
}
