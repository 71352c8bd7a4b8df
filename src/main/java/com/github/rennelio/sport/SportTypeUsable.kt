package com.github.rennelio.sport

/**
 * 运动类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SportTypeUsable
