/*
 * Wraps a '|'-separated capability string and reads single fields from it by 1-based position,
 * with each public getter fixed to one position. Text fields come back as strings, with an empty
 * field or -1 turned into an empty string. Numeric fields are parsed and clamped to zero or more,
 * and they default to 0 when absent or unparsable. A few getters combine or adjust fields: one
 * sums two positions, one tests for 1, one enforces a floor of 120, and one depends on position 2.
 */
package com.ys7.enterprise.video.util;

import android.text.TextUtils;

import java.io.Serializable;

public class CapacityManager implements Serializable {
    /**
     * Kept as given, possibly null; the getters read only the split array below.
     */
    private String mRawConfig;
    private String[] mConfig;

    private CapacityManager(String configStr) {
        mRawConfig = configStr;
        // A null string leaves mConfig null, which makes every getter return 0 or an empty string.
        // String.split drops trailing empty fields, so "1||" yields a single field, and positions
        // 2 and 3 then fall outside the array, which gives the same result as an empty field.
        if(mRawConfig != null)
        mConfig = mRawConfig.split("\\|");
    }

    /**
     * The only way to build an instance; any string, including null, is accepted.
     */
    public static CapacityManager create(String configStr) {
        return new CapacityManager(configStr);
    }

    /**
     * Normalises text fields: a missing position, an empty field and -1 all give an empty string,
     * never null.
     */
    private String getStringValue(int index) {
        String str = getStrValue(index);
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("-1")) {
            return "";
        }
        return str;
    }

    private String getStrValue(int index) {
        // Positions are 1-based, so index 1 reads mConfig[0]. An index of 0, a negative index or
        // one past the field count gives an empty string instead of throwing. For "a|5|-3",
        // position 2 is 5 and position 4 is empty.
        if (mConfig == null || index <= 0 || index > mConfig.length) {
            return "";
        }
        return mConfig[index - 1];
    }

    public int getIntValue20() {
        return getIntValue(20);
    }

    public int getIntValue18() {
        return getIntValue(18);
    }

    public int getIntValue74() {
        return getIntValue(74);
    }

    public int getIntValue75() {
        return getIntValue(75);
    }

    public String getStringValue47() {
        return getStringValue(47);
    }

    public int getIntValue13() {
        return getIntValue(13);
    }

    /**
     * A position as high as 301 yields a value only when the string has at least 301 fields;
     * shorter strings give 0.
     */
    public int getIntValue301() {
        return getIntValue(301);
    }

    public int getIntValue41() {
        return getIntValue(41);
    }

    public int getIntValue6() {
        return getIntValue(6);
    }

    public int getIntValue42() {
        return getIntValue(42);
    }

    public int getIntValue60() {
        return getIntValue(60);
    }

    public int getIntValue43() {
        return getIntValue(43);
    }

    public int getIntValue49() {
        return getIntValue(49);
    }

    /**
     * True only when position 3 parses to exactly 1; missing, unparsable or negative values read
     * as 0 and give false.
     */
    public boolean isValueOne3() {
        return getIntValue3() == 1;
    }

    public String getStringValue23() {
        return getStringValue(23);
    }

    public int getIntValue21() {
        return getIntValue(21);
    }

    public int getIntValue54() {
        return getIntValue(54);
    }

    public int getIntValue17() {
        return getIntValue(17);
    }

    public int getIntValue67() {
        return getIntValue(67);
    }

    public int getIntValue84() {
        return getIntValue(84);
    }

    public int getIntValue87() {
        // When position 2 reads 3, the result is 0 whatever position 87 holds.
        if(getIntValue2() == 3) return 0;
        return getIntValue(87);
    }

    public int getIntValue206() {
        return getIntValue(206);
    }

    public int getIntValue79() {
        return getIntValue(79);
    }

    public int getIntValue59() {
        return getIntValue(59);
    }

    public int getIntValue34() {
        return getIntValue(34);
    }

    public int getIntValue72() {
        return getIntValue(72);
    }

    public int getIntValue5() {
        return getIntValue(5);
    }

    public int getIntValue64() {
        return getIntValue(64);
    }

    public int getIntValue31And30() {
        // Sum of positions 31 and 30. Each is already at least 0, so the sum is too: values 2 and
        // 3 give 5.
        return getIntValue31() + getIntValue30();
    }

    public int getIntValue32() {
        return getIntValue(32);
    }

    public int getIntValue90() {
        return getIntValue(90);
    }

    public int getIntValue37() {
        return getIntValue(37);
    }

    public int getIntValue35() {
        return getIntValue(35);
    }

    public int getIntValue36() {
        return getIntValue(36);
    }

    public int getIntValue31() {
        return getIntValue(31);
    }

    /**
     * Reads the same position 37 as getIntValue37, so the two always agree.
     */
    public int getIntValue37Alt() {
        return getIntValue(37);
    }

    public int getIntValue45() {
        return getIntValue(45);
    }

    public int getIntValue50() {
        return getIntValue(50);
    }

    public int getIntValue8() {
        return getIntValue(8);
    }

    public int getIntValue40() {
        return getIntValue(40);
    }

    public int getIntValue58() {
        return getIntValue(58);
    }

    public int getIntValue30() {
        return getIntValue(30);
    }

    public int getIntValue14() {
        return getIntValue(14);
    }

    public int getIntValue39() {
        return getIntValue(39);
    }

    public int getIntValue52() {
        return getIntValue(52);
    }

    public int getIntValue33() {
        return getIntValue(33);
    }

    public int getIntValue15() {
        return getIntValue(15);
    }

    public int getIntValue65() {
        return getIntValue(65);
    }

    public int getIntValue70() {
        return getIntValue(70);
    }

    public int getIntValue26() {
        return getIntValue(26);
    }

    public int getIntValue48() {
        return getIntValue(48);
    }

    public int getIntValue28() {
        return getIntValue(28);
    }

    public int getIntValue11() {
        return getIntValue(11);
    }

    public int getIntValue55() {
        return getIntValue(55);
    }

    public int getIntValue12() {
        return getIntValue(12);
    }

    public int getIntValue68() {
        return getIntValue(68);
    }

    public int getIntValue92() {
        return getIntValue(92);
    }

    public String getStringValue16() {
        return getStringValue(16);
    }

    public int getIntValue1() {
        return getIntValue(1);
    }

    public int getMaxIntValue103() {
        // Never below 120: a missing field, 0 or 90 all give 120, while 200 gives 200.
        return Math.max(getIntValue(103), 120);
    }

    public int getIntValue3() {
        return getIntValue(3);
    }

    public int getIntValue22() {
        return getIntValue(22);
    }

    public int getIntValue4() {
        return getIntValue(4);
    }

    public int getIntValue29() {
        return getIntValue(29);
    }

    public int getIntValue9() {
        return getIntValue(9);
    }

    public int getIntValue61() {
        return getIntValue(61);
    }

    public int getIntValue91() {
        return getIntValue(91);
    }

    public int getIntValue274() {
        return getIntValue(274);
    }

    public int getIntValue53() {
        return getIntValue(53);
    }

    public int getIntValue25() {
        return getIntValue(25);
    }

    public int getIntValue150() {
        return getIntValue(150);
    }

    public int getIntValue2() {
        return getIntValue(2);
    }

    public int getIntValue88() {
        return getIntValue(88);
    }

    public int getIntValue51() {
        return getIntValue(51);
    }

    public int getIntValue81() {
        return getIntValue(81);
    }

    public int getIntValue76() {
        return getIntValue(76);
    }

    public int getIntValue95() {
        return getIntValue(95);
    }

    public int getIntValue46() {
        return getIntValue(46);
    }

    public int getIntValue104() {
        return getIntValue(104);
    }

    public int getIntValue44() {
        return getIntValue(44);
    }

    public int getIntValue73() {
        return getIntValue(73);
    }

    public int getIntValue10() {
        return getIntValue(10);
    }

    /**
     * Turns one field into a non-negative int. An empty or missing field gives 0, and an
     * unparsable one prints its stack trace and gives 0.
     */
    private int getIntValue(int index) {
        String str = getStrValue(index);
        if (!TextUtils.isEmpty(str)) {
            try {
                int value = Integer.parseInt(str);
                // Position 50 alone maps -1 to 2 before clamping, so it reads 2 where any other
                // position would read 0.
                if (index == 50 && value == -1) {
                    value = 2;
                }
                // Negative values are clamped, so with "a|5|-3" position 3 reads 0 rather than -3,
                // the same as an absent field.
                return Math.max(value, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getIntValue19() {
        return getIntValue(19);
    }

    public int getIntValue7() {
        return getIntValue(7);
    }

    /**
     * Like the other plain int getters, 0 here means the field was 0, negative, missing or not a
     * number.
     */
    public int getIntValue96() {
        return getIntValue(96);
    }
}
