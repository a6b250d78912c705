/*
 * Builds a VPN configuration through a chain of asynchronous steps and then records what the
 * connection layer actually used. runConfigGeneration stores the observer and starts the feature
 * push. The pusher, certificate loader and server fetcher report to listeners that subclasses
 * supply, and the notify methods pass progress, failure or completion on to the stored observer.
 * getConfigs then combines the current user's token pair, the loaded certificate files and the
 * fetched server candidates into one configuration object. Afterwards the connection layer reports
 * the chosen candidate, protocol, retry count and connection state through the select and report
 * methods, and the getActually methods read those values back.
 */
package de.quavera.dravelio.control.vpn;

import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.ProcessObserver;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.NotificationHelper;
import de.quavera.dravelio.loader.CertificatesLoader;
import de.quavera.dravelio.loader.FeaturesPusher;
import de.quavera.dravelio.loader.ServerFetcher;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;
import de.quavera.openvpn.notifications.NotificationData;

import java.io.File;
import java.util.LinkedList;

import javax.inject.Inject;

abstract class AbstractVpnSessionImpl implements VpnSession {
  /**
   * Uses the runtime class's simple name, so log lines name the concrete subclass and not this
   * abstract base.
   */
  private String TAG = getClass().getSimpleName();

  /**
   * Subclasses supply each step's inputs, listeners and stored results. This base only wires them
   * into the injected helpers.
   */
  protected abstract CgApiFeature.Feature[] getFeaturesToPush();
  protected abstract ApplicationContract.ActionCallback getFeaturesPushListener();
  protected abstract CgApiFeature.Feature[] getPushedFeatures();
  protected abstract CertificatesRepository getLoadedCertificatesStore();
  protected abstract ApplicationContract.RetrieveCallback<CertificatesRepository> getCertificatesLoadListener();
  protected abstract VpnConnection.ConnectionTargetType getTargetType();
  protected abstract CgApiServer getTargetServer();
  protected abstract CgApiCountry getTargetCountry();
  protected abstract CgApiContentCountryGroup getTargetContent();
  protected abstract ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> getServerFetchListener();
  protected abstract VpnConnection.ConnectionTargetType getUsedTargetType();
  protected abstract LinkedList<VPNConfigurationCandidates.VPNServerCandidate> getFetchedCandidatesMemory();
  protected abstract void updateSavedStates(boolean connected);

  /**
   * Set only by selectServerCandidate. While it is null, getActuallyUsedServer returns null.
   */
  private ServerCandidate mSelectedServerCandidate;
  private Protocol mProtocol;
  /**
   * Boxed so that "never reported" stays null, which getRetryCount maps to 0.
   */
  private Integer mRetryCount;
  /**
   * Replaced on every runConfigGeneration call. Until the first call it is null, and the notify
   * methods then do nothing.
   */
  private ProcessObserver mObserver;

  /**
   * These injected fields are null until AbstractVpnSessionImpl_MembersInjector fills them, so no
   * method that uses them may run before injection.
   */
  @Inject
  UserManager mUserManager;
  @Inject
  NotificationHelper mNotificationHelper;
  @Inject
  VpnConnection.NotificationResourceProvider mNotificationResourceProvider;
  @Inject
  StatisticsRepository mStatsStore;
  @Inject
  SettingsRepository mSettingsStore;
  @Inject
  FeaturesPusher mFeaturesPusher;
  @Inject
  CertificatesLoader mCertificatesLoader;
  @Inject
  ServerFetcher mServerFetcher;

  @Override
  public void runConfigGeneration(ProcessObserver observer) {
    // The observer is stored before the push starts, so callbacks from the push can already reach
    // it through the notify methods.
    mObserver = observer;
    pushActiveFeatures();
  }

  @Override
  public void revokeAndReloadCertificates() {
    // The stored certificates are cleared first so the load starts from an empty store. When the
    // store is null, clearing is skipped but loading still runs.
    if (getLoadedCertificatesStore() != null)
      getLoadedCertificatesStore().removeAll();
    loadCertificates();
  }

  protected void pushActiveFeatures() {
    // Listener and features are set on the shared pusher just before push(), so each run uses the
    // subclass's current values.
    mFeaturesPusher.setListener(getFeaturesPushListener());
    mFeaturesPusher.setSelectedFeatures(getFeaturesToPush());
    mFeaturesPusher.push();
  }

  protected void loadCertificates() {
    mCertificatesLoader.setListener(getCertificatesLoadListener());
    mCertificatesLoader.load();
  }

  /**
   * Gathers all four target values from the subclass, even ones that may not apply, and hands them
   * to the fetcher together.
   */
  protected void fetchServers() {
    ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>>  executing;
    executing = getServerFetchListener();

    VpnConnection.ConnectionTargetType targetType;
    targetType = getTargetType();
    CgApiServer targetServer;
    targetServer = getTargetServer();
    CgApiCountry targetCountry;
    targetCountry = getTargetCountry();
    CgApiContentCountryGroup targetContent;
    targetContent = getTargetContent();

    // The listener and selection are set before fetch(), matching the order used for the pusher
    // and loader.
    mServerFetcher.setListener(executing);
    mServerFetcher.setSelection(targetType, targetServer, targetCountry, targetContent);
    mServerFetcher.fetch();
  }

  protected void notifyFail(VpnConnection.Controller.FailReason reason) {
    if (mObserver != null) mObserver.onAbort(reason);
  }

  protected void notifyUpdate(Enum progress) {
    if (mObserver != null) mObserver.onPublishProgress(progress);
  }

