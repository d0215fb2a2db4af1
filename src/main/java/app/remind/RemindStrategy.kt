package app.remind

/**
 * What RemindManager asks of a reminder: whether to set an alarm at all, under which request code,
 * for when, whether the fired alarm still reminds, and the reminding itself.
 */
interface RemindStrategy {
    /**
     * DrinkRemindScheduler keeps getNextRemindTime at Long.MAX_VALUE while this is false.
     */
    fun isRemindEnabled(): Boolean

    /**
     * The alarm PendingIntent's request code. It has to stay the same for one strategy, or the
     * alarm set under an earlier code is no longer found to be cancelled.
     */
    fun getRemindMode(): Int

    /** Epoch milliseconds of the next reminder, Long.MAX_VALUE when none is due. */
    fun getNextRemindTime(): Long

    /** Asked when the alarm fires; false leaves the alarm unset until the next scheduling. */
    fun shouldRemind(): Boolean

    /** Reminds for the given trigger and tells [callback] once the reminder is out. */
    fun addCallback(triggerType: String, callback: RemindCallback)
}
