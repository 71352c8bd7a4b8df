/*
 * Source-only marker annotation placed on Int values that hold a coordinate type.
 */
package com.github.rennelio.sport

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CoordType
