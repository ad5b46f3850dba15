/*
 * Wraps a Context so that a database name is treated as a full file path, creating any missing
 * parent directories before SQLite opens it.
 */
package com.myapp.okorsun.realtorapp.domain.db

import android.content.Context
import android.content.ContextWrapper
import java.io.File

/**
 * Custom context for manipulating database creation location
 */
class DatabaseContext(base: Context): ContextWrapper(base) {
    override fun getDatabasePath(name: String?): File {
        val f = File(name);
        if (!f.exists()) {
            f.parentFile?.mkdirs()
        }

        return f
    }
}
