// Stand-in for the emoji2 config helper that holds the context (c) an emoji load starts from.
package G

open class a_2(val c: Any?)
