package com.minovex.pp.character;

import java.util.Calendar;

/**
 * Base class for interactions sent by the NPC. Each NPC interaction fires either within an hour
 * range, after a fixed offset, or after a short random delay.
 */

public abstract class NpcInteraction extends Interaction {
    /**
     * Added to every range length, so a range whose start and end hours are equal spans one hour,
     * not zero.
     */
    private static final int MIN_RANGE_LENGTH_HOURS = 1;
    /**
     * Upper bound on the random delay used when neither a range nor an offset is set.
     */
    private static final long MAX_DELAY_MILLIS = 5000;

    public enum NpcInteractionType {
        MESSAGE,
        UPDATE_PROFILE_PIC,
        UPDATE_STATUS,
        UPDATE_NAME,
        SET_VARIABLE,
        IF_BOOL,
        INCREMENT_INTEGER,
        BRANCH_ON_INTEGER
    }

    private String mTriggerRange;
    private String mTriggerOffset;
    private boolean mRepeatable;
    private int mRangeStart;
    private long mRangeLengthMillis;
    private long mOffsetLengthMillis;

    public NpcInteraction(String characterId, String conversationId, String interactionId, String content,
                          String nextInteractionId, String triggerRange, String triggerOffset, boolean repeatable) {

        super(characterId, conversationId, interactionId, Sender.NPC, content, nextInteractionId);
        mTriggerRange = triggerRange;
        mTriggerOffset = triggerOffset;
        mRepeatable = repeatable;

        // A range takes priority over an offset; when both are given, the offset is ignored here
        // and in getFireAt.
        if (triggerRange != null) {
            // number of hours in a day
            int maxHour = Calendar.getInstance().getMaximum(Calendar.HOUR_OF_DAY) + 1;
            // The format is "start-end" in hours. Start is wrapped into 0..23 even when negative,
            // so -1 becomes 23. A value without a dash throws ArrayIndexOutOfBoundsException.
            String[] range = mTriggerRange.split("-");
            int start = (maxHour + (Integer.parseInt(range[0]) % maxHour)) % maxHour;
            int end = Integer.parseInt(range[1]);

            mRangeStart = start;
            // The end hour is included: "22-2" gives start 22 and (24+2-22)%24 = 4, so 5 hours =
            // 18,000,000 ms.
            mRangeLengthMillis = 3600000 * (MIN_RANGE_LENGTH_HOURS + (maxHour + end - start) % maxHour);

        } else if (triggerOffset != null){
            long offsetMillis = 0;
            // The format is "h:m:s", so "1:30:0" gives 5,400,000 ms. Products are computed in int,
            // so hours must stay below 597.
            String[] offset = triggerOffset.split(":");
            offsetMillis += Integer.parseInt(offset[2]) * 1000;
            offsetMillis += Integer.parseInt(offset[1]) * 60000;
            offsetMillis += Integer.parseInt(offset[0]) * 3600000;

            mOffsetLengthMillis = offsetMillis;
        }
    }

    /**
     * Returns a string representing the range of hours (24 hour clock) in which this NPC can respond.
     * @return A string of dash separated integers, representing the hour range or null if this NPC
     * doesn't have a specific hour range.
     */
    public String getTriggerRange() {
        return mTriggerRange;
    }

    public boolean isRepeatable() {
        return mRepeatable;
    }

    /**
     * @return The absolute time, in milliseconds since Jan. 1, 1970, midnight GMT, that this NPC
     * will respond to the user.
     */
    public long getFireAt() {
        // Each call reads the clock again and draws a new random delay, so repeated calls return
        // different times.
        long nextAvailableTime;
        long responseDelay;

        if (mTriggerRange != null) {
            nextAvailableTime = calculateNextAvailableTime(mRangeStart);
            responseDelay = calculateResponseDelay(mRangeLengthMillis);
        } else if (mTriggerOffset != null) {
            nextAvailableTime = System.currentTimeMillis();
            responseDelay = mOffsetLengthMillis;
        } else {
            nextAvailableTime = System.currentTimeMillis();
            responseDelay = calculateResponseDelay(MAX_DELAY_MILLIS);
        }

        return nextAvailableTime + responseDelay;
    }

    /**
     * Calculate the next time that the range start hour is reached, in milliseconds since the epoch.
     * The start hour is taken from this interaction's trigger range.
     * @param rangeStart The hour, on a 24 hour clock.
     * @return The current time if the current hour is the start hour, otherwise the current time
     * advanced by the whole hours until the start hour is next reached.
     */
    protected long calculateNextAvailableTime(int rangeStart) {
        // Only whole hours are added, so the current minutes are kept: at 14:37 with start 22 the
        // result is 22:37. Being inside the range already does not count, so at 23:10 with start
        // 22 the result is 22:10 the next day.
        Calendar calendar = Calendar.getInstance();
        int maxHour = calendar.getMaximum(Calendar.HOUR_OF_DAY) + 1;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        int hoursTilNextStart = (maxHour + mRangeStart - currentHour) % maxHour;
        calendar.add(Calendar.HOUR_OF_DAY, hoursTilNextStart);
        return calendar.getTimeInMillis();
    }

    protected long calculateResponseDelay(long maxDelayMillis) {
        // Uniform in [0, maxDelayMillis).
        return (long) (Math.random() * maxDelayMillis);
    }

    /* OVERRIDES */

    @Override
    public <T> T accept(InteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Second dispatch for the NPC-specific subtypes; every concrete NPC interaction implements it.
     */
    public abstract <T> T accept(INpcInteractionVisitor<T> visitor);
}
