/*
 * Wraps a SuggestedBowlingOrderData or a title as one row of a sectioned list: either a header or
 * a bowler.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.SectionEntity

class SuggestedBowlingSection : SectionEntity<SuggestedBowlingOrderData> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(data: SuggestedBowlingOrderData) : super(data)
}
