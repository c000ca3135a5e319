/*
 * Checks that ArgsParser rejects -image when it comes last with no value, raising
 * PolicyExportImportException with exactly the asserted message.
 */
package com.hp.systinet.policy.tools.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.systinet.policy.tools.export.util.ArgsParser;

import org.junit.Test;

public class ArgsParserTest {

    @Test
    public void parameterWithoutValueIsRefused() {
        try {
            new ArgsParser(new String[] {"-validations", "-image"});
            fail("-image without its value must be refused");
        } catch (PolicyExportImportException e) {
            assertEquals("Incorrect arguments: a parameter is missing its value.", e.getMessage());
        }
    }
}
