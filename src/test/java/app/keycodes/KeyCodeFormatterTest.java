/*
 * Key codes in a comma-separated string become names joined by " + ", in the order given and with
 * repeats kept, not sorted or merged.
 */
package app.keycodes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyCodeFormatterTest {

    @Test
    public void comboKeepsInputOrderAndRepeats() {
        assertEquals("Ctrl Left + Shift Left + A", KeyCodeFormatter.formatKeyCombo("113,59,29"));
        assertEquals("A + A", KeyCodeFormatter.formatKeyCombo("29,29"));
    }
}
