package com.obvelor.mobile.folio.course

import com.obvelor.ksiren.BooleanValue
import com.obvelor.ksiren.ObjectValue
import com.obvelor.ksiren.StringValue
import com.obvelor.mobile.folio.util.getSelfUrl

import schema.field.a
import schema.field.f_2
import schema.field.g_2
import schema.field.l
import schema.field.r
import d.b.a.w.b_2

import i.z

class UserEntity(baseEntity: g_2) : f_2(
    baseEntity,
    l(listOf("student", "full"), listOf(), listOf(), listOf())
) {
    private val tag = getSelfUrl()

    /**
     * Each of these casts throws if the field is missing or not a string, so construction fails
     * instead of leaving a null.
     */
    private val userId = readString("userId")
    private val name = readString("name")
    private val avatar = readString("avatar")
    /**
     * The picture is optional: a missing "pic" field leaves it null.
     */
    private val picture =
        (baseEntity.d()["pic"] as r?)?.let { Picture(it as ObjectValue) }

    private fun readString(fieldName: String) =
        (a().d()[fieldName] as StringValue).b()

    /**
     * This is re-read on every access and throws if the entry is absent.
     */
    private val evidenceLocations: a
        get() = a().b()["Query:EvidenceLocations"]!! as a

    fun uploadEvidence(
        evidenceFilename: String,
        reflectionName: String?
    ): z? {
        val mutation = b_2(evidenceLocations)
        mutation.a("evidenceFilename", evidenceFilename)
        // reflectionFilename is sent only when a reflection name is given.
        if (reflectionName != null) {
            mutation.a("reflectionFilename", reflectionName)
        }
        return mutation.a()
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
        val url = (source.b()["url"] as StringValue).b()
        val requireTokenAuth = (source.b()["requireTokenAuth"] as BooleanValue).b()
    }
}
