/*
 * Immutable value holding an org unit's id, teacher name, class name and service URL. It is built
 * either from a JSON object through Companion.fromJson or from an Android Parcel. The parser
 * accepts keys in any order and skips unknown ones. It requires id, className and serviceUrl, and
 * turns a missing or null teacherName into an empty string. equals and hashCode cover all four
 * fields.
 */
package com.obvelor.mobile.folio.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.JsonReader;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;

public final class OrgUnit implements Parcelable {
    /**
     * Named Companion but typed Parser, so callers parse through OrgUnit.Companion.fromJson.
     */
    public static final Parser Companion = new Parser();

    public static final Creator<OrgUnit> CREATOR = new Creator<OrgUnit>() {
        @Override
        public OrgUnit createFromParcel(Parcel source) {
            return new OrgUnit(source);
        }
        @Override
        public OrgUnit[] newArray(int size) { return new OrgUnit[size]; }
    };
    public static final class Parser {

        /**
         * Wraps IOException from the reader in an unchecked IllegalArgumentException that keeps
         * the cause. The missing-field checks in read throw that same type directly.
         */
        public final OrgUnit fromJson(String json) {
            try {
                return read(json);
            } catch (IOException e) {
                throw new IllegalArgumentException("Orgunit JSON is malformed", e);
            }
        }

        private OrgUnit read(String json) throws IOException {
            // The string is written as UTF-8 into an okio Buffer so Moshi's JsonReader can stream
            // it. The input must start with an object.
            JsonReader reader = JsonReader.of(new Buffer().writeUtf8(json));
            reader.beginObject();

            String id = null;
            // teacherName starts empty rather than null, which makes it optional. The other three
            // stay null until their key is seen.
            String teacherName = "";
            String className = null;
            String serviceUrl = null;

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "orgUnitId":
                        id = nextString(reader);
                        break;
                    case "teacherName":
                        teacherName = nextString(reader);

                        // An explicit JSON null also becomes the empty string, so
                        // {"teacherName":null} yields teacherName "".
                        if (teacherName == null) {
                            teacherName = "";
                        }

                        break;
                    case "className":
                        className = nextString(reader);
                        break;
                    case "serviceUrl":
                        serviceUrl = nextString(reader);
                        break;
                    default:
                        // Unknown keys are skipped with their whole value, nested or not, so the
                        // loop lands on the next name.
                        reader.skipValue();
                }
            }

            // Checks run in the order id, className, serviceUrl, and the first missing one decides
            // the message. A key given as JSON null counts as missing.
            if (id == null) {
                throw new IllegalArgumentException("Orgunit JSON does not contain org unit id");
            }

            if (className == null) {
                throw new IllegalArgumentException("Orgunit JSON does not contain class name");
            }

            if (serviceUrl == null) {
                throw new IllegalArgumentException("Orgunit JSON does not contain a service url");
            }

            return new OrgUnit(id, teacherName, className, serviceUrl);
        }
        private static String nextString(JsonReader reader) throws IOException {
            // Returns null for a JSON null token instead of calling nextString on it. Other tokens
            // go to nextString.
            return reader.peek() == JsonReader.Token.NULL ? reader.<String>nextNull() : reader.nextString();
        }

        private Parser() { }
    }
    public final String getClassName() { return className; }
    public final String getId() { return id; }
    public final String getServiceUrl() { return serviceUrl; }

    public final String getTeacherName() { return teacherName; }

    @Override
    public int describeContents() { return 0; }
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OrgUnit) {
                OrgUnit t = (OrgUnit) other;

                return Intrinsics.areEqual(this.id, t.id) && Intrinsics.areEqual(this.teacherName, t.teacherName) && Intrinsics.areEqual(this.className, t.className) && Intrinsics.areEqual(this.serviceUrl, t.serviceUrl);
            }

            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        String id = this.id;
        // The result works out to ((id*31 + teacherName)*31 + className)*31 + serviceUrl, with
        // null hashed as 0. It uses the same fields equals compares.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String teacherName = this.teacherName;

        result = (result + (teacherName != null ? teacherName.hashCode() : 0)) * 31;

        String className = this.className;

        result = (result + (className != null ? className.hashCode() : 0)) * 31;

        String serviceUrl = this.serviceUrl;

        return result + (serviceUrl != null ? serviceUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OrgUnit(id=" + id + ", teacherName=" + teacherName + ", className=" + className + ", serviceUrl=" + serviceUrl + ")";
    }
    public OrgUnit(String id, String teacherName, String className, String serviceUrl) {
        this.id = id;
        this.teacherName = teacherName;
        this.className = className;
        this.serviceUrl = serviceUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null, but the Parcel constructor rejects a null on reading. So only
        // units whose four fields are non-null round-trip.
        dest.writeString(this.id);
        dest.writeString(this.teacherName);
        dest.writeString(this.className);
        dest.writeString(this.serviceUrl);
    }

    // Fields are read in the order id, teacherName, className, serviceUrl.
    public OrgUnit(Parcel source) {
        // Java evaluates arguments left to right, so the four reads consume the Parcel in
        // sequence. A null ends construction with NullPointerException.
        this(readRequiredString(source), readRequiredString(source), readRequiredString(source), readRequiredString(source));
    }

    private static String readRequiredString(Parcel source) {
        String value = source.readString();

        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    private final String id;
    private final String teacherName;
    private final String className;
    private final String serviceUrl;
}
