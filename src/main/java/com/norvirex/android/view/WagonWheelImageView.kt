/*
 * Draws a circular field diagram on top of the inherited circular image, in one of two modes. In
 * data mode, setDrawDataAll turns each WagonWheelDataItem into a coloured line from the centre and
 * sums runs into eight sectors and into a total; onDraw then paints those lines and a run or
 * percentage label for each sector. In touch mode, onTouchEvent records the finger position, and
 * onDraw turns it into a clockwise angle from straight up and a length as a percentage of half the
 * width, then colours and clamps the line by run and boundary. Both modes first draw the fixed
 * background through setDrawParts, and all geometry hangs off the centre held in startX and
 * startY.
 */
package com.norvirex.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.RunWagonModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.superdad.R
import java.math.BigDecimal

class WagonWheelImageView(context: Context, attrs: AttributeSet?) : CircleImageView(context, attrs)  {
    /**
     * Per-shot endpoints and colours built by setDrawDataAll and drawn as lines in data mode;
     * clearRunData empties it.
     */
    internal val runDataList = ArrayList<RunWagonModel>()
    /**
     * Eight sector entries, index 0 for the sector around 23 degrees through index 7 around 338
     * degrees, each holding a label position and the runs summed into that sector.
     */
    val partsTotalRunList = ArrayList<RunWagonModel>()
    /**
     * Makes the first touch-mode draw skip the shot line; every later draw paints it.
     */
    internal var first: Boolean = false
    /**
     * onDraw paints nothing beyond the inherited image until this is true, which setDrawDataAll
     * sets.
     */
    internal var draw: Boolean = false
    /**
     * Centre of the diagram; onDraw replaces it from the canvas size, and setDrawDataAll replaces
     * it from the view size.
     */
    internal var startX = 0f
    internal var startY = 0f
    /**
     * Last touch position from onTouchEvent; both values at zero are treated as no touch yet.
     */
    internal var endX = 0f
    internal var endY = 0f
    internal var point: FloatArray? = null
    internal var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Touch-mode results: degrees clockwise from straight up, and distance as a percentage of
     * startX.
     */
    var angle: Double = 0.toDouble()
    var angleData: ArrayList<Double> = ArrayList()
    internal var drawAll: Boolean = false
    var percentage: Double = 0.toDouble()
    /**
     * Together with boundary, picks the touch-line colour and decides whether a line is clamped to
     * 90 percent or pushed to 110 percent.
     */
    internal var run: Int = 0
    internal var boundary = false
    internal var showPercentage=true
    /**
     * Sum of run plus extraRun over all items, used as the denominator for sector percentages.
     */
    internal var totalRuns = 0f

    init {
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.RED
        mPaint.strokeWidth = 3f

        // At construction the view has no size yet, so these values are provisional.
        startX = (pivotX / 2).toInt().toFloat()
        startY = (pivotY / 2).toInt().toFloat()
    }

