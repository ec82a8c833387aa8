package com.gardemex.app.view.sugardaddy.registerloanform

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies a picked image that has no file path into the app's cache and returns the copy's path,
 * for the loan screens that measure and upload the picked file.
 */
fun copyUriToFile(contentUri: Uri, context: Context): String {
    val file = File(context.cacheDir, System.currentTimeMillis().toString() + ".jpg")
    val input = context.contentResolver.openInputStream(contentUri)
        ?: throw IOException("No stream for $contentUri")
    input.use { source ->
        FileOutputStream(file).use { target -> source.copyTo(target) }
    }
    return file.path
}
