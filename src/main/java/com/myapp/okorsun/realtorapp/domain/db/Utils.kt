/*
 * Builds a create-table statement with an _id integer primary key and one text column.
 */
package com.myapp.okorsun.realtorapp.domain.db

fun getCreationScript(tableName: String, columnName: String): String {
    var str = "create table $tableName ("
    str += "_id integer primary key, "
    str += "$columnName text)"
    return str
}
