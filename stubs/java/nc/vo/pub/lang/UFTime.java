/*
 * Stand-in for the ERP host's time-of-day type, written HH:mm:ss.
 */
package nc.vo.pub.lang;

import java.time.LocalTime;

public final class UFTime implements Comparable<UFTime>, java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private final LocalTime time;

	public UFTime(String s) {
		String t = s.trim();
		this.time = LocalTime.parse(t.length() == 5 ? t + ":00" : t);
	}

	/** The time of day of a moment. */
	public UFTime(java.util.Date d) {
		this(d.getTime());
	}

	public UFTime(long millis) {
		this.time = java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalTime()
				.withNano(0);
	}

	public int getHour() {
		return time.getHour();
	}

	public int getMinute() {
		return time.getMinute();
	}

	public int getSecond() {
		return time.getSecond();
	}

	public boolean before(UFTime other) {
		return time.isBefore(other.time);
	}

	public boolean after(UFTime other) {
		return time.isAfter(other.time);
	}

	public int compareTo(UFTime other) {
		return time.compareTo(other.time);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFTime && ((UFTime) o).time.equals(time);
	}

	@Override
	public int hashCode() {
		return time.hashCode();
	}

	@Override
	public String toString() {
		return String.format("%02d:%02d:%02d", time.getHour(), time.getMinute(), time.getSecond());
	}
}
