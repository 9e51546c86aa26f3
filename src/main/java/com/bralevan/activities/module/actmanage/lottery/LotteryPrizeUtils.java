/*
 * Lays out prizes over a fixed number of slots. Every slot starts as defaultData, then pool items
 * are placed at evenly spaced slots counted back from the end.
 */
package com.bralevan.activities.module.actmanage.lottery;

import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Description : 抽奖奖品数据工具类
 */
public class LotteryPrizeUtils {

    /**
     * 将有限的数据平局到限制的数据源中去
     * @param pool 数据池
     * @param defaultData 默认的数据
     * @param poolLimit 最大的数量
     */
    public static List<LotteryPrizeInfo> spreadPrizes(List<LotteryPrizeInfo> pool, LotteryPrizeInfo defaultData, int poolLimit) {
        LotteryPrizeInfo[] prizes = new LotteryPrizeInfo[poolLimit];
        for (int i = 0; i < prizes.length; i++) {
            prizes[i] = defaultData;
        }

        // With 3 prizes and 8 slots the indexes are 7, 5 and 2, so pool item 0 lands in slot 7.
        // The returned list is fixed-size and backed by the array.
        int[] indexes = spacedIndices(pool.size(), poolLimit);
        for (int i = 0, index; i < indexes.length; i++) {
            index = indexes[i];
            prizes[index] = pool.get(i);
        }
        return Arrays.asList(prizes);
    }

    public static int[] spacedIndices(int length, int poolLimit) {
        if (length == 0) return new int[0];
        // Only the first poolLimit entries are placed. When length equals poolLimit, spaced is 1
        // and the slots run from poolLimit-1 down to 0.
        if (length > poolLimit) length = poolLimit;

        int[] indexes = new int[length];
        final float spaced = poolLimit / ((float) indexes.length);
        for (int i = 0; i < indexes.length; i++) {
            // spaced is at least 1, so the indexes are distinct and stay between 0 and
            // poolLimit-1.
            indexes[i] = poolLimit - 1 - (int) (i * spaced + 0);
        }
        return indexes;
    }
}
