/*
 * Configures Glide image loading for the app. applyOptions sizes the in-memory resource cache and
 * the bitmap pool. registerComponents routes every GlideUrl load through a dedicated OkHttp client
 * that has a 5 MB disk cache and 5-second connect and read timeouts.
 */
package com.milevo.tvapp.di

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.milevo.tvapp.TVUpApplication
import app.di.AppComponent
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

class TvAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Tune how much memory Glide may use for its caches
        val calculatorBuilder = MemorySizeCalculator.Builder(context)
        // Sizes are expressed in full-screen bitmaps: two screens' worth for the resource cache
        // and two for the bitmap pool.
        calculatorBuilder.setMemoryCacheScreens(2f)
        calculatorBuilder.setBitmapPoolScreens(2f)
        // Caps the combined budget at a third of the app's memory allowance; if the two screen
        // counts exceed the cap, the calculator scales them down.
        calculatorBuilder.setMaxSizeMultiplier(0.33f)
        val calculator = calculatorBuilder.build()

        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Both casts throw if the application or its component is not of the expected type.
        val applicationEnvironment = (context.applicationContext as TVUpApplication).appComponent
        val logger = (applicationEnvironment as AppComponent).loggerProvider.get()

        // Images are loaded through OkHttp with its own disk cache
        val cacheSize = 5L * 1024L * 1024L // 5MB
        // The cache sits in its own folder inside the app cache directory, so the system may clear
        // it.
        val cache = Cache(File(context.cacheDir, "GlideOkHttpClient"), cacheSize)
        val builder = OkHttpClient.Builder()
        builder.cache(cache)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.connectTimeout(5, TimeUnit.SECONDS)

        // Replacing the default loader makes every network image fetch share this client and its
        // cache.
        registry.replace(com.bumptech.glide.load.model.GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.build()))
    }
}
