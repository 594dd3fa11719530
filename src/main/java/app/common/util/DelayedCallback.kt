package app.common.util

// Only the last duration is handed to the debounced listener; intervalMsLong is not used.
class DelayedCallback(val callback: (Any?) -> Unit, intervalMsLong: Long, delayMsLong: Long) : DebouncedClickListener(delayMsLong)
