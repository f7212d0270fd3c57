/*
 * Validates a drop-frame result before it is saved and returns VALID (0), INVALID (1), or an OR-ed
 * mask of the bit flags declared here. checkMeta is the full check used before saving, while
 * checkRefreshFlags tests only whether the refresh arrays sum to zero. Both reject a null meta or
 * one that is too short before testing anything else, so a nonzero mask is returned only for data
 * long enough to judge. Durations are in milliseconds.
 */
package app.monitor.frame;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public class DropFrameChecker {
    /**
     * 校验成功
     */
    public static final int VALID = 0;

    /**
     * 数据存在逻辑错误，不上报
     */
    public static final int INVALID = 1;

    /**
     * 数据无法正常持久化：上报
     */
    public static final int OVERFLOW = 2;

    /**
     * Each flag is a distinct power of two, so several problems can be combined and tested
     * separately in one int.
     */
    public static final int SUSPEND_NEGATIVE = 4;
    public static final int HITCHES_NEGATIVE = 8;
    public static final int REFRESH_COUNT_NEGATIVE = 16;
    public static final int REFRESH_DURATION_NEGATIVE = 32;
    public static final int REFRESH_COUNT_ZERO = 64;
    public static final int REFRESH_DURATION_ZERO = 128;

    /**
     * 卡顿界定阈值
     */
    public static final long STALL_THRESHOLD = 500;

    /**
     * 切片总时间下限 10ms
     */
    public static final long MIN_TOTAL_DURATION = 10;

    /**
     * 统计的最大时间
     */
    public static final long MAX_TOTAL_DURATION = 12 * 60 * 60 * 1000;

    /**
     * Adds without overflow checks, so a huge total wraps; a null array throws.
     */
    public static long sumOf(long[] arr) {
        long sum = 0;
        for (long e : arr) sum += e;
        return sum;
    }

    /**
     * 只检查刷新耗时/次数
     */
    public static int checkRefreshFlags(DropFrameResultMeta meta) {
        // This uses the 500 ms stall threshold, not the 10 ms floor, so a 200 ms slice is INVALID
        // here but can pass checkMeta.
        if (meta == null || meta.totalDuration < STALL_THRESHOLD) {
            return INVALID;
        }
        int flags = 0;
        // A sum of zero or less counts as zero, so an empty array sets this flag.
        if (sumOf(meta.refreshCount) <= 0) {//计数为0
            flags |= REFRESH_COUNT_ZERO;
        }
        if (sumOf(meta.refreshDuration) <= 0) {//耗时为0
            flags |= REFRESH_DURATION_ZERO;
        }
        return flags;
    }

    public static int checkMeta(DropFrameResultMeta meta) {
        // After this guard the result is built only from flags 2 to 128, so it can never equal
        // INVALID.
        if (meta == null || meta.totalDuration < MIN_TOTAL_DURATION) {
            return INVALID;
        }
        int flags = collectFlags(meta);
        // Example: 13 h of data with a suspendDuration of -5 gives 4 | 2 = 6.
        if (meta.totalDuration > MAX_TOTAL_DURATION) {//切片太大
            flags |= OVERFLOW;
        }
        // This sets the same bit that checkRefreshFlags uses for a zero sum.
        if (sumOf(meta.refreshDuration) > meta.totalDuration) {//切片统计时间过长
            flags |= REFRESH_DURATION_ZERO;
        }
        return flags;
    }

    public static int collectFlags(DropFrameResultMeta meta) {
        int flags = 0;
        if (meta.suspendDuration < 0) {
            flags |= SUSPEND_NEGATIVE;
        }
        if (meta.hitchesDuration < 0) {
            flags |= HITCHES_NEGATIVE;
        }
        if (hasNegative(meta.refreshCount)) {
            flags |= REFRESH_COUNT_NEGATIVE;
        }
        if (hasNegative(meta.refreshDuration)) {
            flags |= REFRESH_DURATION_NEGATIVE;
        }
        return flags;
    }

    /**
     * 是否存在负值
     *
     * @return true 存在负值
     */
    public static boolean hasNegative(long[] arr) {
        for (long e : arr)
            if (e < 0) return true;
        return false;
    }
}
