/*
 * Manages privacy consent: decides whether a consent screen is needed, shows it, stores the answer
 * in SharedPreferences through SdkCore.ConsentSettings and syncs it through ConsentSyncRepository.
 * initialize drops answers stamped over a year away, then posts the consent flow through the
 * DeferredTaskQueue. requestConsent starts that queue so that work posted meanwhile waits, and
 * flushes it whenever the flow ends without opening the screen or fails to open it. Recording an
 * answer stamps the time, marks a sync as required and calls syncIfRequired, which the syncing
 * flag limits to one sync at a time.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PrivacyConsentManager
{
  /**
   * One year in seconds, 31,536,000; expireStaleConsent drops an answer stamped further away than
   * this.
   */
  private static final long SYNC_INTERVAL_SECONDS = TimeUnit.DAYS.toSeconds(365L);
  
  private final ConsentFetcher consentFetcher;
  
  private final DeferredTaskQueue queue;
  
  private final ConsentSyncRepository syncer;
  
  private final SdkCore.ConsentSettings settings;
  
  /**
   * Set by syncIfRequired and cleared in its callback, so repeated calls do not start a second
   * sync while one is pending.
   */
  private boolean syncing;
  
  public PrivacyConsentManager(SdkCore.ConsentSettings paramConsentSettings, ConsentFetcher paramConsentFetcher, DeferredTaskQueue paramDeferredTaskQueue, ConsentSyncRepository paramConsentSyncRepository)
  {
    this.settings = paramConsentSettings;
    this.consentFetcher = paramConsentFetcher;
    this.queue = paramDeferredTaskQueue;
    this.syncer = paramConsentSyncRepository;
  }
  
  /**
   * These static bridges let the anonymous callback classes reach private members.
   */
  public static void startConsentFlow(PrivacyConsentManager paramPrivacyConsentManager, WeakReference paramWeakReference)
  {
    paramPrivacyConsentManager.requestConsent(paramWeakReference);
  }
  
  public static SdkCore.ConsentSettings getSettings(PrivacyConsentManager paramPrivacyConsentManager)
  {
    return paramPrivacyConsentManager.settings;
  }
  
  public static DeferredTaskQueue getQueue(PrivacyConsentManager paramPrivacyConsentManager)
  {
    return paramPrivacyConsentManager.queue;
  }
  
  public static void launchConsentActivity(PrivacyConsentManager paramPrivacyConsentManager, Context paramContext, String paramString1, String paramString2)
  {
    paramPrivacyConsentManager.showConsentActivity(paramContext, paramString1, paramString2);
  }
  
  public static boolean setSyncing(PrivacyConsentManager paramPrivacyConsentManager, boolean paramBoolean)
  {
    paramPrivacyConsentManager.syncing = paramBoolean;
    return paramBoolean;
  }
  
  private void resolveConsent(ConsentCallback paramConsentCallback)
  {
    // A set renew flag forces a new fetch, whatever applies value is stored.
    boolean bool = this.settings.prefs.getBoolean("tappx_privacy_renew", false);
    Boolean localBoolean = this.settings.getApplies();
    // Applies FALSE means no screen, and applies TRUE reuses stored data; a null applies value or
    // the renew flag leads to fetchConsent.
    if ((Boolean.FALSE.equals(localBoolean)) && (!bool))
    {
      paramConsentCallback.onDeclined();
      return;
    }
    if ((Boolean.TRUE.equals(localBoolean)) && (!bool))
    {
      useStoredConsent(paramConsentCallback);
      return;
    }
    fetchConsent(paramConsentCallback);
  }
  
  private void useStoredConsent(ConsentCallback paramConsentCallback)
  {
    ConsentAnswer localConsentAnswer = this.settings.getAnswer();
    String str = this.settings.prefs.getString("tappx_privacy_consent_html", null);
    // Any recorded answer, granted or denied, means no screen is shown; only a missing answer
    // leads to the screen, from the stored HTML when present.
    if (localConsentAnswer != ConsentAnswer.MISSING_ANSWER) {
      paramConsentCallback.onDeclined();
    } else if (str == null) {
      fetchConsent(paramConsentCallback);
    } else {
      // Only the HTML is stored, so null is passed as the second string.
      paramConsentCallback.onAccepted(str, null);
    }
  }
  
  private void expireStaleConsent()
  {
    long l = this.settings.getTimestamp();
    // A timestamp of zero or below is treated as absent, so nothing expires.
    if (l <= 0L) {
      return;
    }
    // abs also expires stamps more than a year in the future. Expiry removes the stored answer
    // code and the pending-sync flag.
    if (Math.abs(currentTimeSeconds() - l) > SYNC_INTERVAL_SECONDS) {
      this.settings.prefs.edit().remove("tappx_privacy_accepted").remove("tappx_sync_required").apply();
    }
  }
  
  private void setAnswer(ConsentAnswer paramConsentAnswer)
  {
    // Recording the same answer again is a no-op, so it triggers no new timestamp and no sync.
    if (this.settings.getAnswer() == paramConsentAnswer) {
      return;
    }
    int i;
    // Stored codes: -2 developer denial, -1 user denial, 1 user grant, 2 developer grant, 0
    // anything else.
    switch (paramConsentAnswer)
    {
    case DENIED_DEVELOPER:
      i = -2;
      break;
    case DENIED_USER:
      i = -1;
      break;
    case GRANTED_DEVELOPER:
      i = 2;
      break;
    case GRANTED_USER:
      i = 1;
      break;
    default:
      i = 0;
      break;
    }
    this.settings.prefs.edit().putInt("tappx_privacy_accepted", i).apply();
    this.settings.setDirty(false);
    this.settings.prefs.edit().putBoolean("tappx_sync_required", true).apply();
    // The timestamp is written before syncIfRequired, which derives the answer's age from it.
    SdkCore.ConsentSettings localConsentSettings = this.settings;
    long l = currentTimeSeconds();
    localConsentSettings.prefs.edit().putLong("tappx_consent_timestamp", l).apply();
    syncIfRequired();
  }
  
  public void denyByDeveloper()
  {
    // The developer variants clear the stored settings before recording; the user variants do not.
    this.settings.clear();
    setAnswer(ConsentAnswer.DENIED_DEVELOPER);
  }
  
  public void denyByUser()
  {
    setAnswer(ConsentAnswer.DENIED_USER);
  }
  
  public void post(Runnable paramRunnable)
  {
    this.queue.post(paramRunnable);
  }
  
  public void setUsPrivacyString(String paramString)
  {
    this.settings.prefs.edit().putString("tappx_usprivacy_string", paramString).apply();
  }
  
  private long currentTimeSeconds()
  {
    return System.currentTimeMillis() / 1000L;
  }
  
  public void grantByDeveloper()
  {
    this.settings.clear();
    setAnswer(ConsentAnswer.GRANTED_DEVELOPER);
  }
  
  public void grantByUser()
  {
    setAnswer(ConsentAnswer.GRANTED_USER);
  }
  
  public ConsentInfo getConsentInfo()
  {
    Boolean localBoolean = this.settings.getApplies();
    ConsentAnswer localConsentAnswer = this.settings.getAnswer();
    String str1 = this.settings.prefs.getString("tappx_privacy_gdpr_consent", null);
    String str2 = this.settings.prefs.getString("tappx_usprivacy_string", null);
    long l = this.settings.getTimestamp();
    return new ConsentInfo(localBoolean, localConsentAnswer, str1, str2, l);
  }
  
  public String getMarkChoice()
  {
    String str = this.settings.prefs.getString("tappx_mark_choice", null);
    if (str == null) {
      return null;
    }
    // Only values longer than five characters count; shorter ones, including the empty string,
    // give null.
    if (str.length() > 5) {
      return str;
    }
    return null;
  }
  
  public void initialize(Context paramContext, final Runnable paramRunnable)
  {
    // The WeakReference avoids holding the context while callbacks are pending; if the context is
    // collected, onAccepted only flushes the queue.
    final WeakReference localWeakReference = new WeakReference(paramContext);
    expireStaleConsent();
    // If the queue is not started this runs at once. The flow then starts the queue, so
    // paramRunnable waits for the flow's flush; if the flow already flushed synchronously, it runs
    // at once.
    this.queue.post(new Runnable()
    {
      public final void run()
      {
        PrivacyConsentManager.startConsentFlow(PrivacyConsentManager.this, localWeakReference);
        if (paramRunnable != null) {
          PrivacyConsentManager.getQueue(PrivacyConsentManager.this).post(paramRunnable);
        }
      }
    });
  }
  
  private void requestConsent(final WeakReference<Context> paramWeakReference)
  {
    // hold back posted tasks until the consent flow has finished
    this.queue.start();
    resolveConsent(new ConsentCallback()
    {
      public final void onAccepted(String paramAnonymousString1, String paramAnonymousString2)
      {
        // onAccepted opens the screen without flushing, so the queue stays started unless the
        // context is gone or starting the activity fails.
        Context localContext = (Context)paramWeakReference.get();
        if (localContext == null)
        {
          PrivacyConsentManager.getQueue(PrivacyConsentManager.this).flush();
          return;
        }
        PrivacyConsentManager.launchConsentActivity(PrivacyConsentManager.this, localContext, paramAnonymousString1, paramAnonymousString2);
      }
      
      public final void onDismissed()
      {
        PrivacyConsentManager.getQueue(PrivacyConsentManager.this).flush();
      }
      
      public final void onDeclined()
      {
        PrivacyConsentManager.getQueue(PrivacyConsentManager.this).flush();
      }
    });
  }
  
  private void showConsentActivity(Context paramContext, String paramString1, String paramString2)
  {
    Intent localIntent = ConsentIntentFactory.createIntent(paramContext, paramString1, paramString2);
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
    // Activity.
    if (!(paramContext instanceof Activity)) {
      // FLAG_ACTIVITY_NEW_TASK
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try
    {
      paramContext.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      String str = PrivacyConsentActivity.class.getName();
      Logger.warn(StringCodec.decode("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA"), str, "PrivacyConsentActivity");
      // Flushing here keeps tasks held back by requestConsent from waiting indefinitely when the
      // screen cannot open.
      this.queue.flush();
    }
  }
  
  private void fetchConsent(final ConsentCallback paramConsentCallback)
  {
    ConsentFetcher localConsentFetcher = this.consentFetcher;
    ConsentFetcher.FetchCallback localFetchCallback = new ConsentFetcher.FetchCallback()
    {
      public final void onAccepted(String paramAnonymousString1, String paramAnonymousString2)
      {
        // An acceptance records that consent applies, together with the first string; a decline
        // records that it does not; a dismissal stores nothing.
        PrivacyConsentManager.getSettings(PrivacyConsentManager.this).setApplies(Boolean.TRUE, paramAnonymousString1);
        paramConsentCallback.onAccepted(paramAnonymousString1, paramAnonymousString2);
      }
      
      public final void onDeclined()
      {
        PrivacyConsentManager.getSettings(PrivacyConsentManager.this).setApplies(Boolean.FALSE, null);
        paramConsentCallback.onDeclined();
      }
      
      public final void onDismissed()
      {
        paramConsentCallback.onDismissed();
      }
    };
    // ConsentFetchResultCallback handles the first outcome, and ConsentSyncFailureCallback turns
    // the second into onDismissed.
    localConsentFetcher.client.fetch(new ConsentFetchResultCallback(localConsentFetcher, localFetchCallback), new ConsentSyncFailureCallback(localFetchCallback));
  }
  
  public void showPrivacyConsent(final Context paramContext)
  {
    // Shows the screen on demand without touching the queue. Applies TRUE with stored HTML shows
    // it directly; applies TRUE without HTML, or null, triggers a fetch; applies FALSE does
    // nothing.
    Boolean localBoolean = this.settings.getApplies();
    boolean bool = Boolean.TRUE.equals(localBoolean);
    final String str = this.settings.prefs.getString("tappx_privacy_consent_html", null);
    if ((bool) && (str != null)) {
      showConsentActivity(paramContext, str, null);
    } else if (!Boolean.FALSE.equals(localBoolean)) {
      fetchConsent(new ConsentCallback()
      {
        public final void onDismissed() {}
        
        public final void onAccepted(String paramAnonymousString1, String paramAnonymousString2)
        {
          PrivacyConsentManager.launchConsentActivity(PrivacyConsentManager.this, paramContext, paramAnonymousString1, paramAnonymousString2);
        }
        
        public final void onDeclined() {}
      });
    }
  }
  
  public boolean isConsentGranted()
  {
    // A null or FALSE applies value counts as not granted; otherwise the answer's isUserAnswer
    // decides.
    if (!Boolean.TRUE.equals(this.settings.getApplies())) {
      return false;
    }
    return this.settings.getAnswer().isUserAnswer();
  }
  
  public void markDirty()
  {
    this.settings.setDirty(true);
  }
  
  public void saveAnswer(boolean paramBoolean, int paramInt, String paramString)
  {
    SdkCore.ConsentSettings localConsentSettings = this.settings;
    Boolean localBoolean = Boolean.valueOf(paramBoolean);
    // Stored as 1 for true and -1 for false.
    localConsentSettings.prefs.edit().putInt("tappx_privacy_applies", localBoolean == null ? 0 : localBoolean.booleanValue() ? 1 : -1).apply();
    if (paramString != null) {
      this.settings.prefs.edit().putString("tappx_mark_choice", paramString).apply();
    }
    // A version differing from the stored one, read as 0 when absent, is saved and marks the
    // settings dirty; for example stored 3 and given 4 writes 4.
    if (this.settings.prefs.getInt("tappx_privacy_version", 0) != paramInt)
    {
      this.settings.prefs.edit().putInt("tappx_privacy_version", paramInt).apply();
      markDirty();
    }
  }
  
  public void setAutoDisclaimer(boolean paramBoolean)
  {
    this.settings.prefs.edit().putBoolean("tappx_privacy_autoDisclaimer", paramBoolean).apply();
  }
  
  public void setGdprConsent(String paramString)
  {
    this.settings.prefs.edit().putString("tappx_privacy_gdpr_consent", paramString).apply();
  }
  
  public void syncIfRequired()
  {
    // Sync only when none is running, a sync is marked required and an answer is recorded.
    if (this.syncing) {
      return;
    }
    if (!this.settings.prefs.getBoolean("tappx_sync_required", false)) {
      return;
    }
    ConsentAnswer localConsentAnswer = this.settings.getAnswer();
    if (localConsentAnswer == ConsentAnswer.MISSING_ANSWER) {
      return;
    }
    this.syncing = true;
    long l = this.settings.getTimestamp();
    // Age in seconds since the answer was stamped, floored at 0; for example, stamped at 1000 with
    // now at 1300 gives 300, and a future stamp gives 0.
    l = Math.max(currentTimeSeconds() - l, 0L);
    ConsentSyncRepository localConsentSyncRepository = this.syncer;
    ConsentSyncRepository.SyncCallback local2 = new ConsentSyncRepository.SyncCallback()
    {
      public final void onSynced(boolean paramAnonymousBoolean)
      {
        // Only a reported success clears the pending flag; syncing is reset in every case, so a
        // later call can try again.
        if (paramAnonymousBoolean) {
          PrivacyConsentManager.getSettings(PrivacyConsentManager.this).prefs.edit().putBoolean("tappx_sync_required", false).apply();
        }
        PrivacyConsentManager.setSyncing(PrivacyConsentManager.this, false);
      }
    };
    localConsentSyncRepository.syncClient.sync(l, localConsentAnswer, new ConsentSyncSuccessCallback(local2), new SyncErrorCallback(local2));
  }
  
  /**
   * Outcomes of resolving consent: accept passes the screen HTML and a second string, decline ends
   * with no screen, dismiss ends without an answer.
   */
  public static abstract interface ConsentCallback
  {
    public abstract void onAccepted(String paramString1, String paramString2);
    
    public abstract void onDeclined();
    
    public abstract void onDismissed();
  }
}
