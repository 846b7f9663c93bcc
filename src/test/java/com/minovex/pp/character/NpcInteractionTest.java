/*
 * Checks how an NPC message's fire time follows from its hour range, its "h:m:s" offset, or
 * neither. A subclass forces the longest allowed delay and records the maximum it was offered.
 */
package com.minovex.pp.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class NpcInteractionTest {
    /** Takes the longest delay the trigger allows, so the fire time is exact. */
    private static class LatestMessage extends NpcMessage {
        /**
         * -1 until getFireAt has passed a maximum to calculateResponseDelay.
         */
        long maxDelay = -1;

        LatestMessage(String triggerRange, String triggerOffset) {
            // The last two arguments are the trigger range and the trigger offset.
            super("1", "c1", "x", "hi", null, ContentType.TEXT, triggerRange, triggerOffset, false);
        }

        @Override
        protected long calculateResponseDelay(long maxDelayMillis) {
            maxDelay = maxDelayMillis;
            return maxDelayMillis;
        }
    }

    @Test
    public void rangeOffsetOrShortDelayGiveTheFireTime() {
        // "22-2" spans 22:00 to 02:59, five hours; the end hour is included.
        LatestMessage night = new LatestMessage("22-2", null);
        // Starting from hour 22, the next 22:00 falls less than a day ahead.
        long start = night.calculateNextAvailableTime(22);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        assertEquals(22, calendar.get(Calendar.HOUR_OF_DAY));
        assertTrue(start - System.currentTimeMillis() < 24 * 3600000L);
        night.getFireAt();
        // 22, 23, 0, 1 and 2 are five hours, 18,000,000 ms.
        assertEquals(5 * 3600000L, night.maxDelay);

        // A one-hour range, 5 to 5, still allows 3,600,000 ms because the end hour counts.
        LatestMessage oneHour = new LatestMessage("5-5", null);
        oneHour.getFireAt();
        assertEquals(3600000L, oneHour.maxDelay);

        // An offset "h:m:s" is exact; a range wins over an offset.
        long before = System.currentTimeMillis();
        long fireAt = new LatestMessage(null, "1:30:15").getFireAt();
        // 1 h 30 min 15 s is 3600 + 1800 + 15 = 5415 s, or 5,415,000 ms; the extra second allows
        // for time spent running.
        assertTrue(fireAt - before >= 5415000L && fireAt - before < 5415000L + 1000);
        LatestMessage both = new LatestMessage("8-9", "0:0:1");
        both.getFireAt();
        // Range 8-9 gives two hours, and the one-second offset is ignored.
        assertEquals(2 * 3600000L, both.maxDelay);

        LatestMessage soon = new LatestMessage(null, null);
        soon.getFireAt();
        // With neither a range nor an offset, the delay is at most 5,000 ms.
        assertEquals(5000L, soon.maxDelay);
    }
}
