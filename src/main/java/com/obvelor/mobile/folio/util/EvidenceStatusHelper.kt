/*
 * Keeps locally stored evidence rows in step with their server state and prunes old ones.
 * refetchEvidencePieces starts a background coroutine, filters the rows and passes each one to
 * downloadEvidence. downloadEvidence fetches the evidence entity, either through an OkHttp client
 * built from the token or through the shared NetworkEntitySource. It then writes approval, sharing
 * and state into the DAO, or marks the row unavailable. deleteStaleEvidence and buildUserKey are
 * independent of that path.
 */
package com.obvelor.mobile.folio.util

import android.util.Log
import com.obvelor.mobile.folio.course.EvidenceItem
import com.obvelor.mobile.folio.repository.NetworkEntitySource
import com.obvelor.mobile.folio.model.room.Evidence
import com.obvelor.mobile.folio.model.room.EvidenceDaoBase
import com.obvelor.mobile.folio.model.room.RoomArtifactState
import com.auth0.android.jwt.JWT
import com.obvelor.ksiren.Entity
import com.obvelor.ksiren.json.ReaderFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.threeten.bp.OffsetDateTime

class EvidenceStatusHelper(
    var apiHelper: EvidenceUploader,
    var evidenceDao: EvidenceDaoBase,
    private val folioNetworkEntitySource: NetworkEntitySource
) : CoroutineScope {
    /**
     * Parsed from an empty JSON object and returned when a fetch fails, so the blocking read
     * always has a value to hand back.
     */
    private val emptyBody: Entity = (Entity.Companion as Entity.Companion).fromReader(ReaderFactory().fromString("{}"))

    private fun downloadEvidence(evidence: Evidence, client: OkHttpClient?): Entity {
        val fetch =
            if (client != null) {
                val request = Request.Builder().url(evidence.evidenceUrl).get().build()
                ResponseExtensionsKt.fromRequest(Entity.Companion, request, client)
            } else {
                folioNetworkEntitySource.fetch(evidence.evidenceUrl)
            }

        // blockingFirst blocks the coroutine's thread until the first emission, which is why the
        // caller runs downloads in sequence. When the chain yields null, as for a null response or
        // an item flagged deleted, the row is marked unavailable.
        val value = fetch
            .doOnNext { response ->
                response
                    ?.let(::EvidenceItem)
                    ?.takeUnless { it.deleted }
                    ?.let { e ->
                        run {
                            // Booleans are stored as 1 or 0 through toInt, together with the
                            // current time.
                            evidenceDao.updateEvidenceStatus(
                                e.id,
                                e.approved.toInt(),
                                e.sharedWithInstructor.toInt(),
                                e.state,
                                OffsetDateTime.now()
                            )
                        }
                    }
                    ?: evidenceDao.markEvidenceUnavailable(evidence.evidenceId)
            }
            .onErrorReturn {
                // Any error in the stream marks the row unavailable instead of propagating, so one
                // bad URL does not stop the remaining downloads.
                evidenceDao.markEvidenceUnavailable(evidence.evidenceId)
                emptyBody
            }.blockingFirst()

        return value
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * A token carrying "sub" reads the lowercase "tenantid" claim, and one without it reads
     * "tenantId" and "id". For tenant "t1" and subject "u9" the key is "t1.u9".
     */
    fun buildUserKey(token: JWT): String {
        return if (token.claims.containsKey("sub")) {
            "${token.getClaim("tenantid").asString()}.${token.getClaim("sub").asString()}"
        } else {
            "${token.getClaim("tenantId").asString()}.${token.getClaim("id").asString()}"
        }
    }

    /**
     * Deletes approved, failed or unavailable rows once now reaches createdAt plus 30 days. Every other
     * row is kept.
     */
    fun deleteStaleEvidence(evidence: List<Evidence>) {
        // Each item calls now() separately, so a long list can straddle the 30-day boundary.
        evidence.forEach evidenceDeleteCheck@{ item ->
            if ((item.isApproved || item.contentState == RoomArtifactState.FAILED || item.isNotAvailable)
                && OffsetDateTime.now().compareTo(item.createdAt.plusDays(30)) >= 0
            ) {
                evidenceDao.deleteEvidenceAsync(item)
            }
        }
    }

    fun refetchEvidencePieces(
        evidence: List<Evidence>,
        token: String?
    ) {
        // Runs on Dispatchers.Default and returns at once. A throwable escaping the loop is logged
        // and ends the remaining downloads.
        launch {
            try {
                // Without a token the client is null, and downloadEvidence falls back to the
                // network entity source.
                val client = token?.let { apiHelper.createHttpClient(it) }
                // Skips rows that are both approved and completed, and rows whose
                // statusLastFetched plus 10 minutes is not yet before now. Downloads run one after another.
                evidence.filter { item ->
                    !item.isApproved || item.contentState != RoomArtifactState.COMPLETED
                }.filter { item ->
                    item.statusLastFetched == null || item.statusLastFetched!!.plusMinutes(10)
                        .compareTo(
                            OffsetDateTime.now()
                        ) < 0
                }
                    .forEach { item -> downloadEvidence(item, client) }
            } catch (e: Throwable) {
                Log.i("t0by", e.toString())
            }
        }
    }
}

/**
 * Gives the 1 or 0 integers that updateEvidenceStatus receives for the approved and shared flags.
 */
private fun Boolean.toInt() = if (this) 1 else 0
