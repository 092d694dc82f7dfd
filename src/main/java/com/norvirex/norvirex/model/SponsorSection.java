/*
 * Wraps a sponsor or a category title as one row of a sectioned list: the first constructor takes
 * a header flag and title, and the second makes a sponsor row.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of a tournament's sponsor list: a category header or a sponsor.
 */
public class SponsorSection extends SectionEntity<SponsorModel> {

    public SponsorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SponsorSection(SponsorModel sponsor) {
        super(sponsor);
    }
}
