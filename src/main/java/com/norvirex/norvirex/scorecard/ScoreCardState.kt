/*
 * Holds score card state as top-level mutable properties shared across the process, reached from
 * Java as static members of ScoreCardState.
 */
@file:JvmName("ScoreCardState")

package com.norvirex.norvirex.scorecard

import com.norvirex.norvirex.model.Player

var label: String = ""
var requiredRunRate: Double = 0.0
var currentRunRate: Double = 0.0

val runRates: ArrayList<Double>? = null
val wicketProgress: ArrayList<Double>? = null
var dataLoaded = false

var currentOver = 0

// selected player for scorecard
var selectedPlayer: Player? = null
