/*
 * Holds an update record as read-only properties; the fields typed Any accept values of any type,
 * so callers must check or cast them before use.
 */
package com.gardania.phone.data.entities.response

/**
 * isForced is an Int flag, not a Boolean, unlike isMain.
 */
data class UpdateResponse(
    val clientId: String,
    val clientVersion: String,
    val createBy: String,
    val createTime: String,
    val description: String,
    val deviceCode: Int,
    val downloads: Any,
    val id: String,
    val invalidTime: Any,
    val isForced: Int,
    val isMain: Boolean,
    val link: String,
    val scope: String,
    val size: Any,
    val status: Int,
    val updateBy: Any,
    val updateTime: Any,
    val version: String,
    val downloadPageUrl:String,
)
