/*
 * Holds one shared set of schedule values, a type and four long values, behind a lazily created
 * instance that clear returns to its starting state.
 */
package com.vc.data;

public class Schedule {
	/**
	 * -1 marks no type set; clear restores it, while the long fields go back to 0.
	 */
	private int type = -1;
	private long startTime, timeOffset, specialTimeOffset, duration;
	private static Schedule schedule;

	/**
	 * Created on the first call without locking; clear empties the fields but keeps this same
	 * instance.
	 */
	public static Schedule getInstance() {
		if(schedule == null)
			schedule = new Schedule();

		return schedule;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public long getSpecialTimeOffset() {
		return specialTimeOffset;
	}

	public void setSpecialTimeOffset(long specialTimeOffset) {
		this.specialTimeOffset = specialTimeOffset;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void clear() {
		type = -1;
		startTime = 0;
		timeOffset = 0;
		specialTimeOffset = 0;
		duration = 0;
	}
}
