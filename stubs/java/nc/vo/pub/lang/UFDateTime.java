/*
 * Stand-in for the ERP host's date-time type, written yyyy-MM-dd HH:mm:ss.
 */
package nc.vo.pub.lang;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public final class UFDateTime implements Comparable<UFDateTime>, java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final LocalDateTime time;

	public UFDateTime() {
		this(LocalDateTime.now().withNano(0));
	}

	public UFDateTime(String s) {
		this(parse(s.trim()));
	}

	public UFDateTime(Date d) {
		this(LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()).withNano(0));
	}

	public UFDateTime(long millis) {
		this(new Date(millis));
	}

	public UFDateTime(UFDate date, UFTime t) {
		this(parse(date + " " + t));
	}

	private UFDateTime(LocalDateTime time) {
		this.time = time;
	}

	private static LocalDateTime parse(String s) {
		if (s.length() == 10)
			s += " 00:00:00";
		if (s.length() == 16)
			s += ":00";
		return LocalDateTime.parse(s.substring(0, 19), FORMAT);
	}

	public UFDate getDate() {
		return new UFDate(time.toLocalDate());
	}

	/** The time of day, HH:mm:ss. */
	public String getTime() {
		return toString().substring(11);
	}

	public UFTime getUFTime() {
		return new UFTime(getTime());
	}

	public long getMillis() {
		return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public boolean before(UFDateTime other) {
		return time.isBefore(other.time);
	}

	public boolean after(UFDateTime other) {
		return time.isAfter(other.time);
	}

	public int compareTo(UFDateTime other) {
		return time.compareTo(other.time);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDateTime && ((UFDateTime) o).time.equals(time);
	}

	@Override
	public int hashCode() {
		return time.hashCode();
	}

	@Override
	public String toString() {
		return time.format(FORMAT);
	}
}
