package app.home

import com.milevo.android.data.entity.media.SectionShowsEntity
import com.milevo.android.data.model.SliderEntity
import device.DeviceSpecProvider.DeviceInfo
import io.reactivex.rxjava3.core.Single
import xc.MediaApi

/*
 * The corner section calls in the form ContentStreamLoader makes them: by corner key, with the
 * device's spec, of which the backend takes the language.
 */

fun MediaApi.getPromos(key: String, spec: DeviceInfo): Single<List<SliderEntity>> = getCornerPromotions(key, spec.language)

fun MediaApi.getGuestPromos(key: String, spec: DeviceInfo): Single<List<SliderEntity>> = getGuestCornerPromotions(key, spec.language)

fun MediaApi.getSections(key: String, spec: DeviceInfo): Single<List<SectionShowsEntity>> = getCornerSections(key, spec.language)

fun MediaApi.getGuestSections(key: String, spec: DeviceInfo): Single<List<SectionShowsEntity>> = getGuestCornerSections(key, spec.language)
