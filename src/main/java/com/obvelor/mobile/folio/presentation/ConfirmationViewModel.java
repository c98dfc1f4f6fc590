/*
 * Builds the two strings a confirmation screen binds to, once, at construction: the header text
 * with the unit's teacher name filled in, and the unit's class name as the code. No setters exist,
 * so both values are fixed for the object's life and no change notification is raised.
 */
package com.obvelor.mobile.folio.presentation;

import android.content.Context;

import com.obvelor.mobile.folio.R;
import com.obvelor.mobile.folio.file.OrgUnit;
import com.squareup.phrase.Phrase;

import androidx.databinding.BaseObservable;
import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationViewModel extends BaseObservable {

    private String confirmationMessage;
    private String orgUnitCode;

    public ConfirmationViewModel(OrgUnit orgUnit, Context context) {
        Intrinsics.checkNotNullParameter(orgUnit, "orgUnit");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullExpressionValue(PublishSubject.create(), "PublishSubject.create<OnStartCaptureEvent>()");
        // Phrase.put expects teacher_name to appear in the resource pattern, and format expects
        // every placeholder to have a value, so the resource and this key must stay in step.
        Phrase phrase = Phrase.from(context.getResources().getString(R.string.confirmation_header));
        phrase.put("teacher_name", orgUnit.getTeacherName());
        confirmationMessage = phrase.format().toString();
        orgUnitCode = orgUnit.getClassName();
    }

    public final String getOrgUnitCode() {
        return orgUnitCode;
    }

    public final String getConfirmationMessage() {
        return confirmationMessage;
    }
}
