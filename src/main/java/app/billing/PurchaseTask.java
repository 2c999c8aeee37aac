/*
 * Runs one of three jobs when call() is invoked, chosen by the final mode field that the two
 * constructors set. Mode 0 makes a single service call through a BillingClientConnection and
 * returns its result. Mode 1 pages through owned purchases, checks each response bundle, decodes
 * Purchase objects and hands the outcome to a PurchasesResponseListener. Any other mode runs
 * buildPayload, which gathers stored app data, user attributes and the event's parameters into one
 * builder and returns its serialized bytes, an empty array, or null. All fields are set once in a
 * constructor and only read afterwards.
 */
package app.billing;

import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzfr;
import com.google.android.gms.internal.measurement.zzfs;
import com.google.android.gms.internal.measurement.zzft;
import com.google.android.gms.internal.measurement.zzfu;
import com.google.android.gms.internal.measurement.zzfv;
import com.google.android.gms.internal.measurement.zzfw;
import com.google.android.gms.internal.measurement.zzfz;
import com.google.android.gms.internal.measurement.zzga;
import com.google.android.gms.internal.measurement.zzgb;
import com.google.android.gms.internal.measurement.zzgc;
import com.google.android.gms.internal.measurement.zzgd;
import com.google.android.gms.internal.measurement.zzgf;
import com.google.android.gms.internal.measurement.zzgk;
import com.google.android.gms.internal.measurement.zzgl;
import com.google.android.gms.internal.measurement.zzoz;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzeb;
import com.google.android.gms.measurement.internal.zzeo;
import com.google.android.gms.measurement.internal.zzep;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzgq;
import com.google.android.gms.measurement.internal.zzlb;
import com.google.android.gms.measurement.internal.zzlh;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import al.ChannelTextCompare;
import v8.AppInfo;
import v8.EventRecord;
import v8.PayloadGenerator;
import v8.UserAttribute;

/**
 * One Callable with three behaviours picked by mode. Modes 0 and 1 read a BillingClientConnection
 * from context. Mode 0 reads a String from holder, and mode 1 reads a PurchasesResponseListener. Every
 * other mode builds a payload from a zzgq holder and a zzaw context.
 */
public final class PurchaseTask implements Callable {
  /**
   * Mode-dependent input: a String in mode 0, the listener in mode 1, and the zzgq passed to the
   * three-argument constructor otherwise.
   */
  public final Object holder;
  /**
   * A BillingClientConnection in modes 0 and 1; the zzaw event in buildPayload.
   */
  public final Object context;
  /**
   * Item type in mode 1, first string argument in mode 0, and the package name in buildPayload.
   */
  public final String arg;

  /**
   * Only 0 and 1 have their own branches; every other value, including the 2 set below, reaches
   * buildPayload.
   */
  public final int mode;

  /**
   * Fixes mode at 2 so call() falls through to buildPayload with these three objects.
   */
  public PurchaseTask(zzgq scion, zzaw event, String packageName) {
    this.mode = 2;
    this.holder = scion;
    this.context = event;
    this.arg = packageName;
  }

