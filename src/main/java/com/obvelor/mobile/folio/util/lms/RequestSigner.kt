/*
 * Signs requests bound for the stored host by appending query parameters. These carry the app id,
 * the user id, HMAC signatures under the app key and the user key, and a timestamp. signRequest or
 * signIfHostMatches lead to signPathAndQuery, which builds the string to sign from method, path
 * and server-adjusted time. classifyResponse can reset timeOffsetMillis from a 403 body, and every
 * later signature uses that offset, so this mutable field is shared by both paths.
 */
package com.obvelor.mobile.folio.util.lms

import com.obvelor.mobile.folio.auth.AuthInfo
import com.obvelor.signing.HmacSigner
import okhttp3.Request
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URL
import java.util.Locale

class RequestSigner(private val appId: String, private val appKey: String, private val authInfo: AuthInfo) {

    private var timeOffsetMillis: Long = 0

    private fun currentServerTime(): Long {
        // With an offset of 10,000 ms and a local clock of 1,700,000,000,000 ms, the result is
        // 1,700,000,010 seconds.
        return (System.currentTimeMillis() + timeOffsetMillis) / 1000L // server-adjusted UNIX timestamp, in seconds
    }

    private fun buildSignatureQuery(stringToSign: String, timestamp: Long): String {
        return "?x_a=${appId}" +
                "&x_b=${authInfo.userId}" +
                "&x_c=${HmacSigner.sign(appKey, stringToSign)}" +
                "&x_d=${HmacSigner.sign(authInfo.userKey, stringToSign)}" +
                "&x_t=$timestamp"
    }

    private fun buildStringToSign(path: String, method: String, timestamp: Long): String {
        // Only the URI path is kept, in lowercase. GET on "/Api/Items" at 1700000000 gives
        // "GET&/api/items&1700000000".
        return "${method.uppercase()}&${URI.create(path).path.lowercase()}&$timestamp"
    }

    private fun buildSignedUrlSuffix(url: String, suffix: String?, httpMethod: String): String {
        val unixTimestamp = currentServerTime()
        val stringToSign = buildStringToSign(url, httpMethod, unixTimestamp)
        val sig = buildSignatureQuery(stringToSign, unixTimestamp)
        // signPathAndQuery passes an empty string rather than null when there is no query, so the
        // result then ends with "&".
        return if (suffix != null) "$sig&$suffix" else sig
    }

    private fun syncServerTime(responseBody: String): Boolean {
        val timestampParser = TimestampParser()
        val timestamp = timestampParser.parseTimestampOutOfRange(responseBody)

        // A non-positive parse result means no usable timestamp, and the offset stays as it was.
        if (timestamp > 0) {
            // A server time of 1000 s against a local 990,000 ms gives an offset of 10,000 ms.
            timeOffsetMillis = timestamp * 1000 - System.currentTimeMillis()
            return true
        }

        return false
    }

    /**
     * Returns 1 for success, 3 when the clock was corrected and a retry may work, 2 for an invalid
     * or expired token, 4 for any other 403 and 0 for every other code.
     */
    fun classifyResponse(httpCode: Int, responseBody: String): Int {
        return when (httpCode) {
            200 -> 1
            403 -> {
                // clock skew was corrected from the response, the request can be retried
                if (syncServerTime(responseBody)) {
                    return 3
                }

                if (responseBody.lowercase() == "invalid token" || responseBody.lowercase() == "token expired") {
                    return 2
                }

                return 4
            }
            else -> 0
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun signRequest(request: Request): String? {
        val url: String = request.url().toString()
        val httpMethod = request.method()
        return signIfHostMatches(url, httpMethod)
    }

    @Throws(UnsupportedEncodingException::class)
    fun signIfHostMatches(url: String, method: String): String? {
        val signedHostLowerCase = authInfo.host.lowercase(Locale.US)
        val parsedUrl = URL(url)
        // The authority keeps a port the school address may carry (host:port).
        val hostLowerCase = parsedUrl.authority.lowercase(Locale.US)
        // This is a suffix match, so subdomains of the stored host are signed too. Other hosts get
        // null and stay unsigned.
        if (!hostLowerCase.endsWith(signedHostLowerCase)) {
            return null
        }

        val hostAndPathAndQuery = url.substring(hostLowerCase.length + parsedUrl.protocol.length + 3)
        return signPathAndQuery(hostAndPathAndQuery, method)
    }

    private fun signPathAndQuery(urlPathAndQuery: String, httpMethod: String): String {
        val pathAndQuerySeparatorIndex = urlPathAndQuery.indexOf("?")

        var query = ""
        var path = urlPathAndQuery
        if (pathAndQuerySeparatorIndex >= 0) {
            query = urlPathAndQuery.substring(pathAndQuerySeparatorIndex + 1)
            path = urlPathAndQuery.substring(0, pathAndQuerySeparatorIndex)
        }

        val urlQueryForSignature = buildSignedUrlSuffix(path, query, httpMethod)
        // The original query follows the signature parameters. The URL is rebuilt on https with
        // the stored host.
        return URI("https://${authInfo.host}${path}${urlQueryForSignature}").toString()
    }
}
