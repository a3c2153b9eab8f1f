/*
 * Checks the TOTP generator in two ways. First, against the well-known RFC 6238 test seed on
 * 30-second steps. Second, that two seeds built from the same secret but different PIN hashes give
 * different codes at the same time.
 */
package com.dordetra.iserver.security.totp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TOtpGeneratorImplTest {

    @Test
    public void rfc6238VectorsOnThirtySecondSteps() throws Exception {
        TOtpGeneratorImpl generator = new TOtpGeneratorImpl();
        byte[] seed = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        // At time 59 the counter is 59 / 30 = 1, the second step of the clock.
        assertEquals("287082", generator.generateTOTP(seed, 59L));
        assertEquals("081804", generator.generateTOTP(seed, 1111111109L));
        // Both times fall in the same step, because 1111111080 / 30 and 1111111109 / 30 both floor
        // to 37037036, so the codes must match.
        assertEquals(generator.generateTOTP(seed, 1111111080L), generator.generateTOTP(seed, 1111111109L));
    }

    @Test
    public void seedDependsOnSecretAndPin() throws Exception {
        TOtpGeneratorImpl generator = new TOtpGeneratorImpl();
        // The seed depends on the hashed PIN as well as the secret, so changing only the PIN must
        // change the code at time 59.
        byte[] seed = generator.getSeedKeyAsBytes("secret", generator.hashPinCode("1234"));
        byte[] other = generator.getSeedKeyAsBytes("secret", generator.hashPinCode("4321"));
        assertNotEquals(generator.generateTOTP(seed, 59L), generator.generateTOTP(other, 59L));
    }
}