  /**
   * Returns an empty byte array when generation is switched off, the app row is missing or
   * disabled, or a consent branch throws; returns null for events other than _iap or _iapx and on
   * serialization failure; otherwise returns the serialized payload.
   */
  private Object buildPayload() {
    zzgq holder = (zzgq) this.holder;
    zzgq.zzc(holder).zzA();
    PayloadGenerator session = zzgq.zzc(holder).zzr();
    zzaw context = (zzaw) this.context;
    String arg = this.arg;
    session.zzg();
    zzfy.zzO();
    // Both preconditions throw before any storage lookup, so a null event or empty package name
    // never reaches the disabled-flag check.
    Preconditions.checkNotNull(context);
    Preconditions.checkNotEmpty(arg);
    if (!session.zzs.zzf().zzs(arg, zzeb.zzS)) {
      session.zzs.zzay().zzc().zzb("Generating ScionPayload disabled. packageName", arg);
      return new byte[0];
    }
    // This returns null rather than an empty array, so callers can tell an unsupported event name
    // apart from the other rejections.
    if (!"_iap".equals(context.zza) && !"_iapx".equals(context.zza)) {
      session.zzs.zzay().zzc().zzc("Generating a payload for this event is not available. package_name, event_name", arg, context.zza);
      return null;
    }
    zzfz payloadBuilder = zzga.zza();
    session.zzf.zzi().zzw();
    // Everything up to endTransaction sits in this try, so the finally block runs on each early
    // return as well as after a full build.
    try {
      AppInfo entry = session.zzf.zzi().getApp(arg);
      if (entry == null) {
        session.zzs.zzay().zzc().zzb("Log and bundle not available. package_name", arg);
        return new byte[0];
      } else if (!entry.isMeasurementEnabled()) {
        session.zzs.zzay().zzc().zzb("Log and bundle disabled. package_name", arg);
        return new byte[0];
      } else {
        zzgb builder2 = zzgc.zzt();
        builder2.zzad(1);
        builder2.zzZ("android");
        if (!TextUtils.isEmpty(entry.getAppId())) {
          builder2.zzD(entry.getAppId());
        }
        if (!TextUtils.isEmpty(entry.getAppVersion())) {
          builder2.zzF(Preconditions.checkNotNull(entry.getAppVersion()));
        }
        if (!TextUtils.isEmpty(entry.getAppStore())) {
          builder2.zzG(Preconditions.checkNotNull(entry.getAppStore()));
        }
        // Integer.MIN_VALUE marks an unset version code, so no version code is written for it.
        if (entry.getAppVersionCode() != Integer.MIN_VALUE) {
          builder2.zzH((int) entry.getAppVersionCode());
        }
        builder2.zzV(entry.getGmpVersion());
        builder2.zzP(entry.getDevCertHash());
        String gmpAppId = entry.getGmpAppId();
        String admobAppId = entry.getAdmobAppId();
        // Only one of the two ids is written; the admob id is used only when the gmp id is empty.
        if (!TextUtils.isEmpty(gmpAppId)) {
          builder2.zzU(gmpAppId);
        } else if (!TextUtils.isEmpty(admobAppId)) {
          builder2.zzC(admobAppId);
        }
        zzai consent = session.zzf.zzh(arg);
        builder2.zzM(entry.getConfigVersion());
        if (session.zzs.zzJ() && session.zzs.zzf().zzt(builder2.zzap()) && consent.zzi(zzah.AD_STORAGE)) {
          if (!TextUtils.isEmpty(null)) {
            builder2.zzO(null);
          }
        }
        builder2.zzL(consent.zzh());
        // When ad storage consent and ad tracking both hold and pair.first is non-empty, the block
        // below throws and catches SecurityException, logs it and returns an empty array, so no
        // payload is built for such apps.
        if (consent.zzi(zzah.AD_STORAGE) && entry.isAdTrackingEnabled()) {
          Pair pair = session.zzf.zzs().zzd(entry.getAppId(), consent);
          if (entry.isAdTrackingEnabled() && !TextUtils.isEmpty((CharSequence) pair.first)) {
            try {
              String resettableId = (String) pair.first;
              Long.toString(context.zzd);
              throw new SecurityException("This implementation should not be used.");
            } catch (SecurityException e) {
              session.zzs.zzay().zzc().zzb("Resettable device id encryption failed", e.getMessage());
              return new byte[0];
            }
          }
        }
        session.zzs.zzg().zzu();
        builder2.zzN(Build.MODEL);
        session.zzs.zzg().zzu();
        builder2.zzY(Build.VERSION.RELEASE);
        builder2.zzaj((int) session.zzs.zzg().zzb());
        builder2.zzan(session.zzs.zzg().zzc());
        try {
          // The same throw-and-catch pattern applies here: with analytics storage consent and a
          // non-null app instance id, the method logs and returns an empty array.
          if (consent.zzi(zzah.ANALYTICS_STORAGE) && entry.getAppInstanceId() != null) {
            String appInstanceId = Preconditions.checkNotNull(entry.getAppInstanceId());
            Long.toString(context.zzd);
            throw new SecurityException("This implementation should not be used.");
          }
        } catch (SecurityException e2) {
          session.zzs.zzay().zzc().zzb("app instance id encryption failed", e2.getMessage());
          return new byte[0];
        }
        if (!TextUtils.isEmpty(entry.getFirebaseInstanceId())) {
          builder2.zzT(Preconditions.checkNotNull(entry.getFirebaseInstanceId()));
        }
        String appId = entry.getAppId();
        // The list returned here is changed in place below, and attributeProtos is sized from it
        // afterwards, so the additions and removals reach the payload.
        List attributes = session.zzf.zzi().getUserAttributes(appId);
        Iterator it = attributes.iterator();
        UserAttribute lifetimeEngagement = null;
        while (it.hasNext()) {
          UserAttribute attribute = (UserAttribute) it.next();
          if ("_lte".equals(attribute.name)) {
            lifetimeEngagement = attribute;
            break;
          }
        }
        // A missing _lte, or one whose value is null, gets a fresh _lte of 0 stamped with the
        // current time, both in the list and in storage; in the null-value case the list then
        // holds two _lte entries.
        if (lifetimeEngagement == null || lifetimeEngagement.value == null) {
          UserAttribute newLifetimeEngagement = new UserAttribute(appId, "auto", "_lte", session.zzs.zzav().currentTimeMillis(), 0L);
          attributes.add(newLifetimeEngagement);
          session.zzf.zzi().insertUserAttribute(newLifetimeEngagement);
        }
        zzlb personalization = session.zzf.zzu();
        personalization.zzs.zzay().zzj().zza("Checking account type status for ad personalization signals");
        if (personalization.zzs.zzg().zze()) {
          String npaAppId = entry.getAppId();
          Preconditions.checkNotNull(npaAppId);
          // When this holds, the first _npa entry in the list is dropped and a new _npa of 1 is
          // appended; unlike _lte, this change is made only to the in-memory list and not stored.
          if (entry.isAdTrackingEnabled() && personalization.zzf.zzo().zzn(npaAppId)) {
            personalization.zzs.zzay().zzc().zza("Turning off ad personalization due to account type");
            Iterator it2 = attributes.iterator();
            while (true) {
              if (it2.hasNext()) {
                if ("_npa".equals(((UserAttribute) it2.next()).name)) {
                  it2.remove();
                  break;
                }
              } else {
                break;
              }
            }
            attributes.add(new UserAttribute(npaAppId, "auto", "_npa", personalization.zzs.zzav().currentTimeMillis(), 1L));
          }
        }
        // Attributes are converted in list order, so an _npa appended above comes last in the
        // array.
        zzgl[] attributeProtos = new zzgl[attributes.size()];
        for (int i = 0; i < attributes.size(); i++) {
          zzgk attributeBuilder = zzgl.zzd();
          attributeBuilder.zzf(((UserAttribute) attributes.get(i)).name);
          attributeBuilder.zzg(((UserAttribute) attributes.get(i)).setTimestamp);
          session.zzf.zzu().zzu(attributeBuilder, ((UserAttribute) attributes.get(i)).value);
          attributeProtos[i] = (zzgl) attributeBuilder.zzaE();
        }
        builder2.zzj(Arrays.asList(attributeProtos));
        zzep eventParams = zzep.zzb(context);
        session.zzs.zzv().zzL(eventParams.zzd, session.zzf.zzi().getDefaultParams(arg));
        session.zzs.zzv().zzM(eventParams, session.zzs.zzf().zzd(arg));
        Bundle bundle = eventParams.zzd;
        // _c and _r are both set to 1 for every purchase event, and _o carries the event's zzc
        // value.
        bundle.putLong("_c", 1L);
        session.zzs.zzay().zzc().zza("Marking in-app purchase as real-time");
        bundle.putLong("_r", 1L);
        bundle.putString("_o", context.zzc);
        // When this check on the app id passes, _dbg and _r are also written through zzO with the
        // value 1.
        if (session.zzs.zzv().zzae(builder2.zzap())) {
          zzlh zzv = session.zzs.zzv();
          Long one = 1L;
          zzv.zzO(bundle, "_dbg", one);
          session.zzs.zzv().zzO(bundle, "_r", one);
        }
        EventRecord existingEvent = session.zzf.zzi().getEvent(arg, context.zza);
        // A first occurrence starts a record with zero counters and the event's timestamp;
        // otherwise the stored record is re-stamped with context.zzd. The record is saved before
        // zzar is built.
        EventRecord updatedEvent = existingEvent == null ? new EventRecord(arg, context.zza, 0L, 0L, 0L, context.zzd, 0L, null, null, null, null) : existingEvent.withTimestamp(context.zzd);
        session.zzf.zzi().updateEvent(updatedEvent);
        // The previous timestamp comes from existingEvent, read before the update, and is 0 for a
        // first occurrence.
        zzar zzarVar = new zzar(session.zzs, context.zzc, arg, context.zza, context.zzd, existingEvent == null ? 0L : existingEvent.lastTimestamp, bundle);
        zzfr eventBuilder = zzfs.zze();
        eventBuilder.zzm(zzarVar.zzd);
        eventBuilder.zzi(zzarVar.zzb);
        eventBuilder.zzl(zzarVar.zze);
        for (String paramName : zzau.zzb(zzarVar.zzf).keySet()) {
          zzfv paramBuilder = zzfw.zze();
          paramBuilder.zzj(paramName);
          Object paramValue = zzarVar.zzf.zzf(paramName);
          // Parameters whose value reads back as null are skipped and do not appear in the event
          // builder.
          if (paramValue != null) {
            session.zzf.zzu().zzt(paramBuilder, paramValue);
            eventBuilder.zze(paramBuilder);
          }
        }
        builder2.zzk(eventBuilder);
        zzgd zza3 = zzgf.zza();
        zzft zza4 = zzfu.zza();
        // The count sent is taken from updatedEvent, the record just saved.
        zza4.zza(updatedEvent.lifetimeCount);
        zza4.zzb(context.zza);
        zza3.zza(zza4);
        builder2.zzaa(zza3);
        builder2.zzf(session.zzf.zzf().evaluateAudiences(entry.getAppId(), Collections.emptyList(), builder2.zzat(), eventBuilder.zzc(), eventBuilder.zzc()));
        if (eventBuilder.zzq()) {
          builder2.zzai(eventBuilder.zzc());
          builder2.zzQ(eventBuilder.zzc());
        }
        long installTime = entry.getInstallTime();
        // A time of 0 means unknown. Update time falls back to install time, so install 1000 with
        // update 0 writes 1000 for both.
        if (installTime != 0) {
          builder2.zzab(installTime);
        }
        long updateTime = entry.getUpdateTime();
        if (updateTime != 0) {
          builder2.zzac(updateTime);
        } else if (installTime != 0) {
          builder2.zzac(installTime);
        }
        entry.scion.zzaz().zzg();
        String str = entry.sessionToken;
        zzoz.zzc();
        // The session token is written only when this flag is on and the token is non-null.
        if (session.zzs.zzf().zzs(null, zzeb.zzar) && str != null) {
          builder2.zzah(str);
        }
        entry.checkThread();
        builder2.zzI((int) entry.getSdkVersion());
        session.zzs.zzf().zzh();
        builder2.zzal(73000L);
        builder2.zzak(session.zzs.zzav().currentTimeMillis());
        builder2.zzag(true);
        if (session.zzs.zzf().zzs(null, zzeb.zzaz_2)) {
          session.zzf.zzC(builder2.zzap(), builder2);
        }
        // The finished builder is added to the payload before its start and end times are copied
        // to the app row and the row is saved.
        payloadBuilder.zza(builder2);
        entry.setLastBundleStartTime(builder2.zzd());
        entry.setLastBundleEndTime(builder2.zzc());
        session.zzf.zzi().updateApp(entry);
        session.zzf.zzi().zzC();
      }
    } finally {
      session.zzf.zzi().endTransaction();
    }
    try {
      // Serialization runs after the transaction has ended; an IOException is logged with the
      // package name and turns into a null result.
      return session.zzf.zzu().zzy(((zzga) payloadBuilder.zzaE()).zzbv());
    } catch (IOException e3) {
      session.zzs.zzay().zzd().zzc("Data loss. Failed to bundle and serialize. appId", zzeo.zzn(arg), e3);
      return null;
    }
  }

