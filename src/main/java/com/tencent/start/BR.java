/*
 * Fixed integer ids, one per name, numbered 0 through 12 with no gaps or repeats; code that refers
 * to an entry by number depends on these exact values, so renumbering changes which name an id
 * stands for.
 */
package com.tencent.start;

public class BR {
    public static final int _all = 0;

    public static final int authInfoObservable = 1;

    public static final int baseViewModel = 2;

    public static final int couponManager = 3;

    public static final int deleteZoneViewModel = 4;

    public static final int floatManager = 5;

    public static final int item = 6;

    public static final int mainViewModel = 7;

    public static final int menu = 8;

    public static final int notificationViewModel = 9;

    public static final int queueComponent = 10;

    public static final int viewModel = 11;

    public static final int vmProductInfo = 12;
}
