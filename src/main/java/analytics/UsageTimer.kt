/*
 * Shared foreground start time in elapsed-realtime milliseconds; -1 means no timing.
 */
package analytics

var startTime : Long = -1
