/*
 * Wraps a path string, derives file name, extension and MIME type lazily, and compares instances
 * by the path string.
 */
package com.obvelor.mobile.folio.file

import android.webkit.MimeTypeMap

class FilePath(val path: String) {
    /**
     * Text after the last '/', or the whole path when there is none; for example, "a/b/photo.jpg"
     * gives "photo.jpg".
     */
    val name: String by lazy { path.substring(path.lastIndexOf('/') + 1) }
    val extension: String? by lazy {
        val index = name.lastIndexOf('.')
        // Because index must be above zero, names without a dot or starting with one, such as
        // ".nomedia", give null; "x.tar.gz" gives "gz".
        if (index > 0) name.substring(index + 1) else null
    }

    val contentType: String by lazy {
        // Falls back to the generic binary type when the extension is null or not known to the
        // map.
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.extension) ?: "application/octet-stream"
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is FilePath && path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return path
    }
}
