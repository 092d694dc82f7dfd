/*
 * Every property starts non-null and the nested classes have no-argument constructors, so when a
 * key is absent Gson leaves an empty list, an empty string or an empty section in place instead of
 * null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The sections of the premium feature screen, mapped by Gson.
 */
class PreminumFeatureModel {
    @SerializedName("header_image")
    @Expose
    var headerImage: ArrayList<String> = ArrayList()

    @SerializedName("main_data")
    @Expose
    var mainData: Section = Section()

    @SerializedName("contact_section")
    @Expose
    var contactSection: ContactSection = ContactSection()

    @SerializedName("footer")
    @Expose
    var footer: Section = Section()

    /**
     * One shape serves both main_data and footer: a title and a list of Content items.
     */
    class Section {
        @SerializedName("title")
        @Expose
        var title: String = ""

        @SerializedName("content")
        @Expose
        var content: ArrayList<Content> = ArrayList()
    }

    /**
     * Unlike Section, content here is a single string, paired with a button text.
     */
    class ContactSection {
        @SerializedName("title")
        @Expose
        var title: String = ""

        @SerializedName("content")
        @Expose
        var content: String = ""

        @SerializedName("button_text")
        @Expose
        var buttonText: String = ""
    }
}
