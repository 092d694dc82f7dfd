/*
 * Wraps a TopBatsman or a title as one row of a sectioned list: either a header or a player.
 */
package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.SectionEntity

class SuggestedBattingSection : SectionEntity<TopBatsman> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(batsman: TopBatsman) : super(batsman)
}
