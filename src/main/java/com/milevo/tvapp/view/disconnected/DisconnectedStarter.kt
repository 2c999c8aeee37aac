/*
 * Watches internet-capable networks while an activity is started and opens DisconnectedActivity
 * when one is lost and none stays connected. The start and stop callbacks register and unregister
 * this same callback, so the object must be added as an observer of the activity's lifecycle.
 */
package com.milevo.tvapp.view.disconnected

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * While [activity] is started, a lost network with no other one left opens [DisconnectedActivity]
 * over it.
 */
class DisconnectedStarter(private val activity: Activity) : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {

    private val connectivity: ConnectivityManager
        get() = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onStart(owner: LifecycleOwner) {
        // Only networks with the internet capability are tracked, so losing a network without it
        // triggers nothing.
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivity.registerNetworkCallback(request, this)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Pairs with the registration in onStart, so no losses are reported while the activity is
        // stopped.
        connectivity.unregisterNetworkCallback(this)
    }

    override fun onLost(network: Network) {
        // Network callbacks arrive off the main thread, hence the switch to the UI thread before
        // starting the activity. If another network is still connected, nothing opens.
        @Suppress("DEPRECATION")
        if (connectivity.activeNetworkInfo?.isConnected == true) return
        activity.runOnUiThread { activity.startActivity(Intent(activity, DisconnectedActivity::class.java)) }
    }
}
