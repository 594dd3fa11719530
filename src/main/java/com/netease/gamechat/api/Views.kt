package com.netease.gamechat.api

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.common.util.DelayedCallback
import app.common.util.SpaceNewlineInputFilter
import app.common.util.SurrogateInputFilter
import app.common.util.TapClickListener
import kotlin.jvm.internal.Ref

/**
 * Click listener that drops clicks coming within interval ms of the last accepted one.
 */
fun View.onSingleClick(interval: Long = 500L, action: (View) -> Unit) {
    setOnClickListener(DelayedCallback({ action(this) }, interval, interval))
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Dims the view to pressedAlpha while it is touched; a tap still reaches its click listener.
 */
fun View.touchAlphaEffect(pressedAlpha: Float) {
    setOnTouchListener(
        TapClickListener(this, Ref.FloatRef(), Ref.FloatRef(), pressedAlpha, ViewConfiguration.get(context).scaledTouchSlop)
    )
}

fun EditText.showSoftKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Refuses a lone space or newline and any emoji or other surrogate-pair character.
 */
fun EditText.setupInputFilter() {
    filters = filters + arrayOf<InputFilter>(SpaceNewlineInputFilter, SurrogateInputFilter)
}
