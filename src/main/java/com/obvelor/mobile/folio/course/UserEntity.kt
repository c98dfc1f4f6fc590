/*
 * Wraps a ksiren Entity as a user, reading the ID, name, avatar and optional picture once at
 * construction, and builds an evidence-upload request from the entity's "Query:EvidenceLocations"
 * action. The getters return the values stored at construction.
 */
package com.obvelor.mobile.folio.course

import com.obvelor.ksiren.Action
import com.obvelor.ksiren.BooleanValue
import com.obvelor.ksiren.Entity
import com.obvelor.ksiren.FieldEntity
import com.obvelor.ksiren.ObjectValue
import com.obvelor.ksiren.Schema
import com.obvelor.ksiren.StringValue
import com.obvelor.ksiren.Value
import com.obvelor.ksiren.request.ActionRequestBuilder
import com.obvelor.mobile.folio.util.ResponseExtensionsKt.getSelfUrl

import okhttp3.Request

class UserEntity(baseEntity: Entity) : FieldEntity(
    baseEntity,
    Schema(listOf("student", "full"), listOf(), listOf(), listOf())
) {
    /**
     * Computed once from this entity when it is constructed.
     */
    private val tag = getSelfUrl(this)

    private val userId = readString("userId")
    private val name = readString("name")
    private val avatar = readString("avatar")
    /**
     * Read from baseEntity rather than fieldData; null when "pic" is absent, and it must be an
     * ObjectValue when present.
     */
    private val picture =
        (baseEntity.typedProperties["pic"] as Value?)?.let { Picture(it as ObjectValue) }

    /**
     * Throws if the field is absent or not a StringValue, so a user entity missing userId, name or
     * avatar fails to construct.
     */
    private fun readString(fieldName: String) =
        (fieldData.typedProperties[fieldName] as StringValue).value

    private val evidenceLocations: Action
        get() = fieldData.actions["Query:EvidenceLocations"]!!

    fun uploadEvidence(
        evidenceFilename: String,
        reflectionName: String?
    ): Request? {
        val mutation = ActionRequestBuilder(evidenceLocations)
        mutation.set("evidenceFilename", evidenceFilename)
        // reflectionFilename is left unset when no reflection name is given.
        if (reflectionName != null) {
            mutation.set("reflectionFilename", reflectionName)
        }
        return mutation.build()
    }

    fun getAvatar(): String {
        return avatar
    }

    fun getName(): String {
        return name
    }

    fun getPicture(): Picture? {
        return picture
    }

    fun getTag(): String {
        return tag
    }

    fun getUserId(): String {
        return userId
    }

    class Picture(source: ObjectValue) {
        /**
         * Both keys are required; a missing or mistyped one throws while the Picture is
         * constructed.
         */
        val url = (source.value["url"] as StringValue).value
        val requireTokenAuth = (source.value["requireTokenAuth"] as BooleanValue).value
    }
}
