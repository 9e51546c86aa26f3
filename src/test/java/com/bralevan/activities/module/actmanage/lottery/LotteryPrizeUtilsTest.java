/*
 * Checks that spreadPrizes lays three prizes out on an eight-slot wheel and fills every other slot
 * with the not-winning entry. Slots are compared with assertSame, so the wheel must hold the very
 * prize objects it was given.
 */
package com.bralevan.activities.module.actmanage.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bralevan.model.activities.actmanage.model.LotteryPrizeInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class LotteryPrizeUtilsTest {

    /**
     * Builds a prize whose only set field is prizeId; id 0 serves here as the not-winning slot.
     */
    private static LotteryPrizeInfo prize(long id) {
        LotteryPrizeInfo info = new LotteryPrizeInfo();
        info.prizeId = id;
        return info;
    }

    @Test
    public void spreadsPrizesOverTheWheelAndFillsTheRestWithTheNotWinningSlot() {
        LotteryPrizeInfo a = prize(1), b = prize(2), c = prize(3), none = prize(0);
        List<LotteryPrizeInfo> wheel = LotteryPrizeUtils.spreadPrizes(Arrays.asList(a, b, c), none, 8);

        assertEquals(8, wheel.size());
        // Spaced 8/3 apart from the last slot backwards: slots 7, 5 and 2.
        assertSame(a, wheel.get(7));
        assertSame(b, wheel.get(5));
        assertSame(c, wheel.get(2));
        // The five slots between the prizes must all hold the one not-winning object passed in.
        for (int i : new int[]{0, 1, 3, 4, 6}) {
            assertSame(none, wheel.get(i));
        }
        // The wheel stops on the slot whose data matches the drawn prize id.
        assertEquals(0L, wheel.get(0).getData());
    }
}
