/*
 * Runs map authentication through one shared instance and shares its result. authenticate starts
 * an RxJava chain: AuthenticateTask runs on the io scheduler, RetryFunction retries transient
 * failures, and the outcome is delivered on the main thread to SuccessConsumer or ErrorConsumer.
 * All of these read and write the single authResult entry, and notifyResult pushes each state
 * change to MapAuthDispatcher. SharedPreferences keep the aaid, last provider, political view and
 * a pending error message between runs.
 */
package com.huawei.hms.maps.auth.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.auth.auth.AuthClient;
import com.huawei.hms.maps.auth.auth.dto.AuthResponseDTO;
import com.huawei.hms.maps.auth.cache.dto.AuthCacheEntry;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.dto.ErrorType;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;
import com.huawei.hms.maps.foundation.utils.HashUtils;
import com.huawei.hms.maps.foundation.utils.SharedPrefsProvider;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.maps.model.MapAuthInfo;
import com.huawei.hms.maps.provider.authdata.MapAuthDispatcher;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class AuthenticateCache {

    //缓存接口调用结果的内存cache
    public volatile AuthCacheEntry authResult = new AuthCacheEntry();
    /**
     * Guards the second hasAuthResult check and the start of a run, so two callers cannot both
     * launch a request.
     */
    public final Object lock = new Object();

    /**
     * Holds the keys aaid, lastProvider, politicalView and lastErrorMsg.
     */
    public SharedPreferences providerPrefs = SharedPrefsProvider.getSharedPreferences("com.huawei.hmsmap.lastProvider");

    /**
     * Handle of the running chain; replaced on each start and cleared by disposeRequest.
     */
    public Disposable disposable;

    public AuthenticateCache() {
        // do nothing
    }

    /**
     * The instance is created when the holder is first accessed, and the JVM initializes a class
     * only once.
     */
    public abstract static class InstanceHolder {
        public static final AuthenticateCache instance = new AuthenticateCache();

        public static AuthenticateCache get() {
            return instance;
        }
    }

    public static AuthenticateCache getInstance() {
        return InstanceHolder.get();
    }

    public static void triggerAuthenticate() {
        AuthenticateCache cache = AuthenticateCache.getInstance();
        cache.authenticate();
    }

    /**
     * Returns an empty string when the key is missing or the read throws.
     */
    public String getAaid() {
        String aaid = "";
        try {
            aaid = providerPrefs.getString("aaid", "");
        } catch (Exception e) {
            // ignore exception
        }
        return aaid;
    }

    /**
     * A failure is only logged; the caller gets no sign of it.
     */
    public void saveAaid(String aaid) {
        try {
            providerPrefs.edit().putString("aaid", aaid).apply();
        } catch (Exception e) {
            LogM.e("AuthenticateCache", "add aaid is Fail");
        }
    }

    public void removeAaid() {
        try {
            providerPrefs.edit().remove("aaid").apply();
        } catch (Exception e) {
            LogM.e("AuthenticateCache", "remove aaid is Fail");
        }
    }

    /**
     * authResult is volatile, so this unlocked first check sees updates made on the io and main
     * threads. The check repeats under lock, and an ok or in-progress result is only re-notified.
     * Otherwise the entry is reset to waiting before the request starts, which sends later calls
     * down the early return until a consumer sets a final code. Listeners are told about the
     * waiting state at once, before any result arrives.
     */
    public final void authenticate() {
        if (hasAuthResult()) {
            notifyResult(authResult);
            return;
        }

        synchronized (lock) {
            if (hasAuthResult()) {
                //鉴权结果已完成或正在进行中，直接通知结果，避免重复调用
                notifyResult(authResult);
                return;
            }

            //开始连接鉴权接口
            resetResult();
            LogM.i("AuthenticateCache", "authenticate async");
            LogM.i("AuthenticateCache", "soVersion:" + SdkVersionUtils.getVersion());
            authResult.setEnabled(false);

            //鉴权
            disposeRequest();

            // Any still-active earlier chain is disposed first, so only one request runs. Each run
            // gets a new RetryFunction, so its retry counter starts at zero.
            disposable = Observable.fromCallable(new AuthenticateTask())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryFunction())
                .subscribe(
                    new SuccessConsumer(),
                    new ErrorConsumer()
                );
            notifyResult(authResult);
        }
    }

    /**
     * Maps entry fields onto MapAuthInfo as they stand: error code as identify result, app id as
     * political view, sdk version as request id, enabled flag as the sync flag. The provider type
     * is always "0", and the start time is the moment of notification.
     */
    public final void notifyResult(final AuthCacheEntry authResult) {
        MapAuthInfo mapAuthInfo = new MapAuthInfo();
        mapAuthInfo.sdkVersion(ContextDataCache.getSdkVersion())
            .identifyResult(authResult.getErrorCode().getCode())
            .startAuthTime(System.currentTimeMillis())
            .politicalView(authResult.getAppId())
            .providerType("0")
            .requestId(authResult.getSdkVersion())
            .isSyncAuth(authResult.isEnabled());
        MapAuthDispatcher.applyAuthInfo(mapAuthInfo);
    }

    /**
     * True only for the waiting code and for ok. Any other code, including a failure set by a
     * consumer, lets authenticate start a new run.
     */
    public final boolean hasAuthResult() {
        if (ClientErrorCodes.waitingAuthResult.equals(authResult.getErrorCode())) {
            //鉴权正在进行中，说明authenticate方法被重复调用
            LogM.d("AuthenticateCache", "Waiting for authentication result.");
            return true;
        }
        if (ApiStatusCodes.ok.equals(authResult.getErrorCode())) {
            //鉴权已完成
            LogM.d("AuthenticateCache", "Authenticate successful");
            return true;
        }

        return false;
    }

    /**
     * Marks the run as waiting and records its start in updateTime. The app id is seeded from the
     * last saved politicalView, and the sdk version field gets a hash of the authenticate API URL,
     * which AuthenticateTask later passes to AuthClient.
     */
    public final void resetResult() {
        authResult.setErrorCode(ClientErrorCodes.waitingAuthResult);
        authResult.setUpdateTime(System.currentTimeMillis());
        String appId = "";
        if (providerPrefs != null) {
            appId = providerPrefs.getString("politicalView", "");
        }
        authResult.setAppId(appId);
        authResult.setPackageName("0");
        String sdkVersion = HashUtils.hash(ApiConstants.licenseAuthenticateApi.getUrl());
        authResult.setSdkVersion(sdkVersion);
    }

    /**
     * Synchronized on the instance rather than on lock; called both from authenticate and from the
     * consumers on the main thread.
     */
    public final synchronized void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            LogM.d("AuthenticateCache", "disposable authenticate");
        }
    }

    /**
     * Makes one attempt and stores the response code after mapping it through ErrorCodeCache. On
     * ok it saves the provider type and political view to the entry and to preferences. Network,
     * timeout, internal, shield and signature errors throw RetryException, and any other code is
     * returned as the final result. Any other throwable, such as a non-numeric provider type
     * failing parseInt, sets internalError and is wrapped in RetryException.
     */
    public class AuthenticateTask implements Callable<AuthCacheEntry> {

        @Override
        public AuthCacheEntry call() {
            LogM.i("AuthenticateCache", "start authenticate");
            try {
                AuthResponseDTO responseDTO = AuthClient.authenticate(authResult.getSdkVersion());
                ErrorType errorCode = ErrorCodeCache.getByCode(responseDTO.getResultCode());
                authResult.setErrorCode(errorCode);
                if (ApiStatusCodes.ok.equals(errorCode)) {
                    String providerType = responseDTO.getProviderType();
                    authResult.setPackageFingerprint(providerType);
                    String politicalView = responseDTO.getPoliticalView();
                    authResult.setAppId(politicalView);
                    if (providerPrefs != null) {
                        providerPrefs.edit().putInt("lastProvider", Integer.parseInt(providerType)).apply();
                        providerPrefs.edit().putString("politicalView", politicalView).apply();
                    }
                } else if (ClientErrorCodes.networkError.equals(errorCode)
                            || ClientErrorCodes.accessTimeout.equals(errorCode)
                            || ClientErrorCodes.internalError.equals(errorCode)) {
                    LogM.e("AuthenticateCache", "NETWORK_ERROR or ACCESS_TIMEOUT or INTERNAL_ERROR occur, throw RetryException.");
                    throw new RetryException();
                } else if (ClientErrorCodes.shieldException.equals(errorCode)
                    || ApiStatusCodes.signatureInvalid.equals(errorCode)) {
                    LogM.e("AuthenticateCache", "SHIELD_EXCEPTION or SIGNATURE_INVALID, throw RetryException.");
                    throw new RetryException();
                }
                else {
                    LogM.e("AuthenticateCache", "other err occur,errorCode ： ." + errorCode);
                }
            } catch (RetryException e) {
                // Rethrown as it is, so the catch-all below does not wrap it a second time.
                throw e;
            } catch (Throwable th) {
                authResult.setErrorCode(ClientErrorCodes.internalError);
                LogM.e("AuthenticateCache", "authenticate error, throw RetryException.", th, false);
                throw new RetryException(th);
            }

            return authResult;
        }
    }

    /**
     * Runs on the main thread with the task's return value, which is authResult itself. expireTime
     * serves as the end time, and the code the task set is kept, so a non-retryable failure code
     * also ends up here.
     */
    public class SuccessConsumer implements Consumer<AuthCacheEntry> {

        @Override
        public void accept(final AuthCacheEntry authCacheEntry) {
            authResult.setExpireTime(System.currentTimeMillis());
            authResult.setErrorCode(authCacheEntry.getErrorCode());

            disposeRequest();

            LogM.i("AuthenticateCache", describeResult());
            try {
                notifyResult(authResult);

                // Sends any message saved by an earlier network failure now that a run has
                // finished.
                reportLastError();
            } catch (Throwable th) {
                LogM.e("AuthenticateCache", "something wrong", th, false);
                reportError("AUTHENTICATE_RESULT_NOTIFY", "something wrong", th);
            }
        }
    }

    /**
     * Reached on a throwable that is not retried, or after the eleventh RetryException, with the
     * delay and count set by RetryFunction.
     */
    public class ErrorConsumer implements Consumer<Throwable> {

        @Override
        public void accept(final Throwable throwable) {
            //鉴权失败，鉴权结果返回默认值
            authResult.setExpireTime(System.currentTimeMillis());
            // Because the code is set to networkError here, the description is saved under
            // lastErrorMsg for reportLastError instead of being sent at once.
            authResult.setErrorCode(ClientErrorCodes.networkError);

            disposeRequest();

            String describeResult = describeResult();
            LogM.e("AuthenticateCache", describeResult, throwable, false);
            try {
                notifyResult(authResult);

                if (providerPrefs == null) {
                    return;
                }

                // 网络错误时缓存错误信息，稍后上报
                if (ClientErrorCodes.networkError.equals(authResult.getErrorCode())) {
                    // Overwrites any earlier pending message, so only the latest failure is kept.
                    providerPrefs.edit().putString("lastErrorMsg", describeResult).apply();
                } else {
                    //需要上报的错误日志
                    reportError("AUTHENTICATE", describeResult, throwable);

                    reportLastError();
                }
            } catch (Throwable th) {
                LogM.e("AuthenticateCache", "something wrong", th, false);
                reportError("AUTHENTICATE_RESULT_NOTIFY", "something wrong", th);
            }
        }
    }

    /**
     * Turns each RetryException into a resubscription after 5000 ms, up to 10 retries; any other
     * throwable ends the chain at once. Example: attempts 1 to 11 all fail; after the 11th the
     * counter becomes 11, which is more than 10, so the error goes to ErrorConsumer after about 50
     * s of waiting in total.
     */
    public class RetryFunction implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

        public int retryCounter = 0;

        @Override
        public Observable<?> apply(final Observable<? extends Throwable> observable) {
            return observable.flatMap((Function<Throwable, ObservableSource<?>>)throwable -> {
                if (throwable instanceof RetryException) {
                    retryCounter++;
                    if (retryCounter > 10) {
                        LogM.e("AuthenticateCache",
                            "retry authenticate, counter: " + retryCounter + "; Reached Max Authenticate Error Times");
                        return Observable.error(throwable);
                    }
                    LogM.d("AuthenticateCache", "retry authenticate, counter: " + retryCounter);
                    // Saved so describeResult can report how many retries were made.
                    authResult.setRetryCount(retryCounter);
                    return Observable.timer(5000L, TimeUnit.MILLISECONDS);
                } else {
                    return Observable.error(throwable);
                }
            });
        }
    }

    /**
     * Cost is expireTime minus updateTime, that is end minus start; for example, a start of 1000
     * and an end of 3500 give 2500 ms. Failure text adds a masked certificate fingerprint and, for
     * v2, a masked key prefix.
     */
    public final String describeResult() {
        long duration = authResult.getExpireTime() - authResult.getUpdateTime();
        if (ApiStatusCodes.ok.equals(authResult.getErrorCode())) {
            return "Authenticate successful, mapProvider is "
                + authResult.getPackageFingerprint() + ", politicalView is "
                + authResult.getAppId() + ", requestId is "
                + authResult.getSdkVersion() + ", startTime is "
                + authResult.getUpdateTime() + ", endTime is "
                + authResult.getExpireTime() + ", costTime(ms) is "
                + duration + ", retryCounter is "
                + authResult.getRetryCount();
        } else {
            StringBuilder builder = new StringBuilder("");
            builder.append("Authenticate failure, errorCode is ").append(authResult.getErrorCode())
                .append(", defaultMapProvider is ").append(authResult.getPackageName())
                .append(", requestId is ")
                .append(authResult.getSdkVersion()).append(", startTime is ")
                .append(authResult.getUpdateTime()).append(", endTime is ")
                .append(authResult.getExpireTime()).append(", costTime(ms) is ")
                .append(duration).append(", retryCounter is ")
                .append(authResult.getRetryCount());

            String fp = ContextDataCache.getPackageFingerprint();
            if (TextUtils.isEmpty(fp)) {
                builder.append(", certificate fp is empty.");
            } else {
                //只输出证书指纹的前三位字符
                builder.append(", certificate fp is ").append(fp, 0, 3).append("*******");
            }
            if (ServiceVersionUtils.isV2()) {
                builder.append(", v2 akparam is ").append(getAccessKeyPrefix()).append("*******");
            }

            return builder.toString();
        }
    }

    /**
     * Prefers the access token and falls back to the API key when the token is empty. Returns the
     * first three characters, or an empty string when the chosen value is too short: a token must
     * be longer than 3 and a key at least 3, so the token "abc" gives "" while the key "abc" gives
     * "abc".
     */
    public final String getAccessKeyPrefix() {
        String akParam;
        if (TextUtils.isEmpty(MapsAdvUtil.getAccessToken())) {
            akParam = ContextDataCache.getApiKey();
        } else {
            if (MapsAdvUtil.getAccessToken().length() <= 3) {
                return "";
            }
            akParam = MapsAdvUtil.getAccessToken();
        }
        if (akParam == null || akParam.length() < 3) {
            return "";
        }
        return akParam.substring(0, 3);
    }


    /**
     * Wraps the scenario, message and throwable in an ErrorTraceLogDto and hands it to
     * LogPushClient.
     */
    public final void reportError(String scenario, String message, Throwable th) {
        ErrorTraceLogDto errorTraceLogDto = new ErrorTraceLogDto();
        errorTraceLogDto.setScenario(scenario);
        errorTraceLogDto.setMessage(message);
        errorTraceLogDto.setThrowable(th);
        LogPushClient.report(errorTraceLogDto);
    }

    /**
     * Reports the pending message under AUTHENTICATE with no throwable, then blanks it, so each
     * saved message is sent only once.
     */
    public final void reportLastError() {
        if (providerPrefs != null) {
            String lastError = providerPrefs.getString("lastErrorMsg", "");
            if (!TextUtils.isEmpty(lastError)) {
                reportError("AUTHENTICATE", lastError, null);
                providerPrefs.edit().putString("lastErrorMsg", "").apply();
            }
        }
    }
}
