/*
 * Plain JUnit checks of WriteSDCard in a temporary folder: writing, appending, overwriting,
 * reading and deleting one file, and the comma-separated number encoding.
 */
package com.welvavex.ftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteSDCardTest {

    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();

    private final WriteSDCard files = new WriteSDCard();

    @Test
    public void writesAppendsReadsAndDeletes() {
        // The App247/xf folders do not exist yet, so the first write creates them.
        String dir = sdCard.getRoot() + "/App247/xf";

        files.writeToSDFile("first", dir, "fr.html", false);
        files.writeToSDFile("second", dir, "fr.html", true);
        assertEquals("first\nsecond", files.ReadFromSDFile(dir, "fr.html"));

        files.writeToSDFile("third", dir, "fr.html", false);
        assertEquals("third", files.ReadFromSDFile(dir, "fr.html"));

        assertTrue(files.DeleteFile(dir + "/fr.html"));
        // A missing file reads as an empty string, and a second delete returns false.
        assertEquals("", files.ReadFromSDFile(dir, "fr.html"));
        assertFalse(files.DeleteFile(dir + "/fr.html"));
    }

    @Test
    public void encodesEachCharacterMovedOnByItsPlaceAndDecodesBack() {
        // Each character code is raised by its index: a is 97+0, b is 98+1, c is 99+2.
        assertEquals("97,99,101", files.EncodeData("abc"));
        assertEquals("abc", files.DecodeData("97,99,101\n"));
        assertEquals("", files.DecodeData(""));
    }
}
