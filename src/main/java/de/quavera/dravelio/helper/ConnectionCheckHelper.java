/*
 * Runs a staged connectivity diagnosis and publishes its progress. It first checks for an active
 * network, then in parallel probes a generate_204 endpoint for general internet access and a
 * status endpoint through a regular and a fallback HTTP client. Each intermediate state goes into
 * one shared behavior subject. Callers start a run with invokeFullAPICheck, watch it through
 * observeFullAPICheckEvents, ask isFullApiCheckReady whether the latest state is a resting one,
 * and stop it with resetFullAPICheck, which fires the shared abort subject. Both clients share one
 * base configuration and differ only in resolver and proxy, and all work subscribes on a scheduler
 * built from the supplied executor.
 */
package de.quavera.dravelio.helper;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.dravelio.logging.Logger;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.instabug.library.okhttplogger.InstabugOkhttpInterceptor;

import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.utils.NetworkUtils;
import com.dravelio.netutils.model.IPv4;
import com.dravelio.netutils.model.IPv6;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

public class ConnectionCheckHelper {

    /**
     * Log tag passed with every error this class logs.
     */
    final static String TAG = ConnectionCheckHelper.class.getSimpleName();

    @NonNull
    private final Context context;
    @NonNull
    private final ConnectivityManager cm;
    @NonNull
    final Logger mLogger;
    @NonNull
    final Scheduler mScheduler;
    @NonNull
    private final OkHttpClient mClient;
    @NonNull
    private final Dns dnsNormal;
    @NonNull
    private final OkHttpClient mClientFallback;
    @NonNull
    private final Dns dnsFallback;
    private final SettingsRepository mSettings;

    /**
     * Builds one base client and derives both API clients from it with newBuilder, so they share
     * timeouts, TLS specs, interceptor and pool settings. If building the base client throws, the
     * exception is only logged.
     */
    public ConnectionCheckHelper(@NonNull Application context, @NonNull Logger logger, @NonNull ExecutorService killableThreads, SettingsRepository settingsRepository) {
        this.context = context;
        this.cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mLogger = logger;
        // Every Single, Completable and Observable returned here subscribes on this scheduler, so
        // the checks run on the threads of the supplied executor.
        this.mScheduler = Schedulers.from(killableThreads);
        this.mSettings = settingsRepository;
        OkHttpClient CLIENT = null;
        try {
            CLIENT = newHttpClient();
        } catch (Exception e) {
            mLogger.getError().log(TAG, e);
        }
        // For the normal resolver the host looked up for matching names is a constant.
        dnsNormal = newDnsService(() -> "api.vpnprovider.example");
        // The supplier is called on each lookup, so a fallback domain changed in settings applies
        // without rebuilding the client.
        dnsFallback = newDnsService(() -> mSettings.getFallbackDomain());

        mClient = CLIENT.newBuilder().dns(dnsNormal).build();
        // The fallback client ignores any configured or system proxy, connects directly, and
        // resolves through the settings-based resolver.
        mClientFallback = CLIENT.newBuilder().proxy(Proxy.NO_PROXY).dns(dnsFallback).build();
    }

    /**
     * One enum holds three kinds of values: the results of each step, lifecycle markers (PENDING,
     * PROGRESS, SKIPPED, NULL, DONE), and the ABORT/NOP control values that flow through the
     * merged streams in newParallelFullAPICheckObservable.
     */
    public enum CheckResult {
        NO_NETWORK(null),
        NETWORK_MOBILE("mobile"),
        NETWORK_WIFI("wifi"),
        NETWORK_WIMAX("wimax"),
        NETWORK_ETHERNET("ethernet"),
        NETWORK_BLUETOOTH("bluetooth"),
        NETWORK_OTHER("other"),
        DNS_UNKNOWN_HOST,
        DNS_MISMATCH,
        DNS_FAILED,
        DNS_SUCCESS,
        NO_INTERNET,
        CAPTIVE_PORTAL,
        HAS_INTERNET,
        INTERNET_CANCELED,
        API_SUCCESS,
        API_UNEXPECTED_RESPONSE,
        API_NOT_REACHABLE,
        API_CANCELED,
        FALLBACK_SUCCESS,
        FALLBACK_UNEXPECTED_RESPONSE,
        FALLBACK_NOT_REACHABLE,
        FALLBACK_CANCELED,
        NOT_EXECUTED,
        NULL,
        NOP,
        ABORT,
        PENDING,
        PROGRESS,
        SKIPPED,
        DONE,
        ;

