/*
 * Stateless tuning formulas for tracking visibility, corruption speed and spread, and clamping of
 * control input.
 */
package jp.soldemex.tosochu.game;

public final class EventBalance {
    private EventBalance() {}

    public static boolean trackingVisible(long elapsed) {
        return trackingVisible(elapsed, 3600, 100);
    }

    /**
     * True for the first min(duration, interval) ticks of each interval; the defaults show
     * tracking at elapsed 0 to 99, 3600 to 3699, and so on. floorMod keeps negative elapsed values
     * in range.
     */
    public static boolean trackingVisible(long elapsed, int intervalTicks,
            int durationTicks) {
        return intervalTicks > 0 && durationTicks > 0
                && Math.floorMod(elapsed, intervalTicks)
                        < Math.min(durationTicks, intervalTicks);
    }

    public static float corruptionProgress(double distance, int level) {
        double baseSeconds;
        // Progress is faster the farther away, and slows slightly with each level.
        if (distance > 96.0) baseSeconds = 28.0;
        else if (distance > 48.0) baseSeconds = 40.0;
        else baseSeconds = 65.0;
        // Example: distance 50 at level 3 gives 0.25 / (40 + 6), about 0.0054 per call.
        return (float) (0.25 / (baseSeconds + Math.max(0, level - 1) * 3));
    }

    public static int spreadBudget(int level) {
        // Level 1 gives 12, and levels 7 and up hit the cap of 24; levels below 1 count as 1.
        return Math.min(24, 10 + Math.max(1, level) * 2);
    }

    public static float safeInput(float input) {
        // NaN or infinite input becomes 0; anything else is clamped to -1 to 1.
        return Float.isFinite(input) ? Math.max(-1f, Math.min(1f, input)) : 0f;
    }

    public static float hoverInput(double verticalSpeed, double heightError) {
        // Example: heightError 2 and verticalSpeed 0.05 give 0.36 - 0.175 = 0.185.
        return safeInput((float) (heightError * 0.18 - verticalSpeed * 3.5));
    }
}