  protected void notifyCompletion() {
    if (mObserver != null) mObserver.onCompleted();
  }

  /**
   * Returns null unless every check passes, in this order: a current user, a loaded certificate
   * store, all three certificate files, and a non-empty candidate list. Only the first failing
   * check is logged. For example, with a user and a store but a null key file, "Certificates
   * incomplete" is logged and null is returned.
   */
  @Override
  public VPNConfigurationCandidates getConfigs() {
    VPNConfigurationCandidates candidates = null;
    CgApiUser user = mUserManager.getCurrentUser();

    if (user != null) {
      // The token and token secret serve as the configuration's username and password.
      String cgUsername = user.getToken();
      String cgPassword = user.getTokenSecret();

      if (getLoadedCertificatesStore() != null) {
        File cacert = getLoadedCertificatesStore().getCaCertificateFile();
        File clientcert = getLoadedCertificatesStore().getClientCertificateFile();
        File clientkey = getLoadedCertificatesStore().getClientPrivateKeyFile();
        if (cacert != null && clientcert != null && clientkey != null) {

          if (getFetchedCandidatesMemory() != null && !getFetchedCandidatesMemory().isEmpty()) {
            // The constructor takes the client certificate and key before the CA certificate,
            // which is the reverse of the order they are read from the store above.
            candidates = new VPNConfigurationCandidates("ExampleVpn", cgUsername, cgPassword,
                    clientcert, clientkey, cacert, getFetchedCandidatesMemory());
          } else {
            FirebaseCrash.logcat(Log.ERROR, TAG, "No Server candidates");
          }
        } else {
          FirebaseCrash.logcat(Log.ERROR, TAG, "Certificates incomplete");
        }
        
      } else {
        FirebaseCrash.logcat(Log.ERROR, TAG, "No Certificates");
      }
    } else {
      FirebaseCrash.logcat(Log.ERROR, TAG, "No user");
    }

    return candidates;
  }

  @Override
  public SparseArray<NotificationData> getNotificationData() {
    // Stays empty when no resource provider was injected.
    SparseArray<NotificationData> notificationData = new SparseArray<>();
    if (mNotificationResourceProvider != null) {
      NotificationData.Builder b = mNotificationHelper.createNewDataBuilder();
      b.setSmallIcon(mNotificationResourceProvider.getNotificationSmallIcon());
      b.setColor(mNotificationResourceProvider.getNotificationColor());
      b.setImage(mNotificationResourceProvider.getNotificationBigIcon());
      b.setTitle(mNotificationResourceProvider.getNotificationsTitle());
      b.setText(mNotificationResourceProvider.getNotificationPreparingText());
      NotificationData n = b.build();

      // Keys 0, 1 and 3 share the same preparing-text instance. The builder is then reused, so
      // keys 2 and 4 differ from it only in their text.
      notificationData.put(0, n);
      notificationData.put(1, n);
      notificationData.put(3, n);
      b.setText(mNotificationResourceProvider.getNotificationConnectedText());
      notificationData.put(2, b.build());
      b.setText(mNotificationResourceProvider.getNotificationDisconnectedText());
      notificationData.put(4, b.build());
    }
    return notificationData;
  }

  @Override
  public ServerCandidateSelector.ConnectionStrategy getStrategy() {
    // Defaults to UDP first and switches to TCP first only when the getUseTCP setting is true.
    ServerCandidateSelector.ConnectionStrategy strategy =
            ServerCandidateSelector.ConnectionStrategy.TRY_UDP_AND_THEN_TCP;
    if (mSettingsStore.getUseTCP()) {
      strategy = ServerCandidateSelector.ConnectionStrategy.TRY_TCP_AND_THEN_UDP;
    }
    return strategy;
  }

  @Override
  public CgApiServer_Full getActuallyUsedServer() {
    CgApiServer_Full server = null;
    // The fetcher resolves the selected candidate into the full server record.
    if (mSelectedServerCandidate != null)
      server = mServerFetcher.getFullServer(mSelectedServerCandidate);
    return server;
  }

  @Override
  public CgApiCountry getActuallyUsedCountry() {
    // Country and content return the requested targets, because no separate value is reported for
    // them.
    return getTargetCountry();
  }

  @Override
  public CgApiContentCountryGroup getActuallyUsedContent() {
    return getTargetContent();
  }

  @Override
  public CgApiFeature.Feature[] getActuallyActiveFeatures() {
    return getPushedFeatures();
  }

  @Override
  public VpnConnection.ConnectionTargetType getActuallyUsedTargetType() {
    return getUsedTargetType();
  }

  @Override
  public Protocol getActuallyUsedProtocol() {
    return mProtocol;
  }

  @Override
  public int getRetryCount() {
    // A count of 0 is returned when none was ever reported.
    return mRetryCount != null ? mRetryCount.intValue() : 0;
  }

  @Override
  public long getConnectionEstablishedTime() {
    // Read from the statistics store, not from this session's own fields.
    return mStatsStore.getConnectionEstablishedTime();
  }

  @Override
  public void selectServerCandidate(ServerCandidate candidate) {
    mSelectedServerCandidate = candidate;
  }

  @Override
  public void selectProtocol(Protocol protocol) {
    mProtocol = protocol;
  }

  @Override
  public void reportRetryCount(int count) {
    mRetryCount = count;
  }

  @Override
  public void reportConnectionEstablished() {
    // Both report methods only forward the connection state to the subclass's updateSavedStates.
    updateSavedStates(true);
  }

  @Override
  public void reportConnectionDisabled() {
    updateSavedStates(false);
  }
}
