/*
 * Declares the RxJava contract for the second API. Single results deliver one parsed model, and
 * Completable results carry only success or failure. Most calls take an OAuth header map;
 * fetchApiStatus, fetchNewPin, validatePin, verifyDedicatedIpServers, submitZendeskTicket and
 * setAuthorities take none. Several fetches take an optional language and a strict flag, both
 * defaulting where the signature says so.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.certificate.CertInfos
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.links.UrlInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.model.status.ApiStatus
import dravelio.cgapi2.model.tracking.ServerStat
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.tvpin.PinResult
import dravelio.cgapi2.model.users.PayloadActivateTrial
import dravelio.cgapi2.model.users.UserInfo
import dravelio.cgapi2.model.zendesk.Ticket
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The calls of the API (version 2): accounts and tokens, servers and countries, certificates,
 * products, TV PINs, dedicated IPs and status. Each runs when subscribed to.
 */
interface IApi2Manager {

    /**
     * Takes one authority each for API version 1, API version 2, status, payment and dedicated IP,
     * plus a dedicated-IP secret. All are Strings, so swapped arguments still compile.
     */
    fun setAuthorities(apiV1: String, apiV2: String, statusApi: String, payment: String, dipApi: String, dipSecret: String)

    /**
     * The reset and import flags travel with the credentials in the same token request.
     */
    fun fetchOAuthAccessToken(oauthHeader: Map<String, String>, username: String, password: String, reset: Boolean,
                              import: Boolean): Single<OAuthToken>

    fun removeOAuthAccessToken(oauthHeader: Map<String, String>, oAuthToken: String): Completable

    fun createUser(oauthHeader: Map<String, String>, email: String, password: String): Single<UserInfo>

    fun doMeCall(oauthHeader: Map<String, String>, oauthFlags: Int, strict: Boolean): Single<UserInfo>

    /**
     * Changes the account's name, e-mail or password; blank values are not sent.
     */
    fun updateAccount(oauthHeader: Map<String, String>, newName: String? = null, newEMail: String? = null, newPassword: String? = null): Completable

    fun sendRecoveryMail(oauthHeader: Map<String, String>, email: String, lang: String): Completable

    fun activateTrial(oauthHeader: Map<String, String>): Single<PayloadActivateTrial>

    /**
     * The only call here with a forceDomainFronting flag; featureIds is a Set, so duplicates
     * cannot be sent.
     */
    fun pushFeatures(oauth: Map<String, String>, token: String, featureIds: Set<Int>, forceDomainFronting: Boolean): Completable

    /**
     * The three certificate calls all yield CertInfos and default strict to false.
     */
    fun fetchCaHash(oauthHeader: Map<String, String>, strict: Boolean = false): Single<CertInfos>

    fun fetchCaInfo(oauthHeader: Map<String, String>, strict: Boolean = false): Single<CertInfos>

    fun fetchCertificateInfo(oauthHeader: Map<String, String>, strict: Boolean = false): Single<CertInfos>

    fun fetchUrl(oauthHeader: Map<String, String>, target: String, lang: String, strict: Boolean): Single<UrlInfo>

    /**
     * With every flag defaulted to false, fetchApiStatus() makes the plain request.
     */
    fun fetchApiStatus(strict: Boolean = false, apiFlags: Boolean = false, noCC: Boolean = false): Single<ApiStatus>

    /**
     * fetchAllCountries and fetchAllStreaming both return Country lists, and fetchAllServers
     * narrows to one countryCode.
     */
    fun fetchAllCountries(oauthHeader: Map<String, String>, language: String?): Single<List<Country>>

    fun fetchAllServers(oauthHeader: Map<String, String>, countryCode: String, language: String?): Single<List<Server>>

    fun fetchAllStreaming(oauthHeader: Map<String, String>, language: String?): Single<List<Country>>

    /**
     * The four candidate-server calls select by nothing, by country, by country plus configuration
     * id, or by configuration id alone. Each returns a list, even for a single id.
     */
    fun fetchCandidateServersSmartLocation(oauthHeader: Map<String, String>, language: String? = null,
                                           strict: Boolean = false): Single<List<Server>>

    fun fetchCandidateServersByCountry(oauthHeader: Map<String, String>, countryCode: String, language: String? = null,
                                       strict: Boolean = false): Single<List<Server>>

    fun fetchCandidateServerByStreamingCountry(oauthHeader: Map<String, String>, countryCode: String, configurationId: Long,
                                               language: String? = null, strict: Boolean = false): Single<List<Server>>

    fun fetchCandidateServerById(oauthHeader: Map<String, String>, configurationId: Long, language: String? = null,
                                 strict: Boolean = false): Single<List<Server>>

    /**
     * language and uri may be null; appsFlyerProperties may not.
     */
    fun fetchProductGroups(oauthHeader: Map<String, String>, language: String?, appsFlyerProperties: Map<String, String>,
                           uri: String?): Single<List<ProductGroup>>

    /**
     * Sends a store purchase's token, signature and raw JSON together with conversion data, whose
     * values may be null.
     */
    fun recoverOAuthTokenForPurchase(oauthHeader: Map<String, String>, purchaseToken: String, purchaseSignature: String,
                                     purchaseJson: String, strict: Boolean, secure: Boolean,
                                     conversionData: Map<String, Any?>): Single<OAuthToken>

    /**
     * Hands an Amazon purchase receipt (JSON) to the payment API, which answers with the account's token.
     */
    fun postAmazonReceipt(oauthHeader: Map<String, String>, receiptJson: String): Single<OAuthToken>

    /**
     * fetchNewPin yields a PinResult, while validatePin exchanges a Pin for an OAuthToken; neither
     * takes a header.
     */
    fun fetchNewPin(): Single<PinResult>

    fun validatePin(pin: Pin): Single<OAuthToken>

    /**
     * Takes tokens instead of a header; each returned DedicatedIPInfo is what
     * fetchDedicatedIpServer expects.
     */
    fun verifyDedicatedIpServers(tokens: List<String>): Single<List<DedicatedIPInfo>>

    fun fetchDedicatedIpServer(oauthHeader: Map<String, String>, info: DedicatedIPInfo, language: String?,
                               strict: Boolean): Single<List<Server>>

    fun trackServerStats(oauthHeader: Map<String, String>, list: List<ServerStat>): Completable

    /**
     * Takes a full URL rather than using an authority set through setAuthorities.
     */
    fun submitZendeskTicket(url: String, body: Ticket): Completable
}