        CheckResult() {
        }

        /**
         * Only the network constants carry a type label. For NO_NETWORK and every constant built
         * with the no-argument constructor, getNetworkType returns null.
         */
        CheckResult(String networkType) {
            mNetworkType = networkType;
        }

        private String mNetworkType;

        public String getNetworkType() {
            return mNetworkType;
        }
    }

    /**
     * Immutable snapshot holding one state per step. Null arguments are replaced by NULL, so the
     * public fields never hold null.
     */
    public static class FullCheckResult {

        public FullCheckResult(CheckResult network, CheckResult internet, CheckResult dns, CheckResult api, CheckResult fallback) {
            this.network = null == network ? CheckResult.NULL : network;
            this.internet = null == internet ? CheckResult.NULL : internet;
            this.dns = null == dns ? CheckResult.NULL : dns;
            this.api = null == api ? CheckResult.NULL : api;
            this.fallback = null == fallback ? CheckResult.NULL : fallback;
        }

        @NonNull
        public final CheckResult network;
        @NonNull
        public final CheckResult internet;
        @NonNull
        public final CheckResult dns;
        @NonNull
        public final CheckResult api;
        @NonNull
        public final CheckResult fallback;

        @Override
        public String toString() {
            String str = "FullCheckResult [";
            // Example: network WIFI, internet HAS_INTERNET, rest PROGRESS gives "FullCheckResult
            // [network: NETWORK_WIFI, internet: HAS_INTERNET, dns: PROGRESS, api: PROGRESS,
            // fallback: PROGRESS]".
            str += Joiner.on(", ").join("network: " + network.name(), "internet: " + internet.name(), "dns: " + dns.name(), "api: " + api.name(), "fallback: " + fallback.name());

            return str + "]";
        }

    }

    /**
     * All-PENDING state. It is emitted before any run and again on every reset, and
     * isFullApiCheckReady treats it as ready.
     */
    private static FullCheckResult START_RESULT = new FullCheckResult(CheckResult.PENDING, CheckResult.PENDING, CheckResult.PENDING, CheckResult.PENDING, CheckResult.PENDING);

    /**
     * Abort bus. True asks a running check to stop. False is emitted after an abort has been
     * handled; both stream consumers map it to NOP and ignore it.
     */
    Subject<Boolean> mAbortFullCheck = PublishSubject.create();
    /**
     * Replays the latest snapshot to each new subscriber. It is serialized because snapshots are
     * pushed from OkHttp callback threads and from scheduler threads.
     */
    Subject<FullCheckResult> mFullApiCheckSubject = BehaviorSubject.createDefault(START_RESULT).toSerialized();

    /**
     * A new subscriber immediately receives the current snapshot, which is START_RESULT before any
     * run and after a reset.
     */
    public Observable<FullCheckResult> observeFullAPICheckEvents() {
        return mFullApiCheckSubject.subscribeOn(mScheduler);
    }

    // aborts a running check and resets the Observable with START_RESULT
    public void resetFullAPICheck() {
        // Aborting first lets the running observers set their abort flag, which blocks their later
        // snapshots, before START_RESULT is published.
        mAbortFullCheck.onNext(true);
        mFullApiCheckSubject.onNext(START_RESULT);
    }

