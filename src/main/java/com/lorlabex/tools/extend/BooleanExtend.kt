/*
 * Inline extension that runs the block only when the receiver is false.
 */
package com.lorlabex.tools.extend

inline fun Boolean.ifFalse(block: () -> Unit) {
    if (!this) block()
}
