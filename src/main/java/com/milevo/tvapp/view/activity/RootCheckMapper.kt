/*
 * Maps the root check result to a Completable: true fails with RootedDeviceDetected, and false
 * completes so the startup chain in route continues.
 */
package com.milevo.tvapp.view.activity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

object RootCheckMapper : Function<Boolean, Completable> {
    override fun apply(t: Boolean): Completable {
        val isRootDetected = t
        return if (isRootDetected) {
            Completable.error(MainActivityViewModel.RootedDeviceDetected())
        } else {
            Completable.complete()
        }
    }
}