    /**
     * Reads only the current snapshot, through firstOrError on the behavior subject. It returns
     * true when that snapshot is a resting state: untouched, skipped for no network, finished with
     * a success, or finished with both API calls failed. Example:
     * WIFI/DNS_SUCCESS/HAS_INTERNET/API_NOT_REACHABLE/FALLBACK_SUCCESS gives true, while the same
     * snapshot with fallback PROGRESS gives false.
     */
    public Single<Boolean> isFullApiCheckReady() {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {

            observeFullAPICheckEvents().firstOrError().subscribe(new SingleObserver<FullCheckResult>() {

                private Disposable disposable;

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposable = d;
                }

                @Override
                public void onSuccess(@NonNull FullCheckResult result) {
                    // Releases the upstream subscription once the single snapshot has arrived.
                    if (null != disposable) {
                        disposable.dispose();
                    }
                    final boolean resultPending = CheckResult.PENDING.equals(result.network)
                            && CheckResult.PENDING.equals(result.dns)
                            && CheckResult.PENDING.equals(result.internet)
                            && CheckResult.PENDING.equals(result.api)
                            && CheckResult.PENDING.equals(result.fallback);

                    // Matches exactly the snapshot published when checkNetwork reports NO_NETWORK.
                    final boolean resultSkipped = CheckResult.NO_NETWORK.equals(result.network)
                            && CheckResult.SKIPPED.equals(result.dns)
                            && CheckResult.SKIPPED.equals(result.internet)
                            && CheckResult.SKIPPED.equals(result.api)
                            && CheckResult.SKIPPED.equals(result.fallback);

                    final boolean networkSet = ImmutableList.of(CheckResult.NETWORK_MOBILE, CheckResult.NETWORK_WIFI, CheckResult.NETWORK_WIMAX, CheckResult.NETWORK_ETHERNET, CheckResult.NETWORK_BLUETOOTH, CheckResult.NETWORK_OTHER).contains(result.network);
                    final boolean dnsDone = ImmutableList.of(CheckResult.DNS_FAILED, CheckResult.DNS_MISMATCH, CheckResult.DNS_UNKNOWN_HOST, CheckResult.DNS_SUCCESS).contains(result.dns);
                    final boolean interentSet = ImmutableList.of(CheckResult.CAPTIVE_PORTAL, CheckResult.HAS_INTERNET, CheckResult.NO_INTERNET).contains(result.internet);
                    final boolean apiSuccess = CheckResult.API_SUCCESS.equals(result.api);
                    final boolean fallbackSuccess = CheckResult.FALLBACK_SUCCESS.equals(result.fallback);
                    final boolean apiFailed = ImmutableList.of(CheckResult.API_NOT_REACHABLE, CheckResult.API_UNEXPECTED_RESPONSE).contains(result.api);
                    final boolean fallbackFailed = ImmutableList.of(CheckResult.FALLBACK_NOT_REACHABLE, CheckResult.FALLBACK_UNEXPECTED_RESPONSE).contains(result.fallback);

                    // A success needs only one of api and fallback to succeed, but still needs the
                    // network, dns and internet states to be final.
                    final boolean resultSuccess = networkSet && dnsDone && interentSet && (apiSuccess || fallbackSuccess);
                    // A failure needs both calls failed. Canceled values appear in neither list,
                    // so they never make the result ready.
                    final boolean resultFailed = networkSet && dnsDone && interentSet && apiFailed && fallbackFailed;

                    emitter.onSuccess(resultPending || resultSkipped || resultSuccess || resultFailed);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    if (null != disposable) {
                        disposable.dispose();
                    }
                    emitter.onError(e);
                }

            });

        }).subscribeOn(mScheduler);
    }


    /**
     * resetFullAPICheck runs at call time, while the checks themselves start only when the
     * returned Completable is subscribed.
     */
    public Completable invokeFullAPICheck(@NonNull final ServerInfo serverInfo) {
        return newParallelFullAPICheckObservable(serverInfo);
    }

    /**
     * Emits exactly one result. A missing network info or any connection status other than 2 gives
     * NO_NETWORK. Types 1 to 4 map to mobile, wifi, bluetooth and ethernet, and any other type
     * maps to NETWORK_OTHER.
     */
    public Single<CheckResult> checkNetwork() {
        return Single.create((SingleOnSubscribe<CheckResult>) emitter -> {

            final CompatNetworkInfo networkInfo = NetworkUtils.INSTANCE.getActiveNetworkInfo(context);
            if (null == networkInfo || networkInfo.getConnectionStatus() != 2) {
                emitter.onSuccess(CheckResult.NO_NETWORK);
            } else {
                // network types as reported by CompatNetworkInfo
                switch (networkInfo.getNetworkType()) {
                    case 1:
                        emitter.onSuccess(CheckResult.NETWORK_MOBILE);
                        break;
                    case 2:
                        emitter.onSuccess(CheckResult.NETWORK_WIFI);
                        break;
                    case 3:
                        emitter.onSuccess(CheckResult.NETWORK_BLUETOOTH);
                        break;
                    case 4:
                        emitter.onSuccess(CheckResult.NETWORK_ETHERNET);
                        break;
                    default:
                        emitter.onSuccess(CheckResult.NETWORK_OTHER);
                }
            }

        }).subscribeOn(mScheduler);

    }

    /**
     * Sends a GET to a generate_204 endpoint through the normal client, bypassing the cache.
     * Status 204 with a blank body gives HAS_INTERNET and any other status gives CAPTIVE_PORTAL. A
     * transport failure, a null or non-blank body, or an exception gives NO_INTERNET, and a true
     * abort signal cancels the call with INTERNET_CANCELED.
     */
    public Single<CheckResult> checkInternet(@NonNull final Observable<Boolean> abortSignal) {
        return Single.create((SingleOnSubscribe<CheckResult>) emitter -> {

            final URL url = new URL("https", "clients3.google.com", "/generate_204");
            final Request req = new Request.Builder().get().url(url).cacheControl(CacheControl.FORCE_NETWORK).build();
            try {
                final Call call = mClient.newCall(req);
                // Holds the abort subscription so either callback can drop it. If a callback
                // disposes this container before the subscription is added, RxJava disposes the
                // later addition at once.
                CompositeDisposable cd = new CompositeDisposable();

                call.enqueue(new Callback() {

                    // expected connection failures (unknown host, SSL, socket, timeout) are not logged
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        cd.dispose();

                        // The Single emitter accepts only its first result. If an abort already
                        // emitted INTERNET_CANCELED, this call has no effect.
                        emitter.onSuccess(CheckResult.NO_INTERNET);

                        // Common connection failures are not logged; any other IOException is
                        // logged.
                        if (!(e instanceof UnknownHostException) &&
                                !(e instanceof SSLException) &&
                                !(e instanceof SocketException) &&
                                !(e instanceof SocketTimeoutException)) {
                            mLogger.getError().log(TAG, e);
                        }

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        cd.dispose();

                        try {
                            // Any non-204 answer is read as an intercepting network. For example,
                            // a 200 login page gives CAPTIVE_PORTAL.
                            if (response.code() != 204) {
                                response.close();
                                emitter.onSuccess(CheckResult.CAPTIVE_PORTAL);
                                return;
                            }
                            final ResponseBody body = response.body();
                            if (null != body) {
                                // body.string() reads the whole body and closes it, so the
                                // response needs no separate close on this path.
                                final boolean trimmedEmpty = body.string().trim().isEmpty();
                                if (trimmedEmpty) {
                                    emitter.onSuccess(CheckResult.HAS_INTERNET);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            mLogger.getError().log(TAG, e);
                        }

                        emitter.onSuccess(CheckResult.NO_INTERNET);
                    }

                });

                // Subscribed after enqueue. The cancel path emits only if the call was not already
                // canceled, and the emitter still ignores it if a response result came first.
                cd.add(abortSignal.observeOn(mScheduler).subscribe(aborted -> {

                    if (aborted) {
                        cd.dispose();
                        if (!call.isCanceled()) {
                            call.cancel();
                            emitter.onSuccess(CheckResult.INTERNET_CANCELED);
                        }
                    }

                }));

            } catch (Exception e) {
                // Catches exceptions thrown while creating or enqueuing the call and reports them
                // as NO_INTERNET.
                emitter.onSuccess(CheckResult.NO_INTERNET);
                mLogger.getError().log(TAG, e);
            }

        }).subscribeOn(mScheduler);
    }

    public Single<CheckResult> checkAPI(@NonNull final ServerInfo serverInfo, @NonNull final Observable<Boolean> abortSignal) {
        return internalCheckApi(serverInfo, true, abortSignal);
    }

    public Single<CheckResult> checkAPIFallback(@NonNull final ServerInfo serverInfo, @NonNull final Observable<Boolean> abortSignal) {
        return internalCheckApi(serverInfo, false, abortSignal);
    }

    /**
     * One code path serves both API checks; the flag picks the client and the four result
     * constants. It requests /cg/status on the server host and checks the JSON body.
     */
    private Single<CheckResult> internalCheckApi(@NonNull final ServerInfo serverInfo, final boolean regularAPI, @NonNull final Observable<Boolean> abortSignal) {

        final OkHttpClient client = regularAPI ? mClient : mClientFallback;
        // Despite its name, this holds the UNEXPECTED_RESPONSE value. It is used for 200 answers
        // whose body fails validation.
        final CheckResult CODE_NOT_REACHABLE = regularAPI ? CheckResult.API_UNEXPECTED_RESPONSE : CheckResult.FALLBACK_UNEXPECTED_RESPONSE;
        final CheckResult REQ_NOT_REACHABLE = regularAPI ? CheckResult.API_NOT_REACHABLE : CheckResult.FALLBACK_NOT_REACHABLE;
        final CheckResult SUCCESS = regularAPI ? CheckResult.API_SUCCESS : CheckResult.FALLBACK_SUCCESS;
        final CheckResult CANCELED = regularAPI ? CheckResult.API_CANCELED : CheckResult.FALLBACK_CANCELED;

        return Single.create((SingleOnSubscribe<CheckResult>) emitter -> {

            final String host = serverInfo.getHost();
            // The URL is built inside the lambda and outside the try, so a malformed host turns
            // into an error of this Single rather than one of the result values.
            final Request req = new Request.Builder().get().cacheControl(CacheControl.FORCE_NETWORK)
            .url(new URL("https", host, "/cg/status")).build();

            try {
                final Call call = client.newCall(req);
                CompositeDisposable cd = new CompositeDisposable();

                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        cd.dispose();

                        emitter.onSuccess(REQ_NOT_REACHABLE);

                        // Common connection failures still give NOT_REACHABLE but are not logged.
                        if (!(e instanceof UnknownHostException) &&
                                !(e instanceof SSLException) &&
                                !(e instanceof SocketException) &&
                                !(e instanceof SocketTimeoutException)) {
                            mLogger.getError().log(TAG, e);
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        cd.dispose();

                        // Any non-200 status counts as unreachable, not as unexpected. Example:
                        // 503 gives API_NOT_REACHABLE.
                        if (response.code() != 200) {
                            response.close();
                            emitter.onSuccess(REQ_NOT_REACHABLE);
                            return;
                        }

                        boolean foundGoodResponse = false;
                        final ResponseBody body = response.body();
                        if (null != body) {
                            try {
                                final JsonElement json = new JsonParser().parse(body.charStream());
                                if (json.isJsonObject()) {
                                    final JsonElement realip = json.getAsJsonObject().get("realip");
                                    if (realip != null && realip.isJsonPrimitive()) {
                                        final JsonPrimitive realipPrim = realip.getAsJsonPrimitive();
                                        // Example: {"realip":"x"} succeeds, while {"realip":"  "},
                                        // {"realip":5} or a missing key give UNEXPECTED_RESPONSE.
                                        foundGoodResponse = realipPrim.isString() && !realipPrim.getAsString().trim().isEmpty();
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error is logged, leaves foundGoodResponse false, and
                                // falls through to the unexpected-response result.
                                mLogger.getError().log(TAG, e);
                            }
                        }
                        if (foundGoodResponse) {
                            emitter.onSuccess(SUCCESS);
                        } else {
                            emitter.onSuccess(CODE_NOT_REACHABLE);
                        }
                        // Closes the response after emitting, on both the success and the
                        // unexpected path.
                        response.close();
                    }

                });

                cd.add(abortSignal.observeOn(mScheduler).subscribe(aborted -> {

                    if (aborted) {
                        cd.dispose();
                        if (!call.isCanceled()) {
                            call.cancel();
                            emitter.onSuccess(CANCELED);
                        }
                    }

                }));

            } catch (Exception e) {
                emitter.onSuccess(REQ_NOT_REACHABLE);
                mLogger.getError().log(TAG, e);
            }

        }).subscribeOn(mScheduler);
    }

    /**
     * Resets the published state, then on subscription publishes PROGRESS for the network step and
     * runs checkNetwork merged with the abort bus. NO_NETWORK publishes a skipped snapshot and
     * completes. Otherwise the abort bus and the three probes are merged, each probe's first final
     * value is folded into a snapshot that is published, and the Completable completes once no
     * step is PROGRESS.
     */
    private Completable newParallelFullAPICheckObservable(@NonNull final ServerInfo serverInfo) {
        resetFullAPICheck();
        // Collects the outer and inner subscriptions so that an abort can dispose them all at
        // once.
        final CompositeDisposable cd = new CompositeDisposable();
        return Completable.create(emitter -> {

            // Each probe has its own abort subject, so one probe can be canceled without stopping
            // the others. The internet probe is canceled this way when the API succeeds.
            final PublishSubject<Boolean> internetAbort = PublishSubject.create();
            final PublishSubject<Boolean> apiAbort = PublishSubject.create();
            final PublishSubject<Boolean> fallbackAbort = PublishSubject.create();

            mFullApiCheckSubject.onNext(new FullCheckResult(
                    CheckResult.PROGRESS,
                    CheckResult.PENDING,
                    CheckResult.PENDING,
                    CheckResult.PENDING,
                    CheckResult.PENDING
            ));

            // Merging the abort bus means an abort is handled even while the network check is
            // still running.
            Observable.merge(
                    mAbortFullCheck.map(aborted -> aborted ? CheckResult.ABORT : CheckResult.NOP),
                    ConnectionCheckHelper.this.checkNetwork().toObservable()
            ).subscribe(new Observer<CheckResult>() {

                // Set only by an ABORT on this outer stream, and checked by myOnNext and
                // myOnComplete. The inner consumer keeps its own field of the same name.
                boolean abort = false;

                @Override
                public void onSubscribe(Disposable d) {
                    cd.add(d);
                }

                @Override
                public void onNext(CheckResult checkResult) {
                    if (checkResult == CheckResult.NOP) {
                        return;
                    }
                    if (abort) {
                        return;
                    }
                    // On abort this completes the Completable, disposes every collected
                    // subscription, then emits false so any remaining listeners get a NOP.
                    if (checkResult == CheckResult.ABORT) {
                        abort = true;
                        emitter.onComplete();
                        cd.dispose();
                        mAbortFullCheck.onNext(false);
                        return;
                    }
                    if (checkResult == CheckResult.NO_NETWORK) {
                        final FullCheckResult result = new FullCheckResult(
                                CheckResult.NO_NETWORK,
                                CheckResult.SKIPPED,
                                CheckResult.SKIPPED,
                                CheckResult.SKIPPED,
                                CheckResult.SKIPPED
                        );
                        myOnNext(result);
                        myOnComplete();
                        return;
                    }

                    // Records the network type and marks the other steps PROGRESS. This snapshot
                    // carries PROGRESS for dns as well.
                    myOnNext(new FullCheckResult(
                            checkResult,
                            CheckResult.PROGRESS,
                            CheckResult.PROGRESS,
                            CheckResult.PROGRESS,
                            CheckResult.PROGRESS
                    ));
                    // Index 0 is the abort bus, so an abort during the probes reaches the same
                    // consumer as their results.
                    final Observable<CheckResult>[] observables = new Observable[4];
                    observables[0] = mAbortFullCheck.map(aborted -> aborted ? CheckResult.ABORT : CheckResult.NOP);
                    observables[1] = ConnectionCheckHelper.this.checkInternet(internetAbort.subscribeOn(mScheduler)).toObservable();
                    observables[2] = ConnectionCheckHelper.this.checkAPI(serverInfo, apiAbort.subscribeOn(mScheduler)).toObservable();
                    observables[3] = ConnectionCheckHelper.this.checkAPIFallback(serverInfo, fallbackAbort.subscribeOn(mScheduler)).toObservable();
                    Observable<CheckResult> stream = Observable.merge(Lists.newArrayList(observables));
                    cd.add(stream.subscribeOn(mScheduler).subscribe(new Consumer<CheckResult>() {

                        boolean abort = false;

                        // Each slot keeps only the first final value for its step and ignores
                        // later ones.
                        CheckResult internet = CheckResult.PROGRESS;
                        CheckResult api = CheckResult.PROGRESS;
                        CheckResult fallback = CheckResult.PROGRESS;

                        @Override
                        public void accept(CheckResult stepResult) {
                            if (abort) {
                                return;
                            }

                            switch (stepResult) {
                                // An inner abort completes the Completable and cancels all three
                                // probe calls through their own abort subjects.
                                case ABORT:
                                    abort = true;
                                    emitter.onComplete();
                                    apiAbort.onNext(true);
                                    internetAbort.onNext(true);
                                    fallbackAbort.onNext(true);
                                    return;
                                case NOP:
                                    return;
                                case CAPTIVE_PORTAL:
                                case HAS_INTERNET:
                                case NO_INTERNET:
                                    if (internet == CheckResult.PROGRESS) {
                                        internet = stepResult;
                                    }
                                    break;
                                case API_SUCCESS:
                                case API_NOT_REACHABLE:
                                case API_UNEXPECTED_RESPONSE:
                                    if (api == CheckResult.PROGRESS) {
                                        api = stepResult;
                                    }
                                    break;
                                case FALLBACK_SUCCESS:
                                case FALLBACK_NOT_REACHABLE:
                                case FALLBACK_UNEXPECTED_RESPONSE:
                                    if (fallback == CheckResult.PROGRESS) {
                                        fallback = stepResult;
                                    }
                                    break;

                                // Canceled values and every other constant are dropped without
                                // publishing a snapshot.
                                default:
                                    return;
                            }

                            CheckResult overallInternet;
                            // A successful API call proves internet access. Internet is forced to
                            // HAS_INTERNET, even over an earlier NO_INTERNET or CAPTIVE_PORTAL,
                            // and the 204 probe is canceled.
                            if (api == CheckResult.API_SUCCESS) {
                                overallInternet = CheckResult.HAS_INTERNET;
                                internet = overallInternet;
                                internetAbort.onNext(true);
                            } else if (internet == CheckResult.NO_INTERNET && api == CheckResult.PROGRESS) {
                                overallInternet = CheckResult.PROGRESS;
                            } else {
                                overallInternet = internet;
                            }

                            // Every snapshot from this consumer reports dns as DNS_SUCCESS; no
                            // separate DNS step runs here.
                            final FullCheckResult result = new FullCheckResult(
                                    checkResult,
                                    overallInternet,
                                    CheckResult.DNS_SUCCESS,
                                    api,
                                    fallback
                            );

                            myOnNext(result);

                            // Completes once internet, api and fallback are all final. Example:
                            // HAS_INTERNET, API_SUCCESS, FALLBACK_NOT_REACHABLE completes, while
                            // the same with fallback PROGRESS keeps waiting.
                            if (!ImmutableList.of(overallInternet, api, fallback).contains(CheckResult.PROGRESS)) {
                                myOnComplete();
                            }
                        }
                    }));

                }

                // An error from the network check or the merged stream fails the Completable and
                // disposes every collected subscription.
                @Override public void onError(Throwable e) {
                    emitter.onError(e);
                    cd.dispose();
                }

                @Override public void onComplete() {}

                // Drops snapshots once the outer stream has seen ABORT, so an aborted run cannot
                // overwrite the reset state.
                final void myOnNext(FullCheckResult result) {
                    if (!abort) {
                        mFullApiCheckSubject.onNext(result);
                    }
                }

                final void myOnComplete() {
                    if (!abort) {
                        emitter.onComplete();
                    }
                }

            });

        }).subscribeOn(mScheduler);
    }

    /**
     * The pool keeps zero idle connections with a one-second keep-alive, so each check opens fresh
     * connections instead of reusing ones from an earlier network.
     */
    private OkHttpClient newHttpClient() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new InstabugOkhttpInterceptor());

        int timeout = 5; // in seconds
        // Five seconds, passed as 5000 ms, for both connect and read.
        builder.connectTimeout(timeout * 1000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout * 1000L, TimeUnit.MILLISECONDS);

        builder.connectionSpecs(newConnectionSpec());

        ConnectionPool pool = new ConnectionPool(0, 1, TimeUnit.SECONDS);
        builder.connectionPool(pool);
        return builder.build();
    }

    /**
     * OkHttp uses the first spec the socket supports and can retry with the next one after a
     * handshake failure. The second spec turns off TLS extensions and lists explicit cipher
     * suites, and both specs allow TLS 1.0 to 1.3.
     */
    private List<ConnectionSpec> newConnectionSpec() {

        // The first three entries are TLS 1.3 suite names given as raw strings; the rest come from
        // OkHttp's CipherSuite constants.
        final List<String> allPatterns = ImmutableList.of(

                "TLS_AES_128_GCM_SHA256",
                "TLS_AES_256_GCM_SHA384",
                "TLS_CHACHA20_POLY1305_SHA256",
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384.javaName(),
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256.javaName(),

                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256.javaName(),
                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA.javaName(),
                CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA.javaName(),
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384.javaName(),
                CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384.javaName(),
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA.javaName(),
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256.javaName(),

                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA.javaName(),
                CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA.javaName()
        );

        final ConnectionSpec spec1 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).build();
        final ConnectionSpec spec2 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).supportsTlsExtensions(false)
                .cipherSuites(allPatterns.toArray(new String[]{}))
                .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).build();

        return ImmutableList.of(spec1, spec2);
    }

    private static final long HTTP_TIMEOUT_CONNECT = 5000; // in milliseconds
    private static final long HTTP_TIMEOUT_READ = 5000; // in milliseconds
    /**
     * Fixed addresses returned by the resolvers when looking up the supplied host gives nothing.
     */
    private static final List<InetAddress> CGAPI_ADDRESSES = ImmutableList.of(
            new IPv6(2739955488628146176L, 1746141454L).toInetAddress(),
            new IPv6(2739955488628146176L, 1746141198L).toInetAddress(),
            new IPv4(1746141198).toInetAddress(),
            new IPv4(1746141454).toInetAddress()
    );

    /**
     * Hostnames outside the two suffixes use the system resolver. For a matching hostname, the
     * supplier's host is looked up instead, so every matching name resolves to the same addresses.
     * The lookup runs on the io scheduler with a 30 s limit; an exception, a timeout or an empty
     * answer returns CGAPI_ADDRESSES.
     */
    private Dns newDnsService(@NonNull Callable<String> fallback) {
        return hostname -> {
            if (!(hostname.endsWith(".vpnprovider.example") || hostname.endsWith(".shieldhost.example"))) {
                return Dns.SYSTEM.lookup(hostname);
            }

            List<InetAddress> addresses;
            try {
                // onErrorComplete turns a timeout into an empty completion, so blockingGet returns
                // its empty-list default. The outer catch covers anything that still escapes.
                addresses = Maybe.fromCallable(() -> {
                    try {
                        return Dns.SYSTEM.lookup(fallback.call());
                    } catch (Exception e) {
                        return Collections.<InetAddress>emptyList();
                    }
                }).subscribeOn(Schedulers.io()).timeout(30, TimeUnit.SECONDS).onErrorComplete().blockingGet(Collections.emptyList());
            } catch (Throwable e) {
                addresses = Collections.emptyList();
            }

            if (addresses.isEmpty()) {
                return CGAPI_ADDRESSES;
            }

            return addresses;

        };
    }

    /**
     * The constructor is private, so the three constants below are the only instances.
     */
    public static class ServerInfo {

        private ServerInfo(String host) {
            mHost = host;
        }

        private final String mHost;
        public String getHost() {return mHost;}

    }

    public static final ServerInfo CG_API_LIVE = new ServerInfo("api.vpnprovider.example");
    public static final ServerInfo CG_API_BETA = new ServerInfo("beta-api.vpnprovider.example");
    public static final ServerInfo CG_API_DEV = new ServerInfo("dev-api.vpnprovider.example");

}
