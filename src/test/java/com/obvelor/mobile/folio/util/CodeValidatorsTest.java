/*
 * Checks two scanner validators. A class code must be complete JSON with an org unit id, a class
 * name and a service URL; extra keys, nulls and nested values are allowed. A passcard must be a
 * token whose claims include a tenant id, an id, a non-empty name and an avatar.
 */
package com.obvelor.mobile.folio.util;

import static com.obvelor.mobile.folio.app.K3CaptureFlowTest.passcard;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeValidatorsTest {

    @Test
    public void classCodeNeedsIdClassAndServiceUrl() {
        ClassCodeValidator validator = new ClassCodeValidator();
        assertTrue(validator.isValid("{\"orgUnitId\":\"1\",\"className\":\"Grade 1\",\"serviceUrl\":\"https://s\","
                + "\"teacherName\":null,\"extra\":{\"a\":[1,2]}}"));
        assertFalse(validator.isValid("{\"orgUnitId\":\"1\",\"className\":\"Grade 1\"}"));
        // The JSON breaks off in the middle of a value, so text that cannot be parsed is rejected
        // even though the keys before the break are present.
        assertFalse(validator.isValid("{\"orgUnitId\":\"1\",\"className\":\"Grade 1\",\"serviceUrl\":"));
        assertFalse(validator.isValid("https://school.test"));
    }

    @Test
    public void passcardNeedsAJwtWithEveryStudentClaim() {
        JwtQrCodeValidator validator = new JwtQrCodeValidator();
        assertTrue(validator.isValid(passcard("{\"tenantId\":\"t\",\"id\":\"4\",\"name\":\"Ada\",\"avatar\":\"a.png\"}")));
        // The three passcards differ only in their claims, so each false result comes from the one
        // claim that is missing or empty.
        assertFalse(validator.isValid(passcard("{\"tenantId\":\"t\",\"id\":\"4\",\"name\":\"Ada\"}")));
        assertFalse(validator.isValid(passcard("{\"tenantId\":\"t\",\"id\":\"4\",\"name\":\"\",\"avatar\":\"a.png\"}")));
        assertFalse(validator.isValid("not.a.jwt"));
    }
}
