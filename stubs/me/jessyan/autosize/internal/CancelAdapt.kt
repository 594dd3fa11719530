// Stands in for AndroidAutoSize's marker for activities it leaves unadapted (not served).
package me.jessyan.autosize.internal

interface CancelAdapt
