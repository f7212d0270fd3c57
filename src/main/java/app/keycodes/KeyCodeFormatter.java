/*
 * Turns a comma-separated list of integer key codes into a readable combo label such as "Ctrl Left
 * + A". On its first call with an empty table, it fills the static keyCodeMap held by
 * MultiKeyCodeEditableElement with names for mouse buttons, digits, letters, punctuation, function
 * keys, arrows, the numeric keypad and gamepad buttons. That table is shared state, so other code
 * reading it sees these names too. Each code is then looked up, unknown ones are dropped, and the
 * names found are joined in input order.
 */
package app.keycodes;

import com.tencent.start.uicomponent.edit.MultiKeyCodeEditableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; all work goes through the one static method and the shared table.
 */
public final class KeyCodeFormatter {

    /**
     * Expects decimal integers separated by bare commas, for example "59,29" gives "Shift Left +
     * A". A null argument throws at the split. A piece that is not a plain integer, such as an
     * empty string or a space after a comma, makes Integer.parseInt throw NumberFormatException.
     */
    public static String formatKeyCombo(String keyCodes) {
        // 首先进行初始化
        if (MultiKeyCodeEditableElement.keyCodeMap.size() == 0) {
            // Codes 1 to 5 name mouse buttons; there is no entry for 6, so that code produces
            // nothing in the output.
            MultiKeyCodeEditableElement.keyCodeMap.put(1, "Mouse Left");
            MultiKeyCodeEditableElement.keyCodeMap.put(2, "Mouse Right");
            MultiKeyCodeEditableElement.keyCodeMap.put(3, "Mouse Mid");
            MultiKeyCodeEditableElement.keyCodeMap.put(4, "Mouse Back");
            MultiKeyCodeEditableElement.keyCodeMap.put(5, "Mouse Forward");
            // Top-row digits are offset by seven: code 7 is "0" and code 16 is "9".
            MultiKeyCodeEditableElement.keyCodeMap.put(7, "0");
            MultiKeyCodeEditableElement.keyCodeMap.put(8, "1");
            MultiKeyCodeEditableElement.keyCodeMap.put(9, "2");
            MultiKeyCodeEditableElement.keyCodeMap.put(10, "3");
            MultiKeyCodeEditableElement.keyCodeMap.put(11, "4");
            MultiKeyCodeEditableElement.keyCodeMap.put(12, "5");
            MultiKeyCodeEditableElement.keyCodeMap.put(13, "6");
            MultiKeyCodeEditableElement.keyCodeMap.put(14, "7");
            MultiKeyCodeEditableElement.keyCodeMap.put(15, "8");
            MultiKeyCodeEditableElement.keyCodeMap.put(16, "9");
            // Some labels repeat under different codes: 154 and 76 both give "/", and 69 and 156
            // both give "-", so the output text alone does not show which code produced them.
            MultiKeyCodeEditableElement.keyCodeMap.put(157, "+");
            MultiKeyCodeEditableElement.keyCodeMap.put(57, "Alt Left");
            MultiKeyCodeEditableElement.keyCodeMap.put(75, "\'");
            MultiKeyCodeEditableElement.keyCodeMap.put(29, "A");
            MultiKeyCodeEditableElement.keyCodeMap.put(73, "\\");
            MultiKeyCodeEditableElement.keyCodeMap.put(30, "B");
            MultiKeyCodeEditableElement.keyCodeMap.put(115, "Caps Lock");
            MultiKeyCodeEditableElement.keyCodeMap.put(55, ",");
            MultiKeyCodeEditableElement.keyCodeMap.put(113, "Ctrl Left");
            MultiKeyCodeEditableElement.keyCodeMap.put(31, "C");
            MultiKeyCodeEditableElement.keyCodeMap.put(67, "Back");
            MultiKeyCodeEditableElement.keyCodeMap.put(154, "/");
            MultiKeyCodeEditableElement.keyCodeMap.put(20, "↓");
            MultiKeyCodeEditableElement.keyCodeMap.put(32, "D");
            MultiKeyCodeEditableElement.keyCodeMap.put(66, "Enter");
            MultiKeyCodeEditableElement.keyCodeMap.put(70, "=");
            MultiKeyCodeEditableElement.keyCodeMap.put(111, "Esc");
            MultiKeyCodeEditableElement.keyCodeMap.put(33, "E");
            MultiKeyCodeEditableElement.keyCodeMap.put(140, "F10");
            MultiKeyCodeEditableElement.keyCodeMap.put(141, "F11");
            MultiKeyCodeEditableElement.keyCodeMap.put(142, "F12");
            MultiKeyCodeEditableElement.keyCodeMap.put(131, "F1");
            MultiKeyCodeEditableElement.keyCodeMap.put(132, "F2");
            MultiKeyCodeEditableElement.keyCodeMap.put(133, "F3");
            MultiKeyCodeEditableElement.keyCodeMap.put(134, "F4");
            MultiKeyCodeEditableElement.keyCodeMap.put(135, "F5");
            MultiKeyCodeEditableElement.keyCodeMap.put(136, "F6");
            MultiKeyCodeEditableElement.keyCodeMap.put(137, "F7");
            MultiKeyCodeEditableElement.keyCodeMap.put(138, "F8");
            MultiKeyCodeEditableElement.keyCodeMap.put(139, "F9");
            MultiKeyCodeEditableElement.keyCodeMap.put(34, "F");
            MultiKeyCodeEditableElement.keyCodeMap.put(68, "`");
            MultiKeyCodeEditableElement.keyCodeMap.put(35, "G");
            MultiKeyCodeEditableElement.keyCodeMap.put(36, "H");
            MultiKeyCodeEditableElement.keyCodeMap.put(37, "I");
            MultiKeyCodeEditableElement.keyCodeMap.put(38, "J");
            MultiKeyCodeEditableElement.keyCodeMap.put(39, "K");
            MultiKeyCodeEditableElement.keyCodeMap.put(71, "[");
            MultiKeyCodeEditableElement.keyCodeMap.put(21, "←");
            MultiKeyCodeEditableElement.keyCodeMap.put(40, "L");
            MultiKeyCodeEditableElement.keyCodeMap.put(69, "-");
            MultiKeyCodeEditableElement.keyCodeMap.put(155, "*");
            MultiKeyCodeEditableElement.keyCodeMap.put(41, "M");
            // Keypad digits run from 144 for "Num 0" to 153 for "Num 9", told apart from top-row
            // digits by their prefix.
            MultiKeyCodeEditableElement.keyCodeMap.put(144, "Num 0");
            MultiKeyCodeEditableElement.keyCodeMap.put(145, "Num 1");
            MultiKeyCodeEditableElement.keyCodeMap.put(146, "Num 2");
            MultiKeyCodeEditableElement.keyCodeMap.put(147, "Num 3");
            MultiKeyCodeEditableElement.keyCodeMap.put(148, "Num 4");
            MultiKeyCodeEditableElement.keyCodeMap.put(149, "Num 5");
            MultiKeyCodeEditableElement.keyCodeMap.put(150, "Num 6");
            MultiKeyCodeEditableElement.keyCodeMap.put(151, "Num 7");
            MultiKeyCodeEditableElement.keyCodeMap.put(152, "Num 8");
            MultiKeyCodeEditableElement.keyCodeMap.put(153, "Num 9");
            MultiKeyCodeEditableElement.keyCodeMap.put(42, "N");
            MultiKeyCodeEditableElement.keyCodeMap.put(43, "O");
            MultiKeyCodeEditableElement.keyCodeMap.put(56, ".");
            MultiKeyCodeEditableElement.keyCodeMap.put(44, "P");
            MultiKeyCodeEditableElement.keyCodeMap.put(45, "Q");
            MultiKeyCodeEditableElement.keyCodeMap.put(72, "]");
            MultiKeyCodeEditableElement.keyCodeMap.put(22, "→");
            MultiKeyCodeEditableElement.keyCodeMap.put(46, "R");
            MultiKeyCodeEditableElement.keyCodeMap.put(74, ";");
            MultiKeyCodeEditableElement.keyCodeMap.put(59, "Shift Left");
            MultiKeyCodeEditableElement.keyCodeMap.put(60, "Shift Right");
            MultiKeyCodeEditableElement.keyCodeMap.put(76, "/");
            MultiKeyCodeEditableElement.keyCodeMap.put(62, "Space");
            MultiKeyCodeEditableElement.keyCodeMap.put(156, "-");
            MultiKeyCodeEditableElement.keyCodeMap.put(47, "S");
            MultiKeyCodeEditableElement.keyCodeMap.put(61, "Tab");
            MultiKeyCodeEditableElement.keyCodeMap.put(48, "T");
            MultiKeyCodeEditableElement.keyCodeMap.put(19, "↑");
            MultiKeyCodeEditableElement.keyCodeMap.put(49, "U");
            MultiKeyCodeEditableElement.keyCodeMap.put(50, "V");
            MultiKeyCodeEditableElement.keyCodeMap.put(51, "W");
            MultiKeyCodeEditableElement.keyCodeMap.put(52, "X");
            MultiKeyCodeEditableElement.keyCodeMap.put(53, "Y");
            MultiKeyCodeEditableElement.keyCodeMap.put(54, "Z");
            // Gamepad entries share the same table, so one combo can mix keyboard, mouse and
            // controller codes; for example "113,96" gives "Ctrl Left + Button A".
            MultiKeyCodeEditableElement.keyCodeMap.put(96, "Button A");
            MultiKeyCodeEditableElement.keyCodeMap.put(97, "Button B");
            MultiKeyCodeEditableElement.keyCodeMap.put(99, "Button X");
            MultiKeyCodeEditableElement.keyCodeMap.put(100, "Button Y");
            MultiKeyCodeEditableElement.keyCodeMap.put(106, "Button LS");
            MultiKeyCodeEditableElement.keyCodeMap.put(107, "Button RS");
            MultiKeyCodeEditableElement.keyCodeMap.put(102, "Button LB");
            MultiKeyCodeEditableElement.keyCodeMap.put(103, "Button RB");
            MultiKeyCodeEditableElement.keyCodeMap.put(104, "Trigger LT");
            MultiKeyCodeEditableElement.keyCodeMap.put(105, "Trigger RT");
            MultiKeyCodeEditableElement.keyCodeMap.put(109, "Button Back");
            MultiKeyCodeEditableElement.keyCodeMap.put(108, "Button Start");
        }

        // Doubled commas leave empty pieces (for example "1,,2" yields "1", "", "2") that reach
        // parseInt and throw; trailing empty pieces are dropped by String.split.
        String[] split = keyCodes.split(",");
        List<String> keyCodesFormatted = new ArrayList<>();
        for (String key : split) {
            int i = Integer.parseInt(key);
            // Passing "" as the fallback is what lets the next check recognise a code that has no
            // name.
            String keyName = MultiKeyCodeEditableElement.keyCodeMap.get(i, "");
            // Unknown codes are dropped silently, so "999,29" gives just "A", and a list of only
            // unknown codes gives an empty string.
            if (!keyName.isEmpty()) {
                keyCodesFormatted.add(keyName);
            }
        }
        // No sorting or de-duplication happens, so "29,29" gives "A + A".
        return String.join(" + ", keyCodesFormatted);
    }
}
