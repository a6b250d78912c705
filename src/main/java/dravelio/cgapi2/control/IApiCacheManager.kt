package dravelio.cgapi2.control

/**
 * Hands out the Retrofit API for each kind of call: uncached, or with the cache (and throttling)
 * that kind of call uses; over the normal route or, when forced or set, over domain fronting.
 */
interface IApiCacheManager {

    /**
     * Whether calls go over domain fronting.
     */
    interface Settings {
        fun getUseDomainFronting(): Boolean
    }

    /**
     * Without a cache or its throttling. Here and in every method below, forceDomainFronting false
     * still uses domain fronting when Settings asks for it; true uses it either way.
     */
    fun unCachedApi(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchApiStatus(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchRetryStatus(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchUrl(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchNewPin(forceDomainFronting: Boolean = false): CgApi2Impl

    /**
     * Used by ValidatePinOnSubscribe, so PIN checks follow this cache's rules rather than the
     * uncached API's.
     */
    fun cacheValidatePin(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchProductGroups(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheCreateUser(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheDoMeCall(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheRemoveOAuthAccessToken(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheRecoverOAuthTokenForPurchase(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheActivateTrial(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheSendRecoveryMail(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchServersTargetSelection(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchCandidateServers(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cacheFetchCertificateInfos(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cachePushFeatures(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cgApiForceIpV4(forceDomainFronting: Boolean = false): CgApi2Impl

    fun cgApiForceIpV6(forceDomainFronting: Boolean = false): CgApi2Impl
}
