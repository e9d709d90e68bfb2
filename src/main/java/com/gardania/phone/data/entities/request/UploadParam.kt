/*
 * Pairs a file to upload with its sendId, the same key that UploadError carries back.
 */
package com.gardania.phone.data.entities.request

import java.io.File

data class UploadParam(val file: File, val sendId: String)
