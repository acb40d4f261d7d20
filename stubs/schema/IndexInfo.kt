// Stand-in for Room's TableInfo.Index under this name.
package schema

/**
 * Names are compared exactly in this stub; Room treats any two names beginning with index_ as
 * equal.
 */
data class IndexInfo(val name: String, val unique: Boolean, val columns: List<String>, val orders: List<String>)