  /**
   * Mode 0 returns whatever the service call returns; mode 1 returns null once the listener has
   * been called; other modes return buildPayload's result.
   */
  @Override
  public final Object call() throws RemoteException {
    switch (this.mode) {
      case 0:
        BillingClientConnection client = (BillingClientConnection) this.context;
        String str = this.arg;
        String str2 = (String) this.holder;
        // The package name comes from the connection's app context; arg is passed ahead of holder,
        // followed by a null argument.
        return client.service.zzf(3, client.appContext.getPackageName(), str, str2, null);
      case 1:
        BillingClientConnection queryClient = (BillingClientConnection) this.context;
        String itemType = this.arg;
        zzb.zzj("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(itemType)));
        ArrayList purchases = new ArrayList<>();
        // The same extraParams bundle is sent with every page request.
        Bundle extraParams = zzb.zzd(queryClient.extraParamsSupported, queryClient.newApiSupported, true, false, queryClient.libraryVersion);
        String continuationToken = null;
        // Every exit from the loop below assigns this before breaking, so it is always set when
        // read after the loop.
        app.dispatch.BillingRecord queryResult;
        // Pages through owned purchases until no continuation token is returned
        queryLoop:
        while (true) {
          Bundle bundle;
          try {
            if (queryClient.extraParamsSupported) {
              // The version depends on newApiSupported: 19 when it is true, 9 when it is false.
              // Connections without extra-params support use zzi with 3 and no extra bundle.
              bundle = queryClient.service.zzj(true != queryClient.newApiSupported ? 9 : 19, queryClient.appContext.getPackageName(), itemType, continuationToken, extraParams);
            } else {
              bundle = queryClient.service.zzi(3, queryClient.appContext.getPackageName(), itemType, continuationToken);
            }
          } catch (Exception e2) {
            app.dispatch.BillingRecord logger = queryClient.logger;
            com.android.billingclient.api.BillingResult disconnected = com.android.billingclient.api.BillingResults.SERVICE_DISCONNECTED;
            logger.log(ChannelTextCompare.createFailureLog(52, 9, disconnected));
            zzb.zzl("BillingClient", "Got exception trying to get purchasesm try to reconnect", e2);
            queryResult = new app.dispatch.BillingRecord(disconnected, null, 4, null);
            break;
          }
          com.android.billingclient.api.BillingResult internalError = com.android.billingclient.api.BillingResults.INTERNAL_ERROR;
          o1.ReasonedResult checked;
          // Each check below pairs a result with a numeric reason that is logged if the page
          // fails: 54 for a null bundle, 23 for a nonzero response code, 55 for missing keys, and
          // 56 to 58 for a null item, data or signature list.
          if (bundle == null) {
            zzb.zzk("BillingClient", String.format("%s got null owned items list", "getPurchase()"));
            checked = new o1.ReasonedResult(internalError, 54);
          } else {
            int responseCode = zzb.zzb(bundle, "BillingClient");
            String debugMessage = zzb.zzg(bundle, "BillingClient");
            com.android.billingclient.api.BillingResult response = new com.android.billingclient.api.BillingResult();
            response.responseCode = responseCode;
            response.debugMessage = debugMessage;
            // A nonzero code keeps the service's own code and debug message rather than
            // INTERNAL_ERROR.
            if (responseCode != 0) {
              zzb.zzk("BillingClient", String.format("%s failed. Response code: %s", "getPurchase()", Integer.valueOf(responseCode)));
              checked = new o1.ReasonedResult(response, 23);
            } else if (bundle.containsKey("INAPP_PURCHASE_ITEM_LIST")
                && bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
                && bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
              ArrayList<String> itemList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
              ArrayList<String> dataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
              ArrayList<String> signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
              if (itemList == null) {
                zzb.zzk("BillingClient", String.format("Bundle returned from %s contains null SKUs list.", "getPurchase()"));
                checked = new o1.ReasonedResult(internalError, 56);
              } else if (dataList == null) {
                zzb.zzk("BillingClient", String.format("Bundle returned from %s contains null purchases list.", "getPurchase()"));
                checked = new o1.ReasonedResult(internalError, 57);
              } else if (signatureList == null) {
                zzb.zzk("BillingClient", String.format("Bundle returned from %s contains null signatures list.", "getPurchase()"));
                checked = new o1.ReasonedResult(internalError, 58);
              } else {
                checked = new o1.ReasonedResult(com.android.billingclient.api.BillingResults.OK, 1);
              }
            } else {
              zzb.zzk("BillingClient", String.format("Bundle returned from %s doesn't contain required fields.", "getPurchase()"));
              checked = new o1.ReasonedResult(internalError, 55);
            }
          }
          com.android.billingclient.api.BillingResult h = (com.android.billingclient.api.BillingResult) checked.result;
          // This is a reference comparison; it works because the success branch stores the OK
          // constant itself.
          if (h != com.android.billingclient.api.BillingResults.OK) {
            queryClient.logger.log(ChannelTextCompare.createFailureLog(checked.reason, 9, h));
            queryResult = new app.dispatch.BillingRecord(h, null, 4, null);
            break;
          }
          // All three lists were checked to be non-null above, so they can be indexed without null
          // checks.
          ArrayList<String> stringArrayList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
          ArrayList<String> stringArrayList2 = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
          ArrayList<String> stringArrayList3 = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
          boolean hasEmptyToken = false;
          // The loop runs over the data list and reads the signature and item lists at the same
          // index, so it assumes they are at least as long; a shorter one throws
          // IndexOutOfBoundsException out of call().
          for (int i2 = 0; i2 < stringArrayList2.size(); i2++) {
            String purchaseData = stringArrayList2.get(i2);
            String signature = stringArrayList3.get(i2);
            String sku = stringArrayList.get(i2);
            zzb.zzj("BillingClient", "Sku is owned: ".concat(String.valueOf(sku)));
            Purchase purchase;
            try {
              purchase = new Purchase(purchaseData, signature);
            } catch (JSONException e) {
              zzb.zzl("BillingClient", "Got an exception trying to decode the purchase!", e);
              app.dispatch.BillingRecord logger = queryClient.logger;
              com.android.billingclient.api.BillingResult decodeError = com.android.billingclient.api.BillingResults.INTERNAL_ERROR;
              logger.log(ChannelTextCompare.createFailureLog(51, 9, decodeError));
              queryResult = new app.dispatch.BillingRecord(decodeError, null, 4, null);
              // The labelled break leaves the outer paging loop, so a single undecodable purchase
              // discards every purchase collected so far.
              break queryLoop;
            }
            if (TextUtils.isEmpty(purchase.getPurchaseToken())) {
              zzb.zzk("BillingClient", "BUG: empty/null token!");
              // A purchase with an empty token is still kept; the flag only causes one reason-26
              // log per page.
              hasEmptyToken = true;
            }
            purchases.add(purchase);
          }
          if (hasEmptyToken) {
            queryClient.logger.log(ChannelTextCompare.createFailureLog(26, 9, com.android.billingclient.api.BillingResults.INTERNAL_ERROR));
          }
          // A null or empty token ends paging with OK and every purchase gathered across pages;
          // otherwise the loop asks for the next page with this token.
          continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
          zzb.zzj("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
          if (TextUtils.isEmpty(continuationToken)) {
            queryResult = new app.dispatch.BillingRecord(com.android.billingclient.api.BillingResults.OK, purchases, 4, null);
            break;
          }
        }
        // On failure paths purchases is null, so the listener gets zzaf.zzk() in its place and
        // never receives null.
        List list = (List) queryResult.purchases;
        if (list != null) {
          ((com.android.billingclient.api.PurchasesResponseListener) this.holder).onQueryPurchasesResponse((com.android.billingclient.api.BillingResult) queryResult.billingResult, list);
        } else {
          ((com.android.billingclient.api.PurchasesResponseListener) this.holder).onQueryPurchasesResponse((com.android.billingclient.api.BillingResult) queryResult.billingResult, zzaf.zzk());
        }
        return null;
      default:
        return buildPayload();
    }
  }

  /**
   * mode selects the branch in call(). For mode 0 extra must be a String, and for mode 1 a
   * PurchasesResponseListener. Any other mode reaches buildPayload, whose cast to zzgq throws
   * ClassCastException for these fields.
   */
  public PurchaseTask(BillingClientConnection client, String str, Object extra, int i) {
    // Values are stored unchecked; a holder of the wrong type for the chosen mode only fails when
    // call() casts it.
    this.mode = i;
    this.context = client;
    this.arg = str;
    this.holder = extra;
  }
}
