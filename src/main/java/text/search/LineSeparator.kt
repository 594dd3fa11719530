/*
 * Caches the JVM line.separator property; @JvmField exposes it as a field.
 */
package text.search

object LineSeparator {

    @JvmField
    val lineSeparator = System.getProperty("line.separator")!!
}
