/*
 * Reads one notification category and its sub-category from JSON in the init block. Missing keys
 * leave 0 or an empty string, and the on/off state is the is_active number turned into a boolean.
 */
package com.norvirex.norvirex.model

import org.json.JSONObject

/**
 * A notification category of the settings screens, with whether the user gets it.
 */
class NotificationCategory(json: JSONObject) {
    var categoryId: Int = 0
    var categoryName: String = ""
    var subCategoryName: String = ""
    var subCategoryDesc: String = ""
    var subCategoryId: Int = 0
    var categoryDescription: String = ""
    var photo: String = ""
    var isActive: Boolean = false

    init {
        categoryId = json.optInt("category_id")
        categoryName = json.optString("category_name")
        subCategoryName = json.optString("sub_category_name")
        subCategoryDesc = json.optString("sub_category_desc")
        subCategoryId = json.optInt("sub_category_id")
        categoryDescription = json.optString("category_description")
        photo = json.optString("photo")
        // Only exactly 1 counts as active. A value of 0, a value of 2 or a missing key all give
        // false.
        isActive = json.optInt("is_active") == 1
    }
}
