// Stand-in for Room's TableInfo ForeignKeyWithSequence: one (id, seq, from, to) row of PRAGMA
// foreign_key_list.
package schema

data class ForeignKeyWithSequence(val id: Int, val sequence: Int, val from: String, val to: String)
