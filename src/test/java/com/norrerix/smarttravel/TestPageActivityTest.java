/*
 * Launches TestPageActivity with no intent and looks for a view whose text is exactly textPage.
 */
package com.norrerix.smarttravel;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TestPageActivityTest extends AppTestCase {

    @Test
    public void showsTextPage() {
        assertNotNull(findText(launch(TestPageActivity.class, null), "textPage"));
    }
}