    /**
     * Rounds half up to a whole number, so 12.5 becomes 13 and 12.49 becomes 12.
     */
    private fun roundValue(value: Float): Float {
        val bd = BigDecimal(value.toDouble())
        return bd.setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    fun setIsShowPercentage(value: Boolean) {
        this.showPercentage=value
    }

    /**
     * Draws the background first, then either the stored data lines and labels or the single touch
     * line, depending on drawAll.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!draw) {
            return
        }

        // Recomputed on each frame so the centre follows the canvas size.
        startX = (canvas.width / 2).toFloat()
        startY = (canvas.height / 2).toFloat()

        setDrawParts(canvas)

        // setDrawParts leaves the stroke at 2 for the spokes, so it is put back to 3 for shot
        // lines.
        mPaint.strokeWidth = 3f

        if (drawAll) {
            for (i in runDataList.indices) {
                val model = runDataList[i]
                mPaint.color = model.color
                canvas.drawLine(startX, startY, model.endX, model.endY, mPaint)
            }

            for (i in partsTotalRunList.indices) {
                val textPaint: Paint

               // The first two sectors get a larger label in orange_light; the rest use the
               // sector's own colour at 16dp.
               if (i < 2) {
                   val size= AppUtils.dpToPx(context, 18).toFloat()
                   val fontName = context.getString(R.string.font_sourcesans_pro_semibold)
                    textPaint = createTextPaint(R.color.orange_light, size, fontName)
                } else {
                   val size= AppUtils.dpToPx(context, 16).toFloat()
                   val fontName = context.getString(R.string.font_sourcesans_pro_semibold)
                    textPaint=createTextPaint(partsTotalRunList[i].color, size, fontName)

                }

                // Sectors with no runs get no label. The percentage uses float division, so 12
                // runs out of a total of 48 gives 25%.
                if (partsTotalRunList[i].runs > 0) {
                    if (showPercentage)
                        canvas.drawText((roundValue(partsTotalRunList[i].runs/totalRuns*100).toInt()).toString()+"%", partsTotalRunList[i].endX, partsTotalRunList[i].endY, textPaint)
                    else
                        canvas.drawText(partsTotalRunList[i].runs.toString(), partsTotalRunList[i].endX, partsTotalRunList[i].endY, textPaint)

                }
            }
        } else {
            // The first touch-mode draw only sets the flag.
            if (!first) {
                first = true
            } else {
                // Both values at zero means no touch has been recorded, so only the background
                // shows.
                if (endX == 0f && endY == 0f) {

                } else {
                    // Colour rule, first match wins: run 0, run 1, 4 with boundary, 6 with
                    // boundary, then anything else, including 4 or 6 without boundary.
                    if (run == 0) {
                        mPaint.color = Color.parseColor("#ffffff")
                    } else if (run == 1) {

                        mPaint.color = Color.parseColor("#00719c")
                    } else if (run == 4 && boundary) {

                        mPaint.color = Color.parseColor("#ad56a4")
                    } else if (run == 6 && boundary) {
                        mPaint.color = Color.parseColor("#e04b35")
                    } else {
                        mPaint.color = Color.parseColor("#e5b344")
                    }

                    println("startX $startX  startY $startY")
                    println("endX $endX  endY $endY")

                    // Each branch finds the clockwise angle from straight up for one quadrant or
                    // axis; screen y grows downward, so endY < startY is above the centre. If the
                    // touch lands exactly on the centre, no branch matches, and angle and
                    // percentage keep their previous values.
                    if (endX > startX && endY < startY) {
                        println("1")

                        // Upper right: the angle lies between the distance and the vertical leg.
                        // For a touch 30 right and 40 up, side1 is 50 and the cosine is
                        // (2500+1600-900)/4000 = 0.8, so the angle is about 36.87 degrees.
                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (startY - endY) * (startY - endY)).toDouble())
                        angle = angleFromSides(side1,  (startY - endY).toDouble(),  (endX - startX).toDouble())
                        // A length equal to startX, half the canvas width, gives 100.
                        percentage = side1 * 100 / (startX)

                        println("angle = $angle")
                        println("percentage = $percentage")

                    } else if (endX > startX && endY > startY) {
                        println("2")

                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        // Lower right: the angle is measured from the rightward horizontal, so 90
                        // is added.
                        val angle1 = angleFromSides(side1, (endX - startX).toDouble(), (endY - startY).toDouble())
                        angle = 90 + angle1
                        percentage = side1 * 100 / (startX)

                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX > startX && endY == startY) {
                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        angle = 90.0
                        percentage = side1 * 100 / (startX)
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX == startX && endY > startY) {
                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        angle = 180.0
                        percentage = side1 * 100 / (startX)
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < startX && endY > startY) {
                        println("3")

                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        // Lower left: the angle is measured from the downward vertical, so 180 is
                        // added.
                        val angle1 = angleFromSides(side1,  (endY - startY).toDouble(),  (startX - endX).toDouble())
                        angle = 180 + angle1
                        percentage = side1 * 100 / (startX)

                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < startX && endY < startY) {
                        println("4")

                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        // Upper left: the angle is measured from the leftward horizontal, so 270
                        // is added.
                        val angle1 = angleFromSides(side1,  (startX - endX).toDouble(),  (startY - endY).toDouble())
                        angle = 270 + angle1
                        percentage = side1 * 100 / (startX)

                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX == startX && endY < startY) {
                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        angle = 360.0
                        percentage = side1 * 100 / (startX)
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < startX && endY == startY) {
                        val side1 = Math.sqrt(((startX - endX) * (startX - endX) + (endY - startY) * (endY - startY)).toDouble())
                        angle = 270.0
                        percentage = side1 * 100 / (startX)
                        println("angle = $angle")
                        println("percentage = $percentage")
                    }


                    // Lines past 99 percent with fewer than 4 runs are redrawn at 90 percent along
                    // the same angle; with startX at 200 that is a length of 180.
                    if (percentage > 99 && run < 4) {
                        //for stright line
                        percentage = 90.0
                        // Converts back to radians with 0 degrees pointing up, the inverse of the
                        // angle measured above.
                        val angle1 = (angle - 90) * Math.PI / 180
                        val component = (percentage * startX / 100).toInt()
                        val wagonEndX = (startX + component * Math.cos(angle1)).toFloat()
                        val wagonEndY = (startY + component * Math.sin(angle1)).toFloat()
                        canvas.drawLine(startX, startY, wagonEndX, wagonEndY, mPaint)

                    } else if (percentage < 100 && run >= 4 && boundary) {
                        //for boundary
                        percentage = 110.0
                        // Boundary shots of 4 or more that fall short of 100 percent are pushed
                        // out to 110 percent, beyond the spoke length; with startX at 200 that is
                        // a length of 220.
                        val angle1 = (angle - 90) * Math.PI / 180
                        val component = (percentage * startX / 100).toInt()
                        val wagonEndX = (startX + component * Math.cos(angle1)).toFloat()
                        val wagonEndY = (startY + component * Math.sin(angle1)).toFloat()
                        canvas.drawLine(startX, startY, wagonEndX, wagonEndY, mPaint)
                    } else if (percentage > 99 && run >= 4 && !boundary) {
                        //for stright line
                        percentage = 90.0
                        // Shots of 4 or more without boundary that reach past 99 percent are
                        // pulled back to 90 percent, like short shots.
                        val angle1 = (angle - 90) * Math.PI / 180
                        val component = (percentage * startX / 100).toInt()
                        val wagonEndX = (startX + component * Math.cos(angle1)).toFloat()
                        val wagonEndY = (startY + component * Math.sin(angle1)).toFloat()
                        canvas.drawLine(startX, startY, wagonEndX, wagonEndY, mPaint)
                    } else {
                        // Otherwise the line ends exactly at the touch point.
                        canvas.drawLine(startX, startY, endX, endY, mPaint)
                    }
                }
            }
        }
    }


    /**
     * Needs startX and startY to hold the current centre already, since edgePoint reads them. Each
     * entry sits at 80 percent of startX, roughly midway between the 45-degree spokes drawn by
     * setDrawParts, with runs reset to 0.
     */
    private fun initPartRuns() {
        partsTotalRunList.clear()
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 23.0, true), edgePoint(80f, 23.0, false), 0, R.color.white_60_opacity))//For 1st part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 68.0, true), edgePoint(80f, 68.0, false), 0, R.color.white_60_opacity))//For 2nd part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 113.0, true), edgePoint(80f, 113.0, false), 0, R.color.white_60_opacity))//For 3rd part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 158.0, true), edgePoint(80f, 158.0, false), 0, R.color.white_60_opacity))//For 4th part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 203.0, true), edgePoint(80f, 203.0, false), 0, R.color.white_60_opacity))//For 5th part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 248.0, true), edgePoint(80f, 248.0, false), 0, R.color.white_60_opacity))//For 6th part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 293.0, true), edgePoint(80f, 293.0, false), 0, R.color.white_60_opacity))//For 7th part
        partsTotalRunList.add(RunWagonModel(edgePoint(80f, 338.0, true), edgePoint(80f, 338.0, false), 0, R.color.white_60_opacity))//For 8th part
    }

    // Law of cosines: angle (in degrees) between sides a and b, opposite side c
    private fun angleFromSides(a: Double, b: Double, c: Double): Double {
        // With a as the distance and b as one leg, the result is the angle at the centre between
        // them; callers reach this only when both legs are nonzero, so a is positive.
        return  Math.acos((Math.pow(a, 2.0) + Math.pow(b, 2.0) - Math.pow(c, 2.0)) / ((2 * a) * b)) * 180 / Math.PI
    }

    /**
     * Returning true claims the gesture, so MOVE and UP events keep arriving; DOWN alone does not
     * move the end point.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
                endX = event.x
                endY = event.y

                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                endX = event.x
                endY = event.y

                invalidate()
            }
        }
        return true
    }
    internal var toast: Toast? = null

    /**
     * Copies the list into point and switches to data mode without touching runDataList.
     */
    fun setPoints(points: java.util.ArrayList<Float>) {
        val data = FloatArray(points.size)
        this.point = data
        for (i in 0 until points.size) {
            data[i] = points[i]
        }
        drawAll = true
        invalidate()
    }

    /**
     * Removes the shot lines; the sector entries and totalRuns stay as they are.
     */
    fun clearRunData() {
        runDataList.clear()
        invalidate()
    }

    /**
     * Kept so that a size change can rebuild every position against the new centre.
     */
    private var lastDataItems: List<WagonWheelDataItem>? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        lastDataItems?.let { setDrawDataAll(it) }
    }

    /**
     * Sets the centre from the view size before initPartRuns, which positions labels from it. If
     * called before layout, width and height are 0, so all points sit at the origin until
     * onSizeChanged replays the items.
     */
    fun setDrawDataAll(dataItemList: List<WagonWheelDataItem>) {
        lastDataItems = dataItemList
        startX = (width / 2).toFloat()
        startY = (height / 2).toFloat()
        totalRuns = 0f
        runDataList.clear()
        initPartRuns()
        invalidate()
        draw = true
        drawAll = true

        val data = ArrayList<Float>()
        // build the line and colour of every shot
        for (i in dataItemList.indices) {
            val item = dataItemList[i]
            // run and extraRun must both be non-null, or the !! operator throws.
            totalRuns = totalRuns + (item.run!! + item.extraRun!!)

            if (!AppUtils.isEmptyString(item.wagonPart)) {
                // Part numbers are 1-based: "3" goes to index 2, and 8 or above all land in index
                // 7.
                val model=partsTotalRunList[if (item.wagonPart!!.toInt() >= 8) 7 else item.wagonPart!!.toInt()-1]
                model.runs = model.runs + (item.run!! + item.extraRun!!)
            }

            val r = RunWagonModel()
            // wagonPercentage scales startX, so 50 with startX at 200 gives a length of 100; an
            // empty value gives length 0, a line with no length at the centre.
            val component = if (!AppUtils.isEmptyString(item.wagonPercentage)) (item.wagonPercentage!!.toDouble() * startX / 100).toInt() else 0
            // Degrees clockwise from up become radians from the x axis; an empty value gives 0
            // radians, which points right.
            val angle = if (!AppUtils.isEmptyString(item.wagonDegrees)) (item.wagonDegrees!!.toDouble() - 90) * Math.PI / 180 else 0.0
            val wagonEndX = (startX + component * Math.cos(angle)).toFloat()
            val wagonEndY = (startY + component * Math.sin(angle)).toFloat()

            data.add(startX)
            data.add(startY)
            data.add(wagonEndX)
            data.add(wagonEndY)

            r.endX = wagonEndX
            r.endY = wagonEndY
            // First match wins: out overrides everything, then run 6 or 4 with boundary, then run
            // 1 or extraRun 1, then a ball with no runs, no extras and no boundary, then boundary
            // with extraRun 4 or 6, then a fallback.
            if (item.isOut() != null && item.isOut() ==1) {
                r.color = Color.parseColor("#f37338")
            }else if (item.run == 6 && item.isBoundary() == 1) {

                r.color = Color.parseColor("#e04b35")
            }
            else if (item.run == 4 && item.isBoundary() == 1) {
                r.color = Color.parseColor("#ad56a4")
            } else if (item.run == 1) {
                r.color = Color.parseColor("#00719c")
            } else if (item.extraRun == 1) {
                r.color = Color.parseColor("#00719c")
            } else if (item.run == 0 && item.isBoundary()==0 && item.extraRun == 0) {
                r.color =Color.parseColor("#ffffff")
            }
            else if (item.isBoundary()==1 && item.extraRun == 4) {
                r.color = Color.parseColor("#ad56a4")
            } else if (item.isBoundary()==1 && item.extraRun == 6) {
                r.color =  Color.parseColor("#e04b35")
            } else {
                r.color =Color.parseColor("#e5b344")
            }

            runDataList.add(r)
        }
        drawAll = true
        invalidate()

    }

    /**
     * Draws the static background on each frame: a filled rectangle 6 percent of the width wide,
     * running from 2.5 percent above to 15 percent below the centre; an outlined oval 46 by 50
     * percent of the canvas; a small filled oval just above the centre; and eight light grey
     * spokes.
     */
    private fun setDrawParts(canvas: Canvas) {

        val rect = RectF(startX - 3 * canvas.width / 100.toFloat(), startY - 2.5f * canvas.height / 100, startX + 3 * canvas.width / 100.toFloat(), startY + 15 * canvas.height / 100.toFloat())
        val rect1 = RectF(startX - 23 * canvas.width / 100.toFloat(), startY - 25 * canvas.height / 100.toFloat(), startX + 23 * canvas.width / 100.toFloat(), startY + 25 * canvas.height / 100.toFloat())
        val rect22 = RectF(startX - 1 * canvas.width / 100.toFloat(), startY - 10f * canvas.height / 100, startX + 1 * canvas.width / 100.toFloat(), startY - 8 * canvas.height / 100.toFloat())

        val white = Paint()
        white.style = Paint.Style.STROKE
        white.color = Color.WHITE

        val fill = Paint()
        fill.color = Color.parseColor("#E1C48A")
        val fill2 = Paint()
        fill2.color = Color.parseColor("#ffBC00")

        canvas.drawRect(rect, fill)
        canvas.drawOval(rect1, white)
        canvas.drawOval(rect22, fill2)

        val pointList = java.util.ArrayList<Float>()
        val wagonPoint = java.util.ArrayList<RunWagonModel>()
        // Uses a thinner stroke for the spokes; onDraw restores 3 afterwards.
        mPaint.strokeWidth = 2f
        angleData.clear()
        // Spokes fall every 45 degrees clockwise from up, and 360 is the upward spoke.
        angleData.add(45.0)
        angleData.add(90.0)
        angleData.add(135.0)
        angleData.add(180.0)
        angleData.add(225.0)
        angleData.add(270.0)
        angleData.add(315.0)
        angleData.add(360.0)
        for (i in angleData.indices) {
            val r = RunWagonModel()
            // Spokes run the full length of startX, so they end where a 100 percent line would
            // end.
            val component = (100 * startX.toFloat() / 100).toInt()
            val angle = (angleData[i] - 90) * Math.PI / 180
            val wagonEndX = (startX + component * Math.cos(angle)).toFloat()
            val wagonEndY = (startY + component * Math.sin(angle)).toFloat()
            pointList.add(startX)
            pointList.add(startY)
            pointList.add(wagonEndX)
            pointList.add(wagonEndY)

            r.endX = wagonEndX
            r.endY = wagonEndY

            r.color = Color.LTGRAY
            wagonPoint.add(r)
            mPaint.color = r.color
            canvas.drawLine(startX, startY, r.endX, r.endY, mPaint)

        }
    }


    /**
     * Returns the x coordinate when flag is true, and otherwise the y coordinate, of a point at
     * percentage of startX along angle2 clockwise from up. With startX at 200, 80 and 23 give a
     * length of 160, with x about 262.5 and y about startY minus 147.3.
     */
    private fun edgePoint(percentage: Float, angle2: Double, flag: Boolean): Float {
        val angle1 = (angle2 - 90) * Math.PI / 180
        val component = (percentage * startX / 100).toInt()
        if (flag) {
            return (startX + component * Math.cos(angle1)).toFloat()
        } else {
            return (startY + component * Math.sin(angle1)).toFloat()
        }
    }

    /**
     * Loads the typeface from the named asset on each call; the text is centred on the given point
     * and gets a black shadow of radius 4, offset by 2 pixels.
     */
    fun createTextPaint(colorResId: Int, textSize: Float, fontName: String): Paint {
        val tp = Typeface.createFromAsset(context!!.assets, fontName)

        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(context, colorResId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tp
        textPaint.textSize = textSize
        textPaint.setShadowLayer(4f, 2f, 2f, Color.BLACK)
        return textPaint
    }

    companion object
}
